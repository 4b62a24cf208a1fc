// Stand-in for the maker's analytics library com.lordalia.analysis: it records in memory what the host gives it
// (app id, channel, debug and exception-analysis switches, the context) and sends nothing anywhere.
package com.lordalia.analysis;

import android.content.Context;

public class Analysis {

    private static String appId;
    private static String channel;
    private static boolean exceptionAnalysis;
    private static boolean debug;
    private static Context context;

    private Analysis() {
    }

    public static void setAppID(String id) {
        appId = id;
    }

    public static void setChannel(String ch) {
        channel = ch;
    }

    public static void setExceptionAnalysis(boolean enabled) {
        exceptionAnalysis = enabled;
    }

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }
}
