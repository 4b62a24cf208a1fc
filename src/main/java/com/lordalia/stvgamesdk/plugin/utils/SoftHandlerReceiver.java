package com.lordalia.stvgamesdk.plugin.utils;

import android.os.Message;

/**
 * Receives the messages of a SoftHandler.
 */
public interface SoftHandlerReceiver {
    void onHandleMessage(Message msg);
}
