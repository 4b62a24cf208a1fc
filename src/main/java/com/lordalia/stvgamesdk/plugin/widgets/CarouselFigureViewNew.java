/*
 * Shows a paging image carousel with one indicator dot per image and a caption for the current
 * image. setCarouselFigureData copies the beans into advPics and rebuilds the layout, dots and
 * adapter. The adapter claims Integer.MAX_VALUE pages and maps each position onto the list by
 * modulo, so paging forward cycles through the images without end. Auto-advance is a chain:
 * startTime queues message 1 six seconds ahead, MyHandler answers it by moving one page on, and
 * onPageSelected calls startTime again. A touch down on the pager cancels the pending message and
 * a lift requeues it; the chain begins only once startTime runs, a touch lifts or a page is
 * selected.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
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

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.ScrollImageBean;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.windows.SyncAccountWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/*
 *轮播控件
 *
 */
public class CarouselFigureViewNew extends FrameLayout {
    /**
     * Shared by reference with the AdvAdapter built in initViewPager, so the indices read in
     * instantiateItem, onPageSelected and setImageBackground all refer to this one list.
     */
    private List<ScrollImageBean> advPics = new ArrayList<>();

    private Context mContext;
    private ViewPager advPager;
    private LinearLayout group;
    private TextView tv_current_desc;
    private SyncAccountWindow dialog;
    /**
     * MyHandler holds this view only through a weak reference, so a queued advance message does
     * not keep the view reachable.
     */
    private final Handler handler = new MyHandler(this);

    public CarouselFigureViewNew(Context context) {
        this(context, null);
    }

    public CarouselFigureViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void setDialog(SyncAccountWindow dialog) {
        this.dialog = dialog;
    }

    /**
     * The list must hold at least one item: the first dot is cast straight away, and pages are
     * mapped with position % size. Each call inflates the layout into this view again, in place of
     * the one before.
     */
    public void setCarouselFigureData(List<ScrollImageBean> list) {
        advPics.clear();
        advPics.addAll(list);
        initViewPager();
    }


    private void initViewPager() {
        removeAllViews();
        // Inflated with this view as root and attached, so the findViewById calls below search the
        // views of the new layout.
        LayoutInflater.from(mContext).inflate(R.layout.view_carousel_figure_landscape_new, this);

        this.advPager = findViewById(R.id.viewPager);
        this.group = findViewById(R.id.dotLayout);

        int screenHeight = DensityUtil.getScreenHeight(mContext);
        DensityUtil.getScreenWidth(mContext);

        tv_current_desc = findViewById(R.id.tv_current_desc);


        // Dot size and padding scale with screen height and are truncated to int; at 1080 px high
        // a dot is 21 px square with 4 px padding on every side.
        int iconWidth = (int) (screenHeight * 0.02);
        int iconPaddint = (int) (screenHeight * 0.0046);

        for (int i = 0; i < advPics.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.icon_page_normal);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(iconWidth, iconWidth));
            imageView.setPadding(iconPaddint, iconPaddint, iconPaddint, iconPaddint);
            group.addView(imageView);
        }

        this.advPager.setAdapter(new AdvAdapter(this.advPics));
        // Position 0 maps to the first bean and has no pages to its left, so paging runs forward
        // only.
        this.advPager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so the first dot is highlighted by hand
        // below and the caption stays unset until a page is selected.
        this.advPager.addOnPageChangeListener(new GuidePageChangeListener());

        ((ImageView) group.getChildAt(0))
                .setImageResource(R.drawable.icon_page_selected);


        advPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 停止图片滚动
                        cancelTime();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 开始图片滚动
                        startTime();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the pager, so swiping still works while the
                // timer is paused and resumed.
                return false;
            }
        });
    }

    private void setMyCurrentItem() {
        // Moves one position forward with a smooth scroll; the page change reaches onPageSelected,
        // which schedules the next step.
        advPager.setCurrentItem(advPager.getCurrentItem() + 1, true);
    }

    public void cancelTime() {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    public void startTime() {
        if (handler != null && advPager != null) {
            handler.removeMessages(1);
            // Removing first keeps at most one advance pending, so repeated calls push the next
            // page 6000 ms out instead of stacking.
            handler.sendEmptyMessageDelayed(1, 6 * 1000);
        }
    }


    private class AdvAdapter extends PagerAdapter {

        private List<ScrollImageBean> mImgs = null;

        public AdvAdapter(List<ScrollImageBean> imgs) {
            this.mImgs = imgs;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: with three images, position 7 gives index 1, the second bean.
            int index = position % this.mImgs.size();
            ScrollImageBean info = this.mImgs.get(index);
            ImageView iv = new ImageView(CarouselFigureViewNew.this.getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            iv.setLayoutParams(lp);

            iv.setImageResource(info.getDrawableId());
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // Reports a practically endless page count so the modulo in instantiateItem and
            // onPageSelected can cycle the images.
            return Integer.MAX_VALUE;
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
        public void onPageSelected(int arg0) {
            // 清除上次轮播时长，重新开始计时
            startTime();
            int index = arg0 % advPics.size();
            setImageBackground(index);

            // 当前描述文字
            String desc = advPics.get(index).getDesc();
            // A null or empty description clears the caption rather than leaving the previous
            // text.
            tv_current_desc.setText(StringUtils.isEmpty(desc) ? "" : desc);
        }

        private void setImageBackground(int position) {
            for (int i = 0; i < advPics.size(); i++) {
                if (i == position) {
                    ((ImageView) group.getChildAt(i))
                            .setImageResource(R.drawable.icon_page_selected);
                } else {
                    if (group.getChildAt(i) instanceof ImageView) {
                        ((ImageView) group.getChildAt(i))
                                .setImageResource(R.drawable.icon_page_normal);
                    }
                }
            }
        }
    }

    /**
     * 处理自动轮播翻页
     */
    private static class MyHandler extends Handler {
        WeakReference<CarouselFigureViewNew> weakReference;

        public MyHandler(CarouselFigureViewNew carouselFigure) {
            weakReference = new WeakReference<>(carouselFigure);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The view may already be collected; then get() returns null and the message is
            // dropped.
            if (msg.what == 1 && weakReference.get() != null) {
                weakReference.get().setMyCurrentItem();
            }
        }
    }

}
