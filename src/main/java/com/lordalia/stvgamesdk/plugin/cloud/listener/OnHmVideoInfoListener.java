package com.lordalia.stvgamesdk.plugin.cloud.listener;

/**
 * TimeoutTask's notices, on the main thread: each played minute, and the idle hint and idle end for
 * the user type (0 regular, 1 VIP).
 */
public interface OnHmVideoInfoListener {
    void onTimerUploadNotify();

    void noOperationHint(int userType);

    void noOperationEnd(int userType);
}
