package com.yd.yunapp.gameboxlib.impl.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The token a started device is known by: the game id and the device's token string.
 */
public class DeviceToken {
    private int gid;
    private String token;

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * {"gid":..,"token":..}; null when there is no token object.
     */
    public static String buildJson(DeviceToken deviceToken) {
        if (deviceToken == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("gid", deviceToken.gid);
            json.put("token", deviceToken.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
