package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

import com.lordalia.stvgamesdk.plugin.im.imevent.MessageEvent;

/**
 * Handler of one MQTT message type; MQTTMessageEvent runs it with the message content when the
 * message does not come by the websocket plan.
 */
public interface MQTTEvent extends MessageEvent {
}
