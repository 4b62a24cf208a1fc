/*
 * End-to-end Robolectric tests of the login, registration, binding, password-retrieval and
 * pay-gating flows, driven through MainActivity against a GameServerStub that is started per test.
 * start() wraps the activity's SDKInterface in a dynamic proxy that records the account and token
 * of each loginCompleted call, then forwards every call to the real host. The tests act only on
 * views of the topmost showing dialog: they set text, click, and advance time with HostTime.pass
 * so that timers and server replies run. Tests that change the static Launcher.mChannel restore it
 * in a finally block. tearDown dismisses open dialogs, clears the visitor flags and stops the
 * server.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.MainActivity;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.module.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.module.login.RetrievePasswordStep2Dialog;
import com.lordalia.stvgamesdk.plugin.module.login.RetrievePasswordStep3Dialog;
import com.lordalia.stvgamesdk.plugin.module.login.RetrievePasswordStep4Dialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RegisterBindDialog;
import com.lordalia.stvgamesdk.plugin.module.secretquestion.UserSecretQuestionDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.DiscountChooseDialog;
import com.lordalia.stvgamesdk.plugin.windows.FastLoginDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginVisitorBindDialog;
import com.lordalia.stvgamesdk.plugin.windows.PhoneConfirmDialog;
import com.lordalia.stvgamesdk.plugin.windows.SwitchAccountDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserReBindDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserRePWDDialog;
import com.lordalia.stvgamesdk.plugin.windows.VisitorBindHintDialog;
import com.lordalia.stvgamesdk.server.GameServerStub;
import com.lordalia.ysdk.bridge.SDKInterface;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.lordalia.stvgamesdk.plugin.HostTime.pass;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login jobs from the program's start (MainActivity) against the stand-in server: the host's
 * loginCompleted records the account of each login that reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private static final String TV = "land-television";
    /**
     * Created fresh in setUp; tests read the verification codes it records with codeSentTo and
     * trigger QR scans with scanQr.
     */
    private GameServerStub server;
    private MainActivity activity;
    /**
     * Accounts in the order loginCompleted received them; assertions compare its toString, e.g.
     * "[player1]". JUnit makes a new instance per test, so the list always starts empty.
     */
    private final List<String> logins = new ArrayList<>();
    /** The token the host got with the last login. */
    private String hostToken;

    @Before
    public void setUp() throws Exception {
        server = GameServerStub.start();
        // The agreement was ticked before (its own check is the privacy view's).
        PreferenceUitl.getInstance(app()).saveBoolean("has_checked_privacy", true);
    }

    @After
    public void tearDown() throws Exception {
        // The windows left open close as on screen (their receivers go with them).
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs that were already dismissed, so only those still
            // showing are closed.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // The in-memory login marks go too, as in a new process.
        RecordStatusUtil.getInstance().setVisitor(false);
        RecordStatusUtil.getInstance().setVisitorStatus(false);
        // The server is stopped last, after the dialogs that might still call it are gone.
        server.stop();
    }

    @Test
    @Config(qualifiers = TV)
    public void withoutASavedLoginTheStartOpensTheChooserOfTheDevice() throws Exception {
        start();
        assertTrue(top() instanceof LoginTvDialog);
        // The chooser must offer at least four login types; the later TV tests open them by index
        // through menu().
        assertTrue(((ViewGroup) view(R.id.ll_login_menu)).getChildCount() >= 4);
    }

    @Test
    public void eachTileOfThePhoneChooserIsInsideItsWindowAndTappable() throws Exception {
        start();
        View window = top().getWindow().getDecorView();
        int tiles = 0;
        // The phone chooser splits its tiles over two rows; together they must hold exactly 4
        // tiles, each with a size, a click listener, and bounds that lie inside the dialog's decor
        // view.
        for (int row : new int[]{R.id.login_touch, R.id.pl_login_touch}) {
            ViewGroup group = (ViewGroup) view(row);
            for (int i = 0; i < group.getChildCount(); i++, tiles++) {
                View tile = group.getChildAt(i);
                int[] at = new int[2];
                tile.getLocationInWindow(at);
                assertTrue(tile.getWidth() > 0 && tile.getHeight() > 0 && tile.hasOnClickListeners());
                assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + tile.getWidth() <= window.getWidth()
                        && at[1] + tile.getHeight() <= window.getHeight());
            }
        }
        assertEquals(4, tiles);
    }

    @Test
    public void aSavedLoginLogsInAfterTheCountdown() throws Exception {
        // A saved token and user name make the start show SwitchAccountDialog instead of the
        // chooser.
        InitInfo.saveUserTk(app(), "tk1");
        InitInfo.saveXyCloudUsername(app(), "player1");
        start();
        assertTrue(top() instanceof SwitchAccountDialog);
        // The automatic login fires between 2000 and 3500 ms: there is no login after 2000 ms, and
        // one login after a further 1500 ms.
        pass(2000);
        assertTrue(logins.isEmpty());
        pass(1500);
        assertEquals("[player1]", logins.toString());
        assertTrue(Launcher.getInstance().getUserLogin().isLoginComplete());
    }

    @Test
    public void switchingTheAccountForgetsTheSavedLoginAndOpensTheChooser() throws Exception {
        InitInfo.saveUserTk(app(), "tk1");
        start();
        // btn_switch clears the pending automatic login, so 3500 ms later, well past the
        // countdown, no login has happened.
        click(R.id.btn_switch);
        assertTrue(top() instanceof LoginTouchNewDialog);
        assertNull(Launcher.getInstance().getUserLogin().getAutoLoginResult());
        pass(3500);
        assertTrue(logins.isEmpty());
    }

    @Test
    public void accountLoginChecksItsFieldsThenLogsInARegisteredAccount() throws Exception {
        start();
        assertTrue(top() instanceof LoginTouchNewDialog);
        // Tile 0's label comes from LoginBtnItem(0), so the tap opens the account login page
        // whatever the label text is.
        tap(new LoginBtnItem(0).getBtnText());
        // The checks fire in order: empty account, then a 3-character password (outside the 6-16
        // rule), then an unknown account rejected by the server.
        click(R.id.btu_login_y_account);
        assertEquals("账号不能为空", toast());
        type(R.id.et_y_account_number, "player02");
        type(R.id.et_y_account_password, "123");
        click(R.id.btu_login_y_account);
        assertEquals(" 请输入6-16位数字或字母", toast());
        type(R.id.et_y_account_password, "abc123");
        click(R.id.btu_login_y_account);
        assertEquals("账号或密码错误", toast());
        // Registering player02 through the API with abc123 makes the same click succeed; login
        // type 6 is cached, and no dialog stays open.
        registerAccount("player02");
        click(R.id.btu_login_y_account);
        assertEquals("[player02]", logins.toString());
        assertEquals(6, LoginMainPresenter.getLoginTypeCache());
        assertNull(top());
        // an account is no visitor: the pay choice comes without the visitor's hint
        pay();
        assertNotNull(top().findViewById(R.id.fgv_pay_type));
    }

    @Test
    @Config(qualifiers = TV)
    public void registerChecksEachFieldAndTheNewAccountLogsIn() throws Exception {
        start();
        menu(0);
        click(R.id.tv_y_account_register);
        // Each input row pairs with the toast at the same index: empty account, empty password, a
        // 3-character account (6-20 rule), a 3-character password (6-16 rule), and a mismatched
        // repeat.
        String[][] inputs = {{"", "", ""}, {"player07", "", ""}, {"pl7", "abc123", "abc123"},
                {"player07", "abc", "abc"}, {"player07", "abc123", "abc124"}};
        String[] toasts = {"账号不能为空", "密码不能为空", " 请输入6-20位数字或字母", " 请输入6-16位数字或字母", "两次密码不一致，请重新输入"};
        for (int i = 0; i < inputs.length; i++) {
            register(inputs[i]);
            assertEquals(toasts[i], toast());
        }
        // on the kukai channel only the two characters its verify dialog asks for are kept, not the password
        String channel = Launcher.mChannel;
        Launcher.mChannel = ChannelUtils.CHANNEL_KUKAI;
        try {
            register(new String[]{"player07", "abc123", "abc123"});
        } finally {
            Launcher.mChannel = channel;
        }
        // The preference key is the account, "_xyAccountPwd_" and the app name; it holds "ab", the
        // first two characters of abc123.
        assertEquals("ab", PreferenceUitl.getInstance(activity).getString("player07_xyAccountPwd_" + Utils.getAPPName(activity), ""));
        // After registering, the account field on the login page is filled with the new name, so
        // only the password needs typing.
        assertEquals("player07", text(R.id.et_y_account_number));
        type(R.id.et_y_account_password, "abc123");
        click(R.id.btu_login_y_account);
        assertEquals("[player07]", logins.toString());
    }

    @Test
    @Config(qualifiers = TV)
    public void phoneAndSmsCodeLoginWithItsChecksAndTheNewPasswordStep() throws Exception {
        start();
        menu(2);
        click(R.id.tv_login_get_verify_code);
        assertEquals("手机号不能为空", toast());
        type(R.id.et_phone_number, "123");
        click(R.id.tv_login_get_verify_code);
        assertEquals("请输入正确的手机号", toast());
        type(R.id.et_phone_number, "13800000003");
        click(R.id.tv_login_get_verify_code);
        // After a code is sent, the button is disabled and shows a countdown ending in the seconds
        // unit.
        assertFalse(view(R.id.tv_login_get_verify_code).isClickable());
        assertTrue(text(R.id.tv_login_get_verify_code).endsWith("秒"));
        click(R.id.btu_login_phone);
        assertEquals("验证码不能为空", toast());
        // The SMS code is whatever the server recorded for this number.
        type(R.id.et_verify_code, server.codeSentTo("13800000003"));
        click(R.id.btu_login_phone);
        // a new phone account is asked for its password first
        type(R.id.et_set_password, "abc123");
        type(R.id.et_set_password_again, "abc123");
        click(R.id.btn_set_password_ok);
        assertEquals("[13800000003]", logins.toString());
        // Phone-code login caches login type 2.
        assertEquals(2, LoginMainPresenter.getLoginTypeCache());
    }

    @Test
    @Config(qualifiers = TV)
    public void phoneAndPasswordLoginThenQuickLoginWithTheSavedNumberAndItsDeletion() throws Exception {
        start();
        // The phone number is registered as a plain account with abc123, so the phone-and-password
        // page can log in with it.
        registerAccount("13800000004");
        menu(2);
        click(R.id.tv_to_password_login);
        type(R.id.et_phone_number, "13800000004");
        type(R.id.et_password, "abc123");
        click(R.id.btu_login_phone_password);
        assertEquals("[13800000004]", logins.toString());

        // showExit(1) logs out and brings back the chooser; 500 ms lets it open.
        Launcher.getInstance().showExit(1);
        pass(500);
        menu(2);
        // The phone page keeps the last number, and tapping that entry logs in again without a
        // code, giving a second login of the same number.
        assertEquals("13800000004", text(R.id.tv_phone_number));
        click(R.id.login_phone_last_account);
        assertEquals("[13800000004, 13800000004]", logins.toString());

        Launcher.getInstance().showExit(1);
        pass(500);
        menu(2);
        // A long click asks for confirmation; after OK the entry is hidden and the saved number is
        // cleared to an empty string.
        view(R.id.login_phone_last_account).performLongClick();
        pass(300);
        click(R.id.btn_alert_ok);
        assertEquals(View.GONE, top().findViewById(R.id.login_phone_last_account).getVisibility());
        assertEquals("", PreferenceUitl.getInstance(app()).getString("LoginSmsWindowNumber", null));
    }

    @Test
    @Config(qualifiers = TV)
    public void weChatQrLoginPollsUntilTheServerSaysLoggedIn() throws Exception {
        start();
        menu(1);
        assertTrue(top() instanceof LoginByWeChatDialog);
        // The QR image is loaded when the page opens.
        assertNotNull(((ImageView) view(R.id.iv_qr_pic)).getDrawable());
        // Polling runs during both 3500 ms waits, but a login arrives only after scanQr, as
        // wx_user with login type 1.
        pass(3500);
        assertTrue(logins.isEmpty());
        server.scanQr();
        pass(3500);
        assertEquals("[wx_user]", logins.toString());
        assertEquals(1, LoginMainPresenter.getLoginTypeCache());
        // after a logout the chooser focuses 微信登录, which has no page, beside the first type's page
        Launcher.getInstance().showExit(1);
        pass(500);
        assertTrue(((ViewGroup) view(R.id.ll_login_menu)).getChildAt(1).isFocused());
        // view() asserts that the account page field is on screen next to the focused entry.
        view(R.id.et_y_account_number);
    }

    @Test
    @Config(qualifiers = TV)
    public void qqLoginThroughTheQqSdk() throws Exception {
        start();
        // The queued QQ SDK response (token at1, openid o1) is returned when menu(4) starts QQ
        // login, and it reaches the host as qq_openid_at1 with login type 5.
        Tencent.setNextLoginResponse(new JSONObject("{\"access_token\":\"at1\",\"openid\":\"o1\"}"));
        menu(4);
        assertEquals("[qq_openid_at1]", logins.toString());
        assertEquals(5, LoginMainPresenter.getLoginTypeCache());
    }

    @Test
    @Config(qualifiers = TV)
    public void visitorLoginWithTheQuickAccountAfterABoundLogin() throws Exception {
        start();
        Tencent.setNextLoginResponse(new JSONObject("{\"access_token\":\"at1\",\"openid\":\"o1\"}"));
        menu(4);
        Launcher.getInstance().showExit(1);
        pass(500);
        // menu(3) opens the visitor page, FastLoginDialog, which shows a ready-made account.
        menu(3);
        assertTrue(top() instanceof FastLoginDialog);
        String account = text(R.id.tv_account);
        // the password field has the dark ground of the other fields
        assertEquals(R.drawable.res_field_bg, shadowOf(view(R.id.et_set_pwd).getBackground()).getCreatedFromResId());
        click(R.id.bt_login_guest);
        assertEquals("密码不能为空", toast());
        type(R.id.et_set_pwd, "abc123");
        click(R.id.bt_login_guest);
        assertEquals("[qq_openid_at1, " + account + "]", logins.toString());
        // The visitor account is saved under "xyAccount", and the host receives a token beginning
        // with "tk".
        assertEquals(account, PreferenceUitl.getInstance(app()).getString("xyAccount", null));
        assertTrue(hostToken.startsWith("tk"));
        // after a logout the kept visitor account logs in again with its kept password
        Launcher.getInstance().showExit(1);
        pass(500);
        menu(3);
        // No password is typed here; the one kept from the first visitor login is used.
        click(R.id.bt_login_guest);
        assertEquals("[qq_openid_at1, " + account + ", " + account + "]", logins.toString());
        // the visitor is asked to bind before paying, though the QQ login before was bound
        pay();
        assertTrue(top() instanceof VisitorBindHintDialog);
        top().dismiss();
        // the next login starts with the visitor's saved token
        Launcher.getInstance().userLogin();
        pass(3500);
        assertEquals("[qq_openid_at1, " + account + ", " + account + ", " + account + "]", logins.toString());
    }

    @Test
    @Config(qualifiers = TV)
    public void passwordRetrievalByPhoneCodeAndTheCustomerServicePage() throws Exception {
        start();
        // The account is created through the API so that the retrieval pages have a known phone.
        phoneAccount("13800000008");
        menu(0);
        click(R.id.tv_y_account_forget_password);
        type(R.id.et_retrieve_account, "13800000008");
        click(R.id.btu_retrieve_password_next);
        assertTrue(top() instanceof RetrievePasswordStep2Dialog);
        // The by-person option opens a page showing the customer-service phone; it is dismissed to
        // return to the choice page.
        click(R.id.rl_retrieve_password_by_person_parent_layout);
        assertTrue(top() instanceof RetrievePasswordStep3Dialog);
        assertNotNull(findText(top().getWindow().getDecorView(), "客服电话："));
        top().dismiss();
        click(R.id.rl_retrieve_password_by_number_parent_layout);
        click(R.id.tv_retrieve_password_get_verify_code);
        type(R.id.et_verify_code, server.codeSentTo("13800000008"));
        click(R.id.btu_ok);
        assertTrue(top() instanceof RetrievePasswordStep4Dialog);
        newPassword("new123");
        assertEquals("设置成功", toast());
        // every retrieval step closed; the new password logs in on the account page
        assertTrue(top() instanceof LoginTvDialog);
        type(R.id.et_y_account_number, "13800000008");
        type(R.id.et_y_account_password, "new123");
        click(R.id.btu_login_y_account);
        assertEquals("[13800000008]", logins.toString());
    }

    @Test
    public void passwordRetrievalByEmailCodeOnThePhone() throws Exception {
        // Run without the TV qualifiers; the email must be sent and bound through the API first,
        // each reply given 500 ms, before the email option can retrieve the password.
        start();
        String userTk = phoneAccount("13800000012");
        Api.emailSend(userTk, "p12@example.com", "bind", null);
        pass(500);
        Api.emailBind(userTk, "p12@example.com", server.codeSentTo("p12@example.com"), "bind", null);
        pass(500);
        tap(new LoginBtnItem(0).getBtnText());
        click(R.id.tv_y_account_forget_password);
        type(R.id.et_retrieve_account, "13800000012");
        click(R.id.btu_retrieve_password_next);
        click(R.id.rl_retrieve_password_by_email_parent_layout);
        // the retrieval page holds no user-center panel, and its code field has the dark ground of the others
        assertNull(find(top().getWindow().getDecorView(), R.id.rl_mine_left_layout));
        assertEquals(R.drawable.res_field_bg, shadowOf(view(R.id.et_verify_code).getBackground()).getCreatedFromResId());
        click(R.id.btn_get_verify_code);
        type(R.id.et_verify_code, server.codeSentTo("p12@example.com"));
        click(R.id.btn_next);
        newPassword("new123");
        assertEquals("设置成功", toast());
    }

    @Test
    public void secretQuestionsSetWhileLoggedInRetrieveThePassword() throws Exception {
        // logInAs leaves a logged-in phone account, which the question dialog needs for setting
        // questions.
        logInAs("13800000009");
        new UserSecretQuestionDialog(activity).show();
        pass(500);
        // After the questions are chosen, the same answers are entered and next is clicked twice,
        // once per step, before the success toast.
        chooseQuestions();
        answer("北京", "王芳");
        click(R.id.btn_next);
        answer("北京", "王芳");
        click(R.id.btn_next);
        assertEquals("密保问题设置成功", toast());

        // The three-argument constructor with mode 2 and the phone number opens the question check
        // used for retrieval; correct answers lead to the new-password page.
        new UserSecretQuestionDialog(activity, 2, "13800000009").show();
        pass(500);
        answer("北京", "王芳");
        click(R.id.btn_next);
        assertTrue(top() instanceof RetrievePasswordStep4Dialog);
        newPassword("new123");
        assertEquals("设置成功", toast());
    }

    @Test
    @Config(qualifiers = TV)
    public void aVisitorBindsAnAccountAPhoneQqAndWeChat() throws Exception {
        start();
        menu(3);
        type(R.id.et_set_pwd, "abc123");
        // Visitor login with password abc123; every bind below starts from this visitor session.
        click(R.id.bt_login_guest);

        // Each bind option closes all dialogs on success, hence the null top() checks after each.
        bindWith(R.id.login_xy_account);
        assertTrue(top() instanceof RegisterBindDialog);
        type(R.id.et_register_y_account, "player09");
        type(R.id.et_register_y_account_password, "abc123");
        type(R.id.et_register_y_account_password_again, "abc123");
        click(R.id.btu_register_y_account);
        assertEquals("绑定成功", toast());
        assertNull(top());

        bindWith(R.id.login_phone);
        assertTrue(top() instanceof UserReBindDialog);
        type(R.id.et_phone, "13800000019");
        click(R.id.bt_getCode);
        type(R.id.et_code, server.codeSentTo("13800000019"));
        click(R.id.bt_bind);
        assertEquals("手机号绑定成功", toast());
        assertNull(top());

        bindWith(R.id.login_qq);
        // QQ binding also goes through a QR that the server marks as scanned.
        assertNotNull(((ImageView) view(R.id.iv_qr_pic)).getDrawable());
        server.scanQr();
        pass(3500);
        assertEquals("绑定成功", toast());
        assertNull(top());

        bindWith(R.id.login_weichat);
        server.scanQr();
        pass(3500);
        assertNull(top());
    }

    @Test
    @Config(qualifiers = TV)
    public void aVisitorGoingToBindBeforeAPayIsNotPaidOverAndIsNoVisitorOnceItsPhoneIsBound() throws Exception {
        start();
        menu(3);
        type(R.id.et_set_pwd, "abc123");
        click(R.id.bt_login_guest);
        // 去绑定 of the hint before a pay opens the bind choices, with no pay over them
        pay();
        click(R.id.login_visitor_bind);
        assertTrue(top() instanceof LoginVisitorBindDialog);
        click(R.id.login_phone);
        type(R.id.et_phone, "13800000020");
        click(R.id.bt_getCode);
        type(R.id.et_code, server.codeSentTo("13800000020"));
        click(R.id.bt_bind);
        assertNull(top());
        // bound by phone, the visitor's next pay comes without the hint
        pay();
        assertTrue(top() instanceof DiscountChooseDialog);
    }

    @Test
    public void whileLoggedInThePasswordAndThePhoneChangeAndLogoutLeadsBackToLogin() throws Exception {
        logInAs("13800000010");
        // Both changes first confirm the current phone by SMS code through PhoneConfirmDialog.
        confirmPhone(PhoneConfirmDialog.TYPE_CONFIRM_PWD, "13800000010");
        assertTrue(top() instanceof UserRePWDDialog);
        newPassword("new123");
        assertEquals("设置成功", toast());

        confirmPhone(PhoneConfirmDialog.TYPE_CONFIRM_PHONE, "13800000010");
        assertTrue(top() instanceof UserReBindDialog);
        type(R.id.et_phone, "13800000011");
        click(R.id.bt_getCode);
        type(R.id.et_code, server.codeSentTo("13800000011"));
        click(R.id.bt_bind);
        assertEquals("手机号绑定成功", toast());

        // After logout the phone chooser shows and no automatic login result is kept.
        Launcher.getInstance().showExit(1);
        pass(500);
        assertTrue(top() instanceof LoginTouchNewDialog);
        assertNull(Launcher.getInstance().getUserLogin().getAutoLoginResult());
    }

    @Test
    public void aChannelThatAlwaysLogsInItselfGetsNoCountdown() throws Exception {
        InitInfo.saveUserTk(app(), "tk1");
        start();
        assertTrue(top() instanceof SwitchAccountDialog);
        top().dismiss();
        String channel = Launcher.mChannel;
        // The first channel in notAutoLogin makes UserLoginEvent skip the countdown, so even with
        // a saved token the chooser appears within 300 ms.
        Launcher.mChannel = UserLoginEvent.notAutoLogin[0];
        try {
            new UserLoginEvent().run();
            pass(300);
            assertTrue(top() instanceof LoginTouchNewDialog);
        } finally {
            Launcher.mChannel = channel;
        }
    }

    // ---- steps ----

    private void start() throws Exception {
        // The proxy must replace sdkInterface before setup(), because setup() runs the activity
        // lifecycle that may use the host interface.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        final SDKInterface host = controller.get().sdkInterface;
        controller.get().sdkInterface = (SDKInterface) Proxy.newProxyInstance(SDKInterface.class.getClassLoader(),
                new Class[]{SDKInterface.class}, (Object proxy, Method method, Object[] args) -> {
                    // For loginCompleted, argument 1 is recorded as the account and argument 2 as
                    // the host token; every call, recorded or not, is then forwarded to the
                    // original host.
                    if (method.getName().equals("loginCompleted")) {
                        logins.add(String.valueOf(args[1]));
                        hostToken = (String) args[2];
                    }
                    return method.invoke(host, args);
                });
        activity = controller.setup().get();
        // Cleared after setup() so the flag set while the activity starts is reset.
        RecordStatusUtil.getInstance().setDeleteCache(false);
        // 500 ms lets the first dialog and any startup requests settle.
        pass(500);
    }

    /** A phone account logged in again by its saved login (the countdown, as after a host logout). */
    private void logInAs(String phone) throws Exception {
        start();
        // The API creates the account and returns its token; saving it with the phone as user name
        // makes userLogin() take the countdown path, and pass(3500) outlasts that countdown.
        InitInfo.saveUserTk(app(), phoneAccount(phone));
        InitInfo.saveXyCloudUsername(app(), phone);
        Launcher.getInstance().userLogin();
        pass(3500);
        assertEquals("[" + phone + "]", logins.toString());
    }

    /** A phone account as the SMS login makes it (password abc123); its token. */
    private String phoneAccount(final String phone) throws Exception {
        // A one-element array lets the anonymous callback hand the token out; it stays null if no
        // reply arrives within 500 ms.
        final String[] userTk = new String[1];
        Api.sendMessage(phone, "login", new JsonCallback<SendMessage>() {
            @Override
            public void onResponse(SendMessage response) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // The wait lets the server record the code before codeSentTo reads it.
        pass(500);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", server.codeSentTo(phone));
        // The password is sent as an MD5 hash, as the client's own requests send it.
        params.put("password", Util.md5("abc123"));
        Api.messageLogin(params, new JsonCallback<LoginResult>() {
            @Override
            public void onResponse(LoginResult response) {
                userTk[0] = response.getUserTk();
            }

            @Override
            public void onError(Exception e) {
            }
        });
        pass(500);
        return userTk[0];
    }

    /** An account registered with the password abc123. */
    private void registerAccount(String account) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("userName", account);
        params.put("password", Util.md5("abc123"));
        // No callback is given; the 500 ms wait only lets the registration reach the server.
        params.put("reg", "1");
        Api.xyAccountReg(params, null);
        pass(500);
    }

    private void register(String[] input) throws Exception {
        type(R.id.et_register_y_account, input[0]);
        type(R.id.et_register_y_account_password, input[1]);
        type(R.id.et_register_y_account_password_again, input[2]);
        click(R.id.btu_register_y_account);
    }

    private void newPassword(String password) throws Exception {
        type(R.id.et_reset_password, password);
        type(R.id.et_reset_password_again, password);
        click(R.id.btu_login_reset);
    }

    /** Chooses a question in each item by a tap on a row of its popup: rows 1 and 2 of the list. */
    private void chooseQuestions() throws Exception {
        int[] ids = {R.id.item_question1, R.id.item_question2};
        for (int i = 0; i < ids.length; i++) {
            // Item i opens its popup, and row i of the latest popup's list is tapped, so the two
            // items get different questions.
            view(ids[i]).findViewById(R.id.layout_switch).performClick();
            pass(300);
            ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.listView);
            list.getChildAt(i).performClick();
            pass(300);
        }
    }

    /**
     * answers[i] goes to question item i, so at least two answers are required.
     */
    private void answer(String... answers) {
        int[] ids = {R.id.item_question1, R.id.item_question2};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) view(ids[i]).findViewById(R.id.edit_question_answer)).setText(answers[i]);
        }
    }

    /** Taps what shows this text in the top dialog (its clickable parent). */
    private void tap(String text) throws Exception {
        View v = findText(top().getWindow().getDecorView(), text);
        assertNotNull("no view shows: " + text, v);
        // The matched TextView may not be clickable itself, so the code climbs to the nearest
        // clickable ancestor.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        pass(800);
    }

    /** 测试支付 of the host's menu. */
    private void pay() throws Exception {
        ListView menu = (ListView) activity.findViewById(R.id.lv_menu);
        // Every menu item whose text equals the pay entry is clicked; the 1000 ms wait lets the
        // pay or hint dialog open.
        for (int i = 0; i < menu.getCount(); i++) {
            if ("测试支付".equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(null, i, i);
            }
        }
        pass(1000);
    }

    private void bindWith(int id) throws Exception {
        // A fresh bind-choice dialog is opened every time, so each bind starts from the same
        // screen.
        new LoginVisitorBindDialog(activity).show();
        pass(300);
        click(id);
    }

    private void confirmPhone(int type, String phone) throws Exception {
        PhoneConfirmDialog dialog = new PhoneConfirmDialog(activity);
        // Type and phone are set before show() so the dialog opens in that mode.
        dialog.setCurrentType(type);
        dialog.setLastPhone(phone);
        dialog.show();
        pass(300);
        click(R.id.bt_getCode);
        type(R.id.et_code, server.codeSentTo(phone));
        click(R.id.bt_next);
    }

    private void menu(int index) throws Exception {
        ((ViewGroup) view(R.id.ll_login_menu)).getChildAt(index).performClick();
        pass(800);
    }

    /**
     * Each click is followed by 800 ms so dialogs can open or close and server replies can arrive.
     */
    private void click(int id) throws Exception {
        view(id).performClick();
        pass(800);
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so assertions fail with a readable
        // value.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The top dialog on screen (not a loading view), or null. */
    private static Dialog top() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The list is scanned from the end, the most recently shown dialog, skipping dismissed
        // dialogs and LoadingView.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && !(shown.get(i) instanceof LoadingView)) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The view with this id that is on screen in the top dialog. */
    private static View view(int id) {
        View found = find(top().getWindow().getDecorView(), id);
        // The failure message names the resource entry of the missing id.
        assertNotNull("no view on screen: " + app().getResources().getResourceEntryName(id), found);
        return found;
    }

    private static View findText(View v, String text) {
        // Subtrees that are not shown are skipped, so only visible text matches; the search is
        // depth-first in child order and returns the first match.
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = findText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private static View find(View v, int id) {
        // Like findText, only shown views count, so an id in a hidden layout reads as absent,
        // which the assertNull checks rely on.
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), id);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

}
