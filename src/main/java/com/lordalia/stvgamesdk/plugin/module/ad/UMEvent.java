package com.lordalia.stvgamesdk.plugin.module.ad;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * The SDK's event statistics (a button clicked, a window's stay in seconds, a play error). No
 * statistics service is joined to this build, so an event is only written to the log.
 */
public class UMEvent {
    private static final String TAG = "UMEvent";

    private UMEvent() {
    }

    public static void onEvent(Context context, String eventId) {
        LOG.i(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        LOG.i(TAG, eventId + ":" + label);
    }

    /**
     * value is a count, such as the seconds a window stayed open.
     */
    public static void onEvent(Context context, String eventId, int value) {
        LOG.i(TAG, eventId + ":" + value);
    }
}
