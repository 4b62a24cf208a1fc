/*
 * Gates debug logging behind a static DEBUG flag whose default comes from the build configuration.
 * Most output goes under the tag STV_SDK with the caller's tag prefixed to the message. v and w
 * always log, while i, e and the named helpers log only when DEBUG is true. DEBUG can also be
 * switched on at runtime by the constructor, which runs once, on the first self() call.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.os.Environment;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.BuildConfig;

import java.io.File;

public class LOG {

    public static boolean DEBUG = BuildConfig.TVDEBUG;
    public static final boolean DEBUG2 = false;
    public static final boolean DEBUG3 = false;
    public static final boolean DEBUG4 = false;
    public static final boolean DEBUG_MD = false;
    public static final boolean DEBUG_CACHE = false;
    public static final boolean DEBUG_NETWORK = false;
    private static LOG instance;

    private LOG() {
        // DEBUG turns on only when external storage is mounted and a file named debug.xy sits at
        // its root; nothing here ever turns it off.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String SDCardRoot = Environment.getExternalStorageDirectory().getPath();
            File d = new File(SDCardRoot, "debug.xy");
            if (d.exists())
                DEBUG = true;
        }
    }


    public static LOG self() {
        if (instance == null)
            instance = new LOG();
        return instance;
    }

    public static void CC(String s) {
        if (DEBUG) Log.i("CC", s);
    }

    public static void Jack(String string) {
        if (DEBUG) {
            Log.e("MarkHill", string);
        }
    }


    //输出 v 级别log
    public static void v(String tag, String msg) {
        // Unlike the other level methods, this one does not write the tag argument; only msg
        // appears.
        Log.v("STV_SDK", msg);
    }

    //输出 i 级别log
    public static void i(String tag, String msg) {
        if (DEBUG)
        Log.i("STV_SDK", tag + ":" + msg);
    }

    //输出 w 级别log
    public static void w(String tag, String msg) {
        Log.w("STV_SDK", tag + ":" + msg);
    }

    //输出 e 级别log
    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e("STV_SDK", tag + ":" + msg);
        }
    }


    public static void zz(String tag, String msg) {
        if (DEBUG) {
            zz(tag, msg, "d");
        }
    }

    public void hzw(String msg) {
        if (DEBUG) {
            Log.e("hzw", msg);
        }

    }

    public static void zz(String tag, String msg, String level) {
        if (DEBUG) {
            // level must be non-null. Matching ignores case, so "W" and "w" both log as warnings,
            // and any other value logs an error line without msg.
            if (level.equalsIgnoreCase("d")) {
                Log.d("zz", tag + "|||" + msg);
            } else if (level.equalsIgnoreCase("i")) {
                Log.i("zz", tag + "|||" + msg);
            } else if (level.equalsIgnoreCase("w")) {
                Log.w("zz", tag + "|||" + msg);
            } else if (level.equalsIgnoreCase("e")) {
                Log.e("zz", tag + "|||" + msg);
            } else {
                Log.e("zz", tag + " invalid log level");
            }
        }
    }

}
