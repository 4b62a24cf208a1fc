package com.lordalia.stvgamesdk.plugin.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * A Handler that passes its messages to a receiver it holds only softly, so a long-lived handler
 * does not keep a closed screen alive; messages arriving without a receiver are dropped.
 */
public class SoftHandler<T extends SoftHandlerReceiver> extends Handler {
    private SoftReference<T> receiver;

    public SoftHandler(Looper looper) {
        super(looper);
    }

    public void setReceiver(T receiver) {
        this.receiver = receiver == null ? null : new SoftReference<>(receiver);
    }

    @Override
    public void handleMessage(Message msg) {
        T target = receiver == null ? null : receiver.get();
        if (target != null) {
            target.onHandleMessage(msg);
        }
    }
}
