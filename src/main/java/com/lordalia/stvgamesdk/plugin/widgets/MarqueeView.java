/*
 * Slides a text label horizontally across this frame with an ObjectAnimator on translationX,
 * keeping the label hidden between runs. Text comes in through setText. startMarquee waits 500 ms,
 * then builds the animator from the label's current width, taking the repeat count and duration
 * from MarqueeBeanData or from defaults. The label becomes visible when the animation starts; when
 * it ends, the label is hidden and the completion listener fires. stopMarquee cancels a running
 * animation without notifying the listener.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;

/**
 * 自动滚动view
 */
public class MarqueeView extends PercentFrameLayout {
    
    /**
     * Starts INVISIBLE in initView. Only the animator listener and stopMarquee change its
     * visibility after that.
     */
    private TextView tv_marquee_value;
    private OnMarqueeCompleteListener marqueeCompleteListener;
    /**
     * Holds the most recently started animator. stopMarquee acts on this one only.
     */
    private ObjectAnimator objectAnimator;
    
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_marquee, this, false);
        addView(view);
        initView(view);
    }
    
    private void initView(View view) {
        tv_marquee_value = view.findViewById(R.id.tv_marquee_value);
        tv_marquee_value.setVisibility(View.INVISIBLE);
    }
    
    
    public interface OnMarqueeCompleteListener {
        void onMarqueeComplete();
    }
    
    public void setText(CharSequence text) {
        tv_marquee_value.setText(text);
    }
    
    public void setOnMarqueeCompleteListener(OnMarqueeCompleteListener marqueeCompleteListener) {
        this.marqueeCompleteListener = marqueeCompleteListener;
    }
    
    public void startMarquee(final MarqueeBean.MarqueeBeanData MarqueeBeanDataList) {
        startMarquee(MarqueeBeanDataList, null);
    }
    
    public void startMarquee(final MarqueeBean.MarqueeBeanData data, final ValueAnimator.AnimatorUpdateListener listener) {
        // The delay gives layout a chance to run so that getWidth in start is non-zero. Before the
        // first layout the width is 0, and the animator would then move the label nowhere.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                start(data, listener);
            }
        }, 500);
        
    }
    
    
    private void start(MarqueeBean.MarqueeBeanData data, ValueAnimator.AnimatorUpdateListener listener) {
        
        // The label travels from its own width to -width - (-width / 3), using integer division.
        // For a width of 300 it moves from 300 to -200, ending two thirds of its width left of its
        // origin.
        int TranslationWidth = tv_marquee_value.getWidth();
        int TranslationWidthEnd = -TranslationWidth;
        Log.e("MenuBarWindow", "start: " + TranslationWidth + "  end: " + TranslationWidthEnd);
        objectAnimator = ObjectAnimator.ofFloat(tv_marquee_value, "translationX", TranslationWidth, TranslationWidthEnd - (TranslationWidthEnd / 3));
        
        objectAnimator.setInterpolator(new LinearInterpolator());
        int bannerCount;
        if (data != null && data.getBannerCount() > 0) {
            bannerCount = data.getBannerCount();
        } else {
            bannerCount = 1;
        }
        // ObjectAnimator runs once plus the repeat count. A bannerCount of 2 gives three passes;
        // missing data or a non-positive count gives one repeat, which is two passes.
        objectAnimator.setRepeatCount(bannerCount);
        long duration;
        if (data != null && data.getSpeed() > 0) {
            // speed is read as seconds per pass, so 3 gives 3000 ms. Without a positive speed,
            // each pass lasts 4500 ms.
            duration = data.getSpeed() * 1000;
        } else {
            duration = 4500;
        }
        objectAnimator.setDuration(duration);
        if (listener != null) objectAnimator.addUpdateListener(listener);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (tv_marquee_value != null) tv_marquee_value.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once after all repeats finish, then hides the label.
                if (marqueeCompleteListener != null) marqueeCompleteListener.onMarqueeComplete();
                if (tv_marquee_value != null) tv_marquee_value.setVisibility(View.INVISIBLE);
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
                
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
                
            }
        });
        objectAnimator.start();
        
        
    }
    
    public void stopMarquee() {
        if (objectAnimator != null && objectAnimator.isRunning()) {
            // Listeners are removed before cancel because cancel also triggers onAnimationEnd,
            // which would otherwise call the completion listener. Nothing happens if the animator
            // is not running, for example during the 500 ms delay.
            objectAnimator.removeAllUpdateListeners();
            objectAnimator.removeAllListeners();
            objectAnimator.cancel();
            tv_marquee_value.setVisibility(View.INVISIBLE);
        }
    }
}
