/*
 * Wraps the MQTTClient singleton in static calls that swallow every Throwable, so callers never
 * see a failure. initMQTT calls init and then connect only when hasMqtt reports true, and only
 * logs whether the connection succeeded. getAndroidId falls back to an empty string on any
 * failure, and close drops errors silently.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import com.lordalia.stvgamesdk.plugin.cloud.mqtt.MQTTClient;
import com.lordalia.stvgamesdk.plugin.cloud.mqtt.OnMqttEventListener;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.eclipse.paho.client.mqttv3.IMqttToken;

public class MQTTHelper {
    public static void initMQTT() {
        // Catching Throwable rather than Exception also absorbs Errors, such as a class that fails
        // to load, so initialization never passes a failure to the caller.
        try{
            if(MQTTClient.getInstance().hasMqtt()) {
                MQTTClient.getInstance().init();
                // The outcome is only logged; nothing here retries a failed connection.
                MQTTClient.getInstance().connect(new OnMqttEventListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        LOG.i("sjy", "dat 连接成功");
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        LOG.e("sjy", "dat 连接失败 = " + throwable.getMessage());
                    }
                });
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static String getAndroidId() {
        try {
            return MQTTClient.getInstance().getAndroidId();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Any Throwable from close is dropped without logging.
     */
    public static void close() {
        try {
            MQTTClient.getInstance().close();
        } catch (Throwable e) {
        }
    }
}
