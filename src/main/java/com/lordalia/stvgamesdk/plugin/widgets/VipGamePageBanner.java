/*
 * Shows banner items as pages of up to five game icons and names in a ViewFlipper, with a row of
 * indicator dots, and can advance the pages on a timer. setGuideImage splits the items with
 * splitList, inflates one page per group, fills its slots through setData and rebuilds the dots
 * with initPoint. initHandAnim schedules a Timer task that posts MSG_CHANGE_VIEW to the handler h,
 * whose showNext starts the in-animation, and that animation's listener moves the focused dot.
 * Detaching cancels the timer and any pending messages, and attaching again restarts it with the
 * stored delay and interval.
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
 * 类说明：广告栏控件
 */

public class VipGamePageBanner extends PercentLinearLayout {
    private Context mContext;
    private View root;
    private ViewFlipper guideViewFlipper;
    private PercentLinearLayout indicator;
    private static final int MSG_CHANGE_VIEW = 1929;
    private ArrayList<ImageView> bottomAdPointList;
    /**
     * Pages of at most five items, as produced by splitList.
     */
    private List<List<CloudGameBannerItem>> guides = new ArrayList<>();
    /**
     * Index of the dot currently drawn as focused; setPointSelected unfocuses it before focusing
     * the next one.
     */
    int lastPointPosition = 0;

    public VipGamePageBanner(Context context) {
        this(context, null);
    }

