/*
 * Single-method callback that delivers one received message as a string.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

public interface OnReceiveMsgListener {
    void onReceiveMsg(String msg);
}
