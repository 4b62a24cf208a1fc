package com.lordalia.stvgamesdk.plugin.framework.manager.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pools of the framework. The "other" pool runs presenter work off the main thread.
 */
public class ThreadManager {
    private static volatile ThreadManager sInstance;

    private final ExecutorService mOtherThreadPool = Executors.newCachedThreadPool(new ThreadFactory("other"));

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        if (sInstance == null) {
            synchronized (ThreadManager.class) {
                if (sInstance == null) {
                    sInstance = new ThreadManager();
                }
            }
        }
        return sInstance;
    }

    public ExecutorService getOtherThreadPool() {
        return mOtherThreadPool;
    }
}
