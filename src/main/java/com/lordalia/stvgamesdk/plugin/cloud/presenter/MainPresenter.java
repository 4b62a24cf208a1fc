package com.lordalia.stvgamesdk.plugin.cloud.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.CheckVersion;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.FileUtil;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.cloud.OnReceiveMsgListener;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.QueryVipPopupManager;
import com.lordalia.stvgamesdk.plugin.cloud.TCPClient;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.FileBackupHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.FileSyncManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.cloud.comment.TimeoutTask;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameConfig;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.NoOperationEndDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.StreamDialogHelper;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.TipsDialog;
import com.lordalia.stvgamesdk.plugin.cloud.listener.OnHmVideoInfoListener;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ApkUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The stream side's presenter (Launcher.presenter in a stream app). It starts the player windows, keeps
 * the cloud SDK type in use, the login to hand to the cloud side and the play state, passes the players'
 * state messages on to the host, writes the files the cloud side backs up here, runs the idle timer and
 * the VIP checks while a game plays, and opens the VIP mall and the full package download.
 */
public class MainPresenter implements OnHmVideoInfoListener, CloudVipManager.OnGetVipInfoListener {
    private static final String TAG = "MainPresenter";

    /**
     * Cloud SDK types by the player window seq of PlayerViewManager: 0 PriviLin (海马云), 1 BaiDu, 2 Ali.
     */
    private static final String[] CLOUD_SDK_TYPES = {"hmy", "bdy", "aly"};
    public static final String KEY_PLAY_SUCCESS_TIME = "play_success_time";
    private static final String KEY_VIP_EXPIRED = "cloud_vip_expired";
    private static final String KEY_GAME_SESSION = "ali_cloud_phone_deviceId";
    /**
     * Seconds without input before the idle hint and the idle end of a regular user (TimeoutTask keeps
     * its own values for VIP users).
     */
    private static final int TIMEOUT_HINT = 600;
    private static final int TIMEOUT_EXIT = 900;
    /**
     * Message types exchanged with the host.
     */
    public static final int TYPE_EXIT = 4115;
    public static final int TYPE_PLAY_STATE = 12322;
    public static final int TYPE_PLAY_ERROR = 12324;
    public static final int STATUS_PLAYING = 102;

    private static volatile MainPresenter instance;

    private LoginInfo4Cloud loginInfo;
    private TimeoutTask timeoutTask;
    private volatile boolean streamPlaying;
    private int vipUserType;

    private MainPresenter() {
        loginInfo = new LoginInfo4Cloud();
    }

