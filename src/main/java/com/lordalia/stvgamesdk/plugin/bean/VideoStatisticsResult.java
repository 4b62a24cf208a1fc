package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * Reply of the video statistics: success 1 with code 200 when recorded.
 */
public class VideoStatisticsResult implements Serializable {
    private int success;
    private int code;

    public int getSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }
}
