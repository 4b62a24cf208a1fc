// Stand-in for the MCI cloud phone player event callbacks (com.mci.play.SWDataSourceListener).
package com.mci.play;

public abstract class SWDataSourceListener {
    public abstract void onConnected();

    public abstract void onDisconnected(int errorCode);

    public abstract void onPlayInfo(String info);

    public abstract void onReconnecting(int playStatus, int errorCode);

    public abstract void onRenderedFirstFrame(SWPlayer player, int audioDelayTime, int videoDelayTime);

    public abstract void onScreenRotation(SWPlayer player, int type);

    public abstract void onCopyToRemoteRes(int code);

    public abstract void onTransparentMsg(int type, int code, int len, String msg, String service);

    public abstract void onTimeOut(int type, long timeout);

    public abstract void onVideoSizeChanged(int width, int height);

    public abstract void onSensorInput(int sensorType, int state);

    public abstract void onControlVideo(int quality, int type);

    public abstract void onControlTime(int type);

    public abstract void onControlUserCount(int count);

    public abstract void onControlQueryAuthReq(int type);

    public abstract void onControlAuthChangeNotify(int type);
}
