/*
 * Shows a cloud-game stream in a dialog and drives it through the cloud-game SDK's asynchronous
 * start sequence. playGame fetches an app key and secret with getConfig, which initialises the
 * SDK. The SDK then reports progress through onGameEvent, and those events call startPopGame
 * (prepare) and then initGamePaaSService (start rendering). Every SDK event is moved onto the main
 * thread and routed by its type and code in dealCallbackOnUiThread, which updates loading views,
 * debug stats and the flags hasInit, isPlaying and stopped. Results go to MainPresenter as
 * Bundles. Key, motion and touch input is forwarded to the SDK, and dismissing the dialog stops
 * the session.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.cloudgame.ACGGamePaaSService;
import com.alibaba.cloudgame.model.CGGamePrepareObj;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.JSRuntime.CGJSRuntimeType;
import com.alibaba.cloudgame.service.model.CGHid;
import com.alibaba.cloudgame.service.model.CGKeyboardEventObj;
import com.alibaba.cloudgame.service.model.CGMouseEventObj;
import com.alibaba.cloudgame.service.model.CGSlotObj;
import com.alibaba.cloudgame.service.plugin_protocol.CGRemoteBusUserNotifyListener;
import com.alibaba.cloudgame.service.plugin_protocol.CGRemoteBusUserRespListener;
import com.alibaba.cloudgame.service.plugin_protocol.CGRemteBusNotifyType;
import com.alibaba.cloudgame.service.protocol.CGLogProtocol;
import com.alibaba.cloudgame.service.protocol.CGPaaSListener;
import com.alibaba.cloudgame.service.protocol.CGTlogProtocol;
import com.alibaba.fastjson.JSON;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.BasePlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.ali.AliConfig;
import com.lordalia.stvgamesdk.plugin.cloud.ali.AliLogUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameConfig;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.interceptor.WrapWindowCallback;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.CheckTokenManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives SDK events as the CGPaaSListener registered in initView, and is removed again in
 * stopGame.
 */
public class AliPlayerWindow extends BasePlayerWindow implements PlayerWindow, CGPaaSListener, CGRemoteBusUserNotifyListener {
    private static final String TAG = "AliPlayer";

    /**
     * 是否需要自定义输入事件 true 需要自定义 否则 不需要
     */
    public static boolean enableCustomInputEvent = true;

    /**
     * Passed as the status to playerError when the config fetch fails, so reports carry 16.
     */
    private static final int MSG_GET_GAME_CONFIG_ERR = 0x10;
    private AliConfig aliConfig;
    private FrameLayout id_content_view;
    private ImageView iv_bg_stream_stop;

    private TextureView mTextureView;

    /**
     * Gamepad index given to the controller manager as the default in initGamePaaSService.
     */
    private int mUserIndex = 0;

    /**
     * Once set it is only ever set to true, so the SDK core stop in stopGaming runs at most once
     * for each window instance.
     */
    private boolean stopped = false;
    private boolean mDisautoReconnect = false;

    /**
     * When true, initView adds a full-size TextureView to the content view.
     */
    private boolean isSwitchTextureView = false;
    /**
     * Set only when event type 10 arrives with code 103010, and cleared before each
     * re-initialisation; startPopGame refuses to run without it.
     */
    private boolean hasInit = false;
    /**
     * Becomes true on the first device message whose event is "login", and from then on device
     * messages are no longer returned early.
     */
    private boolean isPlaying = false;

    private TextView mRttView;
    private TextView mBitrateView;
    private TextView mFpsView;
    private TextView mPacketLossRateView;
    private LinearLayout ll_video_debug;

    /**
     * Posts SDK callbacks to the main looper; it holds the window only weakly.
     */
    AliPlayerHandler aliPlayerHandler = new AliPlayerHandler(this);

