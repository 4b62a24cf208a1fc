package com.lordalia.stvgamesdk.plugin.utils;

/**
 * Watches the frame rates a streamed sub-package game reports.
 */
public class FpsCheckManager {
    /** Below this many frames a second the game runs poorly. */
    public static final int LOW_FPS = 20;
    /** This many low reports in a row make the game low on frames. */
    private static final int LOW_TIMES = 3;

    private static FpsCheckManager instance;

    private int lowCount;

    public static synchronized FpsCheckManager getInstance() {
        if (instance == null) {
            instance = new FpsCheckManager();
        }
        return instance;
    }

    /** Counts one report; true once LOW_TIMES reports in a row were below LOW_FPS. */
    public synchronized boolean isLowFPS(int fps) {
        lowCount = fps < LOW_FPS ? lowCount + 1 : 0;
        boolean low = lowCount >= LOW_TIMES;
        if (low) {
            LOG.i("FpsCheckManager", "low fps: " + fps);
        }
        return low;
    }
}
