/*
 * One video episode with its id, episode label, video URL and cover URL, all strings read through
 * getters.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * One episode of the video ads.
 */
public class VideoAd implements Serializable {
    private String videoId;
    /**
     * Held as text, not as a number.
     */
    private String videoEpisodes;
    private String videoUrl;
    private String videoCoverUrl;

    public String getVideoId() {
        return videoId;
    }

    public String getVideoEpisodes() {
        return videoEpisodes;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }
}
