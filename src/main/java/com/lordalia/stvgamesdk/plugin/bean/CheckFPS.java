/*
 * Holds frame-rate check values: a time, an fps value kept as text, and a stuck time and count.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class CheckFPS {
    private int fpsTime;
    private String fps;
    private int stuckTime;
    private int stuckCount;

    public int getFpsTime() {
        return fpsTime;
    }

    public void setFpsTime(int fpsTime) {
        this.fpsTime = fpsTime;
    }

    /**
     * Parses fps with Integer.valueOf; null, empty or non-integer text such as 60.5 returns 0
     * instead of throwing.
     */
    public int getFps() {
        try {
            return Integer.valueOf(fps);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public int getStuckTime() {
        return stuckTime;
    }

    public void setStuckTime(int stuckTime) {
        this.stuckTime = stuckTime;
    }

    public int getStuckCount() {
        return stuckCount;
    }

    public void setStuckCount(int stuckCount) {
        this.stuckCount = stuckCount;
    }
}
