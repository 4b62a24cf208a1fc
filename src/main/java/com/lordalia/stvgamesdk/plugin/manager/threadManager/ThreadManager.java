package com.lordalia.stvgamesdk.plugin.manager.threadManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pools of the plug-in. The io pool runs file and data loading off the main thread.
 */
public class ThreadManager {
    private static volatile ThreadManager sInstance;

    private final ExecutorService mIOThreadPool = Executors.newCachedThreadPool(new ThreadFactory("io"));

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

    public ExecutorService getIOThreadPool() {
        return mIOThreadPool;
    }
}
