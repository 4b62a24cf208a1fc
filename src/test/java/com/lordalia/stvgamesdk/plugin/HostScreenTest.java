/*
 * Drives MainActivity under Robolectric against a local GameServerStub, tapping entries of its
 * lv_menu list and checking the window each one opens, what it shows and what it sends to or gets
 * from the server. Each test begins from a cleared state: start() releases any SDK an earlier test
 * launched, empties BaseDialog's static list of showing dialogs, and only then starts the server
 * and the activity. stop() undoes the same things in reverse. Time moves only through
 * HostTime.pass, which idles the main looper in 50 ms steps so that server answers and posted work
 * can land. The helpers logIn, menu, touch and back build a user's path, and assertWhole checks
 * the top window with HostRun.faults.
 */
package com.lordalia.stvgamesdk.plugin;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.im.IMManager;
import com.lordalia.stvgamesdk.plugin.module.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ExchangeWindow;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.LogRuntime;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.windows.AddedPointsDialog;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.CountSyncWindow;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;
import com.lordalia.stvgamesdk.plugin.windows.PlayerDialog;
import com.lordalia.stvgamesdk.plugin.windows.SyncCloudGame;
import com.lordalia.stvgamesdk.plugin.windows.WebSocketWindow;
import com.lordalia.stvgamesdk.server.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static com.lordalia.stvgamesdk.plugin.HostTime.pass;
import static org.junit.Assert.assertTrue;

