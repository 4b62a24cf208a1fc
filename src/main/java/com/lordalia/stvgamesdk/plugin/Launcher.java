package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.business.OnSceneChangeEvent;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.cloud.InstallDialog;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.core.InterceptorCoreUtils;
import com.lordalia.stvgamesdk.plugin.core.ObservableUtils;
import com.lordalia.stvgamesdk.plugin.im.IMManager;
import com.lordalia.stvgamesdk.plugin.im.listener.IMSDKListener;
import com.lordalia.stvgamesdk.plugin.interceptor.ActivityLifeCallback;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.ad.AdControl;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.utils.ConsumeAwardHelper;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.ScannerUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.SyncAccountWindow;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.SDKInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * The SDK's entry point. The host calls launch() from its activity; from then on the SDK's parts
 * read the host's activity, app id, channel and app name from the static fields, and reach the
 * host through the instance (getInstance() is null until launch()).
 */
public class Launcher {
    private static final String TAG = "Launcher";

    /**
     * showExit types, as the host's menu uses them: 0 exits the game, 1 logs the user out.
     */
    private static final int EXIT_TYPE_EXIT = 0;
    private static final int EXIT_TYPE_LOGOUT = 1;
    /**
     * The state loginCompleted reports for a finished login.
     */
    private static final int LOGIN_STATE_SUCCESS = 1;

    public static Activity activity;
    public static String mChannel;
    public static int mAppId;
    public static String mAppName;
    /**
     * Bound to the main thread by launch().
     */
    public static Handler handler;
    /**
     * The stream side's presenter, set by MainPresenter.launch() in a stream app; null otherwise.
     */
    public static MainPresenter presenter;
    /**
     * The extras the host's activity was started with: set when another app launched the game
     * with them, null for a plain start.
     */
    public static Bundle launchBundle;

    private static Launcher instance;

    /**
     * The full package's download offer that showDownloadBtn shows, made on first use.
     */
    private static InstallDialog installDialog;

    /**
     * The host's callback, found among the launch parameter's extra objects; null if the host
     * passed none.
     */
    private final SDKInterface sdkInterface;
    /**
     * The Observable the host posts its events on, found the same way.
     */
    private final Observable eventObservable;
    /**
     * The login session, made on first use.
     */
    private UserLogin userLogin;
    private AdControl adControl;

    private Launcher(SDKInterface sdkInterface, Observable eventObservable) {
        this.sdkInterface = sdkInterface;
        this.eventObservable = eventObservable;
    }

    public static Launcher getInstance() {
        return instance;
    }

    /**
     * Keeps what the host hands over, then starts the SDK's parts: the request headers, the
     * host's events, the key and touch interceptors, the activity watch, the long connection and
     * the stopped-game check. The plug-in's configuration and online parameters (DatConfigManager)
     * load on first use once the activity is kept.
     */
    public static void launch(LaunchParameter parameter) {
        activity = parameter.getActivity();
        mAppId = parameter.getAppId();
        mChannel = parameter.getChannel();
        mAppName = parameter.getAppName();
        launchBundle = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
        handler = new Handler(Looper.getMainLooper());
        installDialog = null;
        // paylib's scale helpers (pay and coupon dialogs) are 0 until the screen is measured.
        DisplayHelper.initDisplayParams(activity);

        SDKInterface sdkInterface = null;
        Observable observable = null;
        if (parameter.getExtras() != null) {
            for (Object extra : parameter.getExtras()) {
                if (extra instanceof SDKInterface) {
                    sdkInterface = (SDKInterface) extra;
                } else if (extra instanceof Observable) {
                    observable = (Observable) extra;
                }
            }
        }
        instance = new Launcher(sdkInterface, observable);
        LOG.i(TAG, "launch appId:" + mAppId + " channel:" + mChannel + " appName:" + mAppName
                + " sdkInterface:" + sdkInterface + " observable:" + observable);

        // ApiContext keeps the first context it is given: the host's activity.
        ApiContext.getInstance(activity);
        // The host's events ({eventName, data} JSON) run as ObservableEventFactory's events.
        ObservableUtils.getInstance().setEventObservable(sdkInterface, observable);
        ClassLoader classLoader = parameter.getClassLoader() != null
                ? parameter.getClassLoader() : Launcher.class.getClassLoader();
        InterceptorCoreUtils.getInstance().setKeyEventInterceptor(parameter, classLoader);
        InterceptorCoreUtils.getInstance().setTouchEventInterceptor(parameter, classLoader);
        new ActivityLifeCallback().listenActivityLifeCallback();
        IMManager.getInstance().initSDK(launchBundle, imsdkListener);
        OfflineManager.getInstance().init();
        // The cloud part for the run type: a stream app's player, a cloud app's channel.
        MainPresenter.launch();
    }

