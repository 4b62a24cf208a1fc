/*
 * Builds the JSON bodies for acquiring, releasing and describing a device, posts them through
 * HttpClient, and turns replies into DeviceInfo. parseDeviceInfo reads the device fields, the
 * optional queue position and the video levels; each level is parsed by
 * OldDeviceRequest.parseGameQualityInfo. Every method catches any exception and logs it only when
 * LogConfig.enabled is set.
 */
package com.yd.yunapp.gameboxlib.impl.net;

import android.content.Context;

import com.yd.yunapp.gameboxlib.GameInfo;
import com.yd.yunapp.gameboxlib.impl.model.DeviceInfo;
import com.yd.yunapp.gameboxlib.impl.model.GameInfoInner;
import com.yd.yunapp.gameboxlib.impl.model.GameQualityInfo;
import com.yd.yunapp.gameboxlib.impl.model.QueueRankInfoInner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import yunapp.gamebox.DeviceIdUtil;
import yunapp.gamebox.HttpClient;
import yunapp.gamebox.LogConfig;
import yunapp.gamebox.Logger2;

/**
 * Device calls of the new API. Bodies are encrypted like the old API's and replies carry their data
 * under "response"; the queue position sits in a nested "queueInfo" object. Failures give null/false.
 */
public class DeviceRequest {
    private static final String TAG = "DeviceRequest";

    /**
     * 申请设备
     *
     * @param playQueue 无空闲设备时是否排队
     */
    public static DeviceInfo acquireDevice(Context context, GameInfo gameInfo, boolean playQueue,
                                           DeviceInfo.DeviceType type, Map<String, String> params) {
        try {
            JSONObject post = new JSONObject();
            post.put("cuid", DeviceIdUtil.getCuid(context));
            // Sends the DeviceType's number, for example 1 for GAME.
            post.put("type", type.getType());
            post.put("appId", String.valueOf(gameInfo.gid));
            post.put("playQueue", playQueue);
            post.put("userId", gameInfo.userID);
            // Extra params are added after the fixed keys, so a param with the same name, such as
            // "type", replaces that fixed value.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    post.put(entry.getKey(), entry.getValue());
                }
            }
            String res = HttpClient.post(context, ServerUrl.DEVICE_CONNECT_URL, RequestHelper.encryptPostBody(post.toString()));
            if (LogConfig.enabled)
                Logger2.debug(TAG, "acquireDevice response = " + res);
            // A reply that is not JSON or lacks "response" throws. The method then returns null,
            // which DeviceManager reports as FAIL_REQUEST.
            return parseDeviceInfo(new JSONObject(res).getJSONObject("response"), playQueue);
        } catch (Exception e) {
            if (LogConfig.enabled)
                Logger2.error(TAG, "acquireDevice : ", e);
        }
        return null;
    }

    /**
     * 释放设备; true when the server answered.
     */
    public static boolean releaseDevice(Context context, DeviceInfo deviceInfo, GameInfoInner gameInfo,
                                        Map<String, Object> extras) {
        try {
            JSONObject post = new JSONObject();
            post.put("cuid", DeviceIdUtil.getCuid(context));
            post.put("padCode", deviceInfo.getDeviceId());
            post.put("deviceToken", deviceInfo.getToken());
            // With no game, "appId" is left out of the body.
            if (gameInfo != null) {
                post.put("appId", String.valueOf(gameInfo.getGid()));
            }
            // Extras are added last and replace any fixed key with the same name.
            if (extras != null) {
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    post.put(entry.getKey(), entry.getValue());
                }
            }
            String res = HttpClient.post(context, ServerUrl.GAME_HOST_ACTION + "/device/connect/release",
                    RequestHelper.encryptPostBody(post.toString()));
            if (LogConfig.enabled)
                Logger2.debug(TAG, "releaseDevice response = " + res);
            // Only checks that a "response" object exists; its content is ignored, and a missing
            // object makes the method return false.
            new JSONObject(res).getJSONObject("response");
            return true;
        } catch (Exception e) {
            if (LogConfig.enabled)
                Logger2.error(TAG, "releaseDevice : ", e);
        }
        return false;
    }

    /**
     * 模拟设备信息上传; the reply is only logged.
     */
    public static void mockDeviceInfo(Context context, String padCode, String pkgName, Map<String, String> configArgs) {
        try {
            JSONObject post = new JSONObject();
            post.put("padCode", padCode);
            post.put("packageName", pkgName);
            // The mock properties map becomes the nested "padInfo" object.
            post.put("padInfo", new JSONObject(configArgs));
            String res = HttpClient.post(context, ServerUrl.GAME_HOST + "/device/baseinfo",
                    RequestHelper.encryptPostBody(post.toString()));
            if (LogConfig.enabled)
                Logger2.debug(TAG, "mockDeviceInfo response = " + res);
        } catch (Exception e) {
            if (LogConfig.enabled)
                Logger2.error(TAG, "mockDeviceInfo : ", e);
        }
    }

    /**
     * Device fields of a reply; with isPlayQueue the queue position too, kept only while the ranking is
     * above 0 (0 means the device is ready).
     */
    public static DeviceInfo parseDeviceInfo(JSONObject data, boolean isPlayQueue) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(data.optString("padCode"));
        deviceInfo.setStatus(data.optInt("status"));
        deviceInfo.setUsedTime(data.optInt("usedTime"));
        deviceInfo.setTotalTime(data.optInt("totalTime"));
        deviceInfo.setToken(data.optString("deviceToken"));
        if (isPlayQueue) {
            JSONObject queue = data.optJSONObject("queueInfo");
            // A missing ranking counts as -1, so no queue info is stored; a ranking of 0 also
            // stores none, leaving a ready device.
            if (queue != null && queue.optLong("queueRanking", -1) > 0) {
                QueueRankInfoInner queueInfo = new QueueRankInfoInner(queue.optLong("queueRanking"), queue.optLong("queueWaitTime"));
                // -1 marks a count the server did not send.
                queueInfo.playQueueCount = queue.optInt("playQueueCount", -1);
                queueInfo.supportPlayQueue = queue.optBoolean("supportPlayQueue");
                deviceInfo.setQueueInfo(queueInfo);
            }
        }
        JSONArray levels = data.optJSONArray("videoLevels");
        if (levels != null && levels.length() > 0) {
            List<GameQualityInfo> qualities = new ArrayList<>();
            for (int i = 0; i < levels.length(); i++) {
                JSONObject level = levels.optJSONObject(i);
                if (level != null) {
                    // Entries that are not objects are skipped but still advance i, so for [a,
                    // null, b] the levels are numbered 1 and 3.
                    GameQualityInfo quality = OldDeviceRequest.parseGameQualityInfo(level);
                    quality.setLevel(i + 1);
                    qualities.add(quality);
                }
            }
            // Both lists are set to the same instance.
            deviceInfo.setGameQualityInfos(qualities);
            deviceInfo.setServerGameQualityInfos(qualities);
            // The default index is read only when at least one level exists.
            deviceInfo.setDefaultGameQualityIndex(data.optInt("defaultIndex", 1));
        }
        return deviceInfo;
    }
}
