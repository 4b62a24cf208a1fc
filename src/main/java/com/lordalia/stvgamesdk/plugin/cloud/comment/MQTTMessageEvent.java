/*
 * Receives MQTT messages as one shared listener, parses each as JSON, and hands the content of
 * accepted messages to a MessageEvent registered under its messageType. Handlers are added and
 * removed by key through resgisterEvent and unregisterEvent. The planType field decides whether
 * only WSEvent handlers or only MQTTEvent handlers may run.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.MQTTEvent;
import com.lordalia.stvgamesdk.plugin.cloud.mqtt.OnMqttMsgListener;
import com.lordalia.stvgamesdk.plugin.im.imevent.MessageEvent;
import com.lordalia.stvgamesdk.plugin.im.imevent.WSEvent;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MQTTMessageEvent implements OnMqttMsgListener {

    private static MQTTMessageEvent mqttMessage = new MQTTMessageEvent();

    /**
     * Keyed by messageType, with one handler per key; a later registration under the same key
     * replaces the earlier one.
     */
    private Map<String, MessageEvent> mqttEventMap = new HashMap<>();

    private static final String TAG = "OnMQTTMessage";

    private MQTTMessageEvent() {

    }

    public static MQTTMessageEvent getInstance() {
        return mqttMessage;
    }

    @Override
    public void onConnectLost(Throwable e) {

    }

    @Override
    public void onMessageArrived(String topic, String msg) {
        LOG.i(TAG, "topic:" + topic + " msg:" + msg);
        try {
            JSONObject result = new JSONObject(msg);
            int code = result.getInt("code");
            int status = result.getInt("status");
            // Only code 200 with status 1 is handled, and any other pair is dropped silently. If
            // code, status, title, messageType or content is missing, the getters throw and
            // control lands in the catch below.
            if (code == 200 && status == 1) {
                //正常情况
                JSONObject data = result.getJSONObject("data");
                if (data != null) {
                    String title = data.getString("title");
                    String messageType = data.getString("messageType");
                    String content = data.getString("content");
                    String planType = "";
                    if (data.has("planType")) {
                        planType = data.getString("planType");
                    }
                    LOG.i(TAG, "content:" + content);
                    MessageEvent messageFactory = mqttEventMap.get(messageType);
                    // Example: planType "WS" with a WSEvent registered under the messageType runs
                    // it with content, but with an MQTTEvent registered there nothing runs. A
                    // missing handler is null and fails both instanceof checks.
                    if ("ws".equalsIgnoreCase(planType)) {
                        LOG.i(TAG, "执行ws消息");
                        if (messageFactory instanceof WSEvent) {
                            messageFactory.run(content);
                        }
                    } else {
                        LOG.i(TAG, "执行mqtt消息");
                        if (messageFactory instanceof MQTTEvent) {
                            messageFactory.run(content);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOG.i(TAG, "解析json异常");
        }
    }

    public void resgisterEvent(String key, MessageEvent withEvent) {
        mqttEventMap.put(key, withEvent);
    }

    public void unregisterEvent(String key) {
        mqttEventMap.remove(key);
    }
}