    /**
     * The long connection's state, logged; WebSocketWindow registers its own listener to show it.
     */
    private static final IMSDKListener imsdkListener = new IMSDKListener() {
        @Override
        public void onConnectSuccess() {
            LOG.i(TAG, "IM 已连接");
        }

        @Override
        public void onConnectFailed() {
            LOG.i(TAG, "IM 连接错误");
        }

        @Override
        public void onClose() {
            LOG.i(TAG, "IM 已断开");
        }

        @Override
        public void onMessage(String messageBase64) {
            LOG.i(TAG, "IM 接收:" + messageBase64);
        }
    };

    /**
     * Undoes what launch() started that would outlive the host's activity: the long connection,
     * the posted work and the dispatch of the host's events.
     */
    public static void releaseSDK() {
        LOG.i(TAG, "releaseSDK");
        IMManager.getInstance().disconnect();
        IMManager.getInstance().release();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (instance != null && instance.eventObservable != null) {
            instance.eventObservable.deleteObservers();
        }
    }

    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getVersionInt() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * The game's "showDownloadBtn" event: shows or hides the offer to download the full package
     * (cloud.InstallDialog, whose install button starts the download through the presenter).
     */
    public static void showDownloadBtn(final boolean show) {
        LOG.i(TAG, "showDownloadBtn:" + show);
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    if (installDialog == null) {
                        installDialog = new InstallDialog(activity);
                    }
                    if (!installDialog.isShowing()) {
                        installDialog.show();
                    }
                } else if (installDialog != null && installDialog.isShowing()) {
                    installDialog.dismiss();
                }
            }
        });
    }

    public Activity getContext() {
        return activity;
    }

    public UserLogin getUserLogin() {
        if (userLogin == null) {
            userLogin = new UserLogin(activity);
        }
        return userLogin;
    }

    /**
     * The current user's InitInfo (token, names, device numbers).
     */
    public InitInfo getInitInfo() {
        return getUserLogin().getInitInfo();
    }

    /**
     * Login again (the host's logoutSuccess): the auto-login countdown or the chooser.
     */
    public void userLogin() {
        new UserLoginEvent().run();
    }

    /**
     * The login chooser for the device, without the auto-login countdown.
     */
    public void showLoginTv() {
        getUserLogin().showLoginView();
    }

    /**
     * The player chose the channel's own login: the host logs in through the channel with what
     * the session knows (MainActivity logs them as fastLogin, accessToken, vMacNum, uuidInt,
     * userType, userName) and reports the login back.
     */
    public void thirdLogin() {
        InitInfo initInfo = getInitInfo();
        LOG.i(TAG, "thirdLogin");
        if (sdkInterface != null) {
            sdkInterface.thirdLogin(initInfo.getFastLogin(), initInfo.getAccessToken(), initInfo.getVMacNum(),
                    initInfo.getUuidInt(), initInfo.getUserType(), initInfo.getUserName(),
                    PreferenceUitl.getInstance(activity).getString("sessionId", ""));
        }
    }

    /**
     * After the menu guide: on a TV where account sync is on, the account sync help for the
     * logged-in player.
     */
    public void checkSyncAccountPage() {
        if (!DensityUtil.isPhone(activity) && getUserLogin().isLoginComplete()
                && MainConfigManager.getIns().isConfigOpen(activity, "sync")) {
            new SyncAccountWindow(activity).show();
        }
    }

    /**
     * The guides to the phone version (StvPayEvent shows the pay guide), made on first use for the
     * host's activity.
     */
    public AdControl getAdControl() {
        if (adControl == null) {
            adControl = new AdControl(activity);
        }
        return adControl;
    }

    /**
     * A message for the game, passed to the host that runs it.
     */
    public void onPluginMessage(String msg) {
        LOG.i(TAG, "onPluginMessage:" + msg);
        if (sdkInterface != null) {
            sdkInterface.onPluginMessage(msg);
        }
    }

    /**
     * A payment's result for the host: the pay type, the result code (0 success, -2 cancelled or
     * blocked) and its message.
     */
    public void payCallBack(int payType, int code, String msg) {
        LOG.i(TAG, "payCallBack payType:" + payType + " code:" + code + " msg:" + msg);
        if (sdkInterface != null) {
            sdkInterface.payCallBack(payType, code, msg);
        }
        PlayerViewManager.getInstance().sendPayResult(payType, code, msg);
        // After a payment (msg is its order number) any gift the server gives for it is shown.
        if (code == 0) {
            ConsumeAwardHelper.getInstance().getConsumeAward(msg);
            // a visitor who has paid is offered the bind choices before the next pay (VisitorBindHintUitl)
            RecordStatusUtil.getInstance().setProductPay(true);
        }
    }

    /**
     * Pays the order: the SDK's own pay (payType 0) opens paylib's pay dialog, whose result comes
     * back through payCallBack. The channel's pay (2) has no channel SDK in this build, so the
     * host is told it is not available.
     */
    public void stvPay(StvPayInfo info) {
        LOG.i(TAG, "stvPay:" + info);
        if (info.getPayType() == 2) {
            payCallBack(2, -2, "渠道支付不可用");
            return;
        }
        StvPay.pay(activity, info);
    }

    /**
     * Tells the host the game is exiting.
     */
    public void onExit() {
        LOG.i(TAG, "onExit");
        if (sdkInterface != null) {
            sdkInterface.onExit();
        }
    }

    /**
     * A finished login: the account becomes the current one, its token and names are kept for
     * the requests that follow (the request headers are rebuilt with them), and the host is told
     * through loginCompleted.
     */
    public void callNativeLogin(LoginResult loginResult) {
        LOG.i(TAG, "callNativeLogin:" + loginResult);
        if (loginResult == null) {
            return;
        }
        YTSRuntime.getInstance().setCurrentLoginAccount(loginResult);
        InitInfo.saveUserTk(activity, loginResult.getUserTk());
        InitInfo.saveXyCloudUsername(activity, loginResult.getXyAccount());
        InitInfo.saveUserName(activity, loginResult.getUserName());
        ApiContext.getInstance(activity).reset();
        // A stream app hands the login to the game in the cloud.
        if (presenter != null) {
            presenter.onLogin(loginResult);
        }
        getUserLogin().onLoginComplete(loginResult);
        if (sdkInterface != null) {
            // fastLogin: 1 when the XY account was just made for this login.
            sdkInterface.loginCompleted(LOGIN_STATE_SUCCESS, loginResult.getXyAccount(), loginResult.getUserTk(),
                    loginResult.getLoginType(), loginResult.getXyAccountIsNew());
        }
    }

    /**
     * 0 exits: the host is told (onExit) and the SDK's process ends (exitSystem). 1 logs the user
     * out: the current account and its kept token are cleared, and the host is told
     * (logoutSuccess), which starts the login again.
     */
    public void showExit(int type) {
        LOG.i(TAG, "showExit type:" + type);
        if (type == EXIT_TYPE_EXIT) {
            onExit();
            exitSystem();
        } else if (type == EXIT_TYPE_LOGOUT) {
            logout();
        } else {
            LOG.i(TAG, "showExit unknown type:" + type);
        }
    }

    /**
     * The game's request to exit or log out (the "LogoutEventExit" event, the "rqexitui" scene):
     * as showExit. A request without a type does nothing.
     */
    public void onShowExit(Integer type) {
        LOG.i(TAG, "onShowExit type:" + type);
        if (type == null) {
            return;
        }
        showExit(type);
    }

    private void logout() {
        InitInfo.deleteUserName(activity);
        InitInfo.saveUserTk(activity, "");
        InitInfo.saveXyCloudUsername(activity, "");
        YTSRuntime.getInstance().setCurrentLoginAccount(null);
        ApiContext.getInstance(activity).reset();
        if (sdkInterface != null) {
            sdkInterface.logoutSuccess();
        }
        PlayerViewManager.getInstance().sendLogoutSuccess();
    }

    /**
     * Ends the SDK's process: the MQTT link is closed, the host's activity finished and the
     * process killed.
     */
    public void exitSystem() {
        LOG.i(TAG, "exitSystem");
        MQTTHelper.close();
        activity.finish();
        Process.killProcess(Process.myPid());
    }

    /**
     * A scene the game reached that the SDK itself does not act on (OnSceneChangeEvent's last
     * case, and MainActivity's "Country" after login), reported to the host's event statistics
     * under the event's name.
     */
    public void onSceneChange(String scene) {
        LOG.i(TAG, "onSceneChange:" + scene);
        if (sdkInterface != null) {
            Map<String, String> map = new HashMap<>();
            map.put("scene", scene);
            sdkInterface.onEventValue(OnSceneChangeEvent.NAME, scene, map, 0);
        }
    }

    /**
     * A text message from the game (the "OnMessageEvent" event), shown to the player as a toast.
     */
    public void onMessage(final String message) {
        LOG.i(TAG, "onMessage:" + message);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(activity, message);
            }
        });
    }

    /**
     * Opens the QR code scanner over the host's activity; the result comes back to the host's
     * onActivityResult.
     */
    public void startScanner(String from) {
        LOG.i(TAG, "startScanner:" + from);
        ScannerUtil.intentScanner(activity);
    }
}
