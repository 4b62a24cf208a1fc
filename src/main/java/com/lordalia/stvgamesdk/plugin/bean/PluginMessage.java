/*
 * Builds small message beans and pushes them to the game as JSON strings through
 * Launcher.getInstance().onPluginMessage. The messages cover device type, key and joystick input,
 * screen size, native library names, login state, refresh, game booster and game closing. Each
 * push method fills one nested bean, turns it into a string with GsonUtil.bean2Json and hands that
 * string to the launcher, so the nested classes serve as message shapes. Device type comes from
 * the cloud flag and DensityUtil.isPhone, or, for key presses, from the login state, and
 * onDeviceTypeMessage also records the choice in DensityUtil. Some methods skip the push when
 * there is no Launcher instance, and some catch every Throwable so a failed push does not reach
 * the caller.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 插件消息类
 */

public class PluginMessage {

    /**
     * Log tag for most LOG calls here; a few calls pass their own tag instead.
     */
    public static final String TAG = "PluginMessage";

    /**
     * true 为 TV
     */
    public static final boolean OPTION_TV = true;

    /**
     * false 为手机
     */
    public static final boolean OPTION_PHONE = false;


    /**
     * 退出游戏的消息推送
     *
     */
    public static void pushCloseGame() {
        // The no-argument constructor is used, so closeGame stays at its default of 0 in the
        // pushed message.
        CloseGame closeGame = new CloseGame();
        Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(closeGame));
    }

    /**
     * 1.向游戏推送手机系统版本
     *
     */
    public static void pushSystemSdkVersion() {
        // Any failure while building or sending is swallowed without a log, so the game then
        // receives no version message.
        try {
            SystemSDKVersion sdkVersion = new SystemSDKVersion();
            // Build.VERSION.SDK_INT is the device's API level, e.g. 24 on Android 7.0, matching
            // the sample noted in SystemSDKVersion.
            sdkVersion.setSystemSdkVersion(Build.VERSION.SDK_INT);
            String systemSdkVersion = GsonUtil.bean2Json(sdkVersion);
            LOG.i(TAG, "pushAndroidSdkVersion: " + systemSdkVersion);
            Launcher.getInstance().onPluginMessage(systemSdkVersion);
        } catch (Throwable e) {
            // ignored
        }
    }

    /**
     * 开启关闭挂断
     */
    public static void onCounterpartHangup(boolean isTVOpt) {
        // The push is skipped when no Launcher exists, and errors are printed as a stack trace
        // instead of being passed on.
        try {
            if (Launcher.getInstance() != null) {
                // isTVOpt is stored as the bean's isAuxiliary flag, so true here means the message
                // carries isAuxiliary true.
                CounterpartHangupSwitch counterpartHangupSwitch = new CounterpartHangupSwitch(isTVOpt);
                String json = GsonUtil.bean2Json(counterpartHangupSwitch);
                Logger.i("Evan", "json: " + json);
                Launcher.getInstance().onPluginMessage(json);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 2.向游戏推送设备类型信息(true 为 TV，false 为 手机)
     */
    public static void onDeviceTypeMessage(boolean isTVOpt) {
        // Failures are logged with their message only and not rethrown; the push is skipped when
        // no Launcher exists.
        try {
            if (Launcher.getInstance() != null) {
                LOG.i("onDeviceTypeMessage", String.valueOf(isTVOpt));
                TVOpt tvOpt = new TVOpt(isTVOpt);
                Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(tvOpt));
                // DensityUtil is updated only after the push call returns; if onPluginMessage
                // throws, the catch below runs and DensityUtil keeps its previous value.
                DensityUtil.setTVOpt(isTVOpt);
            }
        } catch (Throwable e) {
            LOG.i(TAG, "onDeviceTypeMessage error:" + e.getMessage());
        }
    }


    /**
     * 推送当前设备类型
     */
    public static void pushCurrentDeviceType() {
        LOG.i("初始化小手", "start");
        // A cloud session always reports TV and returns before the phone check.
        if (CloudUtil.isCloud()) {
            onDeviceTypeMessage(PluginMessage.OPTION_TV);
            return;
        }
        // Outside the cloud case, DensityUtil.isPhone decides: a phone gets OPTION_PHONE and
        // anything else gets OPTION_TV.
        boolean phone = DensityUtil.isPhone(null);
        if (phone) {
            onDeviceTypeMessage(PluginMessage.OPTION_PHONE);
        } else {
            onDeviceTypeMessage(PluginMessage.OPTION_TV);
        }
    }


    /**
     * Pushes the TV device type when a D-pad or A-button key is released. On a phone, TV is always
     * pushed. On a non-phone, TV is pushed only while a UserLogin exists and its login is not
     * complete. Example: DPAD_LEFT with ACTION_DOWN does nothing, while the same key with
     * ACTION_UP on a phone pushes TVOpt(true).
     */
    public static void pushDeviceTypeByKeyEvent(KeyEvent event) {
        if (event == null) {
            return;
        }
        boolean isKey = false;
        // Only these six key codes count: the four directions plus DPAD_CENTER and BUTTON_A. Other
        // keys, such as BACK, leave isKey false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            isKey = true;
        }
        // Acting only on ACTION_UP means a press and release pushes once, not on both the down and
        // the up event.
        if (event.getAction() == KeyEvent.ACTION_UP && isKey) {
            boolean phone = DensityUtil.isPhone(null);
            if (phone) {
                // 手机上收到方向键，按 TV 方式推送
                onDeviceTypeMessage(PluginMessage.OPTION_TV);
            } else {
                if (Launcher.getInstance() != null) {
                    UserLogin userLogin = Launcher.getInstance().getUserLogin();
                    // Once login is complete, or when no UserLogin is available, a non-phone
                    // device pushes nothing here.
                    if (userLogin != null && !userLogin.isLoginComplete()) {
                        LOG.i(TAG, "当前是TV 默认给游戏推送一次");
                        onDeviceTypeMessage(PluginMessage.OPTION_TV);
                    }
                }
            }
        }
    }

    /**
     * 登录状态
     */
    public static void sendLoginStatus(boolean loginStatus) {
        // This method and the next call Launcher.getInstance() without a null check or try block,
        // so the launcher must already exist.
        LoginStatus status = new LoginStatus(loginStatus);
        Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(status));
    }

    public static void sendRefreshUi() {
        // The bean carries only its refreshUI field, filled with an empty literal here.
        Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new RefreshUI("")));
    }

    /**
     * 4. 向游戏推送键值信息
     */
    public static void pushKeyMessage(KeyEvent event) {
        // Returns silently when there is no launcher or no event, so a null KeyEvent is accepted.
        if (Launcher.getInstance() == null)
            return;
        if (event == null)
            return;
        int keyCode =
                event.getKeyCode();
        // On the shiboyun channel, ESCAPE reaches the game as BACK, and the action passes through
        // unchanged. Launcher.mChannel must be non-null because equalsIgnoreCase is called on it.
        if (Launcher.mChannel.equalsIgnoreCase("shiboyun")) {
            if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                keyCode = KeyEvent.KEYCODE_BACK;
            }
        }
        Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new KeyMessage(keyCode, event.getAction())));
    }


    /**
     * 5. 向游戏推送摇杆信息
     */
    public static void pushGenericMessage(float axis_x,
                                          float axis_y,
                                          float axis_rx,
                                          float axis_ry,
                                          float cross_x,
                                          float cross_y) {

        if (Launcher.getInstance() == null)
            return;


        // The six floats are copied in order: axis_x and axis_y go to the bean's axis_lx and
        // axis_ly, and cross_x and cross_y go to crossKeysX and crossKeysY. No range check or
        // rounding is applied.
        Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new GenericMessage(axis_x, axis_y, axis_rx, axis_ry, cross_x, cross_y)));
    }

    /**
     * 获取手机屏幕的分辨率并推送
     */
    public static void pushScreenSize(Context context) {
        // Expects DisplayHelper to return width then height; any other array length logs an error
        // and sends nothing.
        int[] size = DisplayHelper.getRealScreenSize(context);
        LOG.i(TAG, String.valueOf(size.length));
        if (size.length == 2) {
            // size[0] becomes screenWidth and size[1] becomes screenHeight, e.g. {3200, 1800} as
            // in the ScreenSize sample.
            Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new ScreenSize(size[0], size[1])));
        } else {
            LOG.i(TAG, "获取屏幕宽高错误");
        }
    }

    /**
     * 发送所有so库的长包名和名字
     */
    public static void pushSoLibsName() {
        // Needs Launcher.activity for the package name and the native library directory; without
        // it nothing is sent.
        Activity activity = Launcher.activity;
        if (activity == null) {
            return;
        }
        String packageName = activity.getPackageName();
        SoLibsMessage soLibsMessage = new SoLibsMessage();
        soLibsMessage.setPackgeName(packageName);
        List<SoLibsMessage.SoNamesEntity> list = new ArrayList<>();
        String path = activity.getApplicationInfo().nativeLibraryDir;
        File file = new File(path);
        // File.list returns null when the path is not a readable directory. In that case soNames
        // is never set and the message carries only the package name, while an empty directory
        // gives an empty list instead.
        String[] files = file.list();
        if (files != null) {
            // Each directory entry name becomes one SoNamesEntity.
            for (String s : files) {
                LOG.i(TAG, "soName:" + s);
                SoLibsMessage.SoNamesEntity soNamesEntity = new SoLibsMessage.SoNamesEntity();
                soNamesEntity.setName(s);
                list.add(soNamesEntity);
            }
            soLibsMessage.setSoNames(list);
        }
        Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(soLibsMessage));
    }

    /**
     * 游戏加速器
     */
    public static void pushGameBooster(int gameId) {
        // gameId is stored in the bean's gameBooster field.
        Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new GameBooster(gameId)));
    }

    /**
     * 关闭所有游戏模块或者某一个游戏模块通知
     */
    public static void onGameModuleCloseMessage(String appId, String appChannel, String gameClosedModule) {
        // Like onDeviceTypeMessage, skips the push without a launcher and logs any failure instead
        // of rethrowing it. The three strings pass through unchanged, including null.
        try {
            if (Launcher.getInstance() != null) {
                LOG.i("onGameModuleCloseMessage", gameClosedModule);
                Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new GameModuleClose(appId, appChannel, gameClosedModule)));
            }
        } catch (Throwable e) {
            LOG.i(TAG, "onGameModuleCloseMessage error:" + e.getMessage());
        }
    }

    /**
     * Message bean for pushCloseGame; its only content is the closeGame number.
     */
    public static class CloseGame {
        private int closeGame;

        public CloseGame() {
        }

        public CloseGame(int closeGame) {
            this.closeGame = closeGame;
        }

    }


    /**
     * Package-private, unlike the other beans here; onCounterpartHangup builds it.
     */
    static class CounterpartHangupSwitch {
        private boolean isAuxiliary;

        public CounterpartHangupSwitch(boolean isAuxiliary) {
            this.isAuxiliary = isAuxiliary;
        }
    }

    public static class TVOpt {
        private boolean isTVOpt;

        public TVOpt(boolean isTVOpt) {
            this.isTVOpt = isTVOpt;
        }
    }


    /**
     * Filled through its setter instead of a constructor, by pushSystemSdkVersion.
     */
    public static class SystemSDKVersion {

        /**
         * systemSdkVersion : 24
         */

        private int systemSdkVersion;

        public void setSystemSdkVersion(int systemSdkVersion) {
            this.systemSdkVersion = systemSdkVersion;
        }

    }

    public static class ScreenSize {

        /**
         * screenWidth : 3200
         * screenHeight : 1800
         */

        private int screenWidth;
        private int screenHeight;

        public ScreenSize(int width, int height) {
            this.screenWidth = width;
            this.screenHeight = height;
        }

    }

    public static class LoginStatus {

        private boolean loginStatus;

        public LoginStatus(boolean loginStatus) {
            this.loginStatus = loginStatus;
        }

    }

    public static class RefreshUI {

        private String refreshUI;

        public RefreshUI(String refreshUI) {
            this.refreshUI = refreshUI;
        }

    }


    /**
     * Package-private fields hold the key code after any channel remap and the raw KeyEvent
     * action, e.g. code 4 (KEYCODE_BACK) with action 1 (ACTION_UP).
     */
    public static class KeyMessage {
        int code;
        int action;

        public KeyMessage(int code, int action) {
            this.code = code;
            this.action = action;
        }
    }

    /**
     * Holds left stick, right stick and cross-key values in the order pushGenericMessage receives
     * them.
     */
    public static class GenericMessage {
        float axis_lx;
        float axis_ly;
        float axis_rx;
        float axis_ry;
        float crossKeysX;
        float crossKeysY;

        public GenericMessage(float axis_lx, float axis_ly, float axis_rx, float axis_ry, float crossKeysX, float crossKeysY) {
            this.axis_lx = axis_lx;
            this.axis_ly = axis_ly;
            this.axis_rx = axis_rx;
            this.axis_ry = axis_ry;
            this.crossKeysX = crossKeysX;
            this.crossKeysY = crossKeysY;
        }
    }


    public static class GameModuleClose {
        private String appId;
        private String appChannel;
        private String gameClosedModule;

        public GameModuleClose(String appId, String appChannel, String gameClosedModule) {
            this.appId = appId;
            this.appChannel = appChannel;
            this.gameClosedModule = gameClosedModule;
        }
    }


    public static class GameBooster {
        private int gameBooster;

        public GameBooster(int gameId) {
            this.gameBooster = gameId;
        }
    }

    /**
     * 需要移动的文件
     */
    public static class MoveFile {

        /**
         * The four id fields pair with the four path fields. Each constructor sets either ids or
         * paths, which leaves the other kind at 0 or null, and the two-argument forms fill only
         * forcemove and shotcutinfo.
         */
        private int forcemoveId;

        private int shotcutinfoId;

        private int filterPointId;

        private int pagePoolId;

        private String forcemoveFilePath;
        private String shotcutinfoFilePath;

        private String filterPointFilePath;

        private String pagePoolFilePath;

        public MoveFile(String forcemoveFilePath, String shotcutinfoFilePath) {
            this.forcemoveFilePath = forcemoveFilePath;
            this.shotcutinfoFilePath = shotcutinfoFilePath;
        }


        public MoveFile(String forcemoveFilePath, String shotcutinfoFilePath, String filterPointFilePath, String pagePoolFilePath) {
            this.forcemoveFilePath = forcemoveFilePath;
            this.shotcutinfoFilePath = shotcutinfoFilePath;
            this.filterPointFilePath = filterPointFilePath;
            this.pagePoolFilePath = pagePoolFilePath;
        }

        public MoveFile(int forcemoveId, int shotcutinfoId) {
            this.forcemoveId = forcemoveId;
            this.shotcutinfoId = shotcutinfoId;
        }

        public MoveFile(int forcemoveId, int shotcutinfoId, int filterPointId, int pagePoolId) {
            this.forcemoveId = forcemoveId;
            this.shotcutinfoId = shotcutinfoId;
            this.filterPointId = filterPointId;
            this.pagePoolId = pagePoolId;
        }

        /**
         * Getters and setters exist only for the ids; the paths can be set only through the
         * constructors.
         */
        public int getForcemoveId() {
            return forcemoveId;
        }

        public void setForcemoveId(int forcemoveId) {
            this.forcemoveId = forcemoveId;
        }

        public int getShotcutinfoId() {
            return shotcutinfoId;
        }

        public void setShotcutinfoId(int shotcutinfoId) {
            this.shotcutinfoId = shotcutinfoId;
        }

        public int getFilterPointId() {
            return filterPointId;
        }

        public void setFilterPointId(int filterPointId) {
            this.filterPointId = filterPointId;
        }

        public int getPagePoolId() {
            return pagePoolId;
        }

        public void setPagePoolId(int pagePoolId) {
            this.pagePoolId = pagePoolId;
        }

        @Override
        public String toString() {
            // Prints only the first two paths, so the ids and the filterPoint and pagePool paths
            // do not appear in this output.
            return "MoveFile{" +
                    "forcemoveFilePath='" + forcemoveFilePath + '\'' +
                    ", shotcutinfoFilePath='" + shotcutinfoFilePath + '\'' +
                    '}';
        }
    }


}
