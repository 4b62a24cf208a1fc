/*
 * Exercises Api's requests end to end against a GameServerStub started for each test, with the SDK
 * launched first so that requests carry its common headers. Each case gives Api a JsonCallback
 * that stores either the parsed answer or the exception in an AtomicReference. await then runs the
 * main looper until that reference is filled. The cases cover registering and then logging in, a
 * generic list type parsed into beans, an error answer, a refused connection, and which server
 * receives the requests.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.app.Activity;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.AccountRegResult;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.server.GameServerStub;
import com.lordalia.ysdk.bridge.LaunchParameter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Api against the game server's stand-in: answers parsed into the callback's type on the main thread, failures to onError. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private GameServerStub server;

    @Before
    public void setUp() throws IOException {
        // Each test gets its own server, and tearDown stops it again.
        server = GameServerStub.start();
        // Api's common headers (ApiContext) come from the launched SDK.
        Launcher.launch(new LaunchParameter(Robolectric.buildActivity(Activity.class).setup().get(), 0, "test", "test", true, new Object[0]));
    }

    @After
    public void tearDown() throws IOException {
        server.stop();
    }

    @Test
    public void registeredAccountLogsInAndTheBeanArrivesOnTheMainThread() {
        // Holds either the AccountRegResult or the exception, so one await covers both outcomes
        // and the instanceof check tells which one arrived.
        final AtomicReference<Object> registered = new AtomicReference<>();
        Map<String, String> account = new HashMap<>();
        account.put("userName", "tester01");
        account.put("password", "e14fcd72fc01736928c70c08a0328de5");
        account.put("reg", "1");
        Api.xyAccountReg(account, new JsonCallback<AccountRegResult>() {
            @Override
            public void onResponse(AccountRegResult response) {
                registered.set(response);
            }

            @Override
            public void onError(Exception e) {
                registered.set(e);
            }
        });
        // The login below needs this account to exist, so registration must finish first.
        assertTrue(await(registered) instanceof AccountRegResult);

        final AtomicReference<Object> result = new AtomicReference<>();
        final AtomicReference<Boolean> onMain = new AtomicReference<>();
        Api.xyPasswordLogin("tester01", "e14fcd72fc01736928c70c08a0328de5", "", "common", new JsonCallback<LoginResult>() {
            @Override
            public void onResponse(LoginResult response) {
                // Compares the callback's looper with the main one; the assertion below requires
                // the callback to have run on the main thread.
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                result.set(response);
            }

            @Override
            public void onError(Exception e) {
                result.set(e);
            }
        });
        // If the login fails, an exception lands here instead, the cast fails, and the test ends.
        LoginResult login = (LoginResult) await(result);
        assertTrue(onMain.get());
        assertEquals("tester01", login.getUserName());
        // A successful login must carry a non-empty token.
        assertFalse(login.getUserTk().isEmpty());
    }

    @Test
    public void listTypeArgumentParsesIntoBeans() {
        final AtomicReference<Object> result = new AtomicReference<>();
        // Api must read the List<GiftPackageBean> type argument off the callback to build the
        // beans; the element class check below shows the elements really are GiftPackageBean
        // instances.
        Api.getGiftPackageList("", "1", new JsonCallback<List<GiftPackageBean>>() {
            @Override
            public void onResponse(List<GiftPackageBean> response) {
                result.set(response);
            }

            @Override
            public void onError(Exception e) {
                result.set(e);
            }
        });
        List<?> gifts = (List<?>) await(result);
        assertFalse(gifts.isEmpty());
        assertSame(GiftPackageBean.class, gifts.get(0).getClass());
    }

    @Test
    public void failingAnswerReachesOnErrorWithTheServersMessage() {
        // For an unknown account the server answers with an error, which arrives as a
        // ResultException carrying the server's message text unchanged.
        Object error = login("nobody", "wrong");
        assertTrue(error instanceof ResultException);
        assertEquals("账号或密码错误", ((ResultException) error).getMessage());
    }

    @Test
    public void unreachableServerReachesOnError() throws IOException {
        // Port 0 lets the system pick a free port. Closing the socket at once leaves that port
        // with no listener, so a connection there is refused and the login ends in onError with an
        // IOException.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        // Names the closed port in the stvgamesdk.server property that the request is expected to
        // follow.
        System.setProperty("stvgamesdk.server", "http://127.0.0.1:" + closedPort);
        assertTrue(login("tester01", "x") instanceof IOException);
    }

    @Test
    public void baseAddressFollowsItsSetting() throws IOException {
        // A second server started inside the test; the login must reach it, as its request count
        // shows, and must get a server error back rather than an IOException.
        GameServerStub other = GameServerStub.start();
        try {
            assertTrue(login("tester01", "x") instanceof ResultException);
            // Counted by this server, not by the one from setUp; the check asks for at least one
            // request rather than an exact number.
            assertTrue(other.requestCount() >= 1);
        } finally {
            other.stop();
        }
    }

    /** What xyPasswordLogin hands its callback: the LoginResult or the exception. */
    private static Object login(String account, String pwdMd5) {
        final AtomicReference<Object> result = new AtomicReference<>();
        Api.xyPasswordLogin(account, pwdMd5, "", "common", new JsonCallback<LoginResult>() {
            @Override
            public void onResponse(LoginResult response) {
                result.set(response);
            }

            @Override
            public void onError(Exception e) {
                result.set(e);
            }
        });
        return await(result);
    }

    /** Lets the main looper run until the callback has answered (at most 10 s). */
    private static Object await(AtomicReference<Object> result) {
        // The deadline is 10 000 ms from now. Each round runs whatever is queued on the main
        // looper, then sleeps 10 ms so that work off the main thread can progress.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt aborts the wait as an unchecked exception, since this helper
                // declares none.
                throw new IllegalStateException(e);
            }
        }
        // If the deadline passes with the reference still empty, this fails with "no answer"
        // instead of returning null.
        assertNotNull("no answer", result.get());
        return result.get();
    }
}
