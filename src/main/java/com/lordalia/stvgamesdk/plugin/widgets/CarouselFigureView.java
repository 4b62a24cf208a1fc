/*
 * Displays a list of ScrollImageBean images as a self-advancing ViewPager carousel that wraps
 * around endlessly, with a row of indicator dots, a title bar showing the current image's
 * description and a step-tip image. setCarouselFigureData copies the list and rebuilds the whole
 * layout from scratch. Each page selection restarts a six-second handler timer, and when the timer
 * fires the pager moves one page forward, which selects a page and schedules the timer again.
 * Pressing the pager cancels the timer and releasing it restarts it. The back button and the
 * title-bar action both dismiss the window passed to setDialog.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.ScrollImageBean;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.ResImageLoad;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.SyncAccountWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CarouselFigureView extends FrameLayout {
    /**
     * Read by the adapter, the dots and the page listener, which all take indices modulo its size,
     * so it must be non-empty once the layout is built.
     */
    private List<ScrollImageBean> advPics = new ArrayList<>();
    private ViewPager advPager;
    private LinearLayout group;
    private ScoreTopBarLayout tv_current_desc;
    private TextView tv_account_desc;
    private ImageView ivStepTips;
    private Context mContext;
    /**
     * Stays null until setDialog is called, and both back actions call dismiss on it.
     */
    private SyncAccountWindow dialog;


    public CarouselFigureView(Context context) {
        this(context, null);
    }

    public CarouselFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setDialog(SyncAccountWindow dialog) {
        this.dialog = dialog;
    }

    /**
     * Refills the existing list rather than replacing it, then rebuilds the dots, the adapter and
     * the listeners for the new contents.
     */
    public void setCarouselFigureData(List<ScrollImageBean> bitmaps) {
        advPics.clear();
        advPics.addAll(bitmaps);
        initViewPager();
    }

    private void initViewPager() {
        // Clears the previously inflated layout so that repeated calls do not stack layouts or dot
        // rows.
        removeAllViews();
        // Orientation is taken from Launcher.activity, not from mContext.
        if (DeviceState.getOrientation(Launcher.activity) == Configuration.ORIENTATION_PORTRAIT) {
            LayoutInflater.from(mContext).inflate(R.layout.view_carousel_figure, this);
        } else {
            LayoutInflater.from(mContext).inflate(R.layout.view_carousel_figure_landscape, this);
        }
        advPager = (ViewPager) this.findViewById(R.id.viewPager);
        group = (LinearLayout) this
                .findViewById(R.id.dotLayout);
        tv_current_desc = (ScoreTopBarLayout) this.findViewById(R.id.tv_current_desc);
        tv_account_desc = (TextView) this.findViewById(R.id.tv_account_desc);
        tv_account_desc.setText("使用" + SubjectManager.getInstance().getAccountDesc() + "登录\n享受更多游戏福利");
        int height = DensityUtil.getScreenHeight(mContext);
        DensityUtil.getScreenWidth(mContext);

        tv_current_desc.setTitleAndAction("", new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        findViewById(R.id.top_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ivStepTips = (ImageView) this.findViewById(R.id.iv_step_tips);

        // Dot size is 2% of screen height and padding 0.46%; for example, a height of 1920 gives
        // 38 px dots with 8 px padding.
        int imgSize = (int) (height * 0.02);
        int padding = (int) (height * 0.0046);
        // Adds one dot per image in list order, so dot i matches image i in setImageBackground.
        for (int i = 0; i < this.advPics.size(); i++) {
            ImageView image = new ImageView(mContext);
            image.setImageResource(R.drawable.icon_page_normal);
            image.setLayoutParams(new LayoutParams(imgSize, imgSize));
            image.setPadding(padding, padding, padding, padding);
            group.addView(image);
        }
        advPager.setAdapter(new AdvAdapter(advPics));
        advPager.setCurrentItem(0);
        GuidePageChangeListener pageChangeListener = new GuidePageChangeListener();
        advPager.addOnPageChangeListener(pageChangeListener);
        // Called directly so the first page's dot, description and tip are set and the timer
        // starts without waiting for a swipe.
        pageChangeListener.onPageSelected(0);

        ((ImageView) group.getChildAt(0)).setImageResource(R.drawable.icon_page_selected);
        // Returns false, so the ViewPager still gets the events and handles swipes; this listener
        // only pauses and resumes auto-advance.
        advPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        startTime();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        cancelTime();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * view.
     */
    private final Handler handler = new MyHandler(this);

    /**
     * Holds the view only weakly, so a pending delayed message does not keep a detached view
     * alive; a message with what 1 advances the pager.
     */
    private static class MyHandler extends android.os.Handler {
        WeakReference<CarouselFigureView> weakReference;

        public MyHandler(CarouselFigureView view) {
            weakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (weakReference.get() != null) {
                        weakReference.get().setMyCurrentItem();
                    }
                    break;

            }
        }
    }

    private void setMyCurrentItem() {
        // Positions only grow, which is fine because the adapter count is Integer.MAX_VALUE and
        // pages wrap by modulo; the resulting selection reschedules the timer.
        advPager.setCurrentItem(advPager.getCurrentItem() + 1, true);

    }


    public void cancelTime() {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    public void startTime() {
        if (handler != null) {
            if (advPager != null) {
                // Removing before sending leaves at most one pending advance. The call does
                // nothing until initViewPager has set advPager.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 6000);
            }
        }
    }

    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            startTime();
            // For example, with 3 images, position 7 maps to image 1.
            int index = position % advPics.size();
            setImageBackground(index);
            String desc = advPics.get(index).getDesc();
            tv_current_desc.setTitle(StringUtils.isEmpty(desc) ? "" : desc);
            // Parity of the raw position decides the tip, independent of the image index; with 3
            // images, position 3 shows image 0 but step_tips_2.
            if (position == 0 || position % 2 == 0) {
                ivStepTips.setImageResource(R.drawable.step_one_tips);
            } else {
                ivStepTips.setImageResource(R.drawable.step_tips_2);
            }
        }

    }

    /**
     * Highlights the dot at selectItems and resets all the others, relying on group holding one
     * ImageView per image in the same order.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < this.advPics.size(); i++) {

            if (i == selectItems) {
                ((ImageView) group.getChildAt(i))
                        .setImageResource(R.drawable.icon_page_selected);
            } else if (group.getChildAt(i) instanceof ImageView) {
                ((ImageView) group.getChildAt(i))
                        .setImageResource(R.drawable.icon_page_normal);
            }
        }
    }

    private class AdvAdapter extends PagerAdapter {
        private List<ScrollImageBean> mImgs = null;

        public AdvAdapter(List<ScrollImageBean> mImgs) {
            this.mImgs = mImgs;
        }

        @Override
        public int getCount() {
            // effectively endless paging; positions wrap around the image list
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the unbounded position back into the list; for example, 4 images at position 10
            // give image 2.
            ScrollImageBean drawableRes = mImgs.get(position % mImgs.size());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setPadding(0, 0, 0, 2);
            // Loads the image by its drawable id through the shared ResImageLoad instance.
            ResImageLoad.getInstance().displayImage(image, drawableRes.getDrawableId());
            container.addView(image);
            // The page view itself is returned as the page key, which is why isViewFromObject
            // compares by identity.
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }

}
