/*
 * Drives one cloud phone session through callbacks. playGame fetches the SDK config, initialises
 * GameBoxManager and passes the user id to applyDevice, which looks up the game and applies for a
 * device on a ThreadUtils worker. Each SDK answer is posted to Launcher.handler and dispatched by
 * its code to onApplyResult, onQueueResult or onPlayResult, which start the game, forward the
 * queue position or report playing to MainPresenter. deviceControl is the shared state: stop,
 * pause, resume, messaging and resolution go through it, and stopGame clears it. Failures go
 * through playerError, which reports to the presenter and shows a toast on the main thread.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.BasePlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.ali.AliConfig;
import com.lordalia.stvgamesdk.plugin.cloud.baidu.HandlerRawJoystick;
import com.lordalia.stvgamesdk.plugin.cloud.comment.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.yd.yunapp.gameboxlib.APICallback;
import com.yd.yunapp.gameboxlib.DeviceControl;
import com.yd.yunapp.gameboxlib.DeviceStateListener;
import com.yd.yunapp.gameboxlib.GameBoxManager;
import com.yd.yunapp.gameboxlib.GameInfo;
import com.yd.yunapp.gameboxlib.QueueRankInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Player window of the BaiDu cloud phone game (SDK type "bdy"), played through the cloud phone SDK
 * (GameBoxManager): the SDK config from the server, the game by its id on the vendor's platform, a
 * device applied for (queueing when none is free), then the game started on it. Messages go both ways
 * as CUSTOM_DATA under the key "message", as the cloud side's BDGameSDK reads them.
 */
public class BaiDuPlayerWindow extends BasePlayerWindow implements DeviceStateListener, DeviceControl.DataTransferListener {
    private static final String TAG = "BaiDuPlayer";
    /**
     * Status given to playerError for the failures before a device is applied for: the config
     * fetch, a non-numeric game id and an unknown game.
     */
    private static final int MSG_GET_GAME_CONFIG_ERR = 0x10;
    /**
     * Seconds between two polls of the queue position.
     */
    private static final int QUEUE_UPDATE_INTERVAL = 5;

    private Activity activity;
    private View playerRoot;
    private View ivStreamStop;
    /**
     * Set once apply answers with a device (1000, or 1003 for the queue) and cleared by stopGame.
     * Every other use checks it for null first, so before an apply or after a stop those calls do
     * nothing.
     */
    private DeviceControl deviceControl;
    /**
     * Turns controller keys and sticks into device input. It gets the device in startGame and is
     * released in onDestroy.
     */
    private HandlerRawJoystick rawJoystick;
    /**
     * The game applied for, kept so that joinQueue can be given the same GameInfo when apply
     * answers 1003.
     */
    private GameInfo gameInfo;

    public BaiDuPlayerWindow(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        rawJoystick = new HandlerRawJoystick(activity);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_cloud_player_window;
    }

