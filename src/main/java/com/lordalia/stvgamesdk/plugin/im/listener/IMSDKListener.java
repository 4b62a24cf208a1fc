/*
 * Callbacks that IMManager posts to its Handler thread for connection success, failure, close and
 * each message.
 */
package com.lordalia.stvgamesdk.plugin.im.listener;

public interface IMSDKListener {
    //连接成功
    void onConnectSuccess();
    //连接失败
    void onConnectFailed();
    //关闭
    void onClose();
    //消息
    void onMessage(String messageBase64);
}
