package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Online setting of the float box: status, and the channels it is open or closed for.
 */
public class FloatBox implements Serializable {
    private String status;
    private List<String> channels;
    private List<String> ignoreChannels;

    public String getStatus() {
        return status;
    }

    public List<String> getChannels() {
        return channels;
    }

    public List<String> getIgnoreChannels() {
        return ignoreChannels;
    }
}
