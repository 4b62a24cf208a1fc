/*
 * Runs one cloud-device play session, from SDK start-up to release. startGame stores the caller's
 * settings and calls initSDK, whose init callback posts MSG_INIT to a main-looper handler. doInit
 * then attaches an MCISdkView, configures a PlaySdkManager in initManager and posts
 * MSG_START_DEVICE, where the last options are applied before start(). One Timer stops play when
 * the game's remaining time runs out and can also tick a countdown every second. Stream, queue and
 * transparent-message events come back through RedFingerSDKListener and onQueueQueryResult, and
 * stopGame ends the session by sending MSG_RELEASE to doRelease.
 */
package com.yd.yunapp.gameboxlib.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.baidu.operationsdk.commonlib.OperationAction;
import com.mci.play.MCISdkView;
import com.mci.play.PlayInitListener;
import com.mci.play.PlaySdkManager;
import com.mci.play.SWDataSourceListener;
import com.mci.play.SWPlayInfo;
import com.mci.play.SWPlayer;
import com.mci.play.log.MCILog;
import com.yd.yunapp.gameboxlib.APICallback;
import com.yd.yunapp.gameboxlib.APIConstants;
import com.yd.yunapp.gameboxlib.DeviceControl;
import com.yd.yunapp.gameboxlib.DeviceStateListener;
import com.yd.yunapp.gameboxlib.GameBoxManager;
import com.yd.yunapp.gameboxlib.GamePadKey;
import com.yd.yunapp.gameboxlib.QueueRankInfo;
import com.yd.yunapp.gameboxlib.SensorConstants;
import com.yd.yunapp.gameboxlib.impl.model.DeviceInfo;
import com.yd.yunapp.gameboxlib.impl.model.DeviceToken;
import com.yd.yunapp.gameboxlib.impl.model.GameInfoInner;
import com.yd.yunapp.gameboxlib.impl.model.GameQualityInfo;
import com.yd.yunapp.gameboxlib.impl.model.QueueRankInfoInner;
import com.yd.yunapp.gameboxlib.impl.net.ServerUrl;
import com.yd.yunapp.gameboxlib.impl.queue.QueueManager;
import com.yd.yunapp.gameboxlib.impl.threadpool.DxOptThreadPool;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import yunapp.gamebox.BuildApiHelper;
import yunapp.gamebox.LogConfig;
import yunapp.gamebox.MessageBuilder;
import yunapp.gamebox.Logger2;
import yunapp.gamebox.StartDuration;
import yunapp.gamebox.NetworkUtil;
import yunapp.gamebox.GameDelayTracer;
import yunapp.gamebox.StatReporter;
import yunapp.gamebox.ThreadUtil;

/** @hide */
public class DeviceControlImpl extends DeviceControl {
    /**
     * Created in initManager during doInit and set to null in doRelease; methods that check it for
     * null do nothing outside that window.
     */
    private PlaySdkManager mPlaySdkManager;
    private Activity mActivity;
    /**
     * View id looked up inside mVideoView when mOnlyView is true, otherwise inside the activity's
     * own layout.
     */
    private int mContainerId;
    /**
     * Supplies the remaining play time in seconds (multiplied by 1000 wherever it is used) and the
     * package names used for messages and stats.
     */
    private GameInfoInner mGameInfo;
    protected DeviceInfo mDeviceInfo;
    /**
     * Built by createDeviceToken at construction and rebuilt when the queue hands over a device;
     * setDeviceToken updates mDeviceInfo, not this object.
     */
    private DeviceToken mDeviceToken;
    private RedFingerSDKListener mRedFingerSDKListener;
    private DataTransferListener mDataTransferListener;
    private DeviceStateListener mStateListener;
    private DeviceManager mDeviceManager;
    /**
     * One timer holds both the session-end task and the countdown task, so cancelling it in
     * doInit, doRelease or the end task stops both.
     */
    private Timer mTimer;
    private TimerTask mCountDownTask;
    private MCISdkView mciSdkView;
    /**
     * Captured in the constructor, so the end time and the countdown are measured from object
     * creation, not from startGame.
     */
    private long mDeviceStartTime;
    private PlayListener mPlayListener;
    private TimeCountDownListener mTimeCountDownListener;
    private SensorSamplerListener mSensorSamplerListener;
    private ViewGroup mVideoView;
    private ViewGroup mContentGroup;
    private boolean mOnlyView;
    private Context mAppContext;
    /**
     * Handed to the SDK as extra data of type 2 just before start(), and only when it is
     * non-empty.
     */
    private String mLaunchData;
    private long mForegroundTimeout;
    private long mBackgroundTimeout;
    private GameDelayTracer mGameDelayTracer;
    private StartDuration mStartDuration;
    /**
     * Written in initSDK and read in the first-frame callback, which may run on another thread, to
     * report start-up time.
     */
    private volatile long mStartLaunchTime;

    /**
     * A location update is forwarded only when exactly this many values arrive; any other count is
     * dropped silently.
     */
    private static final int LOCATION_DATA_LENGTH = 8; // 传感器数据长度
    /**
     * Used as the required value count for all five three-axis sensor types in
     * sendSensorInputData, not only for pressure.
     */
    private static final int PRESSURE_DATA_LENGTH = 3; // 传感器数据长度

    /**
     * Log tag shared by most of this class's debug output.
     */
    private static final String TAG = "DeviceControl";
    /**
     * Passed to PlaySdkManager.init as its check URL argument.
     */
    private static final String CHECK_LIB_URL = "https://suzhou.cloud-control.top";


    /**
     * Message codes for mHandler, which funnels work from the SDK callback and timer threads onto
     * the main thread.
     */
    private static final int MSG_INIT = 1;
    private static final int MSG_START_DEVICE = 2;
    private static final int MSG_RELEASE = 3;
    private static final int MSG_REMIND_TIME = 4;

    /**
     * Threshold in milliseconds; a value of 0 or less makes notifyTimeCountDown report on every
     * tick.
     */
    private int mTimeCountDownThreshold = 0;


    /**
     * Set only inside doRelease, and only when the session is not waiting in the queue.
     */
    private AtomicBoolean isReleased = new AtomicBoolean(false);


