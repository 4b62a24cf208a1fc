package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * Marquee text of the menu bar.
 */
public class MarqueeBean implements Serializable {
    private MarqueeBeanData data;

    /**
     * speed: seconds one pass takes, bannerCount: passes, availableFlag: 1 for the splash marquee,
     * 2 for the login one.
     */
    public static class MarqueeBeanData implements Serializable {
        private String content;
        private int speed;
        private int bannerCount;
        private int availableFlag;

        public int getSpeed() {
            return speed;
        }

        public int getBannerCount() {
            return bannerCount;
        }

        public String getContent() {
            return content;
        }

        public int getAvailableFlag() {
            return availableFlag;
        }
    }
}
