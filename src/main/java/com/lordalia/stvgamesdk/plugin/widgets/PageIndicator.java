/*
 * Auto-rotating pager of integer image entries in a ViewFlipper with indicator dots, advancing
 * every 3 s. setGuideImage rebuilds the pages and dots and starts rotation. A Timer posts messages
 * to messageHandler, which calls showNext, and the in-animation start callback selects the
 * matching dot. Detaching cancels and discards the timer; attaching creates a new one and restarts
 * rotation if a task had been made.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.ResImageLoad;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮播图
 */
public class PageIndicator extends PercentLinearLayout {

    private static final int MSG_CHANGE_VIEW = 0x789;

    private ViewFlipper guideViewFlipper;// 切换界面控件
    private PercentLinearLayout indicator;// 指示器
    private int pointSize = 0;     // 指示符所占宽度
    private Context mContext;// 上下文

    /**
     * Holds the list last passed to setGuideImage.
     */
    private List<Integer> guides = new ArrayList<Integer>();// 各种图片数据


    /**
     * 轮播定时器
     */
    private Timer detectTimer = new Timer();
    /**
     * Kept after detach. Being non-null tells onAttachedToWindow that rotation had been started.
     */
    private TimerTask timerTask;

    // 根布局
    private View root;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = LayoutInflater.from(context).inflate(R.layout.layout_page_pay, null);
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(root);
        mContext = context;
        initView();
    }

    private void initView() {
        pointSize = DisplayHelper.getInstance(mContext).getSizeByMinWidth(15);

        guideViewFlipper = root.findViewById(R.id.guide);
        indicator = root.findViewById(R.id.indicator);

        guideViewFlipper.setInAnimation(inFromRightAnimation());
        guideViewFlipper.setOutAnimation(outToLeftAnimation());
        guideViewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                int selectId = guideViewFlipper.getDisplayedChild();// 当前界面ID
                setPointSelected(selectId);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

    }

    /**
     * 从右侧切入
     */
    protected Animation inFromRightAnimation() {
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(200);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    /**
     * 从左侧切出
     */
    protected Animation outToLeftAnimation() {
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoLeft.setDuration(200);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    /**
     * 初始化图片
     */
    public void setGuideImage(List<Integer> guides) {
        this.guides = guides;
        //清空原有数据
        guideViewFlipper.removeAllViews();
        indicator.removeAllViews();

        for (int i = 0; i < this.guides.size(); i++) {
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            try {

                // First attempt: ResImageLoad supplies raw bytes, and Glide decodes them as a
                // bitmap.
                byte[] bitmapByteArray = ResImageLoad.getInstance().getBitmapByteArray(mContext, this.guides.get(i));
                Glide.with(mContext).load(bitmapByteArray).asBitmap().into(iv);
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e("PageIndicator", "guide:::" + " " + e.getMessage());

                ResImageLoad.getInstance().displayImage(iv, this.guides.get(i));
            }

            guideViewFlipper.addView(iv);
            // 设置标识点
            ImageView point = new ImageView(mContext);
            point.setImageResource(R.drawable.page_selector);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointSize, pointSize);
            // The first dot starts selected with no margin. Later dots are offset by one dot
            // width, so with pointSize 15 they start at 0, 30, 60.
            if (i != 0) {
                layoutParams.leftMargin = pointSize;
            } else {
                point.setSelected(true);
            }
            point.setLayoutParams(layoutParams);
            indicator.addView(point);
        }
        // Each rebuild restarts the schedule, so the first switch comes 3 s after the most recent
        // setGuideImage.
        initHandAnim();
    }

    /**
     * 设置标识点的状态
     *
     * @param selectId 标识点ID
     */
    private void setPointSelected(int selectId) {
        // 重置指示点状态为未选中
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setSelected(false);
        }
        // 设置指定指示点的状态为选中
        indicator.getChildAt(selectId).setSelected(true);
    }

    /**
     * 轮播效果
     */
    private void initHandAnim() {
        // detectTimer is null only between detach and re-attach. In that window a task is created
        // but not scheduled, and onAttachedToWindow schedules it later.
        if (detectTimer != null) {
            detectTimer.purge();
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                messageHandler.sendEmptyMessage(MSG_CHANGE_VIEW);
            }
        };
        if (detectTimer != null) {
            // Both the first delay and the repeat period are 3000 ms.
            detectTimer.schedule(timerTask, 3000, 3000);
        }
    }

    /**
     * Bound to the thread that constructs the view. It performs showNext there for each timer
     * tick.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case MSG_CHANGE_VIEW:
                    guideViewFlipper.showNext();
                    break;
                default:
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Acts only when detach has discarded the timer; the first attach sees the timer made at
        // construction and does nothing. If setGuideImage never ran, timerTask is null and only a
        // fresh timer is made.
        if (detectTimer == null) {
            detectTimer = new Timer();
            if (timerTask != null) {
                initHandAnim();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the Timer discards its scheduled tasks. timerTask keeps its reference as the
        // restart flag for onAttachedToWindow.
        if (detectTimer != null) {
            detectTimer.cancel();
            detectTimer = null;
        }
        messageHandler.removeMessages(MSG_CHANGE_VIEW);
    }
}
