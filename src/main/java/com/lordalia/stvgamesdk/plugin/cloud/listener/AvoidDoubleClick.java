package com.lordalia.stvgamesdk.plugin.cloud.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a click arriving within the given milliseconds of the last one it passed on.
 */
public abstract class AvoidDoubleClick implements View.OnClickListener {
    private final int interval;
    private long lastClickTime;

    public AvoidDoubleClick(int interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        onNoDoubleClick(v);
    }

    public abstract void onNoDoubleClick(View v);
}