    public AliPlayerWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.ali_player_window;
    }

    @Override
    public void initView(View view) {
        // 包装窗口回调
        Window window = getWindow();
        // Wraps the existing window callback before any views are used, so input passes through
        // WrapWindowCallback.
        if (window != null) {
            window.setCallback(new WrapWindowCallback(getWindow().getCallback()));

        }
        id_content_view = (FrameLayout) view.findViewById(R.id.id_content_view);
        iv_bg_stream_stop = (ImageView) view.findViewById(R.id.iv_bg_stream_stop);
        mRttView = (TextView) view.findViewById(R.id.id_rtt);
        mBitrateView = (TextView) view.findViewById(R.id.id_bitrate);
        mFpsView = (TextView) view.findViewById(R.id.id_fps);
        mPacketLossRateView = (TextView) view.findViewById(R.id.id_packet_loss_rate);
        ll_video_debug = (LinearLayout) view.findViewById(R.id.ll_video_debug);

        // Domain type 1 is treated as the test environment: it shows the debug stats panel here
        // and changes error routing in dealCallbackOnUiThread.
        if (DatConfigManager.getInstance().getDomainType() == 1) {
            ll_video_debug.setVisibility(View.VISIBLE);
        } else {
            ll_video_debug.setVisibility(View.GONE);
        }

        // Adds a centred TextureView that fills the content view and sits in it alongside the
        // SDK's own render view.
        if (isSwitchTextureView) {
            mTextureView = new TextureView(mContext);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            id_content_view.addView(mTextureView, lp);
        }

        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Log.i(TAG, " onShow playGame : ");
            }
        });

        // Any dismissal ends the session through stopGame, which also detaches this listener.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.i(TAG, " dissmiss stopGame : ");
                stopGame();
            }
        });
        // When the SDK is present, this replaces its Tlog service with AliLogUtil for
        // CGLogProtocol and registers this window for game events; without that registration
        // onGameEvent is never called.
        if (PlayerViewManager.hasAliCloudSdk()) {
            CloudGameService.unRegisterService(CGTlogProtocol.class);
            CloudGameService.registerService(CGLogProtocol.class, new AliLogUtil());
            ACGGamePaaSService.getInstance().addListener(this);
        }
    }


    /**
     * Must run before any other SDK call; getConfig calls it with the fetched keys, and it runs
     * again on init codes 103030 or 103020.
     */
    public static void initACGPaaSService(Context context, String appKey, String ssvSecret) {
        // Below API 19 a QuickJS script engine is passed in explicitly; API 19 and up rely on the
        // SDK's default engines.
        if (Build.VERSION.SDK_INT < 19) {
            //兼容低版本 安卓4.2 4.3
            Map<String, String> builtInScriptEngines = new HashMap<String, String>();
            //设置js类型
            builtInScriptEngines.put(CGJSRuntimeType.getJSRuntimeKey(), CGJSRuntimeType.QUICKJS.getDesc());
            ACGGamePaaSService.getCoreManager().init(context, appKey, ssvSecret, builtInScriptEngines);
        } else {
            ACGGamePaaSService.getCoreManager().init(context, appKey, ssvSecret);
        }
    }

    /**
     * 设置操作选项
     */
    private void initGamePaaSService() {
        //设置游戏渲染view
        ACGGamePaaSService.getCoreManager().start(mContext, id_content_view);
        //设置默认虚拟手柄编号
        ACGGamePaaSService.getControllerManager().setDefaultGamepadIndex(this.mUserIndex);
        //获取用户GameSession并缓存
        String gameSession = ACGGamePaaSService.getInteractManager().getGameSession();
        Log.i(TAG, " gameSession : " + gameSession);
        // An empty session is not cached, so a value saved earlier under this preference key stays
        // in place.
        if (!StringUtil.isEmpty(gameSession)) {
            PreferenceUitl.getInstance(mContext).saveString("ali_cloud_phone_deviceId", gameSession);
        }

        //设置远程总线用户授权监听
        ACGGamePaaSService.getInteractManager().setRemoteBusUserAuthorizate(this);

        //设置hid模式
        ACGGamePaaSService.getControllerManager().setHidConfig(CGHid.HID_VIRTUAL.getDesc(), false);
        // Only touch, physical controller and keyboard input are enabled; virtual gamepad and
        // mouse modes are switched off.
        ACGGamePaaSService.getControllerManager().setHidConfig(CGHid.HID_TOUCH.getDesc(), true);
        ACGGamePaaSService.getControllerManager().setHidConfig(CGHid.HID_PHYSICAL.getDesc(), true);
        ACGGamePaaSService.getControllerManager().setHidConfig(CGHid.HID_MOUSE.getDesc(), false);
        ACGGamePaaSService.getControllerManager().setHidConfig(CGHid.HID_KEYBOARD.getDesc(), true);

    }


    /**
     * First step of the start sequence; the cloud SDK type for "aly" from MainPresenter is sent as
     * the refer parameter.
     */
    private void getConfig() {
        String refer = MainPresenter.getInstance().getCloudSdkType("aly");
        Api.getAliConfig(refer, new JsonCallback<AliConfig>() {
            @Override
            public void onError(Exception e) {
                // Every failure is reported as status 16; only a ResultException also shows its
                // message as a toast.
                playerError(MSG_GET_GAME_CONFIG_ERR, "获取初始化云游戏配置失败");
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    ToastUtil.getInstance(mContext).makeText(resultException.getMessage());
                }
            }

            @Override
            public void onResponse(AliConfig response) {
                // A response counts as usable only if it is non-null and both key and secret are
                // non-empty; otherwise the chain stops here with an error.
                if (response == null || StringUtil.isEmpty(response.getAppKey()) || StringUtil.isEmpty(response.getAppSecret())) {
                    playerError(MSG_GET_GAME_CONFIG_ERR, "获取初始化云游戏配置失败");
                    ToastUtil.getInstance(mContext).makeText("获取初始化云游戏配置失败");
                } else {
                    LOG.i("JsonCallback", "getConfig -->" + response);
                    Log.i("JsonCallback", "pop 启动 第二步");
                    // Stored before init because later steps read it: startPopGame takes userId
                    // and token from it, and re-init reuses its key and secret.
                    aliConfig = response;
                    initACGPaaSService(mContext, response.getAppKey(), response.getAppSecret());
                }
            }
        });
    }

    /**
     * Third step, run when init event 103010 arrives; it builds the prepare request from the
     * fetched AliConfig and the presenter's CloudGameConfig.
     */
    private void startPopGame() {
        if (CheckTokenManager.getInstance().tokenInvalid) {
            ToastUtil.getInstance(mContext).makeText("本次登录已失效");
            return;
        }
        CloudGameConfig config = MainPresenter.getInstance().getCloudGameConfig();
        // All three must be present: hasInit comes from the SDK event, aliConfig from getConfig,
        // and config from MainPresenter; if any is missing the start is abandoned with a toast.
        if (!hasInit || aliConfig == null || config == null) {
            ToastUtil.getInstance(mContext).makeText("服务器返回启动数据失败");
            return;
        }

        CGGamePrepareObj cgInitGameObj = new CGGamePrepareObj();
        cgInitGameObj.enableCustomGamePad = enableCustomInputEvent;

        cgInitGameObj.bitrateSelfAdaption = false;
        cgInitGameObj.userId = aliConfig.getUserId();
        cgInitGameObj.token = aliConfig.getToken();
        cgInitGameObj.userLevel = config.userLevel;
        cgInitGameObj.mixGameId = config.thirdAppId;
        cgInitGameObj.requireControllerData = true;
        // DensityUtil decides between TV and phone; the SDK receives "tv" or "mobile".
        cgInitGameObj.deviceType = DensityUtil.isTvOption(mContext) ? "tv" : "mobile";
        cgInitGameObj.gameSession = config.gameSession;
        cgInitGameObj.extraParams.put("skipDispatch", true);

        // Asynchronous; the SDK answers with event type 20 and code 201010, which leads to
        // initGamePaaSService.
        ACGGamePaaSService.getCoreManager().prepare(cgInitGameObj);
        Log.e("tiger", "startPopGame");
    }

    /**
     * Stops streaming first, then releases the controller view and removes this listener, so no
     * further SDK events reach this window; runs on every dismiss.
     */
    @Override
    public void stopGame() {
        Log.e(TAG, "stopGame");
        stopGaming();
        ACGGamePaaSService.getControllerManager().releaseControllerView();
        ACGGamePaaSService.removeListener(this);
        hideLoadingView();
    }


    /**
     * Guarded by stopped and by SDK presence, so repeated calls from onError and stopGame stop the
     * core only once.
     */
    public void stopGaming() {
        if (!stopped && PlayerViewManager.hasAliCloudSdk()) {
            Log.e(TAG, "stopGaming");
            ACGGamePaaSService.getCoreManager().stop();
            stopped = true;
        }
    }

    /**
     * The gameId is not used; the game comes from the presenter's CloudGameConfig in startPopGame.
     */
    @Override
    public void playGame(String gameId) {
        Log.i(TAG, "pop 启动 第一步");
        getConfig();
    }

    /**
     * Maps the resolution index to a bitrate string: 0 gives 3000, 1 gives 2000, 2 gives 1000. Any
     * other value leaves param empty, and setGamingConfig is still called with it.
     */
    @Override
    public void switchResolution(int resolution) {
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        if (resolution == 0) {
            param.put("bitrate", "3000");
        } else if (resolution == 1) {
            param.put("bitrate", "2000");
        } else if (resolution == 2) {
            param.put("bitrate", "1000");
        }
        Log.e(TAG, "switchResolution = " + param.toString());

        ACGGamePaaSService.getInteractManager().setGamingConfig(param);

    }

    /**
     * 按键输入转发到云游戏
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume and Home keys stay with the system through super; every other key goes to the
        // cloud game and is consumed.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_HOME) {
            Log.e(TAG, "onKeyDown keyCode :" + keyCode);
            // The remote's centre key reaches the game as Enter. The event's own action keeps down and up paired.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // 确认键映射为回车键
                CGKeyboardEventObj customUserKey = new CGKeyboardEventObj();
                customUserKey.keyCode = KeyEvent.KEYCODE_ENTER;
                customUserKey.action = event.getAction();
                customUserKey.eventTimestamp = event.getEventTime();
                ACGGamePaaSService.getControllerManager().customKeyboardEvent(customUserKey);
                return true;
            }
            // Non-centre keys go through the SDK's default key mapping.
            ACGGamePaaSService.getControllerManager().defaultKeyDown(keyCode, event);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Mirrors onKeyDown with the same excluded keys, so each forwarded key-down has a matching
        // key-up.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_HOME) {
            Log.e(TAG, "onKeyUp keyCode :" + keyCode);
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // 确认键映射为回车键
                CGKeyboardEventObj customUserKey = new CGKeyboardEventObj();
                customUserKey.keyCode = KeyEvent.KEYCODE_ENTER;
                customUserKey.action = event.getAction();
                customUserKey.eventTimestamp = event.getEventTime();
                ACGGamePaaSService.getControllerManager().customKeyboardEvent(customUserKey);
                return true;
            }
            ACGGamePaaSService.getControllerManager().defaultKeyUp(keyCode, event);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Every generic motion event, such as joystick axes, is forwarded and consumed; the log reads
     * axes 0 and 1 as x and y.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        Log.e(TAG, "onGenericMotionEvent x :" + event.getAxisValue(0) + ",y=" + event.getAxisValue(1) + " event : " + event.toString());
        ACGGamePaaSService.getControllerManager().defaultGenericMotionEvent(event);
        return true;
    }

    /**
     * 触摸事件 的输入
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch is sent twice: once through the SDK's default touch path and once as a custom
        // mouse event at raw screen coordinates.
        Log.e(TAG, "onTouchEvent event :" + event.toString());
        ACGGamePaaSService.getControllerManager().defaultTouchEvent(event);
        CGMouseEventObj mouseEvent = new CGMouseEventObj();
        mouseEvent.action = event.getAction();
        // The event id 8194 is passed through to the SDK as is.
        mouseEvent.event = 8194;
        mouseEvent.xValue = (int) event.getRawX();
        mouseEvent.yValue = (int) event.getRawY();
        ACGGamePaaSService.getControllerManager().customMouseEvent(mouseEvent);
        // Unlike the key handlers, the touch is also passed on to the dialog's own handling.
        return super.onTouchEvent(event);
    }


    /**
     * SDK callback that may arrive off the main thread; the group is dropped and the rest is
     * handed on.
     */
    public void onGameEvent(String group, String eventType, String eventCode, Object eventMessage, String level) {
        dealCallback(eventType, eventCode, eventMessage, level);
    }


    private void dealCallback(String eventType, String eventCode, Object eventMessage, String level) {
        // Views and presenter calls in the handler below need the main thread, so the work is
        // posted to the main-looper handler.
        aliPlayerHandler.post(new Runnable() {
            @Override
            public void run() {
                dealCallbackOnUiThread(eventType, eventCode, eventMessage, level);
            }
        });
    }


    /**
     * Routes one SDK event. Branches that return skip the level handling at the end; branches that
     * break fall through to it, so an onError level still stops streaming and reports.
     */
    private void dealCallbackOnUiThread(String eventType, String eventCode, Object message, String level) {

        // A null message becomes the string "null", so later equals calls on eventMessage do not
        // fail.
        String eventMessage = String.valueOf(message);
        String text = "eventType =  " + eventType + ",\neventCode =  " + eventCode + ",\neventMessage = " + eventMessage + ",\nlevel = " + level;
        Bundle bundle = new Bundle();
        // Placeholder type; each branch that sends the bundle overwrites type with its own value.
        bundle.putInt("type", 12323);

        Log.i(TAG, text);

        switch (eventType) {
            case "10":
                // Init succeeded: set hasInit before startPopGame, because startPopGame checks it.
                if ("103010".equals(eventCode)) {
                    hasInit = true;
                    startPopGame();
                    Log.i(TAG, "pop 启动 第三步");
                } else if (eventCode.equals("103030") || eventCode.equals("103020")) {
                    hasInit = false;
                    initACGPaaSService(mContext, aliConfig.getAppKey(), aliConfig.getAppSecret());
                }
                break;
            case "20":
                if ("201010".equals(eventCode)) {
                    Log.i(TAG, "pop 启动 第四步");
                    // Fourth step, rendering begins; return skips the level handling.
                    initGamePaaSService();
                    return;
                }
                break;
            case "40":
                if ("403010".equals(eventCode)) {
                    //接收设备消息
                    if (message instanceof byte[]) {
                        // Device data arrives as Base64 bytes holding UTF-8 JSON; decode, charset
                        // or JSON errors are caught and logged, and the event then goes on to the
                        // level handling.
                        try {
                            byte[] bytes = (byte[]) message;
                            String base64Str = null;
                            try {
                                base64Str = new String(Base64.decode(bytes, Base64.DEFAULT), "UTF-8");
                                Log.e(TAG, "接收设备消息 onGameEvent--》 msg = " + base64Str);
                                JSONObject object = new JSONObject(base64Str);
                                // A cloud_dat_init request is answered with stream_dat_init, and
                                // the break leaves the whole switch.
                                if (object.has("cloud_dat_init")) {
                                    sendStreamClientInitMsg();
                                    break;
                                } else {
                                    //将消息交给PlayerViewManager处理
                                    PlayerViewManager.getInstance().analysisEvent(base64Str);
                                    // Before playing, a device message only matters if its event
                                    // is "login": that sets isPlaying, reports the playing state,
                                    // hides loading and sends 4131. Any other message returns
                                    // early.
                                    if (!isPlaying) {
                                        ApiEventMsg apiEventMsg = GsonUtil.parseJsonToBean(base64Str, ApiEventMsg.class);
                                        if (apiEventMsg != null && apiEventMsg.getEvent() != null) {
                                            if ("login".equals(apiEventMsg.getEvent())) {
                                                isPlaying = true;
                                                bundle.putInt("status", MainPresenter.STATUS_PLAYING);
                                                bundle.putInt("type", MainPresenter.TYPE_PLAY_STATE);
                                                bundle.putString("data", eventMessage);
                                                MainPresenter.getInstance().onMessageReceive(bundle);
                                                hideLoadingView();
                                                MainPresenter.getInstance().onMessageReceive(4131);
                                            }
                                        }
                                        return;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "403010 data is exception");
                        }
                    }
                } else if ("401020".equals(eventCode)) {
                    //排队情况
                    dealQueueMessage(eventMessage);
                } else if ("401030".equals(eventCode)) {
                }
                break;
            case "50":
            case "60":
            case "70":
            case "200":
                if ("601030 ".equals(eventCode)) {

                }
                // Three messages under this code are handled here and return, so they skip the
                // onError path: 100001 runs the token check at once, while 100002 and 100003 are
                // passed to the presenter as the status, with the event code as data.
                if ("701099".equals(eventCode)) {
                    if (eventMessage.equals("100001")) {
                        text = "onError: " + eventCode + ":" + eventMessage;
                        //启动checktoken 立即执行
                        CheckTokenManager.getInstance().startCheck(0);
                        return;
                    } else if (eventMessage.equals("100002")) {
                        bundle.putInt("status", 100002);
                        bundle.putString("data", eventCode);
                        MainPresenter.getInstance().onMessageReceive(bundle);
                        return;
                    } else if (eventMessage.equals("100003")) {
                        bundle.putInt("status", 100003);
                        bundle.putString("data", eventCode);
                        MainPresenter.getInstance().onMessageReceive(bundle);
                        return;
                    }
                }

                break;
            case "220":
                // Loading starts for code 2201010 under type 220 and ends for 2301010 under type
                // 230.
                if ("2201010".equals(eventCode)) {
                    showLoadingView();
                }
                break;
            case "230":
                if ("2301010".equals(eventCode)) {
                    hideLoadingView();
                }
                break;
            case "270":
                // Reports the playing state with the raw message, hides loading and sends 4131,
                // then returns before the level handling.
                if (eventCode.equals("2702010")) {
                    bundle.putInt("status", MainPresenter.STATUS_PLAYING);
                    bundle.putInt("type", MainPresenter.TYPE_PLAY_STATE);
                    bundle.putString("data", eventMessage);
                    MainPresenter.getInstance().onMessageReceive(bundle);
                    hideLoadingView();
                    MainPresenter.getInstance().onMessageReceive(4131);
                    return;
                } else if ("2701040".equals(eventCode)) {
                    return;
                } else if ("2709010".equals(eventCode)) {
                    if (isPlaying) {

                    }
                }
                break;
            case "280":
                break;
            case "250":
                break;
        }

        // Any onError event whose branch did not return stops streaming first, then is reported.
        if ("onError".equals(level)) {
            stopGaming();
            // In the test domain, codes starting with "200" go to the token check with the error
            // text instead of the presenter.
            if (eventCode.startsWith("200") && DatConfigManager.getInstance().getDomainType() == 1) {
                //测试环境
                text = "onError: " + eventCode + ":" + eventMessage;
                CheckTokenManager.getInstance().startCheck(0, text);

            } else {
                // The code becomes the numeric status, so it must be a decimal string within int
                // range; for example "2702010" gives 2702010, while a non-numeric code makes
                // parseInt throw.
                bundle.putInt("status", Integer.parseInt(eventCode));
                bundle.putInt("type", MainPresenter.TYPE_PLAY_ERROR);
                bundle.putString("data", eventMessage);
                MainPresenter.getInstance().onMessageReceive(bundle);
            }
            // Every reported stream error is also logged as an analytics event with its code.
            UMEvent.onEvent(mContext, "play_stream_error", eventCode);

            Log.e(TAG, "onError: " + eventCode + ":" + eventMessage);
        } else if ("onWarning".equals(level)) {
        } else if ("onStateChange".equals(level)) {
        } else if ("onInfo".equals(level)) {
            // Only the onInfo code 2809000 carries stats, and it feeds the debug panel.
            if ("2809000".equals(eventCode)) {
                //视频统计数据
                dealStatistics(eventMessage);
            }
        }
    }

    /**
     * True after the first "login" device message.
     */
    public boolean getPlayingStatus() {
        return isPlaying;
    }

    /**
     * Static nested class with a WeakReference, so pending posts do not hold the dialog in memory;
     * messages received are not acted on.
     */
    private static class AliPlayerHandler extends Handler {
        private final WeakReference<AliPlayerWindow> mWeakReference;

        public AliPlayerHandler(AliPlayerWindow mainActivity) {
            // Bound to the main looper, so posted runnables run on the UI thread whatever thread
            // the SDK calls from.
            super(Looper.getMainLooper());
            mWeakReference = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AliPlayerWindow dialog = mWeakReference.get();
            if (dialog != null) {
                if (dialog.isShowing()) {

                }
            }
        }
    }

    /**
     * Turns slotstate 1, 2 or 3 into presenter messages; any other state sends nothing.
     */
    private void dealQueueMessage(String eventMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", MainPresenter.TYPE_PLAY_STATE);
        CGSlotObj cloudQueueInFo = com.alibaba.fastjson.JSONObject.parseObject(eventMessage, CGSlotObj.class);
        int type = cloudQueueInFo.slotstate;
        //1.排队中,2.队列不足,3.排队成功
        switch (type) {
            // State 1 sends type 4128, then type 4129 with queueInfo "1", then reports the queue
            // to the server; the result of that report is ignored.
            case 1:
                Bundle queueMsg = new Bundle();
                queueMsg.putInt("type", 4128);
                MainPresenter.getInstance().onMessageReceive(queueMsg);
                queueMsg = new Bundle();
                queueMsg.putInt("type", 4129);
                queueMsg.putString("queueInfo", "1");
                MainPresenter.getInstance().onMessageReceive(queueMsg);
                Api.thirdQueueReport(new JsonCallback<String>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {

                    }
                });
                break;
            // State 2 sends the bare int 4131; state 3 sends a 4131 bundle carrying the raw slot
            // JSON.
            case 2:
                bundle.putInt("type", 4131);
                MainPresenter.getInstance().onMessageReceive(4131);
                break;
            case 3:
                bundle.putInt("type", 4131);
                bundle.putString("data", eventMessage);
                MainPresenter.getInstance().onMessageReceive(bundle);
                break;
        }
    }

    /**
     * Asks the SDK to reconnect and shows a toast.
     */
    private void showReconnectDialog() {
        ACGGamePaaSService.getInteractManager().retryConnectServer();
        ToastUtil.getInstance(mContext).makeText("正在重连......");
    }

    /**
     * Answer to the game's cloud_dat_init message in dealCallbackOnUiThread.
     */
    private void sendStreamClientInitMsg() {
        sendCloudMessage("{stream_dat_init:true}");
    }

    @Override
    public void sendCloudMessage(String msg) {
        try {
            Log.e(TAG, "发送的内容为：" + msg);
            // Bytes use the platform default charset, then Base64 with default flags, the same
            // encoding dealCallbackOnUiThread decodes; any failure is only logged.
            ACGGamePaaSService.getInteractManager().sendDataToGame(Base64.encode(msg.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "sendCloudMessage:" + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume");
        // Pause and resume go to the SDK core only when the SDK is present.
        if (PlayerViewManager.hasAliCloudSdk()) {
            ACGGamePaaSService.getCoreManager().resume();
        }
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause");
        if (PlayerViewManager.hasAliCloudSdk()) {
            ACGGamePaaSService.getCoreManager().pause();
        }
    }

    @Override
    public void onStop() {
        Log.e(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
    }


    @Override
    public void onStarted() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onShowLoading() {
    }


    @Override
    public void onStreamStopBackground(boolean visible) {
        // Null check covers calls made before initView has bound the view.
        if (iv_bg_stream_stop != null) {
            iv_bg_stream_stop.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Registered as the remote-bus listener in initGamePaaSService; notices are only logged, and
     * respListener is never answered.
     */
    @Override
    public void onUserNotify(CGRemteBusNotifyType remoteBusNotifyType, String data, final CGRemoteBusUserRespListener respListener) {
        Log.i(TAG, "CGRemteBusNotifyType:" + remoteBusNotifyType + ", 内容:" + data);
    }

    /**
     * Fills the debug panel from the stats JSON of onInfo code 2809000.
     */
    private void dealStatistics(String data) {
        try {
            com.alibaba.fastjson.JSONObject object = JSON.parseObject(String.valueOf(data));
            String bitrate = object.getString("bitrate");
            mBitrateView.setText("码率：" + bitrate);
            String renderFps = object.getString("renderFps");
            mFpsView.setText("帧率：" + renderFps);
            String netWorkDelay = object.getString("netWorkDelay");
            mRttView.setText("延迟：" + netWorkDelay);
            Float packetLossRate = object.getFloat("packetLossRate");
            // One decimal place, so 0.37 shows as "0.4%". A missing packetLossRate makes format
            // throw; the catch below then leaves the earlier views already updated.
            String packetLossText = new DecimalFormat("0.0").format(packetLossRate);
            mPacketLossRateView.setText("丢包率: " + packetLossText + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports an error as TYPE_PLAY_ERROR to the presenter and to analytics; the analytics value
     * joins status and text, so status 16 gives "16" followed by the message.
     */
    public void playerError(int status, String data) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", MainPresenter.TYPE_PLAY_ERROR);
        bundle.putInt("status", status);
        bundle.putString("data", data);
        MainPresenter.getInstance().onMessageReceive(bundle);
        UMEvent.onEvent(mContext, "play_stream_error", status + data);
    }
}
