/*
 * Holds static screen metrics and scales pixel sizes designed for a 1920x1080 screen to the real
 * screen. initDisplayParams must run before any converter, because until then the scale fields are
 * 0.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class DisplayHelper {
    private static final String TAG = "DisplayHelper";

    public static int displayWidth;
    public static int displayHeight;
    public static double mScalX;
    public static double mScalY;
    public static float mDensity;

    public static void initDisplayParams(Context context) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        // The longer side is always taken as the width, so results assume landscape whatever the
        // current orientation.
        displayHeight = Math.min(metric.widthPixels, metric.heightPixels);
        displayWidth = Math.max(metric.widthPixels, metric.heightPixels);
        if (LOG.DEBUG)
            LOG.i(TAG, "displayWidth = " + displayWidth + ", displayHeight = " + displayHeight);
        // On a 1280x720 screen mScalX is 1280/1920 ≈ 0.667, so int4scalX(300) returns 200; every
        // converter truncates toward zero.
        mScalX = displayWidth / 1920.0;
        mScalY = displayHeight / 1080.0;
        mDensity = metric.density;
    }

    //根据标准屏幕数据进行 尺寸转换
    public static int int4scalX(int dat) {
        return (int)(dat*mScalX);
    }

    public static int getTextScaleSize(int size) {
        // Also divides by density: 30 with mScalX 0.667 and density 1.5 gives 13.
        return (int) (size * mScalX / mDensity);
    }

    public static int int4scalY(int dat) {
        return (int)(dat*mScalY);
    }

    public static int reScalX(int dat) {
        return (int)(dat/mScalX);
    }
    public static int reScalY(int dat) {
        return (int)(dat/mScalY);
    }

    /**
     * 按百分比获取屏幕的宽度
     * @param percent
     * @return
     */
    public static int getWidthPercent(int percent) {
        // Integer division happens first: width 1280 gives 1280/100 = 12, so 50 percent returns
        // 600, not 640.
        return displayWidth/100 * percent;
    }
}
