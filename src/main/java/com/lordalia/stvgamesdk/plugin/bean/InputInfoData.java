package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * Text typed on the phone for the cross-device input.
 */
public class InputInfoData implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
