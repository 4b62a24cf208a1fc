/*
 * Manages the cloud-gaming player windows for the launcher activity as a lazily created singleton.
 * init registers activity lifecycle callbacks and creates and shows the candidate windows.
 * showRealPlayerView then keeps one of them, chosen by the cloud SDK type sequence, and game
 * control, resolution changes, lifecycle events and outgoing messages are all forwarded to that
 * chosen window. analysisEvent parses JSON events from the stream side and dispatches them to
 * login, pay, logout and game-account business events, whose results return as JSON through
 * sendCloudMessage. When the main activity is destroyed, the game is stopped and all window state
 * is cleared, so init must run again.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.business.GameAccountEvent;
import com.lordalia.stvgamesdk.plugin.business.LogoutEvent;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.AliPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.BaiDuPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.PriviLinPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 调播放页面Window管理的类
 */
public class PlayerViewManager {

    private static final String TAG = "PlayerViewManager";
    /**
     * Set from each type 4116 business message and required to be true before a type 4114 message
     * stops the game; it starts false.
     */
    private boolean yts_function_open;
    /**
     * Package name from the latest type 4116 message, also passed to playGame.
     */
    private String packageName;
    /**
     * The selected window; it stays null until showRealPlayerView picks a candidate, and every
     * forwarding method skips its call while it is null.
     */
    private BasePlayerWindow playerWindow;
    /**
     * Candidate windows built by showAllPlayerView; the Ali one is only created when the Ali cloud
     * service class is present.
     */
    private BasePlayerWindow playerWindowBD;
    private BasePlayerWindow playerWindowHM;
    private BasePlayerWindow playerWindowAli;
    /**
     * Captured from Launcher.activity in init; the lifecycle callbacks compare against it by
     * identity, so events from other activities are ignored.
     */
    private Activity mainActivity;
    /**
     * Becomes true on the first pause, so every later start of the main activity calls onRestart
     * before onStarted; the very first start calls only onStarted.
     */
    private boolean isRestart = false;
    /**
     * Set true at the end of init and reset on main-activity destruction.
     */
    private boolean isInit;
    /**
     * volatile so the double-checked locking in getInstance never exposes a partly built instance
     * to another thread.
     */
    private static volatile PlayerViewManager instance;

