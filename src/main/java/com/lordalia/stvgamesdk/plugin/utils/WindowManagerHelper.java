package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.view.WindowManager;

/**
 * The window manager overlays are added to.
 */
public class WindowManagerHelper {

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
