/*
 * Page indicator for a ViewPager: it draws one rounded pill per dot, and the current dot is
 * stretched to two cells wide. A progress fill grows across that dot, and when the fill finishes
 * the pager moves to the next page. setDotCount must run before any drawing, because onDraw
 * returns early until the rectangles exist. attachViewPager must also run first, because drawing
 * reads the pager's current item. The pager listener stores the scroll position and offset for
 * drawing and tracks the scroll state. When the pager goes idle, and the timer has not been
 * stopped and auto paging is on, the listener restarts the progress timer.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.lordalia.stvgamesdk.plugin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播指示器控件
 */
public class PluginMagicCounterView extends View {

    private Paint mPaint;//空指示器画笔
    private Paint progressPaint;//进度画笔
    private List<RectF> rectFS;
    private RectF progressRectF;
    private int dotCount = -1;//轮播的数量
    private float progress;//进度值
    /**
     * Each dot takes two cells, the dot and the gap after it. For 4 dots, cellCount = 8.
     */
    private final static int TIMES = 2;//番位数 圆点+间距
    private int cellCount = 0;//总单元数
    private float max;//进度条最大值
    private ViewPager mViewPager;//广告viewpager
    private int gravity = 1;//布局显示位置
    private boolean autoTurnPage = false;
    private final static int DURATION = 3000;//进度动画时长

    public PluginMagicCounterView(Context context) {
        super(context);
        init(null);
    }

