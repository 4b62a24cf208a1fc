/*
 * Runs a demo screen that starts the plugin SDK and offers a list of actions that exercise its
 * features. onCreate saves a run-type preference, reads the stored app id and channel, and
 * configures analytics. It then launches the SDK with a LaunchParameter that carries an Observable
 * and an SDKInterface callback object, registers for VIP recharge results, and starts a login
 * unless the app runs as a stream app. Each menu label maps to a dialog, a window or an SDK call;
 * the file sync methods Base64-encode a file with its MD5 and loop the sent message straight back
 * into the local receive path. onDestroy unregisters the recharge listener and releases the SDK.
 */
package com.lordalia.stvgamesdk.plugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lordalia.analysis.Analysis;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.bean.CouponMallTip;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.FileSyncManager;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ExchangeWindow;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.CountSyncWindow;
import com.lordalia.stvgamesdk.plugin.windows.DebugDialog;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;
import com.lordalia.stvgamesdk.plugin.windows.PlayerDialog;
import com.lordalia.stvgamesdk.plugin.windows.QuestionnaireWindow;
import com.lordalia.stvgamesdk.plugin.windows.SyncCloudGame;
import com.lordalia.stvgamesdk.plugin.windows.WebSocketWindow;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.SDKInterface;

import java.io.File;
import java.util.Map;
import java.util.Observable;

/**
 * Gets recharge success and failure through OnVipChargeListener only while registered, which is
 * from onCreate until onDestroy.
 */
public class MainActivity extends Activity implements CloudVipManager.OnVipChargeListener {
    /**
     * Menu labels that serve both as list text and as switch keys in btnAction, so each label must
     * stay unique and any edit changes which case matches.
     */
    private static final String MENU_AUTO_FIGHT = "Jetpack";
    private static final String MENU_QUESTION = "问卷";
    private static final String MENU_GAME_GIFT_PACKAGE = "游戏礼包";
    private static final String MENU_EXCHANGE = "积分兑换";
    private static final String MENU_LOG = "日志";
    private static final String MENU_DEVICE_INFO = "设备信息";
    private static final String MENU_SYNC_FILE = "同步文件";
    private static final String MENU_PAY = "测试支付";
    private static final String MENU_EXIT = "测试退出";
    private static final String MENU_LOGOUT = "测试注销";
    private static final String MENU_WEB_SOCKET = "长连接";
    private static final String MENU_INSTALL = "测试安装apk";
    private static final String MENU_VIDEO = "测试视频播放";

    private DebugDialog mDebugDialog;
    /**
     * The order here sets the list positions, and onItemClick looks up data[i] by the clicked
     * position, so the adapter and the switch both depend on this one array.
     */
    private String[] data = {MENU_AUTO_FIGHT, MENU_QUESTION, MENU_DEVICE_INFO, MENU_SYNC_FILE,
            MENU_GAME_GIFT_PACKAGE, MENU_EXCHANGE,
            MENU_LOG, MENU_PAY, MENU_EXIT, MENU_LOGOUT, MENU_WEB_SOCKET,
            MENU_INSTALL, MENU_VIDEO};
    private ListView lv_menu;
    /**
     * Passed to the SDK inside LaunchParameter's extra objects, together with sdkInterface.
     */
    private Observable observable = new Observable();

