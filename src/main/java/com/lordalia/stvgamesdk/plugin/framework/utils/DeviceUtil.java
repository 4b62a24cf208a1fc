package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.os.Build;

/**
 * Device facts.
 */
public class DeviceUtil {

    /**
     * The maker's brand, e.g. "tcl".
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
