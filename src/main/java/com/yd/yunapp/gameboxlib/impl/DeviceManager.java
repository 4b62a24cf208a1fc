package com.yd.yunapp.gameboxlib.impl;

import android.content.Context;
import android.text.TextUtils;

import com.yd.yunapp.gameboxlib.APICallback;
import com.yd.yunapp.gameboxlib.GameBoxManager;
import com.yd.yunapp.gameboxlib.GameInfo;
import com.yd.yunapp.gameboxlib.impl.model.DeviceInfo;
import com.yd.yunapp.gameboxlib.impl.model.GameInfoInner;
import com.yd.yunapp.gameboxlib.impl.net.DeviceRequest;
import com.yd.yunapp.gameboxlib.impl.net.OldDeviceRequest;
import com.yd.yunapp.gameboxlib.impl.threadpool.DxOptThreadPool;

import java.util.HashMap;

import yunapp.gamebox.LogConfig;
import yunapp.gamebox.Logger2;

/**
 * Applies for and returns cloud devices. Every request runs on a background thread and answers through
 * its callback there.
 */
public class DeviceManager {
    private static final String TAG = "DeviceManager";

    /**
     * onFail codes: the request failed or the reply was not understood.
     */
    public static final int FAIL_REQUEST = 0;
    /**
     * onFail codes: no free device and no queue place.
     */
    public static final int FAIL_NO_DEVICE = 1;

    private final Context mContext;

    public DeviceManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public interface DeviceHandleCallback {
        void onSuccess(DeviceInfo deviceInfo);

        void onFail(int errorCode);

        void onQueue(DeviceInfo deviceInfo);
    }

    /**
     * A reply with a device gives onSuccess; a reply with a queue position (asked for only when
     * autoJoinQueue is set) gives onQueue; anything else onFail.
     */
    public void acquireDevice(final boolean isNewApi, final DeviceInfo.DeviceType type, final GameInfo gameInfo,
                              final boolean autoJoinQueue, final HashMap<String, String> params,
                              final DeviceHandleCallback callback) {
        DxOptThreadPool.getInstance().addBkgTask(new Runnable() {
            @Override
            public void run() {
                DeviceInfo deviceInfo;
                if (isNewApi) {
                    deviceInfo = DeviceRequest.acquireDevice(mContext, gameInfo, autoJoinQueue, type, params);
                } else {
                    deviceInfo = OldDeviceRequest.acquireDevice(mContext, gameInfo, autoJoinQueue, type);
                }
                if (LogConfig.DEBUG) {
                    Logger2.d(TAG, "acquireDevice: " + deviceInfo);
                }
                if (deviceInfo == null) {
                    callback.onFail(FAIL_REQUEST);
                } else if (deviceInfo.getQueueInfo() != null) {
                    callback.onQueue(deviceInfo);
                } else if (TextUtils.isEmpty(deviceInfo.getDeviceId())) {
                    callback.onFail(FAIL_NO_DEVICE);
                } else {
                    callback.onSuccess(deviceInfo);
                }
            }
        });
    }

    /**
     * Gives the device back to the server; the callback, when given, gets "Release Success" with 1011 or
     * null with -1004.
     */
    public void releaseDevice(final boolean isNewApi, final DeviceInfo deviceInfo, final GameInfoInner gameInfo,
                              final HashMap<String, Object> extras, final APICallback<String> callback) {
        DxOptThreadPool.getInstance().addBkgTask(new Runnable() {
            @Override
            public void run() {
                boolean released;
                if (isNewApi) {
                    released = DeviceRequest.releaseDevice(mContext, deviceInfo, gameInfo, extras);
                } else {
                    String appId = gameInfo != null ? String.valueOf(gameInfo.getGid()) : "";
                    released = OldDeviceRequest.operateDevice(mContext, "/release", deviceInfo, appId);
                }
                if (callback != null) {
                    callback.onAPICallback(released ? "Release Success" : null, released ? 1011 : -1004);
                }
            }
        });
    }

    /**
     * Uploads the mock device properties set on GameBoxManager for this device.
     */
    public void mockDeviceInfo(final DeviceInfo deviceInfo, final String pkgName, final boolean isNewApi) {
        DxOptThreadPool.getInstance().addBkgTask(new Runnable() {
            @Override
            public void run() {
                if (isNewApi) {
                    DeviceRequest.mockDeviceInfo(mContext, deviceInfo.getDeviceId(), pkgName,
                            GameBoxManager.getInstance(mContext).getDeviceMockInfo());
                } else {
                    OldDeviceRequest.mockDeviceInfo(mContext, deviceInfo.getDeviceId(), pkgName,
                            GameBoxManager.getInstance(mContext).getDeviceMockInfo());
                }
            }
        });
    }
}