    public PluginMagicCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PluginMagicCounterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PluginMagicCounterView);
            // Gravity 0 aligns left after the left padding, 1 centres, and 2 aligns right before
            // the right padding. A colour attribute read as 0 counts as unset, so the default
            // colour is used instead.
            gravity = typedArray.getInt(R.styleable.PluginMagicCounterView_gravity, 1);
            int dotColor = typedArray.getColor(R.styleable.PluginMagicCounterView_dotColor, 0);
            int progressDotColor = typedArray.getColor(R.styleable.PluginMagicCounterView_progressDotColor, 0);

            if (dotColor == 0) {
                mPaint.setColor(Color.parseColor("#ffffff"));
            } else {
                mPaint.setColor(dotColor);
            }

            if (progressDotColor == 0) {
                progressPaint.setColor(Color.parseColor("#d1eeee"));
            } else {
                progressPaint.setColor(progressDotColor);
            }
            typedArray.recycle();
        } else {
            gravity = 1;
            mPaint.setColor(Color.parseColor("#ffffff"));
            progressPaint.setColor(Color.parseColor("#d1eeee"));
        }
    }

    /**
     * 绑定ViewPager
     *
     * @param viewPager
     */
    public void attachViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 设置指示器的个数
     *
     * @param count
     */
    public void setDotCount(int count) {
        dotCount = count;
        cellCount = 0 + count * TIMES;
        // The rectangles are only allocated here. drawMagicDot recomputes their bounds on every
        // frame.
        rectFS = new ArrayList<>();
        progressRectF = new RectF();
        for (int i = 0; i < count; i++) {
            RectF rectF = new RectF();
            rectFS.add(rectF);
        }
    }

    public void setAutoTurnPage(boolean auto){
        autoTurnPage = auto;
    }

    /**
     * 设置进度动画的进度上限
     *
     * @param max
     */
    public void setMax(float max) {
        this.max = max;
    }

    /**
     * 设置进度动画的当前进度
     *
     * @param progress
     */
    public void setProgress(float progress) {
        this.progress = progress;
        // Progress is capped at max but has no lower bound. Zero hides the fill in drawMagicDot.
        if (this.progress > this.max) this.progress = this.max;
        postInvalidate();
    }

    /**
     * 绘制圆圈指示器View的onDraw方法
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawMagicDot(canvas);
    }

    /**
     * position 正在选中的页面位置
     * positionOffset 正在选中的页面的偏移,若从右滑到左第一个滑动的offset为0，结束的offset为1
     * positionOffsetPixels 正在选中的页面的偏移像素，若从右滑动到左第一个滑动的offset为0，结束的offset=（第二个页面的宽度-第一个页面的宽度）
     * 核心方法，用于开发者实现dot的绘制
     *
     * @param canvas
     */
    int position = 0;
    /**
     * Written by onPageScrolled: the left page of the pair being scrolled, and how far the scroll
     * has gone (0 to 1). Before any scroll, the offset starts at 1.
     */
    float positionOffset = 1;

    private void drawMagicDot(Canvas canvas) {
        if (rectFS == null) return;
        int width = getWidth();
        int height = getHeight();
        // Cell width is the view width split across all cells, capped at the view height. Example:
        // width 400, 8 cells and height 20 give 50, which is then capped to 20.
        float oneWidth = ((float) width) / cellCount;
        if (oneWidth > height) oneWidth = height;
        float oneheight = height;
        float rx, ry;
        // The corner radius is half the cell or half the height, whichever is smaller, so every
        // pill has fully round ends.
        if (oneWidth < oneheight) {
            rx = oneWidth / 2;
            ry = oneWidth / 2;
        } else {
            rx = height / 2;
            ry = height / 2;
        }
        float startleft = 0;
        //左对齐
        if (gravity == 0) {
            startleft = getPaddingLeft();
        }
        //居中对齐
        else if (gravity == 1) {
            // Centring example: (400 - 8 * 20) / 2 = 120 px of left offset.
            startleft = (((float) width) - cellCount * oneWidth) / 2;
        }
        //右对齐
        else if (gravity == 2) {
            startleft = width - getPaddingRight() - cellCount * oneWidth;
        }
        for (int i = 0; i < rectFS.size(); i++) {

            int currentItem = mViewPager.getCurrentItem();
            // Taking the pager item modulo dotCount maps a pager with more pages than dots onto
            // the dots in a repeating cycle.
            int currentPosItem = currentItem % dotCount;//当前轮播点位置

            boolean isSmallDot = i == (currentPosItem - 1);

            boolean isBigDot = i == currentPosItem;
            boolean isSmallDotToBigDot = i == (currentPosItem + 1);

            boolean isFrist2End = i == (dotCount - 1);

            // When ViewPager reports a position behind the current item, the scroll is toward the
            // left page. An equal position means the scroll is from the current page toward the
            // next one.
            boolean isSliderLeft = position < currentItem ? true : false;
            boolean isStatic = position == currentItem;
            boolean isStatic_FristPos2EndPos = i == 0 && currentPosItem == dotCount - 1 && position == currentItem;
            RectF currentRectF = rectFS.get(i);

            RectF preRectF;
            if (i > 0) {
                preRectF = rectFS.get(i - 1);
            } else {
                preRectF = null;
            }

            //下一个的left
            if (preRectF != null) {
                // Each pill starts one cell after the previous pill's right edge. A widened pill
                // therefore pushes every later pill right, and the gap stays one cell.
                currentRectF.left = preRectF.right + oneWidth;
            } else {
                currentRectF.left = startleft;
            }
            currentRectF.right = currentRectF.left + oneWidth;
            currentRectF.top = 0;
            currentRectF.bottom = oneheight;

            //由末尾一个圆到第一个圆左滑动
            if (isStatic_FristPos2EndPos && i == 0) {
                // The width cases below interpolate each affected pill between one and two cells.
                // Example: when the current dot is static at offset 0.25, it becomes 1.75 cells
                // wide and the next dot becomes 1.25 cells, so the pair always spans 3 cells.
                currentRectF.right = currentRectF.left + oneWidth + 1 * oneWidth * positionOffset;
            }
            //大圆接近小圆，向左滑动
            if (isSmallDot && isSliderLeft) {
                currentRectF.right = currentRectF.left + oneWidth + 1 * oneWidth * (1 - positionOffset);
            }
            //大圆接近小圆，向右滑动
            if (isSmallDotToBigDot && isStatic) {
                currentRectF.right = currentRectF.left + oneWidth + 1 * oneWidth * positionOffset;
            }
            //小圆接近大圆，向左滑动
            if (isBigDot && isSliderLeft) {
                currentRectF.right = currentRectF.left + oneWidth * 2 - 1 * oneWidth * (1 - positionOffset);
            }
            //小圆接近大圆，向右滑动
            if (isBigDot && isStatic) {
                currentRectF.right = currentRectF.left + oneWidth * 2 - 1 * oneWidth * positionOffset;
            }
            //由第一个圆到第二个圆左滑动
            if (isFrist2End && isSliderLeft && currentPosItem == 0) {
                currentRectF.right = currentRectF.left + oneWidth + 1 * oneWidth * (1 - positionOffset);
            }

            canvas.drawRoundRect(currentRectF, rx, ry, mPaint);
        }

        // The fill covers the current dot's pill, using the width that pill has after the scroll
        // interpolation above.
        if (progress != 0) {
            // 绘制进度条
            int currentItem = mViewPager.getCurrentItem();
            int currentPosItem = currentItem % dotCount;//当前轮播点位置
            RectF currentRectF = rectFS.get(currentPosItem);
            progressRectF.left = currentRectF.left;
            progressRectF.top = currentRectF.top;
            progressRectF.bottom = currentRectF.bottom;
            // The fill width is the pill width times progress / max. Example: a 40 px pill at
            // progress 0.5 with max 1 gives a 20 px fill.
            progressRectF.right = progressRectF.left + (currentRectF.right - currentRectF.left) * (progress / max);

            float progressWidth = progressRectF.right - progressRectF.left;
            float progressHeight = progressRectF.bottom - progressRectF.top;
            // A fill narrower than half the height sits inside the rounded end, so it is shrunk to
            // the chord height of that circle. Example: height 20, ry 10 and width 2 give d = 100
            // - 64 = 36 and h = 6. Top and bottom are each trimmed by 4, leaving a fill 12 px
            // tall.
            if(progressHeight / 2 > progressWidth ){

                double d = Math.pow(ry ,2) - Math.pow((ry - progressWidth) , 2);

                float h = (float)Math.sqrt((float)d);

                progressRectF.top =progressRectF.top + (progressHeight / 2 - h);
                progressRectF.bottom =progressRectF.bottom - (progressHeight / 2 - h);

            }

            canvas.drawRoundRect(progressRectF, rx, ry, progressPaint);
        }

    }

    /*=====================================进度条动画============================================*/

    private TimerAnimation timerAnimation;

    /**
     * Clears the stop flag first, then does nothing while the pager is dragging or settling. The
     * state value comes from the page listener.
     */
    public void startProgressTimer() {
        stopTimer = false;
        if(state != ViewPager.SCROLL_STATE_IDLE)return;
        //设置最大值
        setMax(1);

        //开启新的动画进度
        timerAnimation = new TimerAnimation();
        timerAnimation.setDuration(DURATION);
        timerAnimation.setInterpolator(new DecelerateInterpolator());
        timerAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Unless the timer was stopped, the pager advances one page when the animation
                // ends, and moves from the last page back to 0. The resulting scroll then leads
                // back to idle, which restarts the timer when auto paging is on.
                if (!stopTimer && mViewPager != null && mViewPager.getAdapter() != null) {
                    int currentItem = mViewPager.getCurrentItem();
                    if (currentItem == mViewPager.getAdapter().getCount() - 1) {
                        mViewPager.setCurrentItem(0);
                    } else {
                        mViewPager.setCurrentItem(currentItem + 1);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(timerAnimation);
    }

    public void stopProgressTimer() {
        // The flag is set before cancelling, so any end callback that follows does not advance the
        // page.
        stopTimer = true;
        if (timerAnimation != null && !timerAnimation.hasEnded())
            timerAnimation.cancel();
        if (getAnimation() != null) clearAnimation();

        // Resetting progress to 0 hides the fill.
        setProgress(0);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        /**
         * 当滑动状态改变时调用
         * @param state
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            // Stores the state so startProgressTimer can refuse to start mid-scroll.
            PluginMagicCounterView.this.state = state;
            if (state == ViewPager.SCROLL_STATE_IDLE && !stopTimer && autoTurnPage) {
                startProgressTimer();
            }

        }

        /**
         * 当页面滚动时调用
         * @param position
         * @param positionOffset
         * @param positionOffsetPixels
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Any scroll clears the fill, so the fill is not drawn while pages move.
            progress = 0;
            PluginMagicCounterView.this.position = position;
            PluginMagicCounterView.this.positionOffset = positionOffset;
            postInvalidate();
        }

        @Override
        public void onPageSelected(int position) {
        }
    };
    private int state = ViewPager.SCROLL_STATE_IDLE;

    boolean stopTimer = false;

    public boolean isStopTimer() {
        return stopTimer;
    }

    /**
     * The animation changes no transform. Each frame it only passes the decelerated time (0 to 1)
     * to setProgress, and it runs only after startAnimation attaches it to this view.
     */
    class TimerAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            setProgress(interpolatedTime);
        }
    }
}
