/*
 * Holds one video quality level's encoder settings. game2SWPlayer passes the player-relevant
 * subset to the MCI player, and compareTo orders levels by resolution level.
 */
package com.yd.yunapp.gameboxlib.impl.model;

import com.mci.play.SWPlayInfo;

import org.json.JSONObject;

/**
 * One video quality level of a device. Levels sort by resolution level, best (1) first.
 */
public class GameQualityInfo implements Comparable<GameQualityInfo> {
    /**
     * Raw JSON of the level; neither compareTo nor game2SWPlayer reads it.
     */
    private JSONObject raw;
    private int gop;
    private int bitRate;
    private int compressionType;
    private int maxDescentFrame;
    private int minDescentFrame;
    private int maxFrameRate;
    private int minFrameRate;
    private int resolution;
    private int resolutionLevel;
    private int sound;
    /**
     * parseDeviceInfo sets it to the 1-based position in the reply's "videoLevels" array.
     */
    private int level;

    public void setRaw(JSONObject raw) {
        this.raw = raw;
    }

    public void setGOP(int gop) {
        this.gop = gop;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setCompressionType(int compressionType) {
        this.compressionType = compressionType;
    }

    public void setMaxDescentFrame(int maxDescentFrame) {
        this.maxDescentFrame = maxDescentFrame;
    }

    public void setMinDescentFrame(int minDescentFrame) {
        this.minDescentFrame = minDescentFrame;
    }

    public void setMaxFrameRate(int maxFrameRate) {
        this.maxFrameRate = maxFrameRate;
    }

    public void setMinFrameRate(int minFrameRate) {
        this.minFrameRate = minFrameRate;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setResolutionLevel(int resolutionLevel) {
        this.resolutionLevel = resolutionLevel;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The level in the form the MCI player takes it.
     */
    public SWPlayInfo.VideoLevel game2SWPlayer() {
        // Only six settings are copied; descent frames, sound, level and resolutionLevel do not
        // reach the player.
        SWPlayInfo.VideoLevel videoLevel = new SWPlayInfo.VideoLevel();
        videoLevel.resolution = resolution;
        videoLevel.bitrate = bitRate;
        videoLevel.maxFps = maxFrameRate;
        videoLevel.minFps = minFrameRate;
        videoLevel.gop = gop;
        videoLevel.encodeType = compressionType;
        return videoLevel;
    }

    @Override
    public int compareTo(GameQualityInfo o) {
        // Sorting is ascending, so a lower resolutionLevel comes first. For levels 3 and 1 the
        // result is 3 - 1 = 2, which puts level 1 ahead.
        return resolutionLevel - o.resolutionLevel;
    }
}
