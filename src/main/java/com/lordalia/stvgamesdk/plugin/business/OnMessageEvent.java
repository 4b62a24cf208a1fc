/*
 * Decodes the payload as a JSON string and hands the text unchanged to the launcher's onMessage.
 */
package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;

/**
 * 消息
 */
public class OnMessageEvent extends ObservableEvent {
    public static final String NAME = "OnMessageEvent";

    @Override
    public void run() {
        String data = GsonUtil.parseJsonToBean(getData(), String.class);
        Launcher.getInstance().onMessage(data);
    }
}
