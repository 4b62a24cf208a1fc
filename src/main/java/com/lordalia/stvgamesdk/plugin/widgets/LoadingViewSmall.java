/*
 * Shows a small black spinner built from a CircleLoadingView in the inflated layout. start() does
 * not animate at once: it posts a runnable that calls runAnimal 50 ms later. The runnable holds
 * this view only through a weak reference, so a pending post does not keep a discarded view alive.
 * stop() halts the spinner and removes any pending post, so calling it within the 50 ms cancels
 * the start.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordalia.stvgamesdk.plugin.R;

import java.lang.ref.WeakReference;

public class LoadingViewSmall extends RelativeLayout {

    private Context mContext;
    private CircleLoadingView mAnimImageView;
    /**
     * Created once in initView and reused, so removeCallbacks in stop matches the exact instance
     * that start posted.
     */
    private MyRunable mRunable;

    public LoadingViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_loading_view_small, this);
        mAnimImageView = (CircleLoadingView) itemView.findViewById(R.id.login_qr_anim);
        // 0xFF000000 is opaque black in ARGB.
        mAnimImageView.setColor(0xFF000000);
        mRunable = new MyRunable(this);
    }

    public void start(){
        postDelayed(mRunable, 50);
    }

    public void runAnimal() {
        // Checking isRun means a second delayed run does not restart a spinner already going.
        if (mAnimImageView != null && !mAnimImageView.isRun()) {
            mAnimImageView.start();
        }
    }

    public void stop() {
        if (mAnimImageView != null && mAnimImageView.isRun()) {
            mAnimImageView.stop();
        }
        // Harmless when nothing is pending; otherwise it cancels a start still waiting.
        removeCallbacks(mRunable);
    }

    /**
     * Static, so it holds no implicit reference to the outer view.
     */
    public static class MyRunable implements Runnable {

        WeakReference<LoadingViewSmall> weakReference;

        public MyRunable(LoadingViewSmall loadingViewSmall) {
            weakReference = new WeakReference<>(loadingViewSmall);
        }

        @Override
        public void run() {
            LoadingViewSmall loadingViewSmall = weakReference.get();
            // The reference is null once the view has been collected, and then the run does
            // nothing.
            if (loadingViewSmall != null) {
                loadingViewSmall.runAnimal();
            }
        }
    }
}
