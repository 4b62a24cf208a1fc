/*
 * Rotating banner that shows one inflated item per CloudGameBannerItem in a ViewFlipper, alongside
 * a row of indicator dots. setGuideImage rebuilds both the items and the dots from the data.
 * initHandAnim schedules a java.util.Timer whose task posts a message to messageHandler, and the
 * handler advances the flipper on its own thread. The flipper's in-animation start callback marks
 * the dot matching the shown child. Detaching cancels the timer and any pending messages, and
 * re-attaching restarts rotation with the remembered interval.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameBannerItem;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮播图
 */
public class PageBanner extends PercentLinearLayout {

    /**
     * Code shared by the timer task and the handler. onDetachedFromWindow also uses it to drop
     * queued messages.
     */
    private static final int MSG_CHANGE_VIEW = 0x789;

    private ViewFlipper guideViewFlipper;// 切换界面控件
    private PercentLinearLayout indicator;// 指示器
    /**
     * Side of each square dot in pixels, and also the gap between neighbouring dots.
     */
    private int pointSize = 0;     // 指示符所占宽度
    private Context mContext;// 上下文

    /**
     * Replaced as a whole by setGuideImage.
     */
    private List<CloudGameBannerItem> guides = new ArrayList<CloudGameBannerItem>();// 各种图片数据


    /**
     * 轮播定时器
     */
    private Timer detectTimer = new Timer();
    /**
     * The currently scheduled task. null means rotation is stopped, which onAttachedToWindow
     * checks.
     */
    private TimerTask timerTask;
    // 上次轮播间隔，重新附着到窗口时用于恢复轮播
    private int animTime = -1;

    // 根布局
    private View root;

    public PageBanner(Context context) {
        this(context, null);
    }

    public PageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, so layout params are set explicitly before addView.
        root = LayoutInflater.from(context).inflate(R.layout.layout_banner, null);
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
        // Runs at the start of every switch. By then getDisplayedChild already points to the
        // incoming child, so the dots follow each showNext, including the wrap back to child 0.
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
        // The incoming view slides from one parent width to the right into place over 200 ms,
        // speeding up as it goes.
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
        // The outgoing view moves from its place to one parent width to the left with the same
        // timing, so both views slide together.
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
    public void setGuideImage(List<CloudGameBannerItem> guides, View.OnClickListener clickListener) {
        this.guides = guides;
        //清空原有数据
        guideViewFlipper.removeAllViews();
        indicator.removeAllViews();

        for (int i = 0; i < this.guides.size(); i++) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_banner_layout, null);
            // The index tag lets the shared click listener tell which item was clicked.
            inflate.setTag(i);
            ImageView imageView = inflate.findViewById(R.id.iv_image);
            GlideUtils.loadImage(mContext, this.guides.get(i).icon, imageView);
            TextView tv_name = inflate.findViewById(R.id.tv_name);
            // An empty name leaves the layout's default text in place.
            if (!StringUtil.isEmpty(this.guides.get(i).gameName))
                tv_name.setText(this.guides.get(i).gameName);
            inflate.setOnClickListener(clickListener);
            inflate.setFocusable(true);
            inflate.setFocusableInTouchMode(true);
            guideViewFlipper.addView(inflate);
            // 设置标识点
            ImageView point = new ImageView(mContext);
            point.setImageResource(R.drawable.vip_game_selector);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointSize, pointSize);
            // The first dot has no left margin and starts selected, matching child 0 after the
            // rebuild. Every later dot is offset by one dot width, so with pointSize 15 the dots
            // start at 0, 30, 60.
            if (i != 0) {
                layoutParams.leftMargin = pointSize;
            } else {
                point.setSelected(true);
            }
            point.setLayoutParams(layoutParams);
            indicator.addView(point);
        }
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
     * 轮播效果，延迟和间隔都取 time
     */
    public void initHandAnim(int time, int period) {
        // After detach the timer is cancelled and set to null, and a cancelled Timer cannot
        // schedule again, so a new one is made. Otherwise purge clears cancelled tasks from the
        // existing timer's queue.
        if (detectTimer != null) {
            detectTimer.purge();
        } else {
            detectTimer = new Timer();
        }
        // Cancelling the previous task keeps a single rotation schedule running.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread. Sending a message moves
                // showNext onto the handler's thread.
                messageHandler.sendEmptyMessage(MSG_CHANGE_VIEW);
            }
        };
        detectTimer.schedule(timerTask, time, time);
        // Stored so that onAttachedToWindow can restart rotation with the same interval.
        animTime = time;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when detach has cleared the task and initHandAnim had earlier run with a
        // positive time.
        if (timerTask == null && animTime > 0) {
            initHandAnim(animTime, animTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (detectTimer != null) {
            detectTimer.cancel();
            detectTimer = null;
        }
        // Drops advances that are already queued, so none run after detach.
        messageHandler.removeMessages(MSG_CHANGE_VIEW);
    }

    /**
     * A Handler built without a Looper argument binds to the thread that constructs this view.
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
            // Default dispatch still runs after the switch statement.
            super.dispatchMessage(msg);
        }
    };
}
