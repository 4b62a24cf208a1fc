/*
 * work hands download to the ThreadUtils executor, where the whole transfer runs in one go. Every
 * listener call is posted through mainHandler, so the listener sees startDownload, then onProgress
 * calls, then onSuccess or onError, in that order. cancelDownload may be set from any thread and
 * is checked once per chunk.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.cloud.listener.DownloadStateListener;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file into the app's files directory (filesDir/fileName) on a background thread, telling
 * the listener on the main thread when it starts, its progress (percent, KB/s), and the file or the
 * error at the end. A cancelled download ends with an error and its partial file removed.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    /**
     * One client is shared by all downloads; a connection or read that stalls for 30 s ends in
     * onError.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private final DownloadStateListener listener;
    /**
     * Volatile so that a flag set on the main thread is seen by the download thread.
     */
    private volatile boolean cancelDownload;

    public DownloadManager(Context context, String url, String fileName, DownloadStateListener listener) {
        this.url = url;
        // The stream is opened without append, so an existing file of this name is replaced.
        this.file = new File(context.getFilesDir(), fileName);
        this.listener = listener;
    }

    /**
     * The class never resets the flag: once it is set, every later chunk read fails. A body that
     * is already fully read still ends in onSuccess.
     */
    public void setCancelDownload(boolean cancelDownload) {
        this.cancelDownload = cancelDownload;
    }

    public void work() {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    private void download() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.startDownload();
            }
        });
        InputStream in = null;
        OutputStream out = null;
        try {
            Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            // A failed status or a missing body goes down the same onError path as other failures,
            // e.g. "HTTP 404".
            if (!response.isSuccessful() || body == null) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the server does not send it; progress then stays 0 and is
            // posted only once.
            long total = body.contentLength();
            in = body.byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            long start = System.currentTimeMillis();
            long lastProgress = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                if (cancelDownload) {
                    throw new IOException("下载已取消");
                }
                out.write(buffer, 0, len);
                done += len;
                // Progress is posted only when the whole percent changes, so a known length gives
                // at most 101 posts. E.g. with total 1,000,000 and done 15,000, progress is 1.
                long progress = total > 0 ? done * 100 / total : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    // At least 1 ms avoids dividing by zero. Speed is the average KB/s since
                    // start: 2,048,000 bytes in 4,000 ms gives 2000 KB / 4 s = 500.
                    long millis = Math.max(1, System.currentTimeMillis() - start);
                    final long percent = progress;
                    final double speed = done / 1024d / (millis / 1000d);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(percent, speed);
                        }
                    });
                }
            }
            out.flush();
            // Closed before onSuccess so the file is complete when the listener reads it. It is
            // set to null so finally does not close it again.
            close(out);
            out = null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(file);
                }
            });
        } catch (final Exception e) {
            LOG.e(TAG, "download " + url + ": " + e.getMessage());
            close(out);
            out = null;
            // Only a cancelled download deletes its partial file; other failures leave it in
            // place.
            if (cancelDownload) {
                file.delete();
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(e);
                }
            });
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
