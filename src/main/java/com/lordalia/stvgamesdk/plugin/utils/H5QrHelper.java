/*
 * Keeps one lazily created SyncCloudGame dialog and shows it on request; the public static strings
 * are shared settings.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.windows.SyncCloudGame;

public class H5QrHelper {
    private static SyncCloudGame syncCloudGame;
    public static String accessKey = "YOUR_ACCESS_KEY";
    public static String mBid = "YOUR_BID";
    public static String mExtraID = "TV";
    public static String mChannelID = "01";

    /**
     * The first call's context is kept for every later show, and a call made while the dialog is
     * visible does nothing.
     */
    public static void showH5Qr(Context context) {
        if (syncCloudGame == null)
            syncCloudGame = new SyncCloudGame(context);
        if (!syncCloudGame.isShowing())
            syncCloudGame.show();
    }
}