    /**
     * Forwards lifecycle events only for the main activity, and only to the selected window, so
     * candidates that were not chosen receive none.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            LOG.i(TAG, "onActivityCreated" + activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LOG.i(TAG, "onActivityStarted" + activity);

            if (isMainActivity(activity)) {
                if (isRestart) {
                    if(playerWindow != null) {
                        LOG.i(TAG, "onActivityOnRestart");
                            playerWindow.onRestart();
                    }
                }
                if(playerWindow != null){
                    playerWindow.onStarted();
                    }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LOG.i(TAG, "onActivityResumed" + activity);
            if (isMainActivity(activity)) {

                if(playerWindow != null){
                    playerWindow.onResume();
                }


            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LOG.i(TAG, "onActivityPaused" + activity);
            if (isMainActivity(activity)) {
                // Recorded before forwarding the pause, so the next onActivityStarted treats the
                // start as a restart.
                isRestart = true;
                if(playerWindow != null){
                playerWindow.onPause();
            }
            }

        }

        @Override
        public void onActivityStopped(Activity activity) {
            LOG.i(TAG, "onActivityStopped" + activity);
            if (isMainActivity(activity)) {
                if(playerWindow != null) {
                playerWindow.onStop();
                }

            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            LOG.i(TAG, "onActivitySaveInstanceState" + activity);

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LOG.i(TAG, "onActivityDestroyed" + activity);
            // On destruction the game is stopped first, while playerWindow is still set, then the
            // callbacks are unregistered so they cannot fire against cleared state.
            if (isMainActivity(activity)) {
                //主Activity销毁时停止游戏

                    PlayerViewManager.getInstance().stopGame();
                Application application = BaseApplication.getApplicationByReflection();
                if (application != null) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
                // The references are only dropped here, not dismissed; a later init builds fresh
                // windows for the new activity.
                mainActivity = null;
                playerWindow = null;
                playerWindowBD = null;
                playerWindowHM = null;
                playerWindowAli = null;
                isRestart = false;
                isInit = false;

            }
        }
    };


    /**
     * Double-checked lazy creation; the lock is taken on MainPresenter.class, and the second null
     * check stops two racing threads from both constructing an instance.
     */
    public static PlayerViewManager getInstance() {
        if (instance == null) {
            synchronized (MainPresenter.class) {
                if (instance == null) {
                    instance = new PlayerViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing unless the app is a stream app. mainActivity must be assigned before
     * showAllPlayerView, because the windows are constructed with it.
     */
    public void init() {
        if (!isStream()) return;
        mainActivity = Launcher.activity;
        Application application = BaseApplication.getApplicationByReflection();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        showAllPlayerView();
        isInit = true;
    }

    /**
     * 根据云游SDK类型选择实际使用的播放窗口，并关闭其余窗口
     */
    public void showRealPlayerView() {
        // The provider is chosen only once: 0 selects PriviLin, 1 BaiDu, 2 Ali. Later calls reuse the
        // chosen window and only show loading again.
        if (playerWindow == null) {
            // Any value other than 0, 1 or 2 leaves playerWindow null, so the method returns below
            // without showing anything. For example, with 1 the BaiDu window is kept, and the
            // PriviLin and Ali windows are dismissed.
            int serSeq = MainPresenter.getInstance().getCloudSdkTypeSeq("hmy");
            LOG.CC("游戏分实例，游戏爆满加载成功 ： "+serSeq);

            switch (serSeq) {
                case 0:
                    playerWindow = playerWindowHM;


                    // A window that is not chosen is dismissed and dropped only if it is currently
                    // showing; one that is not showing keeps its reference.
                    if (playerWindowBD != null && playerWindowBD.isShowing()) {
                        playerWindowBD.dismiss();
                        playerWindowBD = null;
                    }

                    if (playerWindowAli != null && playerWindowAli.isShowing()) {
                        playerWindowAli.dismiss();
                        playerWindowAli = null;
                    }
                    break;
                case 1:
                    playerWindow = playerWindowBD;


                    if (playerWindowHM != null && playerWindowHM.isShowing()) {
                        playerWindowHM.dismiss();
                        playerWindowHM = null;
                    }

                    if (playerWindowAli != null && playerWindowAli.isShowing()) {
                        playerWindowAli.dismiss();
                        playerWindowAli = null;
                    }

                    break;
                case 2:

                    playerWindow = playerWindowAli;


                    if (playerWindowHM != null && playerWindowHM.isShowing()) {
                        playerWindowHM.dismiss();
                        playerWindowHM = null;
                    }


                    if (playerWindowBD != null && playerWindowBD.isShowing()) {
                        playerWindowBD.dismiss();
                        playerWindowBD = null;
                    }

                    break;
            }
        }
        // Reached when the sequence value matched no case, or when the chosen candidate was never
        // created, such as the Ali window without its SDK.
        if (playerWindow == null) {
            return;
        }
        // Loading is shown on every call, but show() is only called when the window is not already
        // on screen.
        playerWindow.onShowLoading();
        if (!playerWindow.isShowing()) {
            playerWindow.show();
        }
    }

    /**
     * Each call constructs new candidate instances and replaces the previous references. All of
     * them are shown, Ali first, so they are all up before showRealPlayerView chooses one.
     */
    public void showAllPlayerView() {
        //实例化弹窗界面
        playerWindowBD = new BaiDuPlayerWindow(mainActivity);
        playerWindowHM = new PriviLinPlayerWindow(mainActivity);
        if (hasAliCloudSdk()) {
            playerWindowAli = new AliPlayerWindow(mainActivity);
            if (!playerWindowAli.isShowing()) {
                playerWindowAli.show();
            }
        }
        if (!playerWindowBD.isShowing()) {
            playerWindowBD.show();

        }
        if (!playerWindowHM.isShowing()) {
            playerWindowHM.show();

        }


    }

    /**
     * Ignored when the app is not a stream app, or before a window has been selected.
     */
    public void playGame(String packageName) {
        if (!isStream()) return;
        if (playerWindow != null) {
            playerWindow.playGame(packageName);
        }
    }

    public void stopGame() {
        if (!isStream()) return;
        if (playerWindow != null) {
            playerWindow.stopGame();
        }

    }

    public void onStreamStopBackground(boolean stopBackground) {
        if (!isStream()) return;
        if (playerWindow != null) {
            playerWindow.onStreamStopBackground(stopBackground);
        }
    }

    /**
     * 判断是否集成了云游
     */
    private boolean isStream() {
        return CloudUtil.isStreamApp();
    }


    /**
     * 解析播流端发送过来的JSON对象
     *
     * @param json String
     */
    public void analysisEvent(String json) {
        // The raw JSON is always handed to MainPresenter as message type 12291 before parsing, so
        // it gets the message even when parsing fails below.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 12291);
        bundle.putString("data", json);
        MainPresenter.getInstance().onMessageReceive(bundle);


        Log.i("sjy", "player analysisEvent:" + json);
        ApiEventMsg bean = GsonUtil.parseJsonToBean(json, ApiEventMsg.class);
        // Unparseable JSON, or JSON without an event name, ends processing after that forwarding.
        if (bean == null || bean.getEvent() == null) {
            return;
        }

        Log.i("sjy", "player analysisEvent bean:" + bean.getEvent());
        // A status of 1 is reset to 0 before the login flow runs again. The game-closed-module
        // lookup then follows, tagged with the event name.
        if ("login".equals(bean.getEvent())) {
            LoginInfo4Cloud loginInfo = MainPresenter.getInstance().getLoginInfo();
            if (loginInfo.getLoginStatus() == 1) {
                //将他置为未登录
                loginInfo.setLoginStatus(0);
            }
            //播流端调用登录
            login();


            //获取游戏关闭模块并发送至播流端
            getGameCloseModule(bean.getEvent());

        } else if ("pay".equals(bean.getEvent())) {
            // The casts require each of these entries to be a string or missing; a missing entry
            // becomes null.
            Map<String, Object> value = bean.getValue();
            String orderId = (String) value.get("orderId");
            String goodsId = (String) value.get("goodsId");
            String money = (String) value.get("money");
            String payDesc = (String) value.get("payDesc");
            String attach = (String) value.get("attach");


            //调用支付
            pay(orderId, goodsId, money, payDesc, attach);
        } else if ("logout".equals(bean.getEvent())) {
            // The type is compared as text; only "0" and "1" lead to a logout, and any other value
            // is ignored.
            String typeValue = String.valueOf(bean.getValue().get("type"));
            if ("0".equals(typeValue)) {
                logout(0);
            } else if ("1".equals(typeValue)) {
                logout(1);
            }
        } else if ("setGameAccount".equals(bean.getEvent())) {
            Map<String, Object> value = bean.getValue();
            String roleName = (String) value.get("roleName");
            String roleId = (String) value.get("roleId");
            String serverId = (String) value.get("serverId");
            String serverName = (String) value.get("serverName");
            setGameAccount(new GameAccount(roleName, roleId, serverId, serverName));
        } else if ("transmitFile".equals(bean.getEvent())) {
            // File transfer events are not handled here; the raw JSON goes to MainPresenter again.
            MainPresenter.getInstance().onHmCloudMessage(json);
        }else if ("transmitBigFile".equals(bean.getEvent())){
            MainPresenter.getInstance().onHmCloudMessage(json);
        }
    }

    /**
     * 发送消息至播流端
     *
     * @param message String
     */
    public void sendCloudMessage(String message) {
        // Has no stream-app check of its own; the message is simply dropped while no window is
        // selected.
        LOG.i(TAG, "message:" + message);
        if (playerWindow != null) {
            playerWindow.sendCloudMessage(message);
        }
    }

    /***********************  登录 *********************/

    private void login() {
        //调用登录
        UserLoginEvent userLoginEvent = new UserLoginEvent();
        userLoginEvent.run();


    }


    /**
     * 发送登录结果至播流端
     *
     * @param loginInfo 数据对象
     */
    public void sendLoginResult(LoginInfo4Cloud loginInfo) {
        if (!isStream()) return;
        // vMacNum and uuidInt are always sent as 0.
        ApiEventMsg eventMsg = new ApiEventMsg("login");
        Map<String, Object> value = new HashMap<>();
        value.put("loginType", loginInfo.getLoginType());
        value.put("userName", loginInfo.getUserName());
        value.put("accessToken", loginInfo.getAccessToken());
        value.put("vMacNum", 0);
        value.put("uuidInt", 0);
        eventMsg.setValue(value);
        sendCloudMessage(GsonUtil.bean2Json(eventMsg));
        // Reports a successful login to analytics after the message has been queued to the window.
        UMEvent.onEvent(mainActivity, "end_xiaoy_login", "success");
    }

    /***********************  注销 *********************/
    private void logout(int type) {
        if (!isStream()) return;
        // The logout type travels to LogoutEvent as its string data, "0" or "1".
        LogoutEvent logoutEvent = new LogoutEvent();
        logoutEvent.setData(String.valueOf(type));
        logoutEvent.run();
    }

    /**
     * 发送注销成功消息至播流端
     */
    public void sendLogoutSuccess() {
        if (!isStream()) return;
        // After reporting success, the login flow starts again right away.
        String json = GsonUtil.bean2Json(new ApiEventMsg("logoutSuccess"));
        sendCloudMessage(json);
        login();
    }

    /**
     * 发送注销失败消息至播流端
     */
    public void sendLogoutFailure() {
        if (!isStream()) return;
        ApiEventMsg eventMsg = new ApiEventMsg("logoutFailure");
        Map<String, Object> value = new HashMap<>();
        value.put("code", -1);
        value.put("message", "注销失败");
        eventMsg.setValue(value);

        String json = GsonUtil.bean2Json(eventMsg);
        sendCloudMessage(json);
    }

    /***********************  支付 *********************/


    /**
     * 支付
     *
     * @param orderId  String
     * @param goodsId  String
     * @param money    String
     * @param payDesc  String
     * @param extValue String
     */
    private void pay(String orderId, String goodsId, String money, String payDesc, String extValue) {
        // Double.valueOf throws NullPointerException for a null money value and
        // NumberFormatException for non-numeric text, so the pay event is then never run.
        if (!isStream()) return;
        StvPayInfo payInfo = new StvPayInfo();
        payInfo.setOrderId(orderId);
        //用于判断是哪一端调用的支付 Phone  TV
        payInfo.setTvOrPhone(DensityUtil.isPhone(mainActivity) ? "Phone" : "TV");
        payInfo.setTotalFee(Double.valueOf(money));
        payInfo.setDetail(payDesc);
        payInfo.setBody(payDesc);
        payInfo.setNotifyUrl("");
        payInfo.setCpName("示例平台");

        // attach is only set when non-empty, and it is URL-decoded first; for example "a%3Db+c"
        // becomes "a=b c". If decoding throws UnsupportedEncodingException, the raw value is used.
        if (!TextUtils.isEmpty(extValue)) {
            try {
                extValue = URLDecoder.decode(extValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            payInfo.setAttach(extValue);
        }

        payInfo.setGoodsId(goodsId);

        // The whole pay info is serialized to JSON and passed to StvPayEvent as its data.
        StvPayEvent stvPayEvent = new StvPayEvent();
        String json = GsonUtil.bean2Json(payInfo);
        stvPayEvent.setData(json);
        stvPayEvent.run();
    }

    /**
     * Only payFrom values 0 and 2 are reported to the stream side; all others return silently. A
     * code of 0 means success, and message then holds the order code. Any other code is a failure,
     * and its analytics label is code and message joined, for example 3 and "cancel" give
     * "3cancel".
     */
    public void sendPayResult(int payFrom, int code, String message) {
        if (!isStream()) return;
        if (payFrom != 0 && payFrom != 2) return;
        if (code == 0) {
            //成功
            Log.i(TAG, "orderCode:" + message);
            ApiEventMsg eventMsg = new ApiEventMsg("paySuccess");
            Map<String, Object> value = new HashMap<>();
            value.put("orderCode", message);
            eventMsg.setValue(value);
            String json = GsonUtil.bean2Json(eventMsg);
            sendCloudMessage(json);
            UMEvent.onEvent(mainActivity, "pay_success");
        } else {
            //失败
            Log.i(TAG, "pay onFailure code:" + code + " message:" + message);
            ApiEventMsg eventMsg = new ApiEventMsg("payFailure");
            Map<String, Object> value = new HashMap<>();
            value.put("code", code);
            value.put("message", message);
            eventMsg.setValue(value);
            String json = GsonUtil.bean2Json(eventMsg);
            sendCloudMessage(json);
            UMEvent.onEvent(mainActivity, "pay_failed", code + message);
        }
    }

    /***********************  设置游戏账号 *********************/

    /**
     * 设置游戏账号
     *
     * @param gameAccount GameAccount
     */
    private void setGameAccount(GameAccount gameAccount) {
        GameAccountEvent gameAccountEvent = new GameAccountEvent();
        String json = GsonUtil.bean2Json(gameAccount);
        gameAccountEvent.setData(json);
        gameAccountEvent.run();
    }

    /*********************** 播放器通信 *********************/

    public void onBusinessMessage(Bundle bundle) {
        // Dispatches player messages by their integer "type" field; unknown types are only logged.
        int type = bundle.getInt("type");
        switch (type) {
            case 4116:   //开始播放
                // The package name and the flag are stored before the game starts, and a later
                // 4114 message checks that flag.
                packageName = bundle.getString("packageName");
                yts_function_open = bundle.getBoolean("yts_function_open");
                LOG.i("sjy", "打印播流端发送过来的包名=" + packageName);
                playGame(packageName); //加载Window

                break;
            case 4100:
            case 4117:
            case 4119:
                break;
            case 4118:  //开始剩余时间计时
                bundle.getInt("usableTime");
                break;
            case 4115: //退出系统
                Launcher.getInstance().exitSystem();
                break;
            // Exits the system, then still logs the type in the same way as an unmatched one.
            case 12290: //退出系统后仍记录未匹配日志
                Launcher.getInstance().exitSystem();
                LOG.e("sjy", "未匹配的类型 = " + type);
                break;
            case 4113:
                switchResolution(bundle.getInt("index"));
                break;
            case 4114: //关闭游戏
                // Without a prior 4116 message carrying a true flag, a close request is ignored.
                if (!yts_function_open) {
                    return;
                }
                stopGame();


                break;
            default:
                LOG.e("sjy", "未匹配的类型 = " + type);
                break;
        }
    }

    /**
     * 切换分辨率
     *
     * @param index
     */
    private void switchResolution(int index) {
        if (playerWindow != null) {

            playerWindow.switchResolution(index);
        }


    }


    /**
     * The uri argument is only used for logging. A non-empty response is sent to the stream side
     * as gameChannelInfo, together with the launcher's app id and channel; an empty response and
     * errors send nothing.
     */
    public void getGameCloseModule(String uri) {
        LOG.i(TAG, "getGameClosedModule by:" + uri);
        Api.getGameClosedModule(new JsonCallback<String>() {
                    @Override
                    public void onResponse(String data) {
                        LOG.i("JsonCallback", "getGameClosedModule：" + data);
                        if (!TextUtils.isEmpty(data)) {
                            ApiEventMsg eventMsg = new ApiEventMsg("gameChannelInfo");
                            Map<String, Object> value = new HashMap<>();
                            value.put("appId", Launcher.mAppId);
                            value.put("appChannel", Launcher.mChannel);
                            value.put("gameClosedModule", data);
                            eventMsg.setValue(value);
                            sendCloudMessage(GsonUtil.bean2Json(eventMsg));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    /**
     * An identity comparison, so while mainActivity is null no real activity counts as the main
     * one.
     */
    private boolean isMainActivity(Activity activity) {
        return mainActivity == activity;
    }

    /**
     * The Ali path is enabled by the presence of this class name, as reported by DatConfigManager.
     */
    public static boolean hasAliCloudSdk() {
        return DatConfigManager.getInstance().hasTargetClass("com.alibaba.cloudgame.service" + ".CloudGameService");
    }


}
