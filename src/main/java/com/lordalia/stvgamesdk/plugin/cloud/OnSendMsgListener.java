/*
 * Single-method callback that reports whether a send succeeded, with an error message.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

public interface OnSendMsgListener {
    void sendResult(boolean state,String errorMsg);
}
