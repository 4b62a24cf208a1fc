/*
 * Builds the single "HEAD" handshake header that IMManager attaches to its WebSocket request,
 * packing app id, device id and channel into one brace-wrapped string of key=value pairs joined by
 * "&".
 */
package com.lordalia.stvgamesdk.plugin.im;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;

import java.util.HashMap;
import java.util.Map;

public class IMHeader {
    /**
     * Holds only the "HEAD" entry, filled once in the constructor.
     */
    private Map<String, String> headers = new HashMap<>();
    public IMHeader() {
        headers.put("HEAD", getHeaderContent());
    }
    public Map<String, String> getHeaders() {
        return headers;
    }
    /**
     * With app id A, device id D and channel C, the result is "{appId=A&devicesId=D&channel=C}".
     */
    private String getHeaderContent() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        stringBuilder.append("appId=");
        stringBuilder.append(Launcher.mAppId);
        stringBuilder.append("&");

        // Any Throwable from the device id lookup drops the whole devicesId pair and its "&",
        // giving "{appId=A&channel=C}" instead of failing construction.
        try {
            String devicesId = String.valueOf(MQTTHelper.getAndroidId());
            stringBuilder.append("devicesId=");
            stringBuilder.append(devicesId);
            stringBuilder.append("&");
        } catch (Throwable t){
        }

        stringBuilder.append("channel=");
        stringBuilder.append(Launcher.mChannel);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
