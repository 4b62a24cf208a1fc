/*
 * Holds the state of one cloud device as parsed from a device reply: its id, token, status, play
 * times, optional queue position and video quality lists. DeviceRequest.parseDeviceInfo fills it
 * through the setters. buildJson turns the id, token, status and times back into the reply's JSON
 * field names.
 */
package com.yd.yunapp.gameboxlib.impl.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A cloud device as the server hands it out: its pad code and token, the play time, the queue position
 * when the apply was queued, and the video quality levels.
 */
public class DeviceInfo {

    public enum DeviceType {
        /**
         * Its value is sent as the "type" field when a device is requested.
         */
        GAME(1);

        private final int type;

        DeviceType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Filled from the reply's "padCode". DeviceManager treats an empty id without queue info as no
     * device available.
     */
    private String deviceId;
    private String token;
    private int status;
    private int usedTime;
    private int totalTime;
    /**
     * Set only while the apply is queued with a ranking above 0; it stays null when a device is
     * ready.
     */
    private QueueRankInfoInner queueInfo;
    /**
     * parseDeviceInfo sets this field and serverGameQualityInfos to the same list object, so a
     * change made through one getter shows in the other.
     */
    private List<GameQualityInfo> gameQualityInfos;
    private List<GameQualityInfo> serverGameQualityInfos;
    private GameQualityInfo compatGameQualityInfo;
    /**
     * parseDeviceInfo reads it from "defaultIndex", taking 1 when absent. It stays 0 when the
     * reply has no video levels.
     */
    private int defaultGameQualityIndex;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public QueueRankInfoInner getQueueInfo() {
        return queueInfo;
    }

    public void setQueueInfo(QueueRankInfoInner queueInfo) {
        this.queueInfo = queueInfo;
    }

    public List<GameQualityInfo> getGameQualityInfos() {
        return gameQualityInfos;
    }

    public void setGameQualityInfos(List<GameQualityInfo> gameQualityInfos) {
        this.gameQualityInfos = gameQualityInfos;
    }

    public List<GameQualityInfo> getServerGameQualityInfos() {
        return serverGameQualityInfos;
    }

    public void setServerGameQualityInfos(List<GameQualityInfo> serverGameQualityInfos) {
        this.serverGameQualityInfos = serverGameQualityInfos;
    }

    public void setCompatGameQualityInfo(GameQualityInfo compatGameQualityInfo) {
        this.compatGameQualityInfo = compatGameQualityInfo;
    }

    public int getDefaultGameQualityIndex() {
        return defaultGameQualityIndex;
    }

    public void setDefaultGameQualityIndex(int defaultGameQualityIndex) {
        this.defaultGameQualityIndex = defaultGameQualityIndex;
    }

    /**
     * The device as JSON, in the field names of the server's reply; used as the device token when no
     * token string is given.
     */
    public String buildJson() {
        JSONObject json = new JSONObject();
        try {
            // Only these five fields go into the JSON; the queue and quality fields are left out.
            json.put("padCode", deviceId);
            json.put("deviceToken", token);
            json.put("status", status);
            json.put("usedTime", usedTime);
            json.put("totalTime", totalTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String toString() {
        // toString shows the same five fields, so logs do not include the queue position or the
        // quality levels.
        return "DeviceInfo" + buildJson();
    }
}
