package com.jaltavo.jaltavo.PullToRefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * The refresh indicator of a PullRefreshLayout: a ring centred in its bounds. While pulling, the
 * ring closes with the level (a full ring at 10000, the threshold); while running, a three-quarter
 * arc turns, taking the next colour of the layout's scheme on each turn.
 */
public class SmartisanDrawable extends Drawable implements Animatable, Runnable {

    private static final int FRAME_DELAY = 16;
    private static final int DEGREES_PER_FRAME = 10;

    private final PullRefreshLayout mLayout;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private final float mRadius;
    private int mAlpha = 255;
    private boolean mRunning;
    private boolean mScheduled;
    private int mAngle;
    private int mTurns;

    public SmartisanDrawable(Context context, PullRefreshLayout layout) {
        mLayout = layout;
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 12 * density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * density);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        mArcBounds.set(bounds.exactCenterX() - mRadius, bounds.exactCenterY() - mRadius,
                bounds.exactCenterX() + mRadius, bounds.exactCenterY() + mRadius);
        int[] colors = mLayout.getColorSchemeColors();
        if (mRunning) {
            mPaint.setColor(colors[mTurns % colors.length]);
            mPaint.setAlpha(mAlpha);
            canvas.drawArc(mArcBounds, mAngle, 270, false, mPaint);
            // Frames are asked for only while drawn, so a hidden indicator stops turning.
            if (!mScheduled) {
                mScheduled = true;
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
            }
        } else {
            mPaint.setColor(colors[0]);
            mPaint.setAlpha(mAlpha);
            canvas.drawArc(mArcBounds, -90, 360f * getLevel() / 10000, false, mPaint);
        }
    }

    /** One frame of the turning arc. */
    @Override
    public void run() {
        mScheduled = false;
        mAngle += DEGREES_PER_FRAME;
        if (mAngle >= 360) {
            mAngle -= 360;
            mTurns++;
        }
        invalidateSelf();
    }

    @Override
    public void start() {
        mRunning = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        mRunning = false;
        mScheduled = false;
        unscheduleSelf(this);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
