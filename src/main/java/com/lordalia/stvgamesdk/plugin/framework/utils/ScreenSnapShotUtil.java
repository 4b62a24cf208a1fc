/*
 * Takes a single frame from a video file as a Bitmap and always releases the retriever afterwards.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class ScreenSnapShotUtil {
    public static Bitmap catchVideoSnapShot(String path, long durationInUs) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(path);
            // The time is in microseconds, and OPTION_CLOSEST_SYNC picks the nearest sync frame,
            // so the returned frame may differ from the exact time.
            return mediaMetadataRetriever.getFrameAtTime(durationInUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            try {
                // Because this runs in finally, release also happens when setDataSource throws;
                // its own errors are ignored.
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
