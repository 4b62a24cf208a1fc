/*
 * Queues analytics events onto a dedicated background thread. A lazily created singleton, built
 * with double-checked locking on a volatile field, holds the application context and a
 * HandlerThread. reportEvent wraps key and value into a JSON string and posts it as a message, and
 * processMsg hands each report message to reportToServer along with REPORT_URL.
 */
package com.yd.yunapp.gameboxlib.impl.net;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import yunapp.gamebox.LogConfig;
import yunapp.gamebox.Logger2;

/**
 * 实时事件上报
 */
public class RealTimeRepoter {
    private static final String TAG = "RealTimeReporter";

    private static volatile RealTimeRepoter sRepoter;

    private Context mContext;

    private HandlerThread mHandlerThread;

    private Handler mHandler;

    private static final int MSG_REPORT_EVENT_JSON = 0x01;

    private RealTimeRepoter(Context context) {
        // The application context is kept so that the long-lived singleton does not hold an
        // activity.
        mContext = context.getApplicationContext();
        init();
    }

    public static RealTimeRepoter getInstance(Context context) {
        if (sRepoter == null) {
            synchronized (RealTimeRepoter.class) {
                if (sRepoter == null) {
                    sRepoter = new RealTimeRepoter(context);
                }
            }
        }
        return sRepoter;
    }

    private void init() {
        mHandlerThread = new HandlerThread("real-time");
        mHandlerThread.start();
        // The handler is bound to the worker looper, so handleMessage and everything it calls run
        // off the caller's thread, in arrival order.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                processMsg(msg);
            }
        };
    }

    private void processMsg(Message msg) {
        switch (msg.what) {
        case MSG_REPORT_EVENT_JSON:
            reportToServer((String) msg.obj, ServerUrl.REPORT_URL);
            break;
        default:
            break;
        }
    }

    // Only logs the event; nothing is sent
    private boolean reportToServer(String json, String url) {
        boolean res = false;

        if (LogConfig.enabled)
            Logger2.debug(TAG, "reportToServer post = " + json);

        return res;
    }

    /**
     * Key and value are serialized on the caller's thread, and a JSONException drops the event
     * silently.
     */
    public void reportEvent(String key, JSONObject value) {
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("key", key);
            reportJson.put("value", value);
            // obtainMessage takes a pooled Message that already targets this handler.
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_REPORT_EVENT_JSON;
            msg.obj = reportJson.toString();
            mHandler.sendMessage(msg);
        } catch (JSONException e) {
        }

    }

    /**
     * Same as the JSONObject overload, except that value is stored as a plain string field.
     */
    public void reportEvent(String key, String value) {
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("key", key);
            reportJson.put("value", value);
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_REPORT_EVENT_JSON;
            msg.obj = reportJson.toString();
            mHandler.sendMessage(msg);
        } catch (JSONException e) {
        }
    }

}
