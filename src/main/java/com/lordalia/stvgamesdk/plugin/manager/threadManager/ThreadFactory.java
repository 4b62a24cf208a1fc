/*
 * Creates plain threads for a pool and appends the pool name to each default thread name, so that
 * pool threads can be told apart in logs and thread dumps.
 */
package com.lordalia.stvgamesdk.plugin.manager.threadManager;

import android.support.annotation.NonNull;

public class ThreadFactory implements java.util.concurrent.ThreadFactory {

    private String mPoolName;

    public ThreadFactory(String poolName) {
        mPoolName = poolName;
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        Thread thread = new Thread(r);
        thread.setName(thread.getName() + " in thread pool: " + mPoolName);
        return thread;
    }
}
