package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * Whether the game wants the download button shown.
 */
public class DownloadShow implements Serializable {
    private boolean show;

    public boolean isShow() {
        return show;
    }
}
