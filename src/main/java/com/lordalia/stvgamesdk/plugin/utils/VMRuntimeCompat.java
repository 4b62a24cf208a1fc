package com.lordalia.stvgamesdk.plugin.utils;

import android.os.Build;
import android.os.Process;

/**
 * Facts of the running VM.
 */
public class VMRuntimeCompat {

    /** Whether the process runs 64-bit code. */
    public static boolean is64Bit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Process.is64Bit();
        }
        return System.getProperty("os.arch", "").contains("64");
    }
}
