/*
 * Keeps one lazily built instance holding a handler tied to the main looper, so every runnable
 * posted through it runs on the main thread.
 */
package com.lordalia.stvgamesdk.plugin.framework.arch;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, either at once (by posting) or after a delay.
 */
public class ArchTaskExecutor {
    private static volatile ArchTaskExecutor sInstance;

    /**
     * Tied to the main looper rather than the caller's, so posts from any thread reach the main
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ArchTaskExecutor() {
    }

    public static ArchTaskExecutor getInstance() {
        // Double-checked locking; the volatile field lets other threads see the instance only once
        // it is fully built.
        if (sInstance == null) {
            synchronized (ArchTaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new ArchTaskExecutor();
                }
            }
        }
        return sInstance;
    }

    public void postToMainThread(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    public void postToMainThreadDelay(Runnable runnable, long delayMillis) {
        mMainHandler.postDelayed(runnable, delayMillis);
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
