package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * An event the host or the game sends: {"eventName":..., "data":...}.
 */
public class BaseEvent<T> implements Serializable {
    private String eventName;
    private T data;

    public String getEventName() {
        return eventName;
    }

    public T getData() {
        return data;
    }
}
