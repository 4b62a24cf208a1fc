package com.lordalia.stvgamesdk.plugin.utils;

import android.os.SystemClock;

/**
 * Tells a quick second press from a single one.
 */
public class ClickUtil {
    /** Two presses closer than this are a fast click. */
    private static final long FAST_CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    /** True when this press comes within FAST_CLICK_INTERVAL of the one before. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
