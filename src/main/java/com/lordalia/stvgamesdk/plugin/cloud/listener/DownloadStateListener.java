package com.lordalia.stvgamesdk.plugin.cloud.listener;

import java.io.File;

/**
 * Progress of a DownloadManager download, called on the main thread: startDownload once the
 * download begins, onProgress with the percent done and the speed in KB/s, then onSuccess with the file
 * or onError.
 */
public interface DownloadStateListener {
    void startDownload();

    void onProgress(long progress, double speed);

    void onSuccess(File file);

    void onError(Throwable e);
}
