/*
 * Offers a Handler that passes each message to a Handler.Callback held only weakly, and forbids
 * creating its outer class.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class HandlerUtil {


    public static class HandlerHolder extends Handler {
        WeakReference<Callback> weakReference;

        public HandlerHolder(Callback callback) {
            weakReference = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the callback has been collected, messages are silently dropped, so the handler
            // does not keep its owner alive.
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().handleMessage(msg);
            }
        }
    }

    private HandlerUtil() {
        throw new UnsupportedOperationException("不支持直接初始化");
    }

}