/**
 * The host screen's menu entries, tapped on MainActivity started as the program starts, against
 * the stand-in server. ("问卷" and "测试支付" are PayJobsTest's, "同步文件" CloudJobsTest's, the MENU
 * key UserCenterJobsTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class HostScreenTest {
    /**
     * A new server is started for each test; its url() is the base that request URLs and video
     * paths are compared with.
     */
    private GameServerStub server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // as in a new process: no SDK an earlier test left launched, no windows it left open
        Launcher.releaseSDK();
        // The list is private, so it is reached by reflection; because it is static it outlives
        // each test, and clearing it leaves no entry from an earlier test's windows.
        Field showing = BaseDialog.class.getDeclaredField("sShowingDialogs");
        showing.setAccessible(true);
        ((List<?>) showing.get(null)).clear();
        server = GameServerStub.start();
        // setup() takes the activity through create, start and resume, so lv_menu exists before
        // any test uses it; pass(500) then lets its startup work settle.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pass(500);
    }

    @After
    public void stop() throws Exception {
        // Every dialog Robolectric saw shown is dismissed, including ones already closed, so no
        // window carries over into the next test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // A test may already have destroyed the activity (destroyingTheHostScreenReleasesTheSdk
        // does), so the controller only destroys it if it is still alive.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // the in-memory login marks go too, as in a new process
        RecordStatusUtil.getInstance().setVisitor(false);
        RecordStatusUtil.getInstance().setVisitorStatus(false);
        // The server is stopped last, after the windows and activity that might still talk to it
        // are gone.
        server.stop();
    }

    @Test
    public void logListsTheRequestsMadeToTheServer() throws Exception {
        // Opening the exchange window first makes the SDK request the server's exchange rules, so
        // the log has at least one request to the server to show.
        menu("积分兑换");
        menu("日志");
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window instanceof LogWindow);
        ListView list = (ListView) window.findViewById(R.id.lv_log);
        List<LogBean> kept = LogRuntime.getInstance().getLogs();
        assertFalse(kept.isEmpty());
        // The list shows exactly the entries LogRuntime keeps, and row i must carry log i's URL.
        assertEquals(kept.size(), list.getCount());
        boolean ours = false;
        for (int i = 0; i < kept.size(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String url = ((TextView) row.findViewById(R.id.tv_url)).getText().toString();
            assertEquals(kept.get(i).getUrl(), url);
            // Other requests may go elsewhere; at least one must start with the server's base URL
            // followed by a slash.
            ours |= url.startsWith(server.url() + "/");
        }
        assertTrue(ours);
    }

    @Test
    public void gameGiftOpensTheAccountSyncQrAndBackClosesIt() throws Exception {
        menu("游戏礼包");
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window instanceof CountSyncWindow);
        TextView app = (TextView) window.findViewById(R.id.tv_sync_app);
        // The text itself is the failure message, so a wrong caption shows in the report.
        assertTrue(app.getText().toString(), app.getText().toString().startsWith("1. 扫码下载"));
        assertNotNull(((ImageView) window.findViewById(R.id.iv_qr)).getDrawable());

        // A back press must dismiss the window.
        window.onBackPressed();
        assertFalse(window.isShowing());
    }

    @Test
    public void deviceInfoShowsTheSyncQrFullScreenFor40Seconds() throws Exception {
        logIn("host03");
        menu("设备信息");
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window instanceof SyncCloudGame);
        // -1 is WindowManager.LayoutParams.MATCH_PARENT, so the QR window spans the screen's
        // width.
        assertEquals(-1, window.getWindow().getAttributes().width);
        assertNotNull(((ImageView) window.findViewById(R.id.iv_qr)).getDrawable());

        // Moving the main looper 40 seconds ahead runs the window's delayed close; by then it must
        // be shut.
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        assertFalse(window.isShowing());
    }

    @Test
    public void exchangeListsTheServersRulesAndTheServerRefusesWithoutPoints() throws Exception {
        menu("积分兑换");
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window instanceof ExchangeWindow);
        GridView rules = (GridView) window.findViewById(R.id.gv_exchange);
        // The server offers two rules; tapping the first must fill the description with text
        // naming a cost of 10 points.
        assertEquals(2, rules.getCount());
        rules.performItemClick(null, 0, 0);
        assertTrue(((TextView) window.findViewById(R.id.tv_exchange_desc)).getText().toString().contains("需消耗10积分"));
        // the window covers the screen, so both of its buttons are on it whole
        pass(300);
        // Equal decor widths show the exchange window spans the whole host screen.
        int screen = activity.getWindow().getDecorView().getWidth();
        assertEquals(screen, window.getWindow().getDecorView().getWidth());
        int[] at = new int[2];
        window.findViewById(R.id.btn_ok).getLocationOnScreen(at);
        // The OK button must start at or right of 0 and end at or before the screen width; for
        // example, on a 1080 px screen a 200 px button at x 900 ends at 1100 and fails.
        assertTrue(at[0] >= 0 && at[0] + window.findViewById(R.id.btn_ok).getWidth() <= screen);
        window.findViewById(R.id.btn_ok).performClick();
        pass(1000);
        // The test account holds no points, so the server refuses the exchange and the toast
        // carries the refusal.
        assertEquals("请参与积分任务，再兑换积分", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitFinishesTheHostScreen() throws Exception {
        menu("测试退出");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutForgetsTheLoginAndOpensTheChooserAgain() throws Exception {
        logIn("host01");
        menu("测试注销");
        // Logging out empties the stored user token and shows the login chooser again.
        assertEquals("", InitInfo.getUserTk(activity));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginTouchNewDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void longConnectionEchoesWhatIsSentOverTheServersWebSocket() throws Exception {
        menu("长连接");
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window instanceof WebSocketWindow);
        TextView status = (TextView) window.findViewById(R.id.tv_connect_status);
        TextView log = (TextView) window.findViewById(R.id.tv_content);
        // With the message field empty, sending is refused by a toast, before any connection
        // exists.
        window.findViewById(R.id.btn_send).performClick();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());

        // Init connects to the server's WebSocket; the pause gives the handshake time to finish.
        window.findViewById(R.id.btn_init).performClick();
        pass(1000);
        assertEquals("已连接", status.getText().toString());
        ((TextView) window.findViewById(R.id.et_message)).setText("你好");
        window.findViewById(R.id.btn_send).performClick();
        pass(1000);
        // The server echoes each message, so the log holds the sent line and then the received
        // line, each ending in a newline.
        assertEquals("发送:你好\n接收:你好\n", log.getText().toString());

        window.findViewById(R.id.btn_disconnect).performClick();
        pass(1000);
        assertEquals("已断开", status.getText().toString());
        // Disconnecting must also clear IMManager's connected state, not just the label.
        assertFalse(IMManager.getInstance().isConnect());
    }

    @Test
    public void installCopiesTheApkAndAsksToInstallIt() throws Exception {
        menu("测试安装apk");
        // The apk is expected under the app's files directory at this exact path.
        File apk = new File(activity.getFilesDir(), "xiaoy/sdk/download/apks/XiaoYTV_release_v3.1.1.0_guan_2019_06_20_15_52.apk");
        assertTrue(apk.isFile());
        // The install request is the next activity Robolectric recorded as started.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // a content URI the installer is let read, which reads as the apk; installing is a permission asked for
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The content URI must resolve to the same bytes as the copied file.
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(apk.toPath()), in.readAllBytes());
        }
        // The app's manifest must request REQUEST_INSTALL_PACKAGES.
        assertTrue(Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.REQUEST_INSTALL_PACKAGES));
    }

    @Test
    public void videoPlaysTheServersTaskAndItsEndGivesPoints() throws Exception {
        logIn("host02");
        menu("测试视频播放");
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player instanceof PlayerDialog);
        View video = player.findViewById(R.id.video_view);
        // The player is handed the first video task from the server, under /video/ on its URL.
        assertEquals(server.url() + "/video/ad1.mp4", shadowOf((android.widget.VideoView) video).getVideoPath());

        // The shadow VideoView does not play, so the completion listener is called by hand to end
        // the video.
        shadowOf((android.widget.VideoView) video).getOnCompletionListener().onCompletion(null);
        pass(1000);
        Dialog points = ShadowDialog.getLatestDialog();
        assertTrue(points instanceof AddedPointsDialog);
        // The end of the video reports to the server and shows the points it gave, here +10.
        assertEquals("+10积分", ((TextView) points.findViewById(R.id.text)).getText().toString());
        points.findViewById(R.id.continue_bt).performClick();
        pass(1000);
        // Continuing loads the next task's video into the same VideoView.
        assertEquals(server.url() + "/video/ad2.mp4", shadowOf((android.widget.VideoView) video).getVideoPath());
    }

    @Test
    public void destroyingTheHostScreenReleasesTheSdk() throws Exception {
        // The instance is kept so it can still be checked after destroy.
        IMManager connection = IMManager.getInstance();
        assertTrue(connection.hasInit());
        controller.pause().stop().destroy();
        // Destroying the activity releases IMManager, and getInstance afterwards hands out a new
        // object.
        assertFalse(connection.hasInit());
        assertFalse(IMManager.getInstance() == connection);
    }

    /**
     * On a phone of 360x740 dp the ways in from the start, by touch: the chooser, its account, phone and WeChat
     * windows, the host screen after the WeChat login, the user center (MENU) and the pay choice. Every text and
     * control of each is on the screen, not 0 px, and reached by a touch (HostRun's faults).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneEachWindowOfTheWayInShowsItsControlsWhole() throws Exception {
        // Each of the two login windows is opened from the chooser, checked, and closed with back,
        // which returns to the chooser.
        for (String way : new String[]{"小y登录", "手机登录"}) {
            touch(way);
            assertWhole(way);
            back();
        }
        touch("微信登录");
        assertWhole("微信登录");
        // server.scanQr marks the WeChat QR as scanned; 3.5 s gives the WeChat window time to
        // learn of it and log in to the host screen.
        server.scanQr();
        pass(3500);
        assertWhole("the host screen");
        // The MENU key goes to the activity's onKeyDown, which opens the user center.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        pass(1000);
        assertWhole("the user center");
        back();
        menu("测试支付");
        assertWhole("测试支付");
    }

    /** No layout fault (HostRun's faults) keeps a text or control of the top window from the user. */
    private void assertWhole(String window) {
        // An empty fault list prints as "[]"; the window's name is the failure message.
        assertEquals(window, "[]", HostRun.faults(topView()).toString());
    }

    /** The top window's view: the last dialog still shown, else the host screen. */
    private View topView() {
        View top = activity.getWindow().getDecorView();
        // The last dialog in Robolectric's list that is still showing wins, and closed dialogs are
        // skipped; with none showing, the host screen stays.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                top = dialog.getWindow().getDecorView();
            }
        }
        return top;
    }

    private void back() throws Exception {
        // A down then an up event is sent to the top view, as a hardware key press would arrive,
        // so the top dialog handles it.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            topView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        pass(500);
    }

    /** Touches the shown text in the top window, which no layout fault may keep from the user. */
    private void touch(String text) throws Exception {
        // The window is checked before the tap, so a text hidden by a layout fault fails here and
        // not as a missing tap.
        assertWhole("the window showing " + text);
        // The assertion fails, with the text as its message, when no view holds the text or the
        // click finds no listener.
        assertTrue(text, tapText(topView(), text));
        pass(800);
    }

    /** Logs in a registered account through the start's chooser, as a player would. */
    private void logIn(String account) throws Exception {
        // The account is registered directly through Api with an MD5 of the password and reg set
        // to 1; no callback is passed.
        Map<String, String> params = new HashMap<>();
        params.put("userName", account);
        params.put("password", Util.md5("abc123"));
        params.put("reg", "1");
        Api.xyAccountReg(params, null);
        // The privacy check is marked done in preferences before the chooser is used.
        PreferenceUitl.getInstance(activity).saveBoolean("has_checked_privacy", true);
        pass(500);
        // At this point the chooser is the latest dialog.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小y登录");
        pass(800);
        Dialog login = ShadowDialog.getLatestDialog();
        ((TextView) login.findViewById(R.id.et_y_account_number)).setText(account);
        ((TextView) login.findViewById(R.id.et_y_account_password)).setText("abc123");
        login.findViewById(R.id.btu_login_y_account).performClick();
        pass(1500);
        // The login counts as done only once the stored username equals the account.
        assertEquals(account, InitInfo.getXyCloudUsername(activity));
    }

    /** Clicks the clickable view holding the text. */
    private static boolean tapText(View v, String text) {
        // Only a view whose whole text equals the given text matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // The search climbs to the nearest clickable ancestor, so a label inside a clickable
            // row taps the row.
            while (!v.isClickable()) {
                v = (View) v.getParent();
            }
            return v.performClick();
        }
        // The search is depth-first over children in order, and the first match ends it.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (tapText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void menu(String text) throws Exception {
        ListView menu = (ListView) activity.findViewById(R.id.lv_menu);
        for (int i = 0; i < menu.getCount(); i++) {
            // Items are matched by equality with the text; every matching position is clicked, and
            // no match clicks nothing before the pause.
            if (text.equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(null, i, i);
            }
        }
        pass(1000);
    }

}
