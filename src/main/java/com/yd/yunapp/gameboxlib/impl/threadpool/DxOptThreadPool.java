package com.yd.yunapp.gameboxlib.impl.threadpool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's threads: background tasks (network requests) on a small pool, UI tasks on the main looper.
 */
public class DxOptThreadPool {
    private static final int DEFAULT_POOL_SIZE = 2;
    private static final int ENLARGED_POOL_SIZE = 4;

    private static volatile DxOptThreadPool instance;

    private final ThreadPoolExecutor bkgExecutor;

    private DxOptThreadPool() {
        bkgExecutor = new ThreadPoolExecutor(DEFAULT_POOL_SIZE, DEFAULT_POOL_SIZE, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        bkgExecutor.allowCoreThreadTimeOut(true);
    }

    public static DxOptThreadPool getInstance() {
        if (instance == null) {
            synchronized (DxOptThreadPool.class) {
                if (instance == null) {
                    instance = new DxOptThreadPool();
                }
            }
        }
        return instance;
    }

    public void addBkgTask(Runnable task) {
        bkgExecutor.execute(task);
    }

    public void addUiTask(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Called once by GameBoxManager.init, so queue polling and device requests can run side by side.
     */
    public void enlargePoolSize() {
        bkgExecutor.setMaximumPoolSize(ENLARGED_POOL_SIZE);
        bkgExecutor.setCorePoolSize(ENLARGED_POOL_SIZE);
    }
}
