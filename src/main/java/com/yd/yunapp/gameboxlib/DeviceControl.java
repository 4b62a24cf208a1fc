/*
 * Declares the abstract handle that GameBoxManager returns for one allocated cloud device. It
 * covers starting and stopping a game on a canvas inside an Activity, and sending keys, sensor
 * data, joystick input and messages to the device. It also holds quality, audio, timeout and
 * listener settings. Because it implements the queue-query callback, GameBoxManager can register a
 * queued instance with the queue manager. GameBoxManager checks isReleased before allowing another
 * apply, and reads getGameInfo and getDeviceInfo when joining a queue.
 */
package com.yd.yunapp.gameboxlib;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.baidu.operationsdk.commonlib.OperationAction;
import com.yd.yunapp.gameboxlib.impl.model.DeviceInfo;
import com.yd.yunapp.gameboxlib.impl.model.GameInfoInner;
import com.yd.yunapp.gameboxlib.impl.model.GameQualityInfo;
import com.yd.yunapp.gameboxlib.impl.queue.QueueManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GameBoxManager creates these as DeviceControlImpl, either ready (result 1000) or queued (result
 * 1003). It keeps the queued one until its queue callback sees 1007 or 1008, or until exitQueue
 * runs.
 */
public abstract class DeviceControl implements QueueManager.QueueQueryCallback {
    public abstract String getDeviceId();
    /**
     * While the last handed-out control returns false here, GameBoxManager refuses a new
     * applyCloudDevice with -1005.
     */
    public abstract boolean isReleased();
    /**
     * Each startGame overload takes a subset of the inputs of the last one in the group, which
     * adds launchable data, rotation, an sdkOrientation flag, a player parent view and an onlyView
     * flag; all of them report through an APICallback of String.
     */
    public abstract void startGame(@NonNull Activity activity, @IdRes int canvasId, @NonNull APICallback<String> callback);
    public abstract void startGame(@NonNull Activity activity, @IdRes int canvasId, @NonNull APICallback<String> callback, ViewGroup playerParent, boolean onlyView);
    public abstract void startGame(@NonNull Activity activity, @IdRes int canvasId, int rotation, @NonNull APICallback<String> callback);
    public abstract void startGame(String launchableData, @NonNull Activity activity, @IdRes int canvasId, int rotation, boolean sdkOrientation, @NonNull APICallback<String> callback);
    public abstract void startGame(String launchableData, @NonNull Activity activity, @IdRes int canvasId, @NonNull APICallback<String> callback);
    public abstract void startGame(String launchableData, @NonNull Activity activity, int canvasId, int rotation, boolean sdkOrientation, @NonNull APICallback<String> callback, ViewGroup playerParent, boolean onlyView);
    public abstract void sendKeyEvent(int keyCode);
    public abstract void sendKeyEvent(int type, int key);
    public abstract void pause();
    public abstract void resume();
    public abstract DeviceInfo getDeviceInfo();
    public abstract void stopGame();
    public abstract void stopGame(HashMap<String, Object> params);
    /**
     * Returns a value from the same VideoQuality constant set that switchQuality accepts.
     */
    @APIConstants.VideoQuality
    public abstract int getDefaultGameLevel();
    public abstract void switchQuality(@APIConstants.VideoQuality int quality);
    /**
     * The message overloads vary along three options: an optional package-name string, an optional
     * sendNow flag, and, further down, an OperationAction in place of the package names.
     */
    public abstract void sendMessageToDevice(Map<String, String> data);
    public abstract void sendMessageToDevice(String pkgNames, Map<String, String> data);
    public abstract void sendMessageToDevice(Map<String, String> data, boolean sendNow);
    public abstract void sendMessageToDevice(String pkgNames, Map<String, String> data, boolean sendNow);
    public abstract void sendLoginMessageToDevice(Map<String, String> data);
    public abstract void openRedLog(boolean isOpenLog);
    public abstract void setPlayListener(PlayListener listener);
    public abstract void registerDataTransferListener(DataTransferListener listener);
    /**
     * setVideoLevel takes a single quality entry and the next two take a list; getGameQualityInfos
     * at the end returns a list of the same type.
     */
    public abstract void setVideoLevel(GameQualityInfo gameQualityList);
    public abstract void setVideoLevels(List<GameQualityInfo> gameQualityList);
    public abstract void setGameQualityList(List<GameQualityInfo> gameQualityList);

