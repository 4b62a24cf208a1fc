// Stand-in for the log helper of the maker's pay library com.lordalia.pay.virtual: writes to android.util.Log.
package com.lordalia.pay.virtual.utils;

import android.util.Log;

public class LOG {

    private LOG() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
