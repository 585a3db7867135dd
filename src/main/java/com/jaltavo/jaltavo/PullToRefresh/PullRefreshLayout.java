package com.jaltavo.jaltavo.PullToRefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Wraps one scrolling child (a ListView). Pulling the child down while it is at its top moves it
 * down and shows the refresh drawable in the gap above it, its level growing to 10000 at the
 * threshold. Released past the threshold, the gap stays open, the drawable (if Animatable) runs
 * and onRefresh is called once; setRefreshing(false) closes the gap. Other touches reach the child
 * as usual.
 */
public class PullRefreshLayout extends ViewGroup {

    /** The child moves half as far as the finger. */
    private static final float DRAG_RATE = 0.5f;

    private static final int RETURN_DURATION = 200;

    private final int mTouchSlop;
    /** Pull (px) past which a release refreshes; also the height of the gap while refreshing. */
    private final int mThreshold;

    private Drawable mRefreshDrawable;
    private int[] mColorSchemeColors = {Color.GRAY};
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mDownY;
    private int mOffset;
    private ValueAnimator mAnimator;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (64 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setColorSchemeColors(int... colors) {
        mColorSchemeColors = colors;
        invalidate();
    }

    /** Read by SmartisanDrawable when it draws. */
    int[] getColorSchemeColors() {
        return mColorSchemeColors;
    }

    public void setRefreshDrawable(Drawable drawable) {
        if (mRefreshDrawable != null) {
            mRefreshDrawable.setCallback(null);
        }
        mRefreshDrawable = drawable;
        drawable.setCallback(this);
        invalidate();
    }

    /** Opens or closes the gap and runs or stops the drawable; does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        if (mRefreshing == refreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (mRefreshDrawable instanceof Animatable) {
            if (refreshing) {
                ((Animatable) mRefreshDrawable).start();
            } else {
                ((Animatable) mRefreshDrawable).stop();
            }
        }
        animateOffsetTo(refreshing ? mThreshold : 0);
    }

    private void animateOffsetTo(int offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, offset);
        mAnimator.setDuration(RETURN_DURATION);
        mAnimator.addUpdateListener(animation -> setOffset((Integer) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void setOffset(int offset) {
        mOffset = offset;
        if (mRefreshDrawable != null) {
            mRefreshDrawable.setLevel(Math.min(10000, offset * 10000 / mThreshold));
        }
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationY(offset);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            getChildAt(0).measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            getChildAt(0).layout(getPaddingLeft(), getPaddingTop(),
                    r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mRefreshDrawable != null && mOffset > 0) {
            int bottom = getPaddingTop() + mOffset;
            mRefreshDrawable.setBounds(0, bottom - mThreshold, getWidth(), bottom);
            mRefreshDrawable.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mRefreshDrawable || super.verifyDrawable(who);
    }

    /**
     * Notes where a touch went down and tells whether it has become a pull: a move down past the
     * touch slop while not refreshing and the child cannot scroll up.
     */
    private boolean isPulling(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mBeingDragged = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mBeingDragged && !mRefreshing
                && getChildCount() > 0 && !getChildAt(0).canScrollVertically(-1)
                && ev.getY() - mDownY > mTouchSlop) {
            mBeingDragged = true;
            // The pull is measured from where the slop ends, so the child does not jump.
            mDownY += mTouchSlop;
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        }
        return mBeingDragged;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isPulling(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        isPulling(ev);
        if (mBeingDragged) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                setOffset((int) Math.max(0, Math.min(2 * mThreshold, (ev.getY() - mDownY) * DRAG_RATE)));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mBeingDragged = false;
                if (action == MotionEvent.ACTION_UP && mOffset >= mThreshold) {
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    animateOffsetTo(0);
                }
            }
        }
        return true;
    }
}