    @Override
    public void initView(View view) {
        playerRoot = view;
        ivStreamStop = view.findViewById(R.id.iv_cloud_stream_stop);
        // Closing the window in any way stops the game on the device.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopGame();
            }
        });
    }

    @Override
    public void playGame(String packageName) {
        Log.i(TAG, "playGame " + packageName);
        // Asks for the config with the presenter's cloud SDK type for "bdy". The reply gives the
        // app key, the secret and the user id that is passed on to applyDevice.
        Api.getAliConfig(MainPresenter.getInstance().getCloudSdkType("bdy"), new JsonCallback<AliConfig>() {
            @Override
            public void onError(Exception e) {
                playerError(MSG_GET_GAME_CONFIG_ERR, "获取初始化云游戏配置失败");
            }

            @Override
            public void onResponse(AliConfig config) {
                // The SDK is initialised with both the key and the secret, so a null config or an
                // empty key or secret stops here as a config error.
                if (config == null || TextUtils.isEmpty(config.getAppKey()) || TextUtils.isEmpty(config.getAppSecret())) {
                    playerError(MSG_GET_GAME_CONFIG_ERR, "获取初始化云游戏配置失败");
                    return;
                }
                // init has to run before applyDevice, which uses the same GameBoxManager instance.
                // Launcher.mChannel is passed as the third argument.
                GameBoxManager.getInstance(activity).init(config.getAppKey(), config.getAppSecret(), Launcher.mChannel);
                applyDevice(config.getUserId());
            }
        });
    }

    /**
     * The game lookup and the apply run off the main thread; the device control is used on it.
     */
    private void applyDevice(final String userId) {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int gid;
                // A thirdAppId that is null or not a number, e.g. "abc", throws
                // NumberFormatException here. playerError posts to the main thread, so it can be
                // called from this worker.
                try {
                    gid = Integer.parseInt(MainPresenter.getInstance().getCloudGameConfig().thirdAppId);
                } catch (NumberFormatException e) {
                    playerError(MSG_GET_GAME_CONFIG_ERR, "游戏信息错误");
                    return;
                }
                GameBoxManager manager = GameBoxManager.getInstance(activity);
                GameInfo game = manager.queryGame(gid);
                // A null result means the platform has no game for this id.
                if (game == null) {
                    playerError(MSG_GET_GAME_CONFIG_ERR, "游戏信息错误");
                    return;
                }
                // The config's user id is stored on the game before the apply, so the apply
                // carries it.
                game.userID = userId;
                gameInfo = game;
                // The result is posted to Launcher.handler and handled on the main thread. This
                // window is passed as the last argument, and its DeviceStateListener methods only
                // log.
                manager.applyCloudDevice(game, true, new APICallback<DeviceControl>() {
                    @Override
                    public void onAPICallback(final DeviceControl control, final int code) {
                        Launcher.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onApplyResult(control, code);
                            }
                        });
                    }
                }, BaiDuPlayerWindow.this);
            }
        });
    }

    /**
     * 1000 starts the game on the device; 1003 joins the queue (the presenter hears 4128 and the
     * position, 4129); anything else is an error.
     */
    private void onApplyResult(DeviceControl control, int code) {
        if (code == 1000) {
            startGame(control);
        } else if (code == 1003) {
            // The control is kept now, so a later 1007 from the queue can start the game on it.
            deviceControl = control;
            MainPresenter.getInstance().onMessageReceive(4128);
            // Each queue answer is also posted to the main thread before it is handled.
            GameBoxManager.getInstance(activity).joinQueue(gameInfo, QUEUE_UPDATE_INTERVAL, new APICallback<QueueRankInfo>() {
                @Override
                public void onAPICallback(final QueueRankInfo rankInfo, final int queueCode) {
                    Launcher.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onQueueResult(rankInfo, queueCode);
                        }
                    });
                }
            });
        } else {
            playerError(code, "申请云设备失败");
        }
    }

    private void onQueueResult(QueueRankInfo rankInfo, int code) {
        // With a rank present, 1004, 1005 and 1006 pass the position to the presenter as a string
        // under "queueInfo", e.g. rank 3 is sent as "3".
        if (rankInfo != null && (code == 1004 || code == 1005 || code == 1006)) {
            Bundle queueMsg = new Bundle();
            queueMsg.putInt("type", 4129);
            queueMsg.putString("queueInfo", String.valueOf(rankInfo.queueRanking));
            MainPresenter.getInstance().onMessageReceive(queueMsg);
        } else if (code == 1007) {
            // If stopGame has cleared the control while the queue was waiting, nothing starts.
            if (deviceControl != null) {
                startGame(deviceControl);
            }
        } else if (code == 1008 || code == 1009 || code == 1010) {
            MainPresenter.getInstance().onMessageReceive(4131);
        }
    }

    private void startGame(DeviceControl control) {
        // Set here as well because the 1000 path reaches this method without going through the
        // queue branch.
        deviceControl = control;
        rawJoystick.setDeviceControl(control);
        // Registered so that the game's messages reach onReceiveData.
        control.registerDataTransferListener(this);
        // The player's container is in this window, not in the activity, so the SDK looks it up here.
        control.startGame(activity, R.id.fl_cloud_player, new APICallback<String>() {
            @Override
            public void onAPICallback(String result, final int code) {
                Launcher.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPlayResult(code);
                    }
                });
            }
        }, (ViewGroup) playerRoot, true);
    }

    /**
     * 1001 is the first frame: the presenter hears "playing" (12322/102), then that loading is over
     * (4131). Negative codes are errors.
     */
    private void onPlayResult(int code) {
        // Non-negative codes other than 1001 are ignored.
        if (code == 1001) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", MainPresenter.TYPE_PLAY_STATE);
            bundle.putInt("status", MainPresenter.STATUS_PLAYING);
            MainPresenter.getInstance().onMessageReceive(bundle);
            hideLoadingView();
            MainPresenter.getInstance().onMessageReceive(4131);
        } else if (code < 0) {
            playerError(code, "云游戏启动失败");
        }
    }

    /**
     * Can be called from any thread. The bundle (TYPE_PLAY_ERROR, the status, and the text under
     * "data") and a toast of the same text are built on the main thread.
     */
    private void playerError(final int status, final String data) {
        Launcher.handler.post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putInt("type", MainPresenter.TYPE_PLAY_ERROR);
                bundle.putInt("status", status);
                bundle.putString("data", data);
                MainPresenter.getInstance().onMessageReceive(bundle);
                ToastUtil.getInstance(mContext).makeText(data);
            }
        });
    }

    @Override
    public void stopGame() {
        // The field is nulled after the stop, so a second call (e.g. onDismiss then onDestroy)
        // does not stop the device again and only hides the loading view.
        if (deviceControl != null) {
            deviceControl.stopGame();
            deviceControl = null;
        }
        hideLoadingView();
    }

    @Override
    public void sendCloudMessage(String message) {
        // The message is dropped while no device is held.
        if (deviceControl != null) {
            Map<String, String> data = new HashMap<>();
            data.put("message", message);
            deviceControl.sendMessageToDevice(data);
        }
    }

    @Override
    public void switchResolution(int index) {
        if (deviceControl != null) {
            // The index here starts at 0 while switchQuality is given index + 1, e.g. index 0 asks
            // for quality 1.
            deviceControl.switchQuality(index + 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key counts as activity for the presenter's timer, including keys the joystick
        // consumes.
        MainPresenter.getInstance().resetTimer();
        // Only events with an input device go to the joystick. A key it consumes never reaches the
        // dialog's default handling.
        if (event.getDevice() != null && rawJoystick.handlerKeyEvent(event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        MainPresenter.getInstance().resetTimer();
        // Motion the joystick consumes stops here. Anything else goes on to the dialog's default
        // handling.
        if (rawJoystick.handlerRocker(event)) {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onResume() {
        if (deviceControl != null) {
            deviceControl.resume();
        }
    }

    @Override
    public void onPause() {
        if (deviceControl != null) {
            deviceControl.pause();
        }
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
        stopGame();
        // Released after stopGame, so the joystick no longer feeds a running device.
        rawJoystick.release();
    }

    @Override
    public void onShowLoading() {
        showLoadingView();
    }

    @Override
    public void onStreamStopBackground(boolean stopBackground) {
        // Shows the stop image when the stream is stopped in the background, and hides it
        // otherwise.
        ivStreamStop.setVisibility(stopBackground ? View.VISIBLE : View.GONE);
    }

    // ---- DeviceStateListener ----

    @Override
    public void onStateCodeCallback(int code) {
        Log.i(TAG, "state " + code);
    }

    @Override
    public void onErrorCodeCallback(int code) {
        Log.i(TAG, "error " + code);
    }

    // ---- DataTransferListener ----

    @Override
    public void onAutoLogin() {
        Log.i(TAG, "onAutoLogin");
    }

    /**
     * A message of the game in the cloud, handled as the stream/cloud protocol.
     */
    @Override
    public void onReceiveData(Map<String, String> map) {
        // Only the "message" entry is read, and maps without it are ignored. Parsing happens on
        // the main thread.
        final String message = map.get("message");
        if (message != null) {
            Launcher.handler.post(new Runnable() {
                @Override
                public void run() {
                    PlayerViewManager.getInstance().analysisEvent(message);
                }
            });
        }
    }

    @Override
    public void onOtherData(Map<String, String> map) {
        Log.i(TAG, "onOtherData " + map);
    }

    @Override
    public void onSendFailed(int errorCode) {
        Log.i(TAG, "onSendFailed " + errorCode);
    }
}
