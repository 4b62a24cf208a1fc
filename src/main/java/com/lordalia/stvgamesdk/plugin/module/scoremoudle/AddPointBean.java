package com.lordalia.stvgamesdk.plugin.module.scoremoudle;

import java.io.Serializable;

/**
 * Reply of adding the points of a watched video: tips 1 added (value the points), 2 already
 * watched, 3 no more videos today, 4 unknown video.
 */
public class AddPointBean implements Serializable {
    private int tips;
    private String value;

    public int getTips() {
        return tips;
    }

    public String getValue() {
        return value;
    }
}