    public static MainPresenter getInstance() {
        if (instance == null) {
            synchronized (MainPresenter.class) {
                if (instance == null) {
                    instance = new MainPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the cloud part as the app's run type asks, at SDK launch: a stream app gets this presenter,
     * the player windows and the package update check before the player is chosen; a cloud app the
     * channel to the stream side (its answers go to Launcher) and the file backup. A native app starts nothing.
     */
    public static void launch() {
        if (CloudUtil.isStreamApp()) {
            Launcher.presenter = getInstance();
            getInstance().startStream();
        } else if (CloudUtil.isCloud()) {
            IPCServer.getInstance().init();
            IPCServer.getInstance().setOnMessageListener(new IPCServer.OnMessageListener() {
                @Override
                public void onReceiveMsg(String msg) {
                    onStreamAnswer(msg);
                }
            });
            TCPClient.getInstance().setReceivedCallback(new OnReceiveMsgListener() {
                @Override
                public void onReceiveMsg(String msg) {
                    onStreamAnswer(msg);
                }
            });
            TCPClient.getInstance().connect();
            FileBackupHelper.getInstance().init();
        }
    }

    /**
     * The cloud side: the stream side's answer to what this side sent, handed to Launcher: its login,
     * the pay's result (paySuccess {orderCode}, payFailure {code, message}), logoutSuccess.
     */
    private static void onStreamAnswer(String msg) {
        LOG.i(TAG, "stream side: " + msg);
        ApiEventMsg eventMsg = GsonUtil.parseJsonToBean(msg, ApiEventMsg.class);
        if (eventMsg == null || eventMsg.getEvent() == null || Launcher.getInstance() == null) {
            return;
        }
        Map<String, Object> value = eventMsg.getValue() != null ? eventMsg.getValue() : new HashMap<String, Object>();
        if ("login".equals(eventMsg.getEvent())) {
            LoginResult loginResult = new LoginResult();
            loginResult.setLoginType(value.get("loginType") instanceof Number ? ((Number) value.get("loginType")).intValue() : 0);
            loginResult.setXyAccount((String) value.get("userName"));
            loginResult.setUserName((String) value.get("userName"));
            loginResult.setUserTk((String) value.get("accessToken"));
            Launcher.getInstance().callNativeLogin(loginResult);
        } else if ("paySuccess".equals(eventMsg.getEvent())) {
            Launcher.getInstance().payCallBack(0, 0, String.valueOf(value.get("orderCode")));
        } else if ("payFailure".equals(eventMsg.getEvent())) {
            int code = value.get("code") instanceof Number ? ((Number) value.get("code")).intValue() : -1;
            Launcher.getInstance().payCallBack(0, code, value.get("message") != null ? String.valueOf(value.get("message")) : "");
        } else if ("logoutSuccess".equals(eventMsg.getEvent())) {
            Launcher.getInstance().showExit(1);
        }
    }

    private void startStream() {
        PlayerViewManager.getInstance().init();
        CloudVipManager.getInstance().registerOnGetVipInfoListener(this);
        ApkUpgradeManager.getInstance().init(Launcher.activity);
        ApkUpgradeManager.getInstance().checkUpgrade(new ApkUpgradeManager.ApkUpgradeCallback() {
            @Override
            public void onSuccess() {
                PlayerViewManager.getInstance().showRealPlayerView();
            }

            @Override
            public void onFailed() {
                PlayerViewManager.getInstance().showRealPlayerView();
            }
        });
    }

    /**
     * The SDK type in use, or the given default when none is set.
     */
    public String getCloudSdkType(String defaultType) {
        String sdkType = CloudUtil.getCurrentSdkType();
        return TextUtils.isEmpty(sdkType) ? defaultType : sdkType;
    }

    /**
     * The player window seq of the SDK type in use (or of the default): 0, 1 or 2; -1 for no known type.
     */
    public int getCloudSdkTypeSeq(String defaultType) {
        String sdkType = getCloudSdkType(defaultType);
        for (int i = 0; i < CLOUD_SDK_TYPES.length; i++) {
            if (CLOUD_SDK_TYPES[i].equalsIgnoreCase(sdkType)) {
                return i;
            }
        }
        return -1;
    }

    public LoginInfo4Cloud getLoginInfo() {
        return loginInfo;
    }

    /**
     * A login of this app: kept as the login for the cloud side (status 1) and sent to it.
     */
    public void onLogin(LoginResult loginResult) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginStatus", 1);
        map.put("loginType", loginResult.getLoginType());
        map.put("userName", loginResult.getUserName());
        map.put("accessToken", loginResult.getUserTk());
        LoginInfo4Cloud info = GsonUtil.parseJsonToBean(GsonUtil.bean2Json(map), LoginInfo4Cloud.class);
        if (info != null) {
            loginInfo = info;
        }
        PlayerViewManager.getInstance().sendLoginResult(loginInfo);
    }

    /**
     * What the cloud game is started with: the member level, the game's id on the vendor's platform
     * (the launch extra "thirdAppId", else this app's id) and the session of the last game.
     */
    public CloudGameConfig getCloudGameConfig() {
        CloudGameConfig config = new CloudGameConfig();
        config.userLevel = vipUserType;
        String thirdAppId = Launcher.launchBundle != null ? Launcher.launchBundle.getString("thirdAppId") : null;
        config.thirdAppId = TextUtils.isEmpty(thirdAppId) ? String.valueOf(Launcher.mAppId) : thirdAppId;
        config.gameSession = PreferenceUitl.getInstance(Launcher.activity).getString(KEY_GAME_SESSION, "");
        return config;
    }

    public boolean isStreamPlaying() {
        return streamPlaying;
    }

    public void onMessageReceive(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        onMessageReceive(bundle);
    }

    /**
     * A player's message ({type, status, data}): the first "playing" state starts the play (idle timer,
     * VIP checks), an error ends it; every message is passed on to the host.
     */
    public void onMessageReceive(Bundle bundle) {
        int type = bundle.getInt("type");
        if (type == TYPE_PLAY_STATE && bundle.getInt("status") == STATUS_PLAYING) {
            onStreamPlaying();
        } else if (type == TYPE_PLAY_ERROR) {
            onStreamStopped();
        }
        sendBundle2Host(bundle);
    }

    /**
     * Asks the host for something, e.g. 4115 to exit.
     */
    public void sendMsg2Host(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        sendBundle2Host(bundle);
    }

    private void sendBundle2Host(Bundle bundle) {
        JSONObject json = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                json.put(key, bundle.get(key));
            }
        } catch (Exception e) {
            LOG.e(TAG, "bundle: " + e.getMessage());
        }
        if (Launcher.getInstance() != null) {
            Launcher.getInstance().onPluginMessage(json.toString());
        }
    }

    private synchronized void onStreamPlaying() {
        if (streamPlaying) {
            return;
        }
        streamPlaying = true;
        PreferenceUitl.getInstance(Launcher.activity).saveLong(KEY_PLAY_SUCCESS_TIME, System.currentTimeMillis());
        timeoutTask = new TimeoutTask(TIMEOUT_HINT, TIMEOUT_EXIT);
        timeoutTask.setUserType(vipUserType);
        timeoutTask.setOnBandwidthListener(this);
        ThreadUtils.getInstance().startTimerByMap(timeoutTask, 1000, 1000);
        CloudVipManager.getInstance().refreshVipInfo();
        QueryVipPopupManager.getInstance().queryVipPopupAll();
    }

    private synchronized void onStreamStopped() {
        streamPlaying = false;
        if (timeoutTask != null) {
            ThreadUtils.getInstance().stopTimerByMap(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * Input or a dialog button: the idle time starts again.
     */
    public void resetTimer() {
        TimeoutTask task = timeoutTask;
        if (task != null) {
            task.resetTimeCount();
        }
    }

    /**
     * A file the cloud side backs up here: "transmitFile" carries a whole file or one
     * SharedPreferences value, "transmitBigFile" one slice of a file. Files are written under the
     * stream side's cloudfilepath.
     */
    public void onHmCloudMessage(String json) {
        ApiEventMsg eventMsg = GsonUtil.parseJsonToBean(json, ApiEventMsg.class);
        if (eventMsg == null || eventMsg.getValue() == null) {
            return;
        }
        Map<String, Object> value = eventMsg.getValue();
        if ("transmitBigFile".equals(eventMsg.getEvent())) {
            FileSyncManager.getInstance().receiveBase64File(value, new FileSyncManager.ReceiveHandle() {
                @Override
                public String destFile(String destPath) {
                    return FileSyncManager.getInstance().getStreamFile(destPath);
                }
            });
        } else if ("transmitFile".equals(eventMsg.getEvent())) {
            if (Boolean.TRUE.equals(value.get("isSp"))) {
                saveSp(value);
            } else {
                File file = new File(FileSyncManager.getInstance().getStreamFile((String) value.get("fullPath")));
                FileUtil.base64ToFile(file.getParent(), (String) value.get("value"), file.getName(), false);
            }
        }
    }

    private void saveSp(Map<String, Object> value) {
        String name = (String) value.get("name");
        String key = (String) value.get("key");
        String spValue = String.valueOf(value.get("value"));
        String type = String.valueOf(value.get("valueType"));
        SharedPreferences.Editor editor = Launcher.activity.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        try {
            if ("boolean".equalsIgnoreCase(type)) {
                editor.putBoolean(key, Boolean.parseBoolean(spValue));
            } else if ("int".equalsIgnoreCase(type)) {
                editor.putInt(key, Integer.parseInt(spValue));
            } else if ("float".equalsIgnoreCase(type)) {
                editor.putFloat(key, Float.parseFloat(spValue));
            } else if ("long".equalsIgnoreCase(type)) {
                editor.putLong(key, Long.parseLong(spValue));
            } else {
                editor.putString(key, spValue);
            }
        } catch (NumberFormatException e) {
            LOG.e(TAG, "sp " + key + ": " + spValue);
            return;
        }
        editor.apply();
    }

    /**
     * Opens the VIP mall from a VIP popup; the popup type is reported with a purchase made there.
     */
    public void vipRecharge(int type) {
        CloudVipManager.getInstance().openType = type;
        CloudVipManager.getInstance().openVipMall(type);
    }

    /**
     * Downloads and installs the app's full package of the given resource type, if the server has one
     * ("暂无下载资源" otherwise).
     */
    public void downloadFullPackage(final int resType) {
        final ApkUpgradeManager manager = ApkUpgradeManager.getInstance();
        manager.init(Launcher.activity);
        Map<String, String> map = new HashMap<>();
        map.put("appId", String.valueOf(Launcher.mAppId));
        map.put("verInt", String.valueOf(CloudUtil.getVersionCode(Launcher.activity)));
        map.put("channel", Launcher.mChannel);
        map.put("resType", String.valueOf(resType));
        map.put("packType", CloudUtil.getCloudPropert());
        map.put("apiVersion", "100");
        Api.checkNewVersion(map, new JsonCallback<CheckVersion>() {
            @Override
            public void onError(Exception e) {
                manager.downloadFullPackage(null, resType, null);
            }

            @Override
            public void onResponse(CheckVersion response) {
                manager.downloadFullPackage("Y".equals(response != null ? response.getIsUpdate() : null) ? response : null, resType, null);
            }
        });
    }

    /**
     * Whether the VIP-expired dialog was already shown for the current expiry.
     */
    public boolean isHasVipExpiredKey() {
        return PreferenceUitl.getInstance(Launcher.activity).getBoolean(KEY_VIP_EXPIRED, false);
    }

    public void setVipExpired(boolean expired) {
        PreferenceUitl.getInstance(Launcher.activity).saveBoolean(KEY_VIP_EXPIRED, expired);
    }

    public void removeVipExpiredKey() {
        PreferenceUitl.getInstance(Launcher.activity).saveBoolean(KEY_VIP_EXPIRED, false);
    }

    // ---- TimeoutTask ----

    /**
     * Each played minute the VIP state is fetched again, so an expiry during play shows.
     */
    @Override
    public void onTimerUploadNotify() {
        CloudVipManager.getInstance().refreshVipInfo();
    }

    @Override
    public void noOperationHint(int userType) {
        TipsDialog tipsDialog = new TipsDialog(Launcher.activity);
        tipsDialog.setTips("您已长时间未操作，游戏即将退出");
        StreamDialogHelper.getInstance().showDialog(tipsDialog);
    }

    @Override
    public void noOperationEnd(int userType) {
        PlayerViewManager.getInstance().stopGame();
        onStreamStopped();
        StreamDialogHelper.getInstance().showDialog(new NoOperationEndDialog(Launcher.activity, android.R.color.black));
    }

    // ---- VIP info ----

    /**
     * The member level decides the idle times and the level the cloud game is started with.
     */
    @Override
    public void onSuccess(VipInfo vipInfo) {
        if (vipInfo != null) {
            vipUserType = vipInfo.getUserType();
            TimeoutTask task = timeoutTask;
            if (task != null) {
                task.setUserType(vipUserType);
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
