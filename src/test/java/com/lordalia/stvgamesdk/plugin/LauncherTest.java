/*
 * Launches the SDK from a plain Robolectric Activity with a LaunchParameter carrying a
 * HostObservable and a recording Host. It then checks what Launcher keeps from the launch, what it
 * reports back to the host on login, logout and exit, and how it handles JSON events posted on the
 * observable. launch() runs before every test, so each test gets a fresh activity and a fresh Host
 * whose calls list records the callbacks in order.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.SDKInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's start from a host: launch, the login report, the host's events, exit and logout. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** The host's Observable: posting marks it changed, as a host must before notifying. */
    static class HostObservable extends Observable {
        void post(String json) {
            // java.util.Observable notifies no one unless it has been marked changed, so
            // setChanged must come before notifyObservers.
            setChanged();
            notifyObservers(json);
        }
    }

    /** The host's callback, recording what the SDK reports; like MainActivity's, it gives no observable. */
    static class Host implements SDKInterface {
        /**
         * Only loginCompleted, payCallBack, onExit, logoutSuccess and logoutFailed append a line;
         * the other callbacks record nothing.
         */
        final List<String> calls = new ArrayList<>();

        public Observable getEventObservable() {
            // Events still reach the SDK through the observable passed in LaunchParameter's array,
            // as anEventTheHostPostsRunsItsEvent shows.
            return null;
        }

        @Override
        public void loginCompleted(int loginState, String stvAccount, String stvToken, int msgType, int fastLogin) {
            // The arguments are joined by single spaces, so a login of xy1001 with token tk-1001
            // and login type 2 reads "loginCompleted 1 xy1001 tk-1001 2 0".
            calls.add("loginCompleted " + loginState + " " + stvAccount + " " + stvToken + " " + msgType + " " + fastLogin);
        }

        @Override
        public void payCallBack(int point, int resultCode, String cardMsg) {
            calls.add("payCallBack");
        }

        @Override
        public void onExit() {
            calls.add("onExit");
        }

        @Override
        public void onEventValue(String eventId, String label, Map<String, String> map, int value) {
        }

        @Override
        public void thirdLoginComplete(boolean success) {
        }

        @Override
        public void onPluginMessage(String msg) {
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
            calls.add("logoutFailed");
        }
    }

    private Activity activity;
    private final Host host = new Host();
    private final HostObservable observable = new HostObservable();
    private LaunchParameter parameter;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The parameter carries app id 1021, channel "test" and the app name, and the array holds
        // the observable first, then the host.
        parameter = new LaunchParameter(activity, 1021, "test", "测试游戏", true, new Object[]{observable, host});
        Launcher.launch(parameter);
    }

    private static LoginResult account() {
        LoginResult result = new LoginResult();
        result.setXyAccount("xy1001");
        result.setUserName("player");
        result.setUserTk("tk-1001");
        // The login type reaches the host as msgType, the fourth number in the recorded line.
        result.setLoginType(2);
        return result;
    }

    @Test
    public void launchKeepsTheHostAndReportsALoginToIt() {
        assertSame(activity, Launcher.activity);
        assertSame(activity, Launcher.getInstance().getContext());
        assertEquals(1021, Launcher.mAppId);
        assertEquals("test", Launcher.mChannel);
        assertEquals("测试游戏", Launcher.mAppName);
        // Launch installs key and touch interceptors on the parameter.
        assertNotNull(parameter.getDispatchKeyEventInterceptor());
        assertNotNull(parameter.getDispatchTouchEventInterceptor());

        LoginResult account = account();
        Launcher.getInstance().callNativeLogin(account);

        // Login state 1 and fast login 0 come from the SDK itself; the account, token and type
        // come from the result.
        assertEquals("[loginCompleted 1 xy1001 tk-1001 2 0]", host.calls.toString());
        assertSame(account, YTSRuntime.getInstance().getCurrentLoginAccount());
        assertEquals("tk-1001", InitInfo.getUserTk(activity));
    }

    @Test
    public void anEventTheHostPostsRunsItsEvent() {
        observable.post("{\"eventName\":\"OnMessageEvent\",\"data\":\"活动已开始\"}");
        // The event is handled through the main looper, so it must be idled before the toast
        // exists.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("活动已开始", ShadowToast.getTextOfLatestToast());

        // Game 1009's scene change may come without data.
        Launcher.mAppId = 1009;
        observable.post("{\"eventName\":\"OnSceneChangeEvent\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showExitZeroExitsAndOneLogsOut() {
        Launcher.getInstance().callNativeLogin(account());
        // The login's own report is cleared, so only the exit's callbacks are compared.
        host.calls.clear();

        // showExit(1) logs out: the host gets logoutSuccess, the current account becomes null, the
        // token becomes empty, and the activity keeps running.
        Launcher.getInstance().showExit(1);
        assertEquals("[logoutSuccess]", host.calls.toString());
        assertNull(YTSRuntime.getInstance().getCurrentLoginAccount());
        assertEquals("", InitInfo.getUserTk(activity));
        assertTrue(!activity.isFinishing());

        // showExit(0) reports onExit after the earlier logout, finishes the activity and kills the
        // process, which ShadowProcess records.
        Launcher.getInstance().showExit(0);
        assertEquals("[logoutSuccess, onExit]", host.calls.toString());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
