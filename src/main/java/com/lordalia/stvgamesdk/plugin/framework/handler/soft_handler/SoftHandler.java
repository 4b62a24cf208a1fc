package com.lordalia.stvgamesdk.plugin.framework.handler.soft_handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * A Handler that passes its messages to a receiver held by a soft reference, so a pending message
 * does not keep the receiver alive. Messages that arrive after the receiver is gone, or before one
 * is set, are dropped.
 */
public class SoftHandler<T extends SoftHandlerReceiver> extends Handler {
    private SoftReference<T> mReceiver;

    public SoftHandler(Looper looper) {
        super(looper);
    }

    public void setReceiver(T receiver) {
        mReceiver = new SoftReference<>(receiver);
    }

    @Override
    public void handleMessage(Message msg) {
        T receiver = mReceiver == null ? null : mReceiver.get();
        if (receiver != null) {
            receiver.onHandleMessage(msg);
        }
    }
}
