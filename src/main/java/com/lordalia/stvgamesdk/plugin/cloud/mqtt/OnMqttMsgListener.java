package com.lordalia.stvgamesdk.plugin.cloud.mqtt;

/**
 * Receiver of pushed messages (MQTT, or the web socket that IMManager hands on in the same form).
 */
public interface OnMqttMsgListener {
    void onConnectLost(Throwable e);

    void onMessageArrived(String topic, String msg);
}
