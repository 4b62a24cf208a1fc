/*
 * Creates threads for a named pool, appending the pool name to the default thread name, for
 * example "Thread-3 in thread pool: io".
 */
package com.lordalia.stvgamesdk.plugin.framework.manager.thread;

import android.support.annotation.NonNull;

public class ThreadFactory implements java.util.concurrent.ThreadFactory {
    private String mPoolName;
    public ThreadFactory(String poolName) {
        mPoolName = poolName;
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName(thread.getName() + " in thread pool: " + mPoolName);
        return thread;
    }
}
