/*
 * Holds one lazily created, process-wide instance. Its constructor builds a shared OkHttpClient
 * with 15-second connect, read and write timeouts and a LogInterceptor tagged with this class
 * name. createHttpClient builds a separate client with timeouts and tag chosen by the caller.
 */
package com.lordalia.stvgamesdk.plugin.framework.manager.net.ok_http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpManager {
    private static final String TAG = OkHttpManager.class.getSimpleName();
    /**
     * volatile lets the double-checked locking in getIns publish a fully constructed instance to
     * other threads.
     */
    private static volatile OkHttpManager mIns;
    private OkHttpClient mHttpClient;

    public static OkHttpManager getIns() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (mIns == null) {
            synchronized (OkHttpManager.class) {
                if (mIns == null) {
                    mIns = new OkHttpManager();
                }
            }
        }
        return mIns;
    }

    private OkHttpManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        builder.addInterceptor(new LogInterceptor(TAG));
        mHttpClient = builder.build();
    }

    /**
     * Each call returns a new client. All timeouts are in seconds, and a null or empty logTag
     * falls back to "LogInterceptor".
     */
    public OkHttpClient createHttpClient(long connectTimeoutSeconds, long readTimeOutSeconds, long writeTimeOutSeconds, String logTag) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS);
        builder.readTimeout(readTimeOutSeconds, TimeUnit.SECONDS);
        builder.writeTimeout(writeTimeOutSeconds, TimeUnit.SECONDS);
        builder.addInterceptor(new LogInterceptor(logTag));
        return builder.build();
    }
}