    /**
     * The interval is passed along with the listener, whose countDown receives the remaining
     * seconds.
     */
    public abstract void setTimeCountDownListener(int interval, TimeCountDownListener listener);


    public abstract void setAudioSwitch(boolean isOpen);

    /**
     * Protected, yet GameBoxManager.joinQueue reads it because it shares this package. It compares
     * the queued control's game id with the requested game.
     */
    protected abstract GameInfoInner getGameInfo();
    public abstract void setGamePadKey(GamePadKey key);

    public abstract void setForcePortrait(boolean forcePortrait);

    /**
     * GameBoxManager.joinQueue calls this twice: first with the caller's callback, then with the
     * manager itself.
     */
    public abstract void registerQueueCallback(APICallback<QueueRankInfo> callback);

    public abstract void setSWDecode(boolean swDecode);

    public abstract void sendMessageToDevice(OperationAction action, Map<String, String> params);

    public abstract void sendMessageToDevice(OperationAction action, Map<String, String> params, boolean sendNow);

    /**
     * onNoOpsTimeout is the only callback here that returns a value; it receives a type and a
     * timeout length.
     */
    public interface PlayListener {
        void onVideoSizeChanged(int videoWidth, int videoHeight);
        void onControlVideo(int width, int height);
        boolean onNoOpsTimeout(int type, long timeout);
        void onPlayInfo(String info);
        void onPingUpdate(int ping);
    }

    public interface DataTransferListener{
        void onAutoLogin();
        void onReceiveData(Map<String, String> map);
        void onOtherData(Map<String, String> map);
        void onSendFailed(int errorCode);
    }

    /**
     * Takes separate foreground and background values.
     */
    public abstract void setNoOpsTimeout(long foreground, long background);

    public interface  TimeCountDownListener{
        void countDown(int remainSecond);
    }

    /**
     * The float form uses the annotated sensor id and state constants with varargs data; the byte
     * form below takes plain ints and a raw buffer.
     */
    public abstract void sendSensorInputData(@SensorConstants.CloudPhoneSensorId int sensorId, @SensorConstants.SensorState int state, float... data);

    public abstract void sendSensorInputData(int sensorId, int state, byte[] data);

    public interface SensorSamplerListener {
        /**
         *
         * @param sensorId 传感器id
         * @param state 传感器状态{@link SensorConstants.SensorState}
         */
        void onSensorSamper(@SensorConstants.CloudPhoneSensorId int sensorId, @SensorConstants.SensorState int state);
    }

    /**
     * 注册监控客户手机传感器事件，如手机晃动
     * @param listener  不推送事件传null
     */
    public abstract void registerSensorSamplerListener(SensorSamplerListener listener);

    /**
     * The four stick axes are passed as separate ints together with a key and a hat state, and an
     * int result comes back.
     */
    public abstract int sendJoystickInput(int deviceId, int rudderlh, int rudderlv, int rudderrh, int rudderrv,
                                          int key, int hatState);

    /**
     * GameBoxManager calls setForceEov and setLoadSo on each newly allocated ready control,
     * copying the values given to init.
     */
    public abstract void setLoadSo(boolean isLoadSo);

    public abstract void setUseCloudMouse(boolean useCloudMouse);

    public abstract void setAdjustCloudMouse(int adjustCloudMouse);

    public abstract void setForceEov(int forceEov);

    public abstract void setAutoControlVideoQuality(int quality);

    public abstract void setDeviceToken(String apitoken);

    public abstract String getDeviceToken();

    public abstract void mockDeviceInfo();

    public abstract List<GameQualityInfo> getGameQualityInfos();
}