    /**
     * Guarded by synchronizing on the list itself in every method that reads or changes it.
     */
    private final List<APICallback<QueueRankInfo>> mQueueQueryCallback = new ArrayList<>();

    /**
     * While true, startGame answers -1008 and doRelease does nothing; onQueueQueryResult clears it
     * when a device is assigned.
     */
    private volatile boolean watingQueue = false;
    /**
     * Forwarded unchanged to DeviceManager when the device is released or mocked.
     */
    private volatile boolean isNewPass = true;

    /**
     * Message types checked in onTransparentMsg: success payloads are parsed, and failures report
     * their code.
     */
    private static final int TRANSPARENT_MSG_SUCCESS = 231;
    private static final int TRANSPARENT_MSG_FAILED = 232;

    /**
     * A value of -1, which several startGame overloads pass, leaves the SDK's default rotation
     * unchanged; only values above -1 are applied.
     */
    private int mRotation;
    /**
     * When true, the activity is passed to the PlaySdkManager constructor; otherwise null is
     * passed.
     */
    private boolean mSdkOrientation;
    private APICallback<String> mCallBack;

    // 高级设置相关
    private Integer mControl = 0; // 画质切换
    /**
     * These boxed settings stay null until a setter runs, and initManager applies each one only
     * when it is non-null.
     */
    private Integer mTimes;
    /**
     * Copied into mDeviceInfo by initManager, and only when no single level has been set in
     * mGameQualityInfo.
     */
    private List<GameQualityInfo> mGameQualityInfoList;
    private Boolean mUseCloudMouse;
    private Boolean mIsForcePortrait;
    private Boolean mOpenLog = false;
    /**
     * A single chosen level; when it is set it takes precedence over any list of levels in
     * initManager.
     */
    private GameQualityInfo mGameQualityInfo;
    /**
     * No method here reassigns it, so initManager always picks the demo package name.
     */
    private DeviceInfo.DeviceType mDeviceType = DeviceInfo.DeviceType.GAME;
    /**
     * Read only when PlaySdkManager is constructed, so it must be set before the session starts.
     */
    private boolean isSWDecode = false;

    private String mKuid;

    /**
     * Convenience constructor: no game details, no token, not queueing and no state listener, so
     * the token is built from deviceInfo's JSON.
     */
    public DeviceControlImpl(Context context, DeviceInfo deviceInfo, boolean isNewPass) {
        this(context, new GameInfoInner(), deviceInfo, null, isNewPass, false, null);
    }

    /**
     * Only stores state and creates the DeviceManager; no SDK work happens until startGame.
     */
    public DeviceControlImpl(Context context, GameInfoInner gameInfo, DeviceInfo deviceInfo, String token,
            boolean isNewPass, boolean isWatingQueue, DeviceStateListener listener) {
        mAppContext = context;
        mDeviceInfo = deviceInfo;
        mDeviceStartTime = System.currentTimeMillis();
        mGameInfo = gameInfo;
        mDeviceManager = new DeviceManager(mAppContext);
        createDeviceToken(token);
        watingQueue = isWatingQueue;
        this.isNewPass = isNewPass;
        mStateListener = listener;
    }

    /**
     * A null or empty token falls back to mDeviceInfo.buildJson(); the queue path passes "" so the
     * token is rebuilt from the newly assigned device.
     */
    private void createDeviceToken(String token) {
        mDeviceToken = new DeviceToken();
        if (mGameInfo != null) {
            mDeviceToken.setGid(mGameInfo.getGid());
        }
        if (TextUtils.isEmpty(token)) {
            mDeviceToken.setToken(mDeviceInfo.buildJson());
        } else {
            mDeviceToken.setToken(token);
        }
    }

