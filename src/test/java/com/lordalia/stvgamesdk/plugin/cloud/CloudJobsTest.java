/*
 * Robolectric tests that drive the plugin's cloud code end to end against a GameServerStub that is
 * started before each test and stopped after it. Each test builds its own activity: a plain
 * Activity via launch, MainActivity, StreamPlayerHost or CloudAppHost. It binds a fresh
 * FileSyncManager to that activity, then pumps the main looper until asynchronous work shows up as
 * dialogs, preference values, files, host messages or callback codes. Teardown dismisses shown
 * dialogs, clears static singletons through reflection and resets static flags, so one test's
 * state cannot reach the next. The helpers below poll conditions with a time limit and search
 * dialogs and view trees.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cloudgame.ACGGamePaaSService;
import com.lordalia.host.CloudAppHost;
import com.lordalia.host.StreamPlayerHost;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.MainActivity;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.FileSyncManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.InstallBroadcast;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.AliPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.BaiDuPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipExpiredDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipSuccessDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.ReDownloadDialog;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.ApkUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.widgets.VipItemLayout;
import com.lordalia.stvgamesdk.plugin.windows.CloudVipHintDialog;
import com.lordalia.stvgamesdk.server.GameServerStub;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.SDKInterface;
import com.mci.play.PlaySdkManager;
import com.yd.yunapp.gameboxlib.APICallback;
import com.yd.yunapp.gameboxlib.DeviceControl;
import com.yd.yunapp.gameboxlib.GameBoxManager;
import com.yd.yunapp.gameboxlib.GameInfo;
import com.yd.yunapp.gameboxlib.QueueRankInfo;
import com.yd.yunapp.gameboxlib.impl.queue.QueueManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud part's jobs: the run type, the stream side choosing and driving its player, the protocol
 * messages from the cloud, cloud VIP, the package update download, and the cloud phone SDK's queue,
 * all against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {

    /** The host: keeps the messages the SDK passes to it and its logouts. */
    public static class Host implements SDKInterface {
        /**
         * Text passed to onPluginMessage, kept in arrival order.
         */
        final List<String> messages = new ArrayList<>();
        /**
         * Names of the callbacks this host records: only loginCompleted and logoutSuccess add an
         * entry.
         */
        final List<String> calls = new ArrayList<>();

        public Observable getEventObservable() {
            return null;
        }

        @Override
        public void loginCompleted(int loginState, String stvAccount, String stvToken, int msgType, int fastLogin) {
            calls.add("loginCompleted");
        }

        @Override
        public void payCallBack(int point, int resultCode, String cardMsg) {
        }

        @Override
        public void onExit() {
        }

        @Override
        public void onEventValue(String eventId, String label, Map<String, String> map, int value) {
        }

        @Override
        public void thirdLoginComplete(boolean success) {
        }

        @Override
        public void onPluginMessage(String msg) {
            messages.add(msg);
        }

        @Override
        public void thirdLogin(int fastLogin, String stvAccount, int runType, int resultType, int payChannelId,
                               String unionId, String session) {
        }

        @Override
        public void logoutSuccess() {
            calls.add("logoutSuccess");
        }

        @Override
        public void logoutFailed() {
        }
    }

    /**
     * Started afresh for each test and stopped in reset, so each test sees only the server state
     * it sets itself through setVip, offerUpdate, setFreeDevices or markPaid.
     */
    private GameServerStub server;
    private Activity activity;
    /**
     * JUnit makes a new test instance per test method, so both lists of this host start empty in
     * every test.
     */
    private final Host host = new Host();

    @Before
    public void startServer() throws Exception {
        server = GameServerStub.start();
    }

    @After
    public void reset() throws Exception {
        // BaseDialog keeps the dialogs on screen in a static list, so none is left showing
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs already dismissed, so only those still showing
            // are closed.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Runs the callbacks posted by the dismissals before the server goes away and the
        // singletons are cleared.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        CloudUtil.clearSdkType();
        // Clears the static presenter and sdk type, since runTypeTells... asserts that a native
        // launch leaves the presenter null and that no sdk type is current at first.
        Launcher.presenter = null;
        set(PlayerViewManager.class, "instance", null);
        set(MainPresenter.class, "instance", null);
        set(CloudVipManager.class, "instance", null);
        set(QueryVipPopupManager.class, "instance", null);
        set(ApkUpgradeManager.class, "instance", null);
        set(GameBoxManager.class, "instance", null);
        set(QueueManager.class, "sQueueManager", null);
        // Drops the client's connection to the stopped server before its static instance is
        // cleared.
        TCPClient.getInstance().disconnect();
        set(TCPClient.class, "instance", null);
        // These flags live on the RecordStatusUtil singleton, which is not cleared by reflection
        // above, and the VIP test sets visitor to true, so both are put back to false here.
        RecordStatusUtil.getInstance().setVisitor(false);
        RecordStatusUtil.getInstance().setProductPay(false);
    }

    /**
     * Writes a static field by name, private or not; passing null as the target means a non-static
     * field makes Field.set throw NullPointerException.
     */
    private static void set(Class<?> clazz, String name, Object value) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Reads a field declared on the object's own runtime class; getDeclaredField does not search
     * superclasses, so an inherited field throws NoSuchFieldException. Calls can be chained, as
     * with deviceControl then mPlaySdkManager on the BaiDu window.
     */
    private static Object get(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /**
     * The run type is stored before Launcher.launch so the launch sees the wanted type, and the
     * Host goes in the Object array. The FileSyncManager is replaced only after the launch.
     */
    private void launch(String runType) throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceUitl.getInstance(activity).saveString(CloudUtil.RUN_TYPE, runType);
        Launcher.launch(new LaunchParameter(activity, 1, "test", "示例云游戏", true, new Object[]{host}));
        newFileSyncManager();
    }

    /**
     * FileSyncManager takes Launcher.activity once, when it is made: a new one for this test's activity.
     */
    private static void newFileSyncManager() throws Exception {
        Constructor<FileSyncManager> fileSync = FileSyncManager.class.getDeclaredConstructor();
        fileSync.setAccessible(true);
        set(FileSyncManager.class, "instance", fileSync.newInstance());
    }

    /**
     * A check allowed to throw, so conditions can use reflection or file reads directly.
     */
    private interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Checks first, so a condition already true returns without idling. Otherwise each round runs
     * the main looper's due tasks and sleeps 20 ms of wall time so background threads can
     * progress. After 15 seconds, fail throws AssertionError, which ends the loop. For example, a
     * condition that becomes true on the third check returns after two rounds, about 40 ms.
     */
    private static void waitFor(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Returns the first shown dialog of the type that is still showing, or null. Callers treat
     * null as "not on screen".
     */
    private static <T extends Dialog> T showing(Class<T> clazz) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (clazz.isInstance(dialog) && dialog.isShowing()) {
                return clazz.cast(dialog);
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text; a partial match
     * does not count.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first view of the type in pre-order, the root itself included, or null.
     */
    private static <T extends View> T find(View view, Class<T> clazz) {
        if (clazz.isInstance(view)) {
            return clazz.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), clazz);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each of up to 50 rounds waits 200 ms of real time for a code, then moves the looper clock on
     * by 500 ms. That gives about 25 seconds of looper time and about 10 seconds of real time
     * before it returns null, so a missing code fails the assertEquals instead of hanging.
     */
    private static Integer nextCode(BlockingQueue<Integer> codes) throws Exception {
        for (int i = 0; i < 50; i++) {
            Integer code = codes.poll(200, TimeUnit.MILLISECONDS);
            if (code != null) {
                return code;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return null;
    }

    /**
     * Finds the VipItemLayout whose subtree holds a TextView with exactly this text. The loop
     * condition includes the ViewGroup check, so a leaf view that does not match returns null at
     * once.
     */
    private static VipItemLayout goods(View view, String name) {
        if (view instanceof VipItemLayout && hasText(view, name)) {
            return (VipItemLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VipItemLayout found = goods(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Prefix match over CloudAppHost.heard, for entries whose tail varies, such as the rest of a
     * pay message.
     */
    private static boolean heard(CloudAppHost host, String start) {
        for (String heard : host.heard) {
            if (heard.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For example, account("xy2001") gives account and user name "xy2001", token "tk-xy2001" and
     * login type 1.
     */
    private static LoginResult account(String xyAccount) {
        LoginResult result = new LoginResult();
        result.setXyAccount(xyAccount);
        result.setUserName(xyAccount);
        result.setUserTk("tk-" + xyAccount);
        result.setLoginType(1);
        return result;
    }

    @Test
    public void runTypeTellsNativeFromStreamAndCloudAndTheSdkTypePicksThePlayer() throws Exception {
        // A native run type starts no stream-side presenter.
        launch(CloudUtil.RUN_TYPE_NATIVE);
        assertFalse(CloudUtil.isStreamApp());
        assertFalse(CloudUtil.isCloud());
        assertNull(Launcher.presenter);

        // The run type is changed only in preferences, without a new launch, and isStreamApp,
        // isCloud and getCloudType follow it straight away.
        PreferenceUitl.getInstance(activity).saveString(CloudUtil.RUN_TYPE, CloudUtil.RUN_TYPE_STREAM);
        assertTrue(CloudUtil.isStreamApp());
        assertEquals("0", CloudUtil.getCloudType());
        PreferenceUitl.getInstance(activity).saveString(CloudUtil.RUN_TYPE, CloudUtil.RUN_TYPE_CLOUD);
        assertTrue(CloudUtil.isCloud());
        assertEquals("1", CloudUtil.getCloudType());

        MainPresenter presenter = MainPresenter.getInstance();
        // reset cleared the current sdk type, so "hmy" ranks 0 and an empty type gives -1. Once
        // "aly" is current, "hmy" ranks 2, and an unknown current type gives -1 for it.
        assertEquals(0, presenter.getCloudSdkTypeSeq("hmy"));
        assertEquals(-1, presenter.getCloudSdkTypeSeq(""));
        CloudUtil.setCurrentSdkType("aly");
        assertEquals(2, presenter.getCloudSdkTypeSeq("hmy"));
        CloudUtil.setCurrentSdkType("other");
        assertEquals(-1, presenter.getCloudSdkTypeSeq("hmy"));
    }

    /** Each stream start checks for an upgrade, and the player shows only on its answer: a second check answers too. */
    @Test
    public void aSecondUpgradeCheckAnswersToo() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ApkUpgradeManager manager = ApkUpgradeManager.getInstance();
        manager.init(activity);
        // One counter for both outcomes, since success and failure each count as an answer. An
        // array lets the anonymous class change it.
        final int[] answers = {0};
        ApkUpgradeManager.ApkUpgradeCallback callback = new ApkUpgradeManager.ApkUpgradeCallback() {
            public void onSuccess() {
                answers[0]++;
            }

            public void onFailed() {
                answers[0]++;
            }
        };
        Condition answered = new Condition() {
            @Override
            public boolean holds() {
                // Exactly 1, so the condition holds only while a single answer has been counted
                // since the last reset.
                return answers[0] == 1;
            }
        };
        manager.checkUpgrade(callback);
        waitFor("the first answer", answered);
        // Reset so the second wait sees an answer to the second check, not the first one left
        // over.
        answers[0] = 0;
        manager.checkUpgrade(callback);
        waitFor("the second answer", answered);
    }

    /**
     * The host screen's "同步文件": notices.json under cloudfilepath goes out in slices and comes back at
     * its own path with the same md5; without it, "文件不存在".
     */
    @Test
    public void syncFileSendsTheFileInSlicesAndWritesItBackAtItsPath() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        newFileSyncManager();
        // a native app: no stream side, and the start opened the login
        assertFalse(CloudUtil.isStreamApp());
        assertNull(Launcher.presenter);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ListView menu = (ListView) activity.findViewById(com.lordalia.stvgamesdk.plugin.R.id.lv_menu);
        // Ends as the last index whose label is "同步文件", or -1 if the menu has none.
        int syncFile = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            syncFile = "同步文件".equals(menu.getAdapter().getItem(i)) ? i : syncFile;
        }
        menu.performItemClick(null, syncFile, syncFile);
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());

        // A fixed seed gives the same 2000 bytes on every run.
        byte[] notices = new byte[2000];
        new Random(2).nextBytes(notices);
        File written = new File(activity.getFilesDir(), "notices.json");
        // The source mirrors the target's absolute path under files/cloudfilepath. For example, if
        // the files dir is /d/files, the source is /d/files/cloudfilepath/d/files/notices.json,
        // and the data goes back to /d/files/notices.json.
        File source = new File(activity.getFilesDir().getAbsolutePath() + "/cloudfilepath" + written.getAbsolutePath());
        // mkdirs returns false if the directory already exists, so this also checks that no
        // earlier run left it behind.
        assertTrue(source.getParentFile().mkdirs());
        Files.write(source.toPath(), notices);
        menu.performItemClick(null, syncFile, syncFile);
        // Checks the synced bytes and the md5 of both files, so a slice lost or reordered would
        // fail.
        assertArrayEquals(notices, Files.readAllBytes(written.toPath()));
        assertEquals(CloudUtil.getFileMD5(source), CloudUtil.getFileMD5(written));
    }

    @Test
    public void streamAppPlaysOnTheConfiguredPlayerAndHandlesTheCloudsMessages() throws Exception {
        // the stream player starts with the BaiDu SDK and the game's id on its platform
        Intent start = new Intent().putExtra(StreamPlayerHost.EXTRA_CLOUD_SDK_TYPE, "bdy")
                .putExtra(StreamPlayerHost.EXTRA_THIRD_APP_ID, "1");
        StreamPlayerHost streamPlayer = Robolectric.buildActivity(StreamPlayerHost.class, start).setup().get();
        activity = streamPlayer;
        newFileSyncManager();
        assertSame(MainPresenter.getInstance(), Launcher.presenter);
        // after the package check only the BaiDu window is left
        waitFor("the chosen player", new Condition() {
            @Override
            public boolean holds() {
                int players = 0;
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    // Counts every player window still showing, so a leftover second player fails
                    // the wait even while the BaiDu one is up.
                    players += dialog instanceof BasePlayerWindow && dialog.isShowing() ? 1 : 0;
                }
                return players == 1 && showing(BaiDuPlayerWindow.class) != null;
            }
        });

        // the host's "play": config, game, device from the cloud phone SDK, first frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StreamPlayerHost.PLAY_DELAY));
        waitFor("playing", new Condition() {
            @Override
            public boolean holds() {
                return MainPresenter.getInstance().isStreamPlaying();
            }
        });
        boolean playingTold = false;
        for (String message : streamPlayer.heard) {
            // Any heard message carrying both the type and the status fields counts as the playing
            // notice.
            playingTold |= message.contains("\"type\":12322") && message.contains("\"status\":102");
        }
        assertTrue(playingTold);
        // a free user gets the open-VIP popup once the game plays
        waitFor("the VIP popup", new Condition() {
            @Override
            public boolean holds() {
                CloudVipHintDialog hint = showing(CloudVipHintDialog.class);
                return hint != null && hasText(hint.getWindow().getDecorView(), "立即开通");
            }
        });
        // its sentence reads in order on one line: "…剩余", "30分钟", "，开通会员畅玩游戏"
        CloudVipHintDialog hint = showing(CloudVipHintDialog.class);
        int[] parts = {com.lordalia.stvgamesdk.plugin.R.id.tv_hint_player, com.lordalia.stvgamesdk.plugin.R.id.tv_hint_player_span,
                com.lordalia.stvgamesdk.plugin.R.id.tv_hint_player_end};
        // Each part's right edge must not pass the next part's left edge, so the three read left
        // to right without overlap.
        for (int i = 1; i < parts.length; i++) {
            assertTrue(hint.findViewById(parts[i - 1]).getRight() <= hint.findViewById(parts[i]).getLeft());
        }

        // messages of the game in the cloud: one through the device's player, as the cloud side's BDGameSDK sends it
        Map<String, String> custom = new HashMap<>();
        custom.put("message", "{\"event\":\"setGameAccount\",\"value\":{\"roleName\":\"勇者\","
                + "\"roleId\":\"42\",\"serverId\":\"s1\",\"serverName\":\"一区\"}}");
        ((PlaySdkManager) get(get(showing(BaiDuPlayerWindow.class), "deviceControl"), "mPlaySdkManager")).receive(custom);
        // The message is handled through posted work, so the looper runs before the role id is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42", GameAccount.getAccountInfo().getRoleId());

        // 1500 bytes from seed 1, a different seed from the sync test, so the two files differ.
        byte[] save = new byte[1500];
        new Random(1).nextBytes(save);
        final File cloudSave = new File(activity.getFilesDir(), "save.dat");
        Files.write(cloudSave.toPath(), save);
        String base64 = com.lordalia.stvgamesdk.plugin.cloud.FileUtil.fileToBase64NoLimit(cloudSave.getPath());
        final List<String> slices = new ArrayList<>();
        FileSyncManager.getInstance().sendBase64File("/data/game/save.dat", CloudUtil.getFileMD5(cloudSave), base64,
                new FileSyncManager.SendHandle() {
                    @Override
                    public void sendByCloudSdk(String str) {
                        slices.add(str);
                    }
                });
        // The 1500-byte file in Base64 is cut into exactly three slices, and each goes through
        // SendHandle instead of a cloud SDK.
        assertEquals(3, slices.size());
        for (String slice : slices) {
            // Each slice is replayed into the event parser as if it came from the cloud, in the
            // order it was sent.
            PlayerViewManager.getInstance().analysisEvent(slice);
        }
        // getStreamFile maps the cloud-side path to the local path where the rebuilt file must
        // land.
        File backup = new File(FileSyncManager.getInstance().getStreamFile("/data/game/save.dat"));
        assertArrayEquals(save, Files.readAllBytes(backup.toPath()));

        // the cloud side's logout request, as LogoutEvent sends it
        ApiEventMsg<Map<String, Object>> logout = new ApiEventMsg<>("logout");
        Map<String, Object> value = new HashMap<>();
        // The type is sent as the string "1", not as a number.
        value.put("type", String.valueOf(1));
        logout.setValue(value);
        PlayerViewManager.getInstance().analysisEvent(GsonUtil.bean2Json(logout));
        assertTrue(streamPlayer.heard.contains("logoutSuccess"));
    }

    /**
     * On the Ali player the game's login message (Base64, as the cloud side's RemoteData sends it) sets it playing,
     * and a free user gets the open-VIP popup.
     */
    @Test
    public void aliPlayerPlaysOnTheGamesLoginMessage() throws Exception {
        Intent start = new Intent().putExtra(StreamPlayerHost.EXTRA_CLOUD_SDK_TYPE, "aly")
                .putExtra(StreamPlayerHost.EXTRA_THIRD_APP_ID, "1");
        activity = Robolectric.buildActivity(StreamPlayerHost.class, start).setup().get();
        newFileSyncManager();
        waitFor("the Ali player", new Condition() {
            @Override
            public boolean holds() {
                return showing(AliPlayerWindow.class) != null;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StreamPlayerHost.PLAY_DELAY));
        // After the play delay the Ali player is still not playing: it waits for the game's login
        // message.
        assertFalse(showing(AliPlayerWindow.class).getPlayingStatus());

        // The JSON is Base64-encoded as the game would send it; Base64.DEFAULT may add a trailing
        // line break, which the receiver must tolerate.
        ACGGamePaaSService.receive(Base64.encode("{\"event\":\"login\"}".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        waitFor("the VIP popup", new Condition() {
            @Override
            public boolean holds() {
                CloudVipHintDialog hint = showing(CloudVipHintDialog.class);
                return hint != null && hasText(hint.getWindow().getDecorView(), "立即开通");
            }
        });
        assertTrue(showing(AliPlayerWindow.class).getPlayingStatus());
    }

    /**
     * The cloud app's pay goes over the channel to the stream side, whose answers reach the host.
     */
    @Test
    public void cloudAppSendsItsPayToTheStreamSideAndHearsItsAnswers() throws Exception {
        final CloudAppHost cloudApp = Robolectric.buildActivity(CloudAppHost.class).setup().get();
        // the game's "测试支付"
        find(cloudApp.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        waitFor("the pay at the stream side", new Condition() {
            @Override
            public boolean holds() {
                return heard(cloudApp, "stream side got: {\"event\":\"pay\"");
            }
        });
        // A bare word, not JSON, is enough for a successful pay.
        cloudApp.answer("paySuccess");
        waitFor("the pay's result", new Condition() {
            @Override
            public boolean holds() {
                return heard(cloudApp, "payCallBack 0 0 cloud");
            }
        });
        // a failure without a message tells the host an empty one
        cloudApp.answer("{\"event\":\"payFailure\",\"value\":{\"code\":2}}");
        waitFor("the pay's failure", new Condition() {
            @Override
            public boolean holds() {
                // An exact match ending in a space: result code 2 followed by an empty message.
                return cloudApp.heard.contains("payCallBack 0 2 ");
            }
        });
        cloudApp.answer("{\"event\":\"login\",\"value\":{\"loginType\":1,\"userName\":\"xy3001\",\"accessToken\":\"tk\"}}");
        waitFor("the login", new Condition() {
            @Override
            public boolean holds() {
                return cloudApp.heard.contains("loginCompleted 1 xy3001");
            }
        });
        // The login also sets the runtime's current account, not only the host callback.
        assertEquals("xy3001", YTSRuntime.getInstance().getCurrentLoginAccount().getXyAccount());
    }

    @Test
    public void expiredVipRenewsThroughTheMallAndAPaidOrderShowsSuccess() throws Exception {
        launch(CloudUtil.RUN_TYPE_STREAM);
        Launcher.getInstance().callNativeLogin(account("xy2001"));
        // as an account's login screen marks it (no visitor: the pay comes without the bind hint)
        RecordStatusUtil.getInstance().setVisitor(true);
        // The expiry time is one second in the past, so the refresh finds the VIP expired.
        server.setVip("xy2001", 1, System.currentTimeMillis() - 1000, 1);

        CloudVipManager.getInstance().refreshVipInfo();
        waitFor("the expired dialog", new Condition() {
            @Override
            public boolean holds() {
                return showing(CloudVipExpiredDialog.class) != null;
            }
        });
        CloudVipExpiredDialog expired = showing(CloudVipExpiredDialog.class);
        assertTrue(hasText(expired.getWindow().getDecorView(), "会员已过期"));
        assertTrue(MainPresenter.getInstance().isHasVipExpiredKey());

        expired.findViewById(com.lordalia.stvgamesdk.plugin.R.id.btn_left).performClick();
        waitFor("the VIP mall's goods", new Condition() {
            @Override
            public boolean holds() {
                CloudVipDialog mall = showing(CloudVipDialog.class);
                return mall != null && find(mall.getWindow().getDecorView(), VipItemLayout.class) != null;
            }
        });
        // Choosing renew closes the expired dialog while the mall opens.
        assertNull(showing(CloudVipExpiredDialog.class));

        CloudVipDialog mall = showing(CloudVipDialog.class);
        // the 季卡 (90 days)
        goods(mall.getWindow().getDecorView(), "季卡会员").performClick();
        // the program's pay makes the order once a way to pay is chosen
        waitFor("the pay's choices", new Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog().findViewById(com.lordalia.stvgamesdk.plugin.R.id.fgv_pay_type) != null;
            }
        });
        GridView payTypes = (GridView) ShadowDialog.getLatestDialog().findViewById(com.lordalia.stvgamesdk.plugin.R.id.fgv_pay_type);
        // Builds the first pay type's item view from the grid's adapter and clicks its click area;
        // the adapter attaches the listener, so the view does not need to be on screen.
        payTypes.getAdapter().getView(0, null, payTypes).findViewById(com.lordalia.stvgamesdk.plugin.R.id.pll_click).performClick();
        waitFor("the order check", new Condition() {
            @Override
            public boolean holds() {
                return server.lastVipOrderId() != null;
            }
        });
        // While the order is unpaid, no success dialog may show.
        assertNull(showing(CloudVipSuccessDialog.class));
        server.markPaid(server.lastVipOrderId());
        waitFor("the success dialog", new Condition() {
            @Override
            public boolean holds() {
                CloudVipSuccessDialog success = showing(CloudVipSuccessDialog.class);
                return success != null
                        && success.findViewById(com.lordalia.stvgamesdk.plugin.R.id.tv_vip_date).getVisibility() == View.VISIBLE;
            }
        });
        TextView date = showing(CloudVipSuccessDialog.class).findViewById(com.lordalia.stvgamesdk.plugin.R.id.tv_vip_date);
        // 90L keeps the arithmetic in long: 90 × 24 × 3600 × 1000 = 7,776,000,000, past the int
        // maximum of 2,147,483,647.
        String in90Days = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 90L * 24 * 3600 * 1000));
        assertTrue(date.getText().toString(), date.getText().toString().startsWith("会员有效期：" + in90Days));
    }

    @Test
    public void aDownloadedPackageFailingItsMd5OffersToDownloadAgain() throws Exception {
        // StatFs for the data directory reports 100000 total, free and available blocks, so
        // free-space checks during the download see room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        // The offered md5 is not that of GameServerStub.FULL_APK, so the downloaded package fails
        // its check.
        server.offerUpdate(1, "0123456789abcdef0123456789abcdef");
        launch(CloudUtil.RUN_TYPE_STREAM);
        waitFor("the re-download dialog", new Condition() {
            @Override
            public boolean holds() {
                return showing(ReDownloadDialog.class) != null;
            }
        });
        File downloaded = new File(activity.getFilesDir(), "full.apk");
        // The failed check still leaves the downloaded bytes at full.apk.
        assertArrayEquals(GameServerStub.FULL_APK, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void installingTheFullVersionClearsTheInstallFlagsAndOpensIt() throws Exception {
        launch(CloudUtil.RUN_TYPE_STREAM);
        Field fullPackage = InitInfo.class.getDeclaredField("pkg_name");
        fullPackage.setAccessible(true);
        // The full package's name is set straight on the login's InitInfo, where the install
        // receiver looks it up.
        fullPackage.set(Launcher.getInstance().getUserLogin().getInitInfo(), "com.example.full");
        ComponentName main = new ComponentName("com.example.full", "com.example.full.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter lets the package manager resolve a launch intent for the full
        // package.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        PreferenceUitl.getInstance(activity).saveBoolean("try_install", true);
        new InstallBroadcast().onReceive(activity, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.full")));
        // The default of true means false proves the flag was written as false, not merely
        // removed.
        assertFalse(PreferenceUitl.getInstance(activity).getBoolean("try_install", true));
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void cloudPhoneQueueHandsOverADeviceThatStartsTheGame() throws Exception {
        launch(CloudUtil.RUN_TYPE_NATIVE);
        GameBoxManager manager = GameBoxManager.getInstance(activity);
        manager.init("key", "secret", "test");
        GameInfo game = manager.queryGame(1);
        assertEquals("com.example.cloudgame", game.pkgName);

        // With no free devices, the apply answers 1003 and the game must queue.
        server.setFreeDevices(0);
        final BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
        final AtomicReference<DeviceControl> control = new AtomicReference<>();
        manager.applyCloudDevice(game, true, new APICallback<DeviceControl>() {
            @Override
            public void onAPICallback(DeviceControl result, int code) {
                control.set(result);
                codes.add(code);
            }
        });
        assertEquals(Integer.valueOf(1003), codes.poll(10, TimeUnit.SECONDS));

        final BlockingQueue<Long> rankings = new LinkedBlockingQueue<>();
        assertTrue(manager.joinQueue(game, 1, new APICallback<QueueRankInfo>() {
            @Override
            public void onAPICallback(QueueRankInfo result, int code) {
                codes.add(code);
                // A null result records ranking 0, so a missing ranking fails the assertion below.
                rankings.add(result != null ? result.queueRanking : 0L);
            }
        }));
        // the queue is polled each second (of the clock the test moves on)
        assertEquals(Integer.valueOf(1004), nextCode(codes));
        assertEquals(Long.valueOf(1), rankings.poll(5, TimeUnit.SECONDS));
        // After the ranking comes 1007, by which time the apply callback has stored the device
        // "pad1".
        assertEquals(Integer.valueOf(1007), nextCode(codes));
        assertEquals("pad1", control.get().getDeviceId());
        // leaving the queue ends its polling
        manager.exitQueue();
        waitFor("the queue left", new Condition() {
            @Override
            public boolean holds() {
                return !QueueManager.getInstance().isQueuing();
            }
        });

        // The game's view goes into the activity's content root.
        control.get().startGame(activity, android.R.id.content, new APICallback<String>() {
            @Override
            public void onAPICallback(String result, int code) {
                codes.add(code);
            }
        });
        waitFor("the first frame", new Condition() {
            @Override
            public boolean holds() {
                return codes.contains(1001);
            }
        });
        // Cleared so the wait below sees a code produced by stopGame, not an earlier one.
        codes.clear();
        control.get().stopGame();
        waitFor("the release", new Condition() {
            @Override
            public boolean holds() {
                return codes.contains(1011);
            }
        });
        assertTrue(control.get().isReleased());
    }
}
