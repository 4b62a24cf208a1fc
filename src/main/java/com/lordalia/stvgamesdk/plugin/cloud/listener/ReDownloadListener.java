package com.lordalia.stvgamesdk.plugin.cloud.listener;

/**
 * The re-download dialog's confirm button.
 */
public interface ReDownloadListener {
    void reDownload();
}
