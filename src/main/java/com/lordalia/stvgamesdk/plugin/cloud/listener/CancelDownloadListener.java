package com.lordalia.stvgamesdk.plugin.cloud.listener;

/**
 * The download dialog's cancel button.
 */
public interface CancelDownloadListener {
    void cancelDownload();
}