    /**
     * Inflates layout_banner without a parent and adds it as a child before initView looks up the
     * flipper and the indicator inside it.
     */
    public VipGamePageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = LayoutInflater.from(context).inflate(R.layout.layout_banner, null);
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addView(root);
        mContext = context;
        initView();
    }

    private void initView() {
        guideViewFlipper = (ViewFlipper) root.findViewById(R.id.guide);
        indicator = (PercentLinearLayout) root.findViewById(R.id.indicator);
        guideViewFlipper.setInAnimation(inFromRightAnimation());
        guideViewFlipper.setOutAnimation(outToLeftAnimation());
        //指示灯滚动消息监听
        guideViewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                int position = guideViewFlipper.getDisplayedChild();
                setPointSelected(position);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    protected Animation inFromRightAnimation() {
        // Moves the incoming page from one parent width to the right (x from +1.0 to 0.0 of the
        // parent) into place over 200 ms, speeding up as it goes; y stays fixed.
        Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(200);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    protected Animation outToLeftAnimation() {
        // Mirrors the in-animation: the outgoing page moves from its place to one parent width
        // left over the same 200 ms, so both pages slide together.
        Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoLeft.setDuration(200);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    public void setGuideImage(List<CloudGameBannerItem> bannerItems) {
        // For example, 12 items become pages of 5, 5 and 2, giving three flipper children and
        // three dots; a null or empty list removes every page and dot.
        guides = splitList(bannerItems, 5);
        guideViewFlipper.removeAllViews();
        for (int i = 0; i < guides.size(); i++) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_game_banner_layout, null);
            itemView.setTag(i);
            List<CloudGameBannerItem> guide = guides.get(i);

            // setData is called only for the items present, so on a short last page the remaining
            // slots keep whatever state the page layout gives them.
            for (int j = 0; j < guide.size(); j++) {
                setData(itemView, j, guide.get(j));
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            guideViewFlipper.addView(itemView, params);
        }
        initPoint();
    }

    /**
     * position selects one of five fixed slots (0 to 4) in the page layout. Each case makes that
     * slot's container visible, loads item.icon into its image through GlideUtils and sets the
     * name only when it is not empty. Any other position does nothing.
     */
    public void setData(View bannerView, int position, CloudGameBannerItem item) {

        switch (position) {

            case 0:
                PercentLinearLayout viewById0 = (PercentLinearLayout) bannerView.findViewById(R.id.pll_image_0);
                viewById0.setVisibility(View.VISIBLE);

                ImageView viewById = (ImageView) bannerView.findViewById(R.id.iv_image_0);
                if (viewById != null) {
                    GlideUtils.loadImage(mContext, item.icon, viewById, R.drawable.ic_default_icon, R.drawable.ic_default_icon);
                }

                TextView textView = (TextView) bannerView.findViewById(R.id.tv_name_0);
                if (!StringUtil.isEmpty(item.gameName) && textView != null) {
                    textView.setText(item.gameName);
                }
                break;
            case 1:

                PercentLinearLayout viewById1 = (PercentLinearLayout) bannerView.findViewById(R.id.pll_image_1);
                viewById1.setVisibility(View.VISIBLE);

                ImageView viewById2 = (ImageView) bannerView.findViewById(R.id.iv_image_1);
                if (viewById2 != null) {
                    GlideUtils.loadImage(mContext, item.icon, viewById2, R.drawable.ic_default_icon, R.drawable.ic_default_icon);
                }
                TextView textView1 = (TextView) bannerView.findViewById(R.id.tv_name_1);
                if (!StringUtil.isEmpty(item.gameName) && textView1 != null) {
                    textView1.setText(item.gameName);
                }
                break;
            case 2:
                PercentLinearLayout viewById3 = (PercentLinearLayout) bannerView.findViewById(R.id.pll_image_2);
                viewById3.setVisibility(View.VISIBLE);

                ImageView viewById4 = (ImageView) bannerView.findViewById(R.id.iv_image_2);
                if (viewById4 != null) {
                    GlideUtils.loadImage(mContext, item.icon, viewById4, R.drawable.ic_default_icon, R.drawable.ic_default_icon);
                }
                TextView textView2 = (TextView) bannerView.findViewById(R.id.tv_name_2);
                if (!StringUtil.isEmpty(item.gameName) && textView2 != null) {
                    textView2.setText(item.gameName);
                }
                break;
            case 3:
                PercentLinearLayout viewById5 = (PercentLinearLayout) bannerView.findViewById(R.id.pll_image_3);
                viewById5.setVisibility(View.VISIBLE);

                ImageView viewById6 = (ImageView) bannerView.findViewById(R.id.iv_image_3);
                if (viewById6 != null) {
                    GlideUtils.loadImage(mContext, item.icon, viewById6, R.drawable.ic_default_icon, R.drawable.ic_default_icon);
                }
                TextView textView3 = (TextView) bannerView.findViewById(R.id.tv_name_3);
                if (!StringUtil.isEmpty(item.gameName) && textView3 != null) {
                    textView3.setText(item.gameName);
                }
                break;
            case 4:
                PercentLinearLayout viewById7 = (PercentLinearLayout) bannerView.findViewById(R.id.pll_image_4);
                viewById7.setVisibility(View.VISIBLE);

                ImageView viewById8 = (ImageView) bannerView.findViewById(R.id.iv_image_4);
                if (viewById8 != null) {
                    GlideUtils.loadImage(mContext, item.icon, viewById8, R.drawable.ic_default_icon, R.drawable.ic_default_icon);
                }
                TextView textView4 = (TextView) bannerView.findViewById(R.id.tv_name_4);
                if (!StringUtil.isEmpty(item.gameName) && textView4 != null) {
                    textView4.setText(item.gameName);
                }
                break;
        }


    }

    //初始化白点点
    private void initPoint() {
        // The dots are rebuilt with a fresh list so that dot indexes match the pages just built.
        bottomAdPointList = new ArrayList<ImageView>();
        indicator.removeAllViews();
        int leftStart = DisplayHelper.getInstance(mContext).getSizeByMinWidth(30);
        int topStart = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
        lastPointPosition = 0;
        for (int i = 0; i < guides.size(); i++) {
            ImageView image = new ImageView(mContext);
            // lastPointPosition is reset before this loop, because the flipper restarts at page
            // zero after a reload.
            if (i == lastPointPosition) {
                image.setBackgroundResource(R.drawable.vip_game_page_focus);
            } else {
                image.setBackgroundResource(R.drawable.vip_game_page_normal);
            }
            bottomAdPointList.add(image);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 20;
            indicator.addView(image, params);
        }
        // The dot row is shown only when there are more than five pages; with five or fewer, such
        // as the three pages from 12 items, it stays hidden.
        if (guides.size() > 5) {
            indicator.setVisibility(VISIBLE);
        }else{
            indicator.setVisibility(GONE);
        }
    }

    //设置点点
    private void setPointSelected(int position) {

        // Any exception, such as an index outside the dot list, is printed and swallowed, leaving
        // lastPointPosition unchanged.
        try {
            bottomAdPointList.get(lastPointPosition).setBackgroundResource(R.drawable.vip_game_page_normal);
            bottomAdPointList.get(position).setBackgroundResource(R.drawable.vip_game_page_focus);
            lastPointPosition = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TimerTask timerTask;
    private Timer detectTimer = new Timer();
    /**
     * Set once initHandAnim has scheduled; together with the stored delay and interval, it lets
     * onAttachedToWindow restart auto-advance after a detach.
     */
    private boolean handAnimScheduled = false;
    private int handAnimDelay;
    private int handAnimInterval;

    // the first argument is the initial delay and the second is the period
    public void initHandAnim(int entranceAnimationDelayInMillis, int entranceAnimationIntervalInMillis) {
        // Auto-advance needs at least two pages; with zero or one page nothing is scheduled and no
        // earlier task is cancelled.
        if (guides == null || guides.size() <= 1) {
            return;
        }
        handAnimScheduled = true;
        handAnimDelay = entranceAnimationDelayInMillis;
        handAnimInterval = entranceAnimationIntervalInMillis;
        // A Timer cancelled in onDetachedFromWindow cannot take new tasks, so it is set to null
        // there and a new one is made here; a live Timer is only purged of cancelled tasks.
        if (detectTimer != null) {
            detectTimer.purge();
        } else {
            detectTimer = new Timer();
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // The task runs on the Timer's own thread, so it only posts a message; the page change
        // happens in h on the thread that created this view.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                h.sendEmptyMessage(MSG_CHANGE_VIEW);
            }
        };
        // A negative delay or an interval of zero or less makes Timer.schedule throw
        // IllegalArgumentException.
        detectTimer.schedule(timerTask, entranceAnimationDelayInMillis, entranceAnimationIntervalInMillis);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only after a detach has cleared timerTask; attaching while the task is still
        // live keeps the existing schedule rather than adding a second one.
        if (handAnimScheduled && timerTask == null) {
            initHandAnim(handAnimDelay, handAnimInterval);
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
        // Messages the task already posted are dropped, so no page change runs after detach.
        h.removeMessages(MSG_CHANGE_VIEW);
    }


    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs this view.
     */
    private Handler h = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANGE_VIEW:
                    guideViewFlipper.showNext();
                    break;
            }

            super.dispatchMessage(msg);
        }

    };

    /**
     * 将一个list均分成n个list,主要通过偏移量来实现的
     *
     * @param source
     * @return
     */
    public static <T> List<List<T>> splitList(List<T> source, int n) {
        // Cuts source into consecutive chunks of n items plus one shorter chunk for any remainder,
        // each a subList view of source. With 12 items and n = 5, the remainder is 2 and the
        // quotient 2, so i = 0 and 1 take [0,5) and [5,10) and i = 2 takes [10,12). With 10 items
        // the last pass adds nothing. A null or empty source gives an empty list, and n must be
        // positive because zero makes the modulo throw ArithmeticException.
        List<List<T>> result = new ArrayList<List<T>>();
        if (source != null && source.size() != 0) {
            int remaider = source.size() % n;  //(先计算出余数)
            int number = source.size() / n;  //然后是商
            int offset = 0;//偏移量
            for (int i = 0; i <= number; i++) {

                if (i < number) {
                    List<T> value = source.subList(offset, offset + n);
                    offset += n;
                    result.add(value);

                } else {
                    if (remaider != 0) {
                        List<T> value = source.subList(offset, offset + remaider);
                        result.add(value);

                    }
                }
            }
            return result;
        } else {
            return result;
        }
    }

    public static int getResId(Context context, String variableName, String resName) {
        // Looks up a resource id by name (first argument) and resource type (second argument) in
        // the app's own package; getIdentifier returns 0 when nothing matches.
        return context.getResources().getIdentifier(variableName, resName, context.getPackageName());

    }


}
