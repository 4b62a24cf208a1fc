package com.yd.yunapp.gameboxlib.impl.model;

/**
 * What a queue session is about: the game, the device the apply handed out, and how often (seconds) the
 * queue position is polled.
 */
public class QueuePlayInfo {
    public GameInfoInner gameInfo;
    public DeviceInfo deviceInfo;
    public int queueUpdateInterval;

    public QueuePlayInfo(GameInfoInner gameInfo, DeviceInfo deviceInfo, int queueUpdateInterval) {
        this.gameInfo = gameInfo;
        this.deviceInfo = deviceInfo;
        this.queueUpdateInterval = queueUpdateInterval;
    }
}
