// Stand-in for the MCI cloud phone player (com.mci.play.PlaySdkManager): the renderer and device link are
// not rebuilt. init() answers its listener with code 0 (ready); start() reports the first rendered frame to
// the data source listener given in setParams, as the player does once the stream is up. receive() hands the
// listener a custom message of the game in the cloud (the data it gave the cloud side's BDGameSDK), as a
// successful transparent message (231, len 2) in MessageBuilder's form, as the player does when one arrives (a
// run's own call). Everything else is accepted and ignored.
package com.mci.play;

import android.app.Activity;
import android.app.Application;

import com.baidu.operationsdk.commonlib.OperationAction;

import java.util.Map;

import yunapp.gamebox.MessageBuilder;

public class PlaySdkManager {
    private SWDataSourceListener listener;
    private String packageName;

    public PlaySdkManager(Activity activity, boolean swDecode) {
    }

    public static void init(Application application, String soDir, int type, boolean openLog, PlayInitListener listener,
                            String checkUrl, String channel, String subChannel, boolean useBuildApi, String logPath) {
        if (listener != null) {
            listener.initCallBack(0, "");
        }
    }

    public static void setUseLocalSo(boolean useLocalSo) {
    }

    public void setForcePortrait(boolean forcePortrait) {
    }

    public void setUseCloudMouse(boolean useCloudMouse) {
    }

    public void setAdjustCloudMouse(int times) {
    }

    public void setVideoLevel(int level) {
    }

    public void setVideoLevel(SWPlayInfo.VideoLevel level) {
    }

    public void setVideoLevels(SWPlayInfo.VideoLevel[] levels) {
    }

    public void setParams(String deviceInfo, String packageName, int type, int flag, MCISdkView view, SWDataSourceListener listener) {
        this.listener = listener;
        this.packageName = packageName;
    }

    public void start() {
        if (listener != null) {
            listener.onRenderedFirstFrame(new SWPlayer(), 0, 0);
        }
    }

    public void receive(Map<String, String> data) {
        if (listener != null) {
            String msg = MessageBuilder.build(packageName, OperationAction.CUSTOM_DATA, data);
            listener.onTransparentMsg(231, 0, 2, msg, MessageBuilder.getService(packageName));
        }
    }

    public void stop() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void release() {
        listener = null;
    }

    public void sendKeyEvent(int type, int key) {
    }

    public void sendTransparentMsgReq(int type, String msg, String service) {
    }

    public void sendLocationData(float latitude, float longitude, float altitude, float orientation, float accuracy,
                                 float verticalAccuracy, float speed, float speedAccuracy, String time) {
    }

    public void sendSensorData(int type, float[] values) {
    }

    public void sendAVData(int type, int state, byte[] data) {
    }

    public int sendJoystickInput(int lx, int ly, int rx, int ry, int lt, int rt, int buttons) {
        return 0;
    }

    public void audioPauseOrResume(boolean open) {
    }

    public void setExtraData(int type, String data) {
    }

    public void setNoOpsTimeOut(long foreground, long background) {
    }

    public void setAutoControlVideoQuality(int control) {
    }

    public void setDefaultRotation(int rotation) {
    }

    public void setBusinessType(int type) {
    }
}