    /**
     * Callback object the SDK receives at launch; only login completion, third-party login, logout
     * success and logout failure do any work here.
     */
    public SDKInterface sdkInterface = new SDKInterface() {
        @Override
        public void loginCompleted(int loginState, String stvAccount, String stvToken, int msgType, int fastLogin) {
            LOG.self().hzw("=====login======" + stvAccount + "----" + stvToken);
            // The decor view's postDelayed runs the scene change on the main thread 1000 ms after
            // login completes, rather than inside the callback itself.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //云游场景回调
                    Launcher.getInstance().onSceneChange("Country");
                }
            }, 1000);
        }


        @Override
        public void payCallBack(int point, int resultCode, String cardMsg) {

        }

        @Override
        public void onExit() {

        }

        @Override
        public void onEventValue(String s, String s1, Map<String, String> map, int i) {

        }

        // Returns null; the activity's own observable reaches the SDK separately through
        // LaunchParameter.
        public Observable getEventObservable() {
            return null;
        }

        @Override
        public void thirdLoginComplete(boolean b) {

        }


        @Override
        public void onPluginMessage(String msg) {

        }


        @Override
        public void thirdLogin(int fastLogin, String stvAccount, int runType, int resultType, int payChannelId, String unionId, String session) {
            // The session and token are not printed; only the other parameters go to the log.
            LOG.i("thirdLoginGame:", "fastLogin:" + fastLogin + " accessToken:***" + " vMacNum:" + runType + " uuidInt:" + resultType + " userType:" + payChannelId + " userName:" + unionId);
        }

        @Override
        public void logoutSuccess() {

            LOG.i("宿主注销登录", "success");

            // After the host reports a successful logout, a new login is started at once through
            // Launcher.
            Launcher.getInstance().userLogin();

        }

        public void logout() {

        }

        @Override
        public void logoutFailed() {

            LOG.i("宿主注销登录", "failed");

        }


    };
    /**
     * Saves runType as "nativeApp" in preferences; onCreate calls it before the SDK is launched.
     */
    private void splash(){
        PreferenceUitl.getInstance(this).saveString("runType", "nativeApp");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        // Lets the layout extend under the navigation bar area.
        findViewById(R.id.activity_main).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        splash();

        boolean isTvOption = DensityUtil.isTvOption(this);
        // Falls back to 0 and "test" when nothing is stored, and the name lookup gets the id as a
        // string, so an unset id is looked up as "0".
        int mAppId = PreferenceUitl.getInstance(this).getInt("initAppid", 0);
        String channel = PreferenceUitl.getInstance(this).getString("initChannel", "test");
        String appName = CloudUtil.getAppNameByAppId(String.valueOf(mAppId));
        LaunchParameter parameter = new LaunchParameter(this,mAppId,channel,appName, isTvOption, new Object[]{observable, sdkInterface});
        // Hands this activity's class loader to the SDK through the launch parameter.
        parameter.setClassLoader(getClassLoader());
        // Analytics gets the same app id and channel and is set up before Launcher.launch runs.
        initOnlineConfig(parameter);
        Launcher.launch(parameter);
        CloudVipManager.getInstance().registerOnVipChargeListener(this);
        // Stream apps skip this step; otherwise a UserLoginEvent is built and run synchronously
        // here to start the login.
        if (!CloudUtil.isStreamApp()) {//非云端应用时手动触发登录
            UserLoginEvent userLoginEvent = new UserLoginEvent();
            userLoginEvent.run();
        }
        testCode();

        int screenLargeSize = DensityUtil.getScreenLargeSize(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionMasked = event.getAction();

        return super.onTouchEvent(event);
    }

    /**
     * Converts the numeric app id to a string for analytics, turns exception analysis off before
     * init, and turns debug output on after init.
     */
    private void initOnlineConfig(LaunchParameter parameter) {
        Analysis.setAppID(String.valueOf(parameter.getAppId()));
        Analysis.setChannel(parameter.getChannel());
        Analysis.setExceptionAnalysis(false);//关闭异常分析
        Analysis.init(parameter.getActivity());
        Analysis.setDebug(true);

    }

    private void testCode() {
        btnAction();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void btnAction() {
        // Fills the list from data with the platform's simple one-line item layout.
        lv_menu = (ListView) findViewById(R.id.lv_menu);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, data);
        lv_menu.setAdapter(adapter);
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is always a valid index because the adapter was built from this
                // same array.
                String menu = data[i];
                // A switch on a String compares with equals, so a label that matches no case falls
                // through without any action.
                switch (menu) {
                    // Opens a CertificationDialog whose ok and cancel callbacks take no action.
                    case MENU_QUESTION:
                        new CertificationDialog(MainActivity.this, new CertificationDialog.CertificationDialogCallback() {
                            @Override
                            public void ok() {

                            }

                            @Override
                            public void cancel() {

                            }
                        }).show();
                        break;

                    case MENU_AUTO_FIGHT:
                        break;
                    case MENU_GAME_GIFT_PACKAGE:
                        new CountSyncWindow(MainActivity.this).show();
                        break;
                    case MENU_EXCHANGE:
                        new ExchangeWindow(MainActivity.this).show();
                        break;
                    case MENU_DEVICE_INFO:
                        // Creates the SyncCloudGame window on first use and reuses it, showing it
                        // only when it is not already visible and has no child dialog open, so
                        // repeated clicks don't stack windows.
                        if (syncCloudGame == null)
                            syncCloudGame = new SyncCloudGame(MainActivity.this);
                        if (!syncCloudGame.isShowing() && !syncCloudGame.hasOneOrMoreDialog()) {
                            syncCloudGame.show();
                        }
                        break;
                    case MENU_EXIT:
                        // The exit and logout entries share showExit and differ only by the
                        // argument, 0 for exit and 1 for logout.
                        Launcher.getInstance().showExit(0);
                        break;
                    case MENU_LOGOUT:
                        Launcher.getInstance().showExit(1);
                        break;
                    case MENU_LOG:
                        LogWindow.show(MainActivity.this, null);
                        break;
                    case MENU_SYNC_FILE:
                        syncFileStreamToCloud();//本地指令
                        break;
                    case MENU_PAY:
                        payTest();
                        break;
                    case MENU_WEB_SOCKET:
                        new WebSocketWindow(MainActivity.this).show();
                        break;
                    case MENU_INSTALL:
                        testInstall();
                        break;
                    case MENU_VIDEO:
                        showPlayerDialog();
                        break;

                }
            }
        });
    }


    //从assets拷贝notices.json后发送，并在本地接收到stream目录
    public void syncFileCloudToStream() {
       // Copies the asset into the app's files directory first, then checks that the file exists,
       // so a failed copy ends in the "file does not exist" toast.
       String destFile = getFilesDir().getAbsolutePath() + "/notices.json";
        FileUtil.copyFileFromAssets(this, "notices.json", destFile);
        File file = new File(destFile);
        if (file.exists()) {
            String content = com.lordalia.stvgamesdk.plugin.cloud.FileUtil.fileToBase64NoLimit(destFile);
            String fileMD5ToString = FileUtil.getFileMD5ToString(file);
            // Sends the file under its path with its MD5 and Base64 content; the handler parses
            // the outgoing message as ApiEventMsg and passes its value straight to
            // receiveBase64File, so both sides of the transfer run locally, and getStreamFile
            // picks where the received file is written.
            FileSyncManager.getInstance().sendBase64File(destFile, fileMD5ToString, content, new FileSyncManager.SendHandle() {
                @Override
                public void sendByCloudSdk(String msg) {
                    ApiEventMsg apiEventMsg = GsonUtil.parseJsonToBean(msg, ApiEventMsg.class);
                    //本地，模拟 接收到同步文件命令
                    FileSyncManager.getInstance().receiveBase64File(apiEventMsg.getValue(), new FileSyncManager.ReceiveHandle() {
                        @Override
                        public String destFile(String fileName) {
                            String streamFile = FileSyncManager.getInstance().getStreamFile(fileName);
                            return streamFile;
                        }
                    });
                }
            });
        } else {
            ToastUtil.show(MainActivity.this, "文件不存在");
        }
    }

    //将cloudfilepath下的文件发送，并在本地接收到cloud目录
    public void syncFileStreamToCloud() {
        String destFile = getFilesDir().getAbsolutePath() + "/notices.json";
        // Nests the full destination path under cloudfilepath: if getFilesDir is "/f", destFile is
        // "/f/notices.json" and srcFile is "/f/cloudfilepath/f/notices.json".
        String srcFile = getFilesDir().getAbsolutePath() + "/cloudfilepath" + destFile;
        File file = new File(srcFile);
        if (file.exists()) {
            String content = com.lordalia.stvgamesdk.plugin.cloud.FileUtil.fileToBase64NoLimit(srcFile);
            String fileMD5ToString = FileUtil.getFileMD5ToString(srcFile);
            // Reads from srcFile but sends under the destFile name; on the loopback receive,
            // getCloudFile resolves the name to the target path.
            FileSyncManager.getInstance().sendBase64File(destFile, fileMD5ToString, content, new FileSyncManager.SendHandle() {
                @Override
                public void sendByCloudSdk(String msg) {
                    ApiEventMsg apiEventMsg = GsonUtil.parseJsonToBean(msg, ApiEventMsg.class);
                    //本地，模拟 接收到同步文件命令
                    FileSyncManager.getInstance().receiveBase64File(apiEventMsg.getValue(), new FileSyncManager.ReceiveHandle() {
                        @Override
                        public String destFile(String fileName) {
                            return FileSyncManager.getInstance().getCloudFile(fileName);
                        }
                    });
                }
            });

        } else {
            ToastUtil.show(MainActivity.this, "文件不存在");
        }
    }

    /**
     * Held across menu clicks so the device-info entry reuses one SyncCloudGame window.
     */
    SyncCloudGame syncCloudGame;

    void showPlayerDialog() {
        new PlayerDialog(this).show();
        return;
    }

    public void showQuestion() {
        // Fetches the questionnaire with the stored user token; a flag of "1" only shows the
        // server message as a toast, and any other flag opens the questionnaire window with the
        // bean's coin count.
        Api.getQuestionInfo(InitInfo.getUserTk(this), new JsonCallback<Questionnaire>() {
            @Override
            public void onResponse(Questionnaire bean) {
                if ("1".equals(bean.getFlag())) {
                    ToastUtil.getInstance(MainActivity.this).makeText(bean.getMessage());
                } else {
                    QuestionnaireWindow window = new QuestionnaireWindow(MainActivity.this, bean);
                    window.setYCoin(bean.getYCount());
                    window.show();
                }
            }


            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void startScanner() {
        Launcher.getInstance().startScanner("");
    }

    /**
     * Creates the DebugDialog once and shows the same instance on later calls.
     */
    private void debugger() {
        if (mDebugDialog == null) {
            mDebugDialog = new DebugDialog(MainActivity.this);
        }
        mDebugDialog.show();
    }

    private void getCouponMallTip() {
        ToastUtil.show(this, "左侧的按钮");
        // On a failed request, only the error message is written to the log.
        Api.getCouponMallTip(this, new JsonCallback<CouponMallTip>() {

            @Override
            public void onResponse(CouponMallTip bean) {
            }

            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback","getCouponMallTip失败："+ e.getMessage());
            }
        });
    }

    private void copySo() {
    }

    private void testInstall() {
        // Makes sure the download directory exists; if the APK is already there it is installed
        // directly, otherwise it is first copied from assets under the same name and then
        // installed.
        String streamFilesDir = getFilesDir().getAbsolutePath() + "/xiaoy/sdk/download/apks/";
        String tmpFile = streamFilesDir + "XiaoYTV_release_v3.1.1.0_guan_2019_06_20_15_52.apk";
        com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil.createDirs(new File(streamFilesDir));
        File apk = new File(tmpFile);
        if (apk.exists()) {
            com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil.install(tmpFile);
        } else {
            FileUtil.copyFileFromAssets(this, "XiaoYTV_release_v3.1.1.0_guan_2019_06_20_15_52.apk", tmpFile);
            com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil.install(tmpFile);
        }
    }


    private void payTest() {
        StvPayInfo stvPayInfo = new StvPayInfo();

        stvPayInfo.setDetail("测试支付");
        Logger.i(" payTest stvpayinfo:" + stvPayInfo.getDetail());

        // The StvPayInfo built above is only logged; toPay builds its own. Goods id and order id
        // both come from the current time in milliseconds, in two separate calls, so they can
        // differ by a millisecond, and the fee is 6.0.
        toPay(String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis()), 6.0f);
        return;
    }

    /**
     * Fills a StvPayInfo with the given ids and fee, the subject name, the app id as attach text,
     * pay type 0 and "Phone" or "TV" chosen by DensityUtil.isPhone, then turns it into JSON and
     * runs it as a StvPayEvent.
     */
    private void toPay(String goodsId, String orderId, double fee) {
        StvPayInfo stvPayInfo = new StvPayInfo();
        stvPayInfo.setOrderId(orderId);
        stvPayInfo.setGoodsId(goodsId);
        stvPayInfo.setCpName(SubjectManager.getInstance().getSubjectName());
        stvPayInfo.setBody("测试下单");
        stvPayInfo.setAttach(String.valueOf(Launcher.mAppId));
        stvPayInfo.setTvOrPhone(DensityUtil.isPhone(this) ? "Phone" : "TV");
        stvPayInfo.setPayType(0);
        stvPayInfo.setDetail("测试下单");
        stvPayInfo.setTotalFee(fee);


        StvPayEvent event = new StvPayEvent();
        event.setData(GsonUtil.bean2Json(stvPayInfo));
        event.run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so that no recharge result reaches this activity
        // after it is destroyed; the SDK is released afterwards.
        CloudVipManager.getInstance().unregisterOnVipChargeListener(this);

        Launcher.releaseSDK();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A menu key press opens the user center, and the event still goes on to the default
        // handling below.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            new KeyEventInvocationHandler().showUserCenter();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the request and result codes before the default handling; nothing else is done with
        // the result here.
        LOG.i("MainActivity", "onActivityResult->requestCode:" + requestCode + " resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRechargeSuccess() {
        ToastUtil.show(this, "购买会员成功");
    }

    @Override
    public void onRechargeFailure(int statusCode, String content) {
        ToastUtil.show(this, "购买会员失败: code: " + statusCode + " message:" + content);
    }
}
