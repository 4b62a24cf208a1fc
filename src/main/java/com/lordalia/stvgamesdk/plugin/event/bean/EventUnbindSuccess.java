/*
 * Carries no data; receivers react to the event type alone.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

/**
 * 解绑成功事件
 */
public class EventUnbindSuccess {

    public EventUnbindSuccess() {
    }

}