    /**
     * Runs on the main thread after SDK init succeeds. It attaches the SDK view, configures the
     * manager, queues the stream start and then arms the session-end timer.
     */
    private void doInit() {
        if (LogConfig.DEBUG) {
            Logger2.d(TAG, "DeviceControl doInit");
        }
        this.mGameDelayTracer = new GameDelayTracer();
        this.mRedFingerSDKListener = new RedFingerSDKListener();
        // If the activity is gone or finishing, the view and manager are skipped but the timer
        // below is still armed.
        if (mActivity != null && !mActivity.isFinishing()) {
            if (mOnlyView) {
                // Returning here also skips the timer setup further down.
                if (mVideoView == null) {
                    return;
                }
                mContentGroup = mVideoView.findViewById(mContainerId);
            } else {
                if (mActivity == null) {
                    return;
                }
                mContentGroup = mActivity.findViewById(mContainerId);
            }
            if (mContentGroup != null) {
                // The view is created once and reused if doInit runs again.
                if (mciSdkView == null) {
                    mciSdkView = new MCISdkView(mActivity);
                    mContentGroup.addView(mciSdkView);
                }
                initManager();

                // The start is queued through the UI task pool and only afterwards reaches
                // mHandler, so initManager has finished before MSG_START_DEVICE is handled.
                DxOptThreadPool.getInstance().addUiTask(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(MSG_START_DEVICE);
                    }
                });
            }
        }

        // Cancelling the old timer also drops any countdown task on it; that task is rescheduled
        // on the new timer further down.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // For example, 600 seconds remaining with a start time of T gives an end time of T +
        // 600000 ms.
        long endTime = mDeviceStartTime + mGameInfo.getRemainingTime() * 1000;
        if (LogConfig.DEBUG) {
            Logger2.d(TAG, "DeviceControl scheduleTimer endTime = " + new Date(endTime).toString());
        }
        // stop playing once the remaining time has run out
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                 // stop() is posted to the main thread, while the timer thread cancels its own
                 // timer, which also ends any countdown ticks.
                 mHandler.post(new Runnable() {
                     @Override
                     public void run() {
                         if (mPlaySdkManager != null) {
                             mPlaySdkManager.stop();
                         }
                     }
                 });
                 mTimer.cancel();
            }
        }, new Date(endTime));
        // mCountDownTask exists only if scheduleCountDownTimer ran while a timer existed; a
        // listener registered before the first doInit has no task yet and is not scheduled here.
        if (mCountDownTask != null) {
            scheduleCountDownTimer();
        }

    }

    /**
     * Builds the PlaySdkManager, applies the optional settings and passes a params JSON with
     * padCode, resultCode 0 and resultInfo parsed from the device token. Any exception is printed,
     * and setParams is then not reached.
     */
    private void initManager() {
        if (mSdkOrientation) {
            mPlaySdkManager = new PlaySdkManager(mActivity, isSWDecode);
        } else {
            mPlaySdkManager = new PlaySdkManager(null, isSWDecode);
        }
        if (mIsForcePortrait != null) {
            mPlaySdkManager.setForcePortrait(mIsForcePortrait);
        }
        if (mUseCloudMouse != null)
            mPlaySdkManager.setUseCloudMouse(mUseCloudMouse);
        if (mTimes != null)
            mPlaySdkManager.setAdjustCloudMouse(mTimes);

        JSONObject json = new JSONObject();
        try {
            // Game sessions use the demo package name; any other device type uses the real package
            // name.
            String pkgName = mDeviceType == DeviceInfo.DeviceType.GAME ? mGameInfo.getDemoPkgName() : mGameInfo.getPkgName();
            json.put("padCode", mDeviceInfo.getDeviceId());
            json.put("resultCode", 0);
            // The device token must be a JSON object string; otherwise a JSONException skips
            // setParams.
            json.put("resultInfo", new JSONObject(mDeviceInfo.getToken()));
            if (mGameQualityInfo != null) {
                mPlaySdkManager.setVideoLevel(mGameQualityInfo.game2SWPlayer());
            } else {
                if (mGameQualityInfoList != null)
                    mDeviceInfo.setGameQualityInfos(mGameQualityInfoList);
                if (mDeviceInfo.getGameQualityInfos() != null && mDeviceInfo.getGameQualityInfos().size() > 0) {
                    // The array keeps the list's order, so index i in the SDK matches entry i of
                    // the device's quality list.
                    SWPlayInfo.VideoLevel[] videoLevels = new SWPlayInfo.VideoLevel[mDeviceInfo.getGameQualityInfos().size()];
                    for (int i = 0; i < mDeviceInfo.getGameQualityInfos().size(); i++) {
                        videoLevels[i] = mDeviceInfo.getGameQualityInfos().get(i).game2SWPlayer();
                    }
                    mPlaySdkManager.setVideoLevels(videoLevels);
                }
            }

            // Binds the params, the package, the view and the listener to the manager; the values
            // 1 and 0 are passed through unchanged.
            mPlaySdkManager.setParams(json.toString(), pkgName, 1, 0, mciSdkView, mRedFingerSDKListener);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Runs on the main thread from MSG_RELEASE and does nothing while waiting in the queue.
     * Otherwise it releases the SDK and the device, removes the view, stops the timer, reports
     * delay samples, drops the listeners and reports 1011 once.
     */
    private void doRelease(HashMap<String, Object> extras) {
        if (LogConfig.DEBUG || mOpenLog) {
            Logger2.d(TAG, "DeviceControl doRelease");
        }
        if (!watingQueue) {
            mActivity = null;
            if (mPlaySdkManager != null) {
                mPlaySdkManager.release();
                mPlaySdkManager = null;
            }
            if (mDeviceManager != null && mDeviceInfo != null) {
                // Forwards the extras given to stopGame to the device-release request.
                mDeviceManager.releaseDevice(isNewPass, mDeviceInfo, mGameInfo, extras, null);
            }
            mDataTransferListener = null;
            mTimeCountDownListener = null;
            mRedFingerSDKListener = null;
            isReleased.set(true);
            if (mciSdkView != null) {
                if (mContentGroup != null) {
                    mContentGroup.removeView(mciSdkView);
                }
            }

            if (mTimer != null) {
                mTimer.cancel();
            }

            // Samples gathered since the first frame are reported only when there is at least one;
            // the value 600 is passed through unchanged.
            if (mGameDelayTracer != null) {
                mGameDelayTracer.stop();
                List<Pair<Long, Integer>> datas = mGameDelayTracer.getDelays();
                if (!datas.isEmpty()) {
                    String pkg = mGameInfo != null ? mGameInfo.getPkgName() : null;
                    StatReporter.report(mAppContext, "grdl", pkg, datas, 600);
                }
            }

            if (mciSdkView != null) {
                if (mContentGroup != null) {
                    mContentGroup.removeView(mciSdkView);
                }
            }
            mDataTransferListener = null;
            mTimeCountDownListener = null;
            mRedFingerSDKListener = null;
            mSensorSamplerListener = null;
            mPlayListener = null;
            mStateListener = null;
            isReleased.set(true);
            // Clearing the callback after the 1011 report means a second release does not report
            // again.
            if (mCallBack != null) {
                mCallBack.onAPICallback("Release Success", 1011);
                mCallBack = null;
            }
        }
    }

    /**
     * Applies the optional log path and local-library switch, and records the launch time. It then
     * starts async SDK init; success (code 0) posts MSG_INIT, and any other code reports -1006 to
     * the caller.
     */
    private void initSDK() {
        if (mOpenLog) {
            String logFilePath = Environment.getExternalStorageDirectory().getPath() + "/Redfinger/Log";
            Logger2.d(TAG, "initSDK() ");
            GameBoxManager.getInstance(mAppContext).setLogFilePath(logFilePath);
        }

        PlaySdkManager.setUseLocalSo(mLocalSo);
        mStartLaunchTime = System.currentTimeMillis();
        // An empty log path is passed to the SDK as null.
        String logFilePath = GameBoxManager.getInstance(mAppContext).getLogFilePath();
        String soDirPath = GameBoxManager.getInstance(mAppContext).getSoFilePath();
        boolean useBuildApi = true;
        // buildApi 1 forces the flag off, 2 forces it on, and any other value, including the
        // default 3, defers to BuildApiHelper.
        if (buildApi == 1) {
            useBuildApi = false;
        } else if (buildApi == 2) {
            useBuildApi = true;
        } else {
            useBuildApi = BuildApiHelper.isEnabled();
        }

        MCILog.addLogSwitchTypes("20");
        // The context given to the constructor must be an Application, or this cast throws
        // ClassCastException.
        PlaySdkManager.init((Application) mAppContext, soDirPath, 1,
                mOpenLog, new PlayInitListener() {
                    @Override
                    public void initCallBack(int code, String msg) {
                        if (code == 0) {
                            mHandler.sendEmptyMessage(MSG_INIT);
                        } else {
                            mCallBack.onAPICallback("SDK init failed", -1006);
                        }
                    }
                }, CHECK_LIB_URL, ServerUrl.DISTRIBUTE_CHANNEL, ServerUrl.SUB_CHANNEL, useBuildApi, TextUtils.isEmpty(logFilePath) ? null : logFilePath);
    }

    /**
     * Delivers a rank update or queue status code to each registered callback under the list lock,
     * removing null entries it meets.
     */
    private void notifyQueueQueryCallback(QueueRankInfo rankInfo, int QueueOperateType) {
        if (LogConfig.DEBUG || mOpenLog) {
            Logger2.d(TAG, "notifyQueueQueryCallback rankInfo: " + rankInfo + ", QueueOperateType: " + QueueOperateType);
        }
        synchronized (mQueueQueryCallback) {
            for (int i = 0; i < mQueueQueryCallback.size(); i++) {
                APICallback<QueueRankInfo> callback = mQueueQueryCallback.get(i);
                if (callback != null) {
                    callback.onAPICallback(rankInfo, QueueOperateType);
                } else {
                    mQueueQueryCallback.remove(mQueueQueryCallback.get(i));
                }
            }
        }
    }


    /**
     * With 300 s remaining and 290500 ms elapsed, countDownMillis is 9500 and the listener gets 9,
     * since integer division drops the rest. A 10000 ms threshold allows this report. After the
     * end time the value turns negative.
     */
    private void notifyTimeCountDown() {
        long countDownMillis = mGameInfo.getRemainingTime() * 1000 - (System.currentTimeMillis() - mDeviceStartTime);
        if (countDownMillis <= mTimeCountDownThreshold || mTimeCountDownThreshold <= 0) {
            if (mTimeCountDownListener != null) {
                mTimeCountDownListener.countDown((int) (countDownMillis / 1000));
            }
        }
    }

    /**
     * Turns SDK stream events into calls on mCallBack, mStateListener, mPlayListener,
     * mDataTransferListener and mSensorSamplerListener. Only onPlayInfo and onTimeOut move to the
     * main thread; the other handlers call listeners on the SDK's calling thread.
     */
    private class RedFingerSDKListener extends SWDataSourceListener {

        @Override
        public void onConnected() {
            // Status 1002 is reported only after the first frame has produced 1001, so a later
            // connection is reported apart from the first start.
            if (isPlaySuccessed) onGamePlayingSuccess("", 1002);
        }

        @Override
        public void onDisconnected(final int errorCode) {
            if (LogConfig.DEBUG || mOpenLog) {
                Logger2.d(TAG, "onDisconnected--errcode-->" + errorCode);
            }
            // Code 10010 also raises ERROR_NO_FRAME, and then falls through to the normal callback
            // below.
            if (errorCode == 10010) {
                if (mStateListener != null) {
                    mStateListener.onErrorCodeCallback(DeviceStateListener.ERROR_NO_FRAME);
                }
            }
            // With no network, the caller gets -1002 and a null message instead of the SDK's own
            // code.
            if (mAppContext != null) {
                if (!NetworkUtil.isNetworkAvailable(mAppContext)) {// 没有网络
                    mCallBack.onAPICallback(null, -1002);
                    return;
                }
            }
            mCallBack.onAPICallback("", errorCode);

        }

        @Override
        public void onPlayInfo(final String info) {
            if (LogConfig.DEBUG || mOpenLog) {
                Logger2.d(TAG, "onPlayInfo = " + info);
            }
            try {
                // optInt yields 0 when "rtt" is missing; invalid JSON is caught below and nothing
                // is forwarded.
                final int ping = new JSONObject(info).optInt("rtt");
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread because doRelease may have cleared the
                        // listener in the meantime.
                        if (mPlayListener == null)
                            return;
                        if (mGameDelayTracer != null && mGameDelayTracer.isRunning()) {
                            mGameDelayTracer.addDelay(ping);
                        }
                        if (mPlayListener != null) {
                            mPlayListener.onPingUpdate(ping);
                            mPlayListener.onPlayInfo(info);
                        }
                    }
                });
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }

        @Override
        public void onReconnecting(int playStatus, final int errorCode) {
            if (LogConfig.DEBUG || mOpenLog) {
                Logger2.d(TAG, "onReconnecting---errcode->" + errorCode);
            }
            if (mStateListener != null) {
                // The SDK codes are matched as they stand; any code outside these cases produces
                // no state callback.
                if (errorCode == 196628) {
                    mStateListener.onStateCodeCallback(DeviceStateListener.CODE_NETWORK_CLOSED);
                } else if ((errorCode > 262145 && errorCode < 262276) || errorCode == 262293 || errorCode == 262294 || errorCode == 65539) {
                    mStateListener.onStateCodeCallback(DeviceStateListener.CODE_RECONNECTING);//网络断开
                }
            }
        }

        @Override
        public void onRenderedFirstFrame(SWPlayer swPlayer, int audioDelayTime, int videoDelayTime) {
            if (LogConfig.DEBUG || mOpenLog) {
                Logger2.d(TAG, "RedFingerSDKListener onReceiverBuffer, timeused = " + String.valueOf(mStartDuration));
            }
            if (mStateListener != null)
                mStateListener.onStateCodeCallback(DeviceStateListener.CODE_FRAME_SUCCESS);
            onGamePlayingSuccess("Play Success", 1001);


            // Reports the time from initSDK to the first rendered frame.
            StatReporter.report(mAppContext, "grtt", mGameInfo.getPkgName(), System.currentTimeMillis() - mStartLaunchTime);
        }


        @Override
        public void onScreenRotation(SWPlayer swPlayer, int type) {
            if (mStateListener != null)
                if (type == 0) {
                    mStateListener.onStateCodeCallback(DeviceStateListener.CODE_SCREEN_PORTRAIT);
                } else {
                    mStateListener.onStateCodeCallback(DeviceStateListener.CODE_SCREEN_LANDSCAPE);
                }
        }

        @Override
        public void onCopyToRemoteRes(int code) {

        }

        @Override
        public void onTransparentMsg(int type, int code, int len, String msg, String s) {
            // Only payloads with len 2 are parsed; the log line prints len under the label "type".
            if (type == TRANSPARENT_MSG_SUCCESS) {
                if (len == 2) {
                    Map<String, String> dataMap = MessageBuilder.parse(msg);
                    if (LogConfig.DEBUG || mOpenLog) {
                        Logger2.d(TAG, String.format("onTransparentMsgSuccess: type = %d data = %s  service = %s ",
                        len, dataMap.toString(), s));
                    }
                    String action = dataMap.get("action");
                    if (!TextUtils.isEmpty(action))
                        try {
                            // valueOf throws for an unknown action name, and the catch below
                            // swallows it, so the default branch only sees enum constants not
                            // listed here.
                            OperationAction operationAction = OperationAction.valueOf(action);
                            switch (operationAction) {
                                case CUSTOM_DATA:
                                    if (mDataTransferListener != null)
                                        mDataTransferListener.onReceiveData(dataMap);
                                    break;
                                // CLIENT_AUTH and CLOUD_LOGIN both trigger onAutoLogin.
                                case CLIENT_AUTH:
                                    if (mDataTransferListener != null)
                                        mDataTransferListener.onAutoLogin();
                                    break;
                                case CLOUD_LOGIN:
                                    if (mDataTransferListener != null)
                                        mDataTransferListener.onAutoLogin();
                                    break;
                                default:
                                    if (mDataTransferListener != null)
                                        mDataTransferListener.onOtherData(dataMap);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                }
            } else if (type == TRANSPARENT_MSG_FAILED) {
                if (mDataTransferListener != null)
                    mDataTransferListener.onSendFailed(code);
            }
        }

        @Override
        public void onTimeOut(int type, final long timeout) {
            if (mStateListener != null)
                mStateListener.onErrorCodeCallback(DeviceStateListener.ERROR_TIME_OUT);
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (LogConfig.DEBUG || mOpenLog) {
                        Logger2.d(TAG, "NoOpsTimeOut---type" + type + "--timeout----" + timeout);
                    }
                    if (mPlayListener != null && !mPlayListener.onNoOpsTimeout(type, timeout)) {
                        if (mActivity != null && !mActivity.isFinishing()) {
                            mActivity.finish();
                        }
                    }
                }
            });

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (LogConfig.DEBUG || mOpenLog) {
                Logger2.d(TAG, "onVideoSizeChanged = " + width + "  height = " + height);
            }
            if (mPlayListener != null) {
                mPlayListener.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onSensorInput(int sensorType, int state) {
            if (LogConfig.DEBUG || mOpenLog) {
                Logger2.d(TAG, "onSensorInput = " + sensorType + "  state = " + state);
            }
            if (mSensorSamplerListener != null) {
                mSensorSamplerListener.onSensorSamper(sensorType, state);
            }
        }

        @Override
        public void onControlVideo(int quality, int type) {

        }

        @Override
        public void onControlTime(int type) {

        }

        @Override
        public void onControlUserCount(int count) {

        }

        @Override
        public void onControlQueryAuthReq(int type) {
        }

        @Override
        public void onControlAuthChangeNotify(int type) {

        }
    }

    /**
     * Log tag for video-quality changes.
     */
    private static final String CONTAG = "VideoConfig";//打印视频配置

    /**
     * Passes the level straight to the SDK and needs a started manager.
     */
    @Override
    public void switchQuality(@APIConstants.VideoQuality int level) {
        Logger2.d(CONTAG, "switchQuality---" + level);
        mPlaySdkManager.setVideoLevel(level);
    }

    /**
     * A null info is ignored. Otherwise the level is stored for the next initManager and applied
     * at once if a manager exists.
     */
    @Override
    public void setVideoLevel(GameQualityInfo info) {
        if (info != null) {
            mGameQualityInfo = info;
            if (null != mPlaySdkManager) {
                mPlaySdkManager.setVideoLevel(info.game2SWPlayer());
            }
        }
    }

    /**
     * Only stored; it takes effect at the next initManager, and only when no single level was set.
     */
    @Override
    public void setVideoLevels(List<GameQualityInfo> infos) {
        mGameQualityInfoList = infos;
    }

    @Override
    public void stopGame() {
        stopGame(null);
    }

    /**
     * Reports the play duration if startGame ran, stops the stream at once and leaves the release
     * to the main handler, with the extras carried in the message.
     */
    @Override
    public void stopGame(HashMap<String, Object> extras) {
        if (mStartDuration != null)
            StatReporter.report(mAppContext, "grt", mGameInfo.getPkgName(), mStartDuration.getDuration());
        if (mPlaySdkManager != null) {
            mPlaySdkManager.stop();
        }
        Message message = Message.obtain();
        message.obj = extras;
        message.what = MSG_RELEASE;
        mHandler.sendMessage(message);

    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    /**
     * Returns an empty string rather than null when no device info is present.
     */
    @Override
    public String getDeviceId() {
        if (mDeviceInfo == null) {
            return "";
        }
        return mDeviceInfo.getDeviceId();
    }

    /**
     * Serializes the current token object for the caller.
     */
    @Override
    public String getDeviceToken() {
        return DeviceToken.buildJson(mDeviceToken);
    }

    @Override
    protected GameInfoInner getGameInfo() {
        return mGameInfo;
    }

    @Override
    public void pause() {
        if (mPlaySdkManager != null) {
            mPlaySdkManager.pause();
        }
    }

    @Override
    public void resume() {
        if (mPlaySdkManager != null) {
            mPlaySdkManager.resume();
        }
    }

    @Override
    public void startGame(@NonNull Activity activity, @IdRes int containerId, @NonNull APICallback<String> callBack) {
        startGame(null, activity, containerId, callBack);
    }

    @Override
    public void startGame(@NonNull Activity activity, @IdRes int containerId, @NonNull APICallback<String> callBack,
            ViewGroup videoview, boolean onlyView) {
        startGame(null, activity, containerId, -1, true, callBack, videoview, onlyView);
    }

    @Override
    public void startGame(String launchableData,@NonNull Activity activity, @IdRes int containerId, @NonNull APICallback<String> callBack) {
        startGame(launchableData, activity, containerId, -1, true, callBack);
    }

    @Override
    public void startGame(@NonNull Activity activity, int containerId, int rotation, @NonNull APICallback<String> callBack) {
        startGame(null, activity, containerId, rotation, true, callBack);
    }

    @Override
    public void startGame(String launchableData,@NonNull Activity activity, int containerId, int rotation, boolean sdkOrientation, @NonNull APICallback<String> callBack) {
        startGame(launchableData, activity, containerId, rotation, sdkOrientation, callBack, null, false);
    }

    /**
     * Refuses with -1008 while waiting in the queue. Otherwise it stores the launch settings and
     * starts initSDK; success later arrives as 1001 through the callback.
     */
    @Override
    public void startGame(String launchableData, @NonNull Activity activity, int containerId, int rotation, boolean sdkOrientation,  @NonNull APICallback<String> callBack, ViewGroup videoview, boolean onlyView) {
        if (watingQueue) {
            callBack.onAPICallback("waiting device queue", -1008);
            return;
        }
        mRotation = rotation;
        mLaunchData = launchableData;
        mSdkOrientation = sdkOrientation;
        mActivity = activity;
        mContainerId = containerId;
        mOnlyView = onlyView;
        mVideoView = videoview;
        mCallBack = callBack;

        Logger2.log(TAG, "startAcquirePhone() mAcquireDeviceRequested = %b", true);
        mStartDuration = new StartDuration();
        initSDK();
    }

    @Override
    public void sendKeyEvent(int type, int key) {
        mPlaySdkManager.sendKeyEvent(type, key);
    }

    /**
     * Sends type 0 and then type 1 for the same key, making one complete press.
     */
    @Override
    public void sendKeyEvent(int keyCode) {
        mPlaySdkManager.sendKeyEvent(0, keyCode);
        mPlaySdkManager.sendKeyEvent(1, keyCode);
    }

    @Override
    public void sendMessageToDevice(String pkgNames, Map<String, String> dataMap) {
        sendMessageToDevice(pkgNames, dataMap, true);
    }
    /**
     * Wraps the data as a CUSTOM_DATA message for the named package and sends it as transparent
     * message type 1 to that package's service.
     */
    @Override
    public void sendMessageToDevice(String pkgNames, Map<String, String> dataMap, boolean sendNow) {
        String transparentMsg = MessageBuilder.build(pkgNames, OperationAction.CUSTOM_DATA, dataMap, sendNow);
        mPlaySdkManager.sendTransparentMsgReq(1, transparentMsg, MessageBuilder.getService(pkgNames));
    }

    @Override
    public void sendMessageToDevice(OperationAction action, Map<String, String> dataMap) {
        sendMessageToDevice(action, dataMap, true);
    }
    /**
     * Same as the package form, but with the given action and the current game's package.
     */
    @Override
    public void sendMessageToDevice(OperationAction action, Map<String, String> dataMap, boolean sendNow) {
        String transparentMsg = MessageBuilder.build(mGameInfo.getPkgName(), action, dataMap, sendNow);
        mPlaySdkManager.sendTransparentMsgReq(1, transparentMsg, MessageBuilder.getService(mGameInfo.getPkgName()));
    }


    @Override
    public void sendMessageToDevice(Map<String, String> dataMap) {
        sendMessageToDevice(dataMap, true);
    }

    @Override
    public void sendMessageToDevice(Map<String, String> dataMap, boolean sendNow) {
        String transparentMsg = MessageBuilder.build(mGameInfo.getPkgName(), OperationAction.CUSTOM_DATA, dataMap, sendNow);
        mPlaySdkManager.sendTransparentMsgReq(1, transparentMsg, MessageBuilder.getService(mGameInfo.getPkgName()));
    }

    /**
     * Builds a CLOUD_LOGIN message without the sendNow argument used by the other senders.
     */
    @Override
    public void sendLoginMessageToDevice(Map<String, String> dataMap) {
        String transparentMsg = MessageBuilder.build(mGameInfo.getPkgName(), OperationAction.CLOUD_LOGIN, dataMap);
        mPlaySdkManager.sendTransparentMsgReq(1, transparentMsg, MessageBuilder.getService(mGameInfo.getPkgName()));
    }


    /**
     * Stores the listener and threshold; the one-second ticks start now only if a timer already
     * exists.
     */
    @Override
    public void setTimeCountDownListener(int remindTime, TimeCountDownListener timeCountDownListener) {
        mTimeCountDownListener = timeCountDownListener;
        mTimeCountDownThreshold = remindTime;
        scheduleCountDownTimer();
    }


    @Override
    public void setPlayListener(PlayListener playListener) {
        mPlayListener = playListener;
    }

    @Override
    public void registerSensorSamplerListener(SensorSamplerListener sensorSamplerListener) {
        mSensorSamplerListener = sensorSamplerListener;
    }

    /**
     * A location update needs exactly eight values and is stamped with the current time in
     * milliseconds as a string; the three-axis types need exactly three; other types are ignored.
     */
    @Override
    public void sendSensorInputData(int sensorType, int coordinateSystem, float... values) {
        switch (sensorType) {
            case SensorConstants.SENSOR_LOCATION:
                if (values.length == LOCATION_DATA_LENGTH) { // 8 值参数解释为：纬度、经度、高度、orientation、方向精度、垂直精度、速度、速度精度
                    mPlaySdkManager.sendLocationData(values[0], values[1], values[2], values[3], values[4], values[5],
                            values[6], values[7], String.valueOf(System.currentTimeMillis()));
                }
                break;

            case SensorConstants.SENSOR_ACCELEROMETER:
            case SensorConstants.SENSOR_GYROSCOPE:
            case SensorConstants.SENSOR_MAGNETIC_FIELD:
            case SensorConstants.SENSOR_ORIENTATION:
            case SensorConstants.SENSOR_PRESSURE:
                if (values.length == PRESSURE_DATA_LENGTH) {
                    mPlaySdkManager.sendSensorData(coordinateSystem, values);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Audio and camera data share code 212 and video uses 211; other sensor types are dropped.
     */
    @Override
    public void sendSensorInputData(int sensorType, int coordinateSystem, byte[] data) {
        switch (sensorType) {
            case SensorConstants.SENSOR_AUDIO:
            case SensorConstants.SENSOR_CAMERA:
                mPlaySdkManager.sendAVData(212, coordinateSystem, data);
                break;
            case SensorConstants.SENSOR_VIDEO:
                mPlaySdkManager.sendAVData(211, coordinateSystem, data);
                break;
        }
    }

    /**
     * Countdown period in milliseconds, so the listener gets at most one update per second.
     */
    private static final int MSG_REMIND_TIME_INTERNAL = 1000;

    /**
     * While queuing, reports rank and wait time as 1004, 1005 or 1006 by operation type. Device
     * assigned gives 1007 (or 1009 if none is found), no queue gives 1010 and exit gives 1008;
     * each of these final states clears the callbacks.
     */
    @Override
    public void onQueueQueryResult(final QueueManager.QueueStatus queueStatus, QueueManager.QueueOperateType type) {
        if (queueStatus == QueueManager.QueueStatus.MSG_QUEUE_IS_QUEUING) {
            QueueRankInfoInner rankInfo = QueueManager.getInstance().getRankInfo();
            // With no rank info available, nothing is reported for this update.
            if (rankInfo == null) return;
            QueueRankInfo callbackRankInfo = new QueueRankInfo();
            callbackRankInfo.gameInfo = mGameInfo.createSimpleObject();
            callbackRankInfo.queueRanking = rankInfo.queueRanking;
            callbackRankInfo.queueWaitTime = rankInfo.queueWaitTime;
            if (type == QueueManager.QueueOperateType.INTERVAL_UPDATE) {
                if (LogConfig.DEBUG || mOpenLog) {
                    Logger2.d(TAG, "onQueueQueryResult interval update: " + rankInfo);
                }
                notifyQueueQueryCallback(callbackRankInfo, 1004);
            } else if (type == QueueManager.QueueOperateType.ACCELERATE_BEFORE) {
                if (LogConfig.DEBUG || mOpenLog) {
                    Logger2.d(TAG, "onQueueQueryResult accelerate before: " + rankInfo);
                }
                notifyQueueQueryCallback(callbackRankInfo, 1005);
            } else if (type == QueueManager.QueueOperateType.ACCELERATE_AFTER) {
                if (LogConfig.DEBUG || mOpenLog) {
                    Logger2.d(TAG, "onQueueQueryResult accelerate after: " + rankInfo);
                }
                notifyQueueQueryCallback(callbackRankInfo, 1006);
            }
        } else if (queueStatus == QueueManager.QueueStatus.MSG_QUEUE_HAS_DEVICE) {
            if (LogConfig.DEBUG || mOpenLog) {
                Logger2.d(TAG, "onQueueQueryResult has device");
            }
            DeviceInfo deviceInfo = QueueManager.getInstance().getDeviceInfo();
            if (deviceInfo != null) {
                mDeviceInfo = deviceInfo;
                watingQueue = false;
                // Passing "" forces the token to be rebuilt from the newly assigned device info.
                createDeviceToken("");
                notifyQueueQueryCallback(null, 1007);
            } else {
                notifyQueueQueryCallback(null, 1009);
            }
            synchronized (mQueueQueryCallback) {
                mQueueQueryCallback.clear();
            }
        } else if (queueStatus == QueueManager.QueueStatus.MSG_QUEUE_NO_QUEUE) {
            notifyQueueQueryCallback(null, 1010);
            synchronized (mQueueQueryCallback) {
                mQueueQueryCallback.clear();
            }
        } else if (queueStatus == QueueManager.QueueStatus.MSG_QUEUE_EXIT_SUCCESS) {
            notifyQueueQueryCallback(null, 1008);
            synchronized (mQueueQueryCallback) {
                mQueueQueryCallback.clear();
            }
        }
    }

    /**
     * Turns true only after doRelease has run outside the queue-waiting state.
     */
    @Override
    public boolean isReleased() {
        return isReleased.get();
    }

    /**
     * Null is ignored, and a callback already present (by reference) is not added twice.
     */
    @Override
    public void registerQueueCallback(APICallback<QueueRankInfo> queueCallBack) {

        if (queueCallBack == null) return;
        synchronized (mQueueQueryCallback) {
            boolean has = false;
            for (APICallback<QueueRankInfo> item : mQueueQueryCallback) {
                if (item == queueCallBack) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                mQueueQueryCallback.add(queueCallBack);
            }
        }
    }


    /**
     * Set by the first successful frame and never cleared here; onConnected checks it.
     */
    private boolean isPlaySuccessed = false;

    /**
     * Reports a play stat, starts the delay tracer that doRelease later reads, and passes the
     * message and status to the caller.
     */
    private void onGamePlayingSuccess(String message, int playStatus) {
        if (LogConfig.DEBUG || mOpenLog) {
            Logger2.log(TAG, String.format("onGamePlayingSuccess() totalTime %s ", mStartDuration.toString()));
        }
        StatReporter.report(mAppContext, "game", "prgc", mGameInfo.getPkgName());
        isPlaySuccessed = true;
        mGameDelayTracer.start();
        mCallBack.onAPICallback(message, playStatus);
    }


    /**
     * Bound to the main looper, so init, start, release and countdown ticks all run one at a time
     * on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    doInit();
                    break;
                case MSG_START_DEVICE:
                    // Each option is applied before start(), which must come last for the settings
                    // to take effect.
                    if (!TextUtils.isEmpty(mLaunchData))
                        mPlaySdkManager.setExtraData(2, mLaunchData);
                    // The timeouts are applied only when both are positive.
                    if (mForegroundTimeout > 0 && mBackgroundTimeout > 0)
                        mPlaySdkManager.setNoOpsTimeOut(mForegroundTimeout, mBackgroundTimeout);
                    if (mOpenLog)
                        MCILog.addLogSwitchTypes("14");
                    if (mControl != null)
                        mPlaySdkManager.setAutoControlVideoQuality(mControl);
                    // -1 keeps the SDK's default rotation.
                    if (mRotation > -1)
                        mPlaySdkManager.setDefaultRotation(mRotation);
                    mPlaySdkManager.setBusinessType(2);
                    mPlaySdkManager.start();
                    break;
                case MSG_RELEASE:
                    // A null obj, as sent by stopGame(), releases without extras.
                    Object extras = msg.obj;
                    if (extras == null) {
                        doRelease(null);
                    } else {
                        doRelease((HashMap<String, Object>) extras);
                    }
                    break;
                case MSG_REMIND_TIME:
                    notifyTimeCountDown();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Replaces any earlier countdown task with one that fires at once and then every second;
     * without a timer nothing is scheduled.
     */
    private void scheduleCountDownTimer() {
        if (mTimer != null) {
            if (mCountDownTask != null) {
                mCountDownTask.cancel();
            }
            mCountDownTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_REMIND_TIME);
                }
            };
            try {
                mTimer.schedule(mCountDownTask, 0, MSG_REMIND_TIME_INTERNAL);
            } catch (IllegalStateException e) {
                // The timer has already been cancelled, so there is nothing left to count down.
                e.printStackTrace();
            }
        }
    }



    /**
     * Changes the token inside mDeviceInfo, which initManager parses as resultInfo; empty tokens
     * or missing device info are ignored.
     */
    @Override
    public void setDeviceToken(String token) {
        if (!TextUtils.isEmpty(token) && mDeviceInfo != null) {
            mDeviceInfo.setToken(token);
        }
    }

    /**
     * Stores the build-API mode that initSDK reads.
     */
    @Override
    public void setForceEov(int type) {
        buildApi = type;
    }

    /**
     * Stored only; applied when the stream starts, and only if both values are positive.
     */
    @Override
    public void setNoOpsTimeout(long foreground, long background) {
        mForegroundTimeout = foreground;
        mBackgroundTimeout = background;
    }

    @Override
    public void registerDataTransferListener(DataTransferListener dataTransferListener) {
        mDataTransferListener = dataTransferListener;
    }

    /**
     * Default 3 falls to the BuildApiHelper branch in initSDK.
     */
    private int buildApi = 3;
    /**
     * Passed to PlaySdkManager.setUseLocalSo when initSDK runs.
     */
    private boolean mLocalSo = false;


    //-------------------- 高级功能 ---------------------------

    @Override
    public void setAutoControlVideoQuality(int control) {
        // Applied at stream start; the default 0 is non-null, so it is always sent.
        mControl = control;
    }

    @Override
    public void setForcePortrait(boolean isForcePortrait) {
        // Read only in initManager, so it must be set before the session starts.
        mIsForcePortrait = isForcePortrait;
    }

    @Override
    public void setLoadSo(boolean loadSo) {
        // Read only in initSDK, so it must be set before startGame.
        this.mLocalSo = loadSo;
    }

    @Override
    public void setAdjustCloudMouse(int times) {
        // Applied in initManager through setAdjustCloudMouse.
        mTimes = times;
    }

    @Override
    public void setUseCloudMouse(boolean useCloudMouse) {
        // Applied in initManager only after this has been called at least once.
        mUseCloudMouse = useCloudMouse;
    }

    /**
     * 打印log
     *
     * @param isOpenLog 是否开启log
     */
    @Override
    public void openRedLog(boolean isOpenLog) {
        // Also sets the SDK init log flag, adds log switch "14" at start, and makes initSDK set a
        // log path on external storage.
        mOpenLog = isOpenLog;
    }

    @Override
    public int getDefaultGameLevel() {
        // Needs device info to be present.
        return mDeviceInfo.getDefaultGameQualityIndex();
    }

    @Override
    public List<GameQualityInfo> getGameQualityInfos() {
        // Returns the server-provided quality list, or null when there is no device info.
        if (mDeviceInfo != null)
            return mDeviceInfo.getServerGameQualityInfos();
        else
            return null;
    }

    @Override
    public void setGamePadKey(GamePadKey key) {
        // Menu, back and home are sent as complete presses with fixed codes; other keys send only
        // type 0 with the key's own code. A null key is ignored.
        if (key != null) {
            if (key == GamePadKey.GAMEPAD_MENU) {
                sendKeyEvent(127);
            } else if (key == GamePadKey.GAMEPAD_BACK) {
                sendKeyEvent(158);
            } else if (key == GamePadKey.GAMEPAD_HOME) {
                sendKeyEvent(172);
            } else {
                mPlaySdkManager.sendKeyEvent(0, key.getKey());
            }
        }
    }

    /**
     * 传送游戏手柄数据
     *
     * @param LX      //左摇杆 X 轴支持范围 -32768 到 32767
     * @param LY      //左摇杆 Y 轴支持范围 -32768 到 32767
     * @param RX      //右摇杆 X 轴支持范围 -32768 到 32767
     * @param RY      //右摇杆 Y 轴支持范围 -32768 到 32767
     * @param LT      //左 LT 支持范围 0 到 255
     * @param RT      //右 RT 支持范围 0 到 255
     * @param buttons //游戏手柄物理键组合
     */
    @Override
    public int sendJoystickInput(int LX, int LY, int RX, int RY, int LT, int RT, int buttons) {
        // Returns the SDK's result, or 0 when no manager exists.
        if (mPlaySdkManager != null) {
            return mPlaySdkManager.sendJoystickInput(LX, LY, RX, RY, LT, RT, buttons);
        }
        return 0;
    }


    /**
     * 音频开关
     *
     * @param isOpen (true 打开音频，false 关闭音频)
     */
    @Override
    public void setAudioSwitch(boolean isOpen) {
        // The flag is passed straight to the SDK and needs a started manager.
        mPlaySdkManager.audioPauseOrResume(isOpen);
    }

    @Override
    public void mockDeviceInfo() {
        // Uses an empty package name when no game info is present.
        if (mDeviceManager != null) {
            String pkg = mGameInfo != null ? mGameInfo.getPkgName() : "";
            mDeviceManager.mockDeviceInfo(mDeviceInfo, pkg, isNewPass);
        }
    }


    @Override
    public void setGameQualityList(List<GameQualityInfo> list) {
        // Lists shorter than three entries are ignored; longer ones go into mDeviceInfo, which
        // initManager reads when no other quality setting replaces them.
        if (list != null && list.size() >= 3) {
            mDeviceInfo.setGameQualityInfos(list);
        }
    }

    @Override
    public void setSWDecode(boolean isSW) {
        // Read only when PlaySdkManager is constructed in initManager.
        isSWDecode = isSW;
    }


}
