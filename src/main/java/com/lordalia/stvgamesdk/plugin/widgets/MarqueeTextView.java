/*
 * Single-line marquee TextView that calls a listener when its scrolling appears to have stopped.
 * The constructor forces marquee mode, and the focus overrides keep the view acting focused.
 * setOnMarqueeCompleteListener arms a timing check three seconds later. After that, onDraw
 * measures the gap between redraws and calls the listener whenever a gap grows far beyond the
 * first gap it measured.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 自动滚动TextView
 */
public class MarqueeTextView extends TextView {
    
    private OnMarqueeCompleteListener marqueeCompleteListener;
    /**
     * mTime holds the time of the last draw once the check is armed, or -1 while armed with no
     * draw yet. longs holds the baseline gap between the first two draws after arming: -1 while
     * waiting for it, and 0 while not armed.
     */
    private long mTime = 0;
    private long longs = 0;
    
    public MarqueeTextView(Context context) {
        this(context, null);
    }
    
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();//滚动的数据必须设置单行
        setEllipsize(TextUtils.TruncateAt.MARQUEE);//这里必须是Marquee属性
        setFocusable(true);
        // Scroll through the text a single time.
        setMarqueeRepeatLimit(1);
        setFocusableInTouchMode(true);
    }
    
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only focus gains reach super. A loss is dropped, so the marquee is not stopped by it.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }
    
    @Override
    public boolean isFocused() {
        // TextView runs a marquee only while the view reports focus, so always returning true
        // keeps it scrolling without real focus.
        return true;
    }
    
    public void setOnMarqueeCompleteListener(OnMarqueeCompleteListener marqueeCompleteListener) {
        this.marqueeCompleteListener = marqueeCompleteListener;
        postDelayed(new Runnable() {
            
            @Override
            public void run() {
                // Setting both values to -1 arms the check in onDraw. Until this runs, longs stays
                // 0 and onDraw does nothing beyond normal drawing.
                mTime = -1;
                longs = -1;
            }
        }, 3000);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first draw after arming stamps the time, and the second sets the baseline gap, for
        // example 16 ms. Each later draw compares its own gap with ten times the baseline, so a
        // 170 ms pause (more than 160) fires the listener. Nothing disarms the check, so the
        // listener can fire more than once.
        if (mTime == -1) {
            mTime = (System.currentTimeMillis());
        } else if (longs == -1) {
            long ms = System.currentTimeMillis();
            longs = ms - mTime;
            mTime = ms;
        } else if (longs != 0) {
            long ms = System.currentTimeMillis();
            long rep = ms - mTime;
            mTime = ms;
            if (rep > longs * 10) {
                if (marqueeCompleteListener != null) {
                    LOG.i("renbj", "MarqueeCompleteListener onMarqueeComplete");
                    marqueeCompleteListener.onMarqueeComplete();
                }
            }

        }
        
    }
    
    public interface OnMarqueeCompleteListener {
        void onMarqueeComplete();
    }
}
