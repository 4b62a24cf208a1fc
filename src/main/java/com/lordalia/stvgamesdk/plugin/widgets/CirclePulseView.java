package com.lordalia.stvgamesdk.plugin.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Circles that grow from the centre to the edge of the view and fade out on the way, over and
 * over, to draw the eye to a spot (the menu key in MenuBarGuideWindow). setCount sets how many
 * circles are under way at once, evenly spaced; setUseRing draws them as rings instead of discs.
 */
public class CirclePulseView extends View {

    private static final long DURATION = 2000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final int COLOR = Color.WHITE;
    private boolean mUseRing = false;
    private int mCount = 1;
    private float mProgress;
    private ValueAnimator mAnimator;

    public CirclePulseView(Context context) {
        super(context);
    }

    public CirclePulseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePulseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUseRing(boolean useRing) {
        mUseRing = useRing;
        invalidate();
    }

    /**
     * Number of circles shown at once; values below 1 count as 1.
     */
    public void setCount(int count) {
        mCount = Math.max(1, count);
        invalidate();
    }

    public boolean isStarted() {
        return mAnimator != null && mAnimator.isStarted();
    }

    public void start() {
        if (isStarted()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * Stops the pulses and clears the view.
     */
    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mProgress = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isStarted()) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        if (maxRadius <= 0) {
            return;
        }
        float strokeWidth = Math.max(1f, maxRadius / 20f);
        mPaint.setColor(COLOR);
        mPaint.setStyle(mUseRing ? Paint.Style.STROKE : Paint.Style.FILL);
        mPaint.setStrokeWidth(strokeWidth);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            // Circle i runs i/count of a cycle ahead of circle 0, so the circles are evenly spaced.
            float fraction = (mProgress + (float) i / mCount) % 1f;
            float radius = maxRadius * fraction;
            if (mUseRing) {
                radius = Math.max(0f, radius - strokeWidth / 2f);
            }
            mPaint.setAlpha((int) (Color.alpha(COLOR) * (1f - fraction)));
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
    }
}
