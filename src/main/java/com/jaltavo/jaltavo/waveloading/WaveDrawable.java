package com.jaltavo.jaltavo.waveloading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Draws an image faded, then in full below a water line at its level (0 empty, 10000 full), the
 * line being a sine wave. While indeterminate the wave keeps moving on its own; otherwise it
 * stands still. Amplitude, length and speed (per frame) are in pixels.
 */
public class WaveDrawable extends Drawable implements Runnable {

    private static final int FRAME_DELAY = 16;
    /** Alpha (of 255) of the part of the image above the water. */
    private static final int EMPTY_ALPHA = 60;
    /** Horizontal step (px) between the points of the wave. */
    private static final int STEP = 4;

    private final Drawable mImage;
    private final Path mWave = new Path();
    private int mAlpha = 255;
    private boolean mIndeterminate;
    private boolean mScheduled;
    private int mWaveAmplitude = 10;
    private int mWaveLength = 200;
    private int mWaveSpeed = 2;
    private float mPhase;

    public WaveDrawable(Context context, int imageResId) {
        mImage = context.getResources().getDrawable(imageResId, context.getTheme()).mutate();
    }

    public void setIndeterminate(boolean indeterminate) {
        mIndeterminate = indeterminate;
        if (!indeterminate) {
            mScheduled = false;
            unscheduleSelf(this);
        }
        invalidateSelf();
    }

    public void setWaveAmplitude(int amplitude) {
        mWaveAmplitude = amplitude;
        invalidateSelf();
    }

    public void setWaveLength(int length) {
        mWaveLength = length;
        invalidateSelf();
    }

    public void setWaveSpeed(int speed) {
        mWaveSpeed = speed;
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        mImage.setBounds(bounds);
        mImage.setAlpha(mAlpha * EMPTY_ALPHA / 255);
        mImage.draw(canvas);

        float waterY = bounds.bottom - bounds.height() * getLevel() / 10000f;
        mWave.reset();
        mWave.moveTo(bounds.left, bounds.bottom);
        for (int x = bounds.left; x < bounds.right + STEP; x += STEP) {
            double angle = 2 * Math.PI * (x - bounds.left + mPhase) / mWaveLength;
            mWave.lineTo(x, waterY + mWaveAmplitude * (float) Math.sin(angle));
        }
        mWave.lineTo(bounds.right + STEP, bounds.bottom);
        mWave.close();

        canvas.save();
        canvas.clipPath(mWave);
        mImage.setAlpha(mAlpha);
        mImage.draw(canvas);
        canvas.restore();

        // Frames are asked for only while drawn, so a hidden drawable stops moving.
        if (mIndeterminate && !mScheduled) {
            mScheduled = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    /** One frame of the moving wave. */
    @Override
    public void run() {
        mScheduled = false;
        mPhase = (mPhase + mWaveSpeed) % mWaveLength;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return mImage.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mImage.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mImage.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
