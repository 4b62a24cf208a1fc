package com.lordalia.stvgamesdk.plugin.cloud.listener;

/**
 * The download tips dialog's download button.
 */
public interface DownloadListener {
    void startDownload();
}
