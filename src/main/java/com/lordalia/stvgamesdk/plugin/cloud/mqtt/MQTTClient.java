/*
 * A lazily created singleton around a Paho async client. init builds the client once, with the
 * client id "stv_" plus the Android id and in-memory persistence, and installs a callback that
 * passes arrived payloads and lost connections to MQTTMessageEvent. The calls go in this order:
 * hasMqtt, then init, then connect, because init reads the broker and connect uses the client init
 * built. close disconnects, closes and drops the client, so a later init builds a new one.
 */
package com.lordalia.stvgamesdk.plugin.cloud.mqtt;

import android.provider.Settings;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.comment.MQTTMessageEvent;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Push channel of the device: an MQTT client subscribed to the topic of this device's Android id. Pushed
 * messages go to MQTTMessageEvent. It is used only when a broker address is set (setting
 * "stvgamesdk.mqtt", e.g. tcp://127.0.0.1:1883).
 */
public class MQTTClient {
    private static final String TAG = "MQTTClient";
    private static final String BROKER_SETTING = "stvgamesdk.mqtt";
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile MQTTClient instance;

    private MqttAsyncClient client;

    private MQTTClient() {
    }

    public static MQTTClient getInstance() {
        if (instance == null) {
            synchronized (MQTTClient.class) {
                if (instance == null) {
                    instance = new MQTTClient();
                }
            }
        }
        return instance;
    }

    public boolean hasMqtt() {
        // The broker is read from a JVM system property. An unset or empty value means there is no
        // push channel.
        return !TextUtils.isEmpty(System.getProperty(BROKER_SETTING));
    }

    public void init() throws MqttException {
        // A second init keeps the existing client and its callback.
        if (client == null) {
            client = new MqttAsyncClient(System.getProperty(BROKER_SETTING), "stv_" + getAndroidId(), new MemoryPersistence());
            client.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    // With a clean session the broker drops subscriptions on a reconnect, so they
                    // are made again here. The first connect subscribes in connect's onSuccess
                    // instead.
                    if (reconnect) {
                        try {
                            client.subscribe(getAndroidId(), 1);
                        } catch (MqttException e) {
                            LOG.e(TAG, "subscribe: " + e.getMessage());
                        }
                    }
                }
                @Override
                public void connectionLost(Throwable cause) {
                    MQTTMessageEvent.getInstance().onConnectLost(cause);
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    // The payload bytes are decoded with the platform default charset.
                    MQTTMessageEvent.getInstance().onMessageArrived(topic, new String(message.getPayload()));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
        }
    }

    /**
     * Connects, then subscribes to this device's topic; the listener hears of the connect.
     */
    public void connect(final OnMqttEventListener listener) throws MqttException {
        MqttConnectOptions options = new MqttConnectOptions();
        // Automatic reconnect is what calls connectComplete with reconnect set to true.
        options.setAutomaticReconnect(true);
        options.setCleanSession(true);
        client.connect(options, null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                try {
                    // The topic is the Android id, subscribed at QoS 1 (at least once).
                    client.subscribe(getAndroidId(), 1);
                } catch (MqttException e) {
                    LOG.e(TAG, "subscribe: " + e.getMessage());
                }
                // The listener hears of success even if subscribe threw, since that error is only
                // logged.
                listener.onSuccess(asyncActionToken);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                listener.onFailure(asyncActionToken, exception);
            }
        });
    }

    /**
     * The device's Android id, the device id sent with every request.
     */
    public String getAndroidId() {
        String id = Settings.Secure.getString(Launcher.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes "", so the topic and the client id are never null.
        return id == null ? "" : id;
    }

    public void close() throws MqttException {
        if (client != null) {
            // Only a connected client is disconnected. close and the reset run either way.
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
            client = null;
        }
    }
}
