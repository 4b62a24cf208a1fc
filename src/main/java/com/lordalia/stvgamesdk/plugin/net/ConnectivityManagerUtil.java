/*
 * Hands out one ConnectivityManager, fetched from the application context on the first call with a
 * non-null context and cached in a static field for later calls.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConnectivityManagerUtil {
    private static ConnectivityManager instance;

    /**
     * 获取缓存的 ConnectivityManager。
     *
     * @param context 上下文
     * @return ConnectivityManager，context 为空时返回 null
     */
    public static ConnectivityManager getInstance(Context context) {
        // A null context returns null even when a manager is already cached.
        if(context == null) return null;
        if(instance == null){
            instance = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return instance;
    }
}
