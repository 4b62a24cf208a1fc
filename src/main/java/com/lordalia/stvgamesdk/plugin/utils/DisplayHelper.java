package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Sizes of the 1920x1080 design scaled to the screen by its shorter side, and real screen
 * figures.
 */
public class DisplayHelper {
    /** The shorter side of the design the sizes are given for. */
    private static final float DESIGN_MIN_WIDTH = 1080f;

    private static DisplayHelper instance;

    private final int minWidth;

    private DisplayHelper(int minWidth) {
        this.minWidth = minWidth;
    }

    /** Kept while the screen's shorter side stays the same. */
    public static DisplayHelper getInstance(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int minWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (instance == null || instance.minWidth != minWidth) {
            instance = new DisplayHelper(minWidth);
        }
        return instance;
    }

    /** A size of the design, e.g. 12 on a 1080-high design is 8 on a 720-high screen. */
    public int getSizeByMinWidth(int size) {
        return Math.round(size * minWidth / DESIGN_MIN_WIDTH);
    }

    /** {width, height} of the whole display in pixels, system bars included. */
    public static int[] getRealScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The diagonal of the display in inches. */
    public static double getScreenInches(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        double x = metrics.widthPixels / (double) metrics.xdpi;
        double y = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(x * x + y * y);
    }
}
