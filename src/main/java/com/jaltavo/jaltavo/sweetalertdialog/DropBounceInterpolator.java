package com.jaltavo.jaltavo.sweetalertdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

/**
 * Two shrinking parabolic bounces: one peaking at 0.6 in the first quarter,
 * one peaking at 0.3 in the third quarter, zero elsewhere.
 */
public class DropBounceInterpolator implements Interpolator {

    public DropBounceInterpolator() {

    }

    public DropBounceInterpolator(Context context, AttributeSet attrs) {

    }

    @Override
    public float getInterpolation(float input) {
        if (input < 0.25f) {
            // -38.4 × 0.125² = -0.6, so this bounce is 0 at inputs 0 and 0.25.
            return -38.4f * (float) Math.pow((input - 0.125), 2) + 0.6f;
        } else if (input >= 0.5f && input < 0.75f) {
            // -19.2 × 0.125² = -0.3, so this bounce also starts and ends at 0.
            return -19.2f * (float) Math.pow((input - 0.625), 2) + 0.3f;
        } else {
            return 0f;
        }
    }
}
