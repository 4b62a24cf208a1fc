/*
 * Plain holder of five int settings, with no validation or derived values; each defaults to 0 when
 * not set, so readers cannot tell an explicit 0 from a missing value.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class LauncherErrorConfig {

    private int gameCount;
    private int gameTime;
    private int interval;
    /**
     * startType and forced are raw ints, and no allowed values are enforced here.
     */
    private int startType;
    private int forced;

    public int getGameCount() {
        return gameCount;
    }

    public void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    public int getGameTime() {
        return gameTime;
    }

    public void setGameTime(int gameTime) {
        this.gameTime = gameTime;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) { this.startType = startType; }

    public int getForced() {
        return forced;
    }

    public void setForced(int forced) {
        this.forced = forced;
    }
}
