/*
 * A ViewPager that advances pages on a timer and keeps a row of indicator dots in step with the
 * selected page. On its first call, startRoll builds the adapter from the dots list and image
 * resource ids, then posts a delayed message. Each message moves to the next page, wrapping to the
 * first, and reposts itself while isRunning is true and there is more than one page. Touching the
 * pager pauses rolling, and lifting or cancelling restarts it; a small movement counts as a click
 * reported to IOnItemClickListener. dispatchTouchEvent decides when a parent may take over the
 * gesture. setTopNewsPoints, setImageUrls and setDefaultResourceId must be called before the first
 * startRoll.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;

import java.util.List;

public class RollViewPager extends ViewPager {
    public static final int DURATION = 6000;
    private int downX, downY;
    private int duration = DURATION;
    private int lastPointPosition = 0;
    private List<Integer> imageUrls;
    private List<ImageView> topNewsPointList;
    private int dispathDownX, dispathDownY;
    private MyPagerAdapter adapter;
    private IOnItemClickListener itemClickListener;
    private int defaultResourceId;
    private final int ROLL = 99;
    /**
     * Each ROLL message advances modulo the page count: with 3 pages, item 2 goes to (2 + 1) % 3 =
     * 0. If isRunning is false or there is only one page, no new message is posted and rolling
     * ends until startRoll is called again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isRunning) {
                if (adapter.getCount() > 1) {
                    adapter.notifyDataSetChanged();
                    setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
                    handler.sendEmptyMessageDelayed(ROLL, duration);
                }
            }
        }
    };

    public RollViewPager(Context context) {
        super(context);
        setOnPageChangeListener(pageChagedListener);
    }

    public RollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(pageChagedListener);
    }

    /**
     * Moves the focus dot from the last selected page to the new one. The catch absorbs a null or
     * too-short dot list, and in that case lastPointPosition is left unchanged.
     */
    private OnPageChangeListener pageChagedListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            try {
                topNewsPointList.get(lastPointPosition).setBackgroundResource(R.drawable.sync_dot_normal);
                topNewsPointList.get(position).setBackgroundResource(R.drawable.sync_dot_focus);
                lastPointPosition = position;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * 设置在下边显示动作的点点
     *
     * @param topNewsPointList 存储点点的集合
     */
    public void setTopNewsPoints(List<ImageView> topNewsPointList) {
        this.topNewsPointList = topNewsPointList;
    }

    public void setImageUrls(List<Integer> imageUrls) {
        this.imageUrls = imageUrls;
    }


    public void setDefaultResourceId(int defaultResourceId) {
        this.defaultResourceId = defaultResourceId;
    }

    /**
     * Later calls reuse the existing adapter, so lists set after the first call are not passed to
     * it. removeMessages keeps at most one ROLL message pending.
     */
    public void startRoll() {
        if (adapter == null) {
            adapter = new MyPagerAdapter(getContext(), this.topNewsPointList, this.imageUrls);
            adapter.setDefaultResourceId(defaultResourceId);
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        isRunning = true;
        handler.removeMessages(ROLL);
        handler.sendEmptyMessageDelayed(ROLL, duration);
    }

    /**
     * Only clears the flag; a pending message still fires once and then stops reposting.
     */
    public void stopRoll() {
        isRunning = false;
    }

    private boolean isRunning = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isRunning = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isRunning = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        System.out.println("action:" + ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dispathDownX = (int) ev.getX();
                dispathDownY = (int) ev.getY();
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                int absX = (int) Math.abs(ev.getX() - dispathDownX);
                int absY = (int) Math.abs(ev.getY() - dispathDownY);
                if (absY > absX && absY > 15) {
                    requestDisallowInterceptTouchEvent(false);
                } else {
                    if (getCurrentItem() == 0) {
                        if (dispathDownX - ev.getX() < 0) {
                            requestDisallowInterceptTouchEvent(false);
                        }
                        if (dispathDownX - ev.getX() > 0) {
                            requestDisallowInterceptTouchEvent(true);
                        }
                    } else if (getCurrentItem() == adapter.getCount() - 1) {
                        if (dispathDownX - ev.getX() > 0) {
                            requestDisallowInterceptTouchEvent(false);
                        }
                        if (dispathDownX - ev.getX() < 0) {
                            requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pauses rolling for the gesture: the next pending message sees the flag and does
                // not repost. UP or CANCEL then call startRoll again.
                isRunning = false;
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                startRoll();
                break;
            case MotionEvent.ACTION_UP:
                // 获得抬起的坐标
                int upX = (int) ev.getX();
                int upY = (int) ev.getY();
                // 比较按下和抬起的坐标, 如果小于20，说明是一次正确点击事件
                if (Math.abs(downX - upX) < 20 && Math.abs(downY - upY) < 20) {
                    // 如果想要通知出去点击事件
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getCurrentItem());
                    }
                }
                if (adapter != null && getCurrentItem() == adapter.getCount() - 1) {//在最后一项停住
                    // A rightward drag released on the last page steps back one page. On the last
                    // of 5 pages (index 4), it sets (4 - 1) % 5 = 3, using the x recorded in
                    // dispatchTouchEvent.
                    if (dispathDownX - ev.getX() < 0) {
                        setCurrentItem((getCurrentItem() - 1) % adapter.getCount());
                    }
                }
                // Restarts the timer after every lift, whether or not it counted as a click.
                startRoll();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface IOnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 设置页面被点击的事件监听器
     */
    public void setOnItemClickListener(IOnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置图片滚播的时间
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
