package com.lordalia.stvgamesdk.plugin.cloud;

import java.util.Map;

/**
 * One message of the stream/cloud protocol, sent as JSON: {"event":"login","value":{...}}. Events
 * without data (e.g. "logoutSuccess") leave value null, so it is left out of the JSON.
 */
public class ApiEventMsg<T extends Map<String, Object>> {
    private String event;
    private T value;

    public ApiEventMsg(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
