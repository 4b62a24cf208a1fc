/*
 * Reports a connect attempt's outcome: its token, plus the cause when it fails.
 */
package com.lordalia.stvgamesdk.plugin.cloud.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Result of MQTTClient.connect.
 */
public interface OnMqttEventListener {
    void onSuccess(IMqttToken token);

    void onFailure(IMqttToken token, Throwable throwable);
}
