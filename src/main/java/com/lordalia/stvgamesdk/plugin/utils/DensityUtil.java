package com.lordalia.stvgamesdk.plugin.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen figures and the device kind. A device is operated as a TV when the game said so through
 * setTVOpt, otherwise when its UI mode is television or it has no touch screen; everything else is
 * a phone. Callers pass null where they have no context at hand: the system configuration decides
 * then.
 */
public class DensityUtil {
    /** Set by the game's device-type message; null until then. */
    private static Boolean tvOpt;

    public static void setTVOpt(boolean isTVOpt) {
        tvOpt = isTVOpt;
    }

    public static boolean isTvOption(Context context) {
        if (tvOpt != null) {
            return tvOpt;
        }
        Configuration configuration = context != null ? context.getResources().getConfiguration()
                : Resources.getSystem().getConfiguration();
        if (context != null) {
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                return true;
            }
        }
        return (configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION
                || configuration.touchscreen == Configuration.TOUCHSCREEN_NOTOUCH;
    }

    public static boolean isPhone(Context context) {
        return !isTvOption(context);
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }

    public static int getRealScreenWidthOfPx(Context context) {
        return realMetrics(context).widthPixels;
    }

    public static int getRealScreenHeightOfPx(Context context) {
        return realMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The longer side of the real screen, in pixels. */
    public static int getScreenLargeSize(Context context) {
        DisplayMetrics metrics = realMetrics(context);
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /** The diagonal in inches, from the real pixels and the physical dpi. */
    public static float getScreenSize(Context context) {
        DisplayMetrics metrics = realMetrics(context);
        double x = metrics.widthPixels / (double) metrics.xdpi;
        double y = metrics.heightPixels / (double) metrics.ydpi;
        return (float) Math.sqrt(x * x + y * y);
    }

    public static float getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static float getXDpi(Context context) {
        return realMetrics(context).xdpi;
    }

    public static float getYDpi(Context context) {
        return realMetrics(context).ydpi;
    }

    public static int getScreenDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getScaleDensity() {
        return Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
