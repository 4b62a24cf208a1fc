package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.util.Log;

/**
 * Framework log helper; messages without a tag go under "Logger".
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
