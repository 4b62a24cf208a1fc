/*
 * Drives the user center's pages from MainActivity's MENU key in a landscape TV configuration,
 * against a GameServerStub, with a user logged in by SMS code in start. Tests act through helpers.
 * shown finds a visible TextView by its exact text, and tap and row climb from it to a clickable
 * or focusable ancestor. top picks the last dialog still showing, and press sends remote keys
 * through the window's ViewRootImpl. The last group checks the view model, model and presenter the
 * pages rest on directly; one of these stops the server to see a load fail.
 */
package com.lordalia.stvgamesdk.plugin.usercenter;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.MainActivity;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.contract.GameGiftPackageContract;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.presenter.GameGiftPackagePresenter;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.presenter.GiftPackageModel;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.email.EmailBindDialog;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreCenterDialog;
import com.lordalia.stvgamesdk.plugin.module.secretquestion.UserSecretQuestionDialog;
import com.lordalia.stvgamesdk.plugin.module.wallet.viewmodel.WalletDeatilViewModel;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;
import com.lordalia.stvgamesdk.plugin.windows.QuestionGiftWindow;
import com.lordalia.stvgamesdk.plugin.windows.QuestionnaireWindow;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.SyncCloudGame;
import com.lordalia.stvgamesdk.plugin.windows.ToastDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserChangeNickNameDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserMallDialog;
import com.lordalia.stvgamesdk.server.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static com.lordalia.stvgamesdk.plugin.HostTime.pass;
import static com.lordalia.stvgamesdk.plugin.HostTime.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user center's jobs from MainActivity's MENU key against the stand-in server, a
 * user logged in by SMS code; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land-television")
public class UserCenterJobsTest {
    /**
     * The login phone number, reused later by the questionnaire's phone question.
     */
    private static final String PHONE = "13800138000";
    private GameServerStub server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = GameServerStub.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pass(500);
        // Asks the server for a login code; the answer is ignored, since only the code the server
        // records matters.
        Api.sendMessage(PHONE, "login", new JsonCallback<SendMessage>() {
            @Override
            public void onResponse(SendMessage response) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
        pass(500);
        Map<String, String> params = new HashMap<>();
        params.put("phone", PHONE);
        // Read after the pass above, so the code for this number has been recorded.
        params.put("code", server.codeSentTo(PHONE));
        Api.messageLogin(params, new JsonCallback<LoginResult>() {
            @Override
            public void onResponse(LoginResult response) {
                // Completes the login on the SDK side with the server's LoginResult; errors are
                // dropped and would surface as later failures.
                Launcher.getInstance().callNativeLogin(response);
            }

            @Override
            public void onError(Exception e) {
            }
        });
        pass(500);
        // the login window closes with the login
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    @After
    public void stop() throws Exception {
        // Closes every dialog still shown before the server stops.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        server.stop();
    }

    // ---- the jobs ----

    @Test
    public void menuKeyOpensTheCenterWhoseRowsSwitchPagesAndLeftReturnsToTheRow() throws Exception {
        UserCenterDialog center = openCenter();
        View root = root(center);
        assertNotNull(shown(root, "个人资料"));

        // Focus alone, without a click, switches the page.
        View walletRow = row(root, "我的钱包");
        walletRow.requestFocus();
        pass(500);
        assertNull(shown(root, "个人资料"));
        View grid = root.findViewById(R.id.gv_recharge_product);
        assertTrue(grid.isShown());
        // Focus search to the left of the wallet's grid lands on the row that opened it, so the
        // remote can go back.
        assertSame(walletRow, grid.focusSearch(View.FOCUS_LEFT));

        // BACK on the center closes it.
        center.onBackPressed();
        assertFalse(center.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void personalInfoChangesTheAvatarAndTheNicknameAndQqNeedsANumber() throws Exception {
        UserCenterDialog center = openCenter();
        View root = root(center);
        tap(root, "个人资料");
        // Starts with inBar false at the root; it turns true inside a ScoreTopBarLayout.
        assertTopBarFocusGoesBack(root, false);
        root.findViewById(R.id.iv_icon_bg).performClick();
        pass(1000);
        AdapterView<?> icons = (AdapterView<?>) root.findViewById(R.id.gv_icons);
        // Three avatar choices.
        assertEquals(3, icons.getAdapter().getCount());
        // the choices stand in a grid of columns, not one column
        assertTrue(((GridView) icons).getNumColumns() > 1);
        // Item 1, the second choice, sets a portrait ending in icon2.png.
        icons.performItemClick(null, 1, 1);
        pass(1000);
        assertTrue(UCUserInfo.getUcUserInfo(activity).getHeadPortrait().endsWith("icon2.png"));

        center.onBackPressed();
        // the chosen avatar shows inside the focused ring drawn over it
        ImageView avatar = (ImageView) root.findViewById(R.id.iv_info_icon);
        // Waits up to 100 rounds of 100 ms, 10 s in all, for the avatar image before drawing it.
        for (int i = 0; i < 100 && avatar.getDrawable() == null; i++) {
            pass(100);
        }
        root.findViewById(R.id.iv_icon_bg).requestFocus();
        // The avatar's centre pixel drawn alone must match the centre pixel of its parent drawn
        // whole.
        assertEquals(middle(avatar), middle((View) avatar.getParent()));
        tap(root, "修改昵称");
        Dialog rename = top();
        assertTrue(rename instanceof UserChangeNickNameDialog);
        ((EditText) rename.findViewById(R.id.et_nickname)).setText("小悠");
        rename.findViewById(R.id.btn_ok).performClick();
        pass(1000);
        assertFalse(rename.isShowing());
        // The name shown on the page follows the rename.
        assertEquals("小悠", ((TextView) root.findViewById(R.id.tv_user_name)).getText().toString());

        center.onBackPressed();
        pass(300);
        tap(root, "添加QQ");
        assertTopBarFocusGoesBack(root, false);
        // An empty QQ number is refused with a toast.
        root.findViewById(R.id.btn_ok).performClick();
        assertEquals("QQ不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) root.findViewById(R.id.et_qq)).setText("123456");
        root.findViewById(R.id.btn_ok).performClick();
        pass(1000);
        // A valid number leads back to the personal info page.
        assertNotNull(shown(root, "个人资料"));
    }

    @Test
    public void anEmailIsBoundAfterItsChecksAndCodeAndTheMinePageShowsIt() throws Exception {
        UserCenterDialog center = openCenter();
        tap(root(center), "绑定邮箱");
        EmailBindDialog dialog = (EmailBindDialog) top();
        // The bind dialog is as wide as the center behind it.
        assertEquals(root(center).getWidth(), root(dialog).getWidth());
        TextView getCode = (TextView) dialog.findViewById(R.id.btn_get_verify_code);
        EditText email = (EditText) dialog.findViewById(R.id.et_email);
        assertEquals("获取验证码", getCode.getText().toString());
        getCode.performClick();
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
        // Without an "@" the format check fails.
        email.setText("user.mail");
        getCode.performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        email.setText("user@mail.com");
        getCode.performClick();
        // The server must have recorded a code for the address, and the button stops taking focus
        // once a code has been sent.
        pass(1500);
        assertNotNull(server.codeSentTo("user@mail.com"));
        assertFalse(getCode.isFocusable());

        dialog.findViewById(R.id.btu_change_bind).performClick();
        // Binding needs a code first.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_verify_code)).setText(server.codeSentTo("user@mail.com"));
        dialog.findViewById(R.id.btu_change_bind).performClick();
        pass(1000);
        assertFalse(dialog.isShowing());
        // The bound address then shows on the center's page.
        assertNotNull(shown(root(center), "user@mail.com"));
    }

    @Test
    @Config(qualifiers = "port")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCloudVipPageLoadsTheMemberStateAndTheGoodsWhenShown() throws Exception {
        UserCenterDialog center = openCenter();
        View root = root(center);
        tap(root, "云游戏会员");
        assertNotNull(shown(root, "您还不是会员"));
        ViewGroup goods = (ViewGroup) root.findViewById(R.id.ll_cloud_vip_goods);
        assertEquals(2, goods.getChildCount());
        assertNotNull(shown(goods, "月卡会员"));
        assertNotNull(shown(goods, "季卡会员"));
        // the card's figures with their labels: the pay price and the saving of 30 less 25
        String card = texts(goods.getChildAt(0));
        // The card's text is the failure message.
        assertTrue(card, card.contains("￥25") && card.contains("省5元"));
        // on a phone both cards fit beside the menu
        int[] at = new int[2];
        // The second card's right edge on screen must not go past the root's width.
        goods.getChildAt(1).getLocationOnScreen(at);
        assertTrue(at[0] + goods.getChildAt(1).getWidth() <= root.getWidth());
    }

    @Test
    public void theSecretQuestionIsSetFromTheMinePage() throws Exception {
        UserCenterDialog center = openCenter();
        tap(root(center), "密保问题");
        Dialog dialog = top();
        assertTrue(dialog instanceof UserSecretQuestionDialog);
        assertTopBarFocusGoesBack(root(dialog), false);
        // Next without a chosen question is refused.
        dialog.findViewById(R.id.btn_next).performClick();
        assertEquals("问题1: 请选择一个密保问题", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWalletShowsItsItemsRechargesIntoThePayFlowAndTellsNoDetails() throws Exception {
        UserCenterDialog center = openCenter();
        View root = root(center);
        row(root, "我的钱包").requestFocus();
        pass(1000);
        AdapterView<?> grid = (AdapterView<?>) root.findViewById(R.id.gv_recharge_product);
        // Two recharge products, and a balance of 0.00 for this user.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("0.00", ((TextView) root.findViewById(R.id.tv_my_money)).getText().toString());

        root.findViewById(R.id.tv_detail).performClick();
        pass(1000);
        // With no orders, the details page shows its empty text; BACK then returns to the wallet.
        assertNotNull(shown(root, "您还没有订单数据"));
        center.onBackPressed();
        pass(300);

        // Tapping a product starts a pay whose dialog is shown over the center.
        grid.performItemClick(null, 0, 0);
        pass(1000);
        Dialog pay = top();
        assertFalse(pay instanceof UserCenterDialog);
        assertTrue(pay.isShowing());
    }

    @Test
    public void aGiftIsClaimedOnceItsCodeCopiedAndListedInMyGifts() throws Exception {
        UserCenterDialog center = openCenter();
        View root = root(center);
        row(root, "游戏礼包").requestFocus();
        pass(1000);
        AdapterView<?> gifts = (AdapterView<?>) root.findViewById(R.id.lv_compon_mall);
        // Two gifts; the first one's icon is awaited for up to 10 s, like the avatar.
        assertEquals(2, gifts.getAdapter().getCount());
        ImageView icon = (ImageView) gifts.getChildAt(0).findViewById(R.id.iv_game_gift_package_icon);
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            pass(100);
        }
        assertNotNull(icon.getDrawable());
        // the remote: right into the list, ENTER opens the gift's detail, whose 领取 takes the focus
        press(center, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(center, KeyEvent.KEYCODE_ENTER);
        pass(1000);
        assertEquals("使用方法：在游戏内的礼包兑换处输入礼包码", ((TextView) root.findViewById(R.id.tv_user_method)).getText().toString());
        View claim = center.getCurrentFocus();
        // Focus has moved to the claim button, which must also be visible.
        assertEquals(R.id.tv_get_game_gift_package, claim.getId());
        assertTrue(claim.isShown());
        press(center, KeyEvent.KEYCODE_ENTER);
        pass(1500);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Claiming copies the gift's code to the clipboard.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("SN1001"));
        // A fresh row for the claimed gift hides its claim area.
        View claimed = gifts.getAdapter().getView(0, null, gifts);
        assertEquals(View.GONE, claimed.findViewById(R.id.rl_get_game_gift_package).getVisibility());
        // the claimed gift's row, reused for the unclaimed one, shows its 领取 again
        View next = gifts.getAdapter().getView(1, claimed, gifts);
        assertEquals(View.VISIBLE, next.findViewById(R.id.rl_get_game_gift_package).getVisibility());
        // Reusing the claimed row as convertView for gift 1 must reset both views; otherwise the
        // claimed state would show on the unclaimed gift.
        assertEquals(View.GONE, next.findViewById(R.id.iv_get_gift_package_icon).getVisibility());
        // The claimed gift now appears under my gifts.
        assertEquals(1, ((AdapterView<?>) root.findViewById(R.id.lv_coupon_mine)).getAdapter().getCount());
    }

    @Test
    public void aFreeCouponOfTheMallIsClaimedIntoMyCoupons() throws Exception {
        UserCenterDialog center = openCenter();
        View root = root(center);
        row(root, "代金券").requestFocus();
        pass(1000);
        AdapterView<?> mall = (AdapterView<?>) root.findViewById(R.id.lv_compon_mall);
        assertEquals(2, mall.getAdapter().getCount());
        // tv_desc on a fresh row for the first coupon claims it, and the reply shows as a
        // ToastDialog.
        mall.getAdapter().getView(0, null, mall).findViewById(R.id.tv_desc).performClick();
        pass(1500);
        assertTrue(top() instanceof ToastDialog);
        // My coupons then holds it.
        assertEquals(1, ((AdapterView<?>) root.findViewById(R.id.lv_coupon_mine)).getAdapter().getCount());
    }

    @Test
    public void thePrizeMallLoadsOnlyItsOwnPagesAndOverHttps() throws Exception {
        // Built directly, without the center.
        UserMallDialog mall = new UserMallDialog(activity);
        mall.show();
        pass(100);
        // The WebView is the first child of the wb container.
        WebView page = (WebView) ((ViewGroup) mall.findViewById(R.id.wb)).getChildAt(0);
        // The start page must be loaded over https and carry an appid query.
        String start = shadowOf(page).getLastLoadedUrl();
        assertTrue(start, start.startsWith("https://web.prizemall.example/prize/index.html?appid="));
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A page on another host over http is not loaded: the last loaded URL stays the start
        // page.
        client.shouldOverrideUrlLoading(page, "http://other.example/page.html");
        assertEquals(start, shadowOf(page).getLastLoadedUrl());
        // A page under the mall's own https path is loaded.
        client.shouldOverrideUrlLoading(page, "https://web.prizemall.example/prize/item.html");
        assertEquals("https://web.prizemall.example/prize/item.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theScoreCenterShowsTheScoreAndItsDetails() throws Exception {
        // a watched ad gives 10 points
        Api.addSyhdIntegrallDetail(InitInfo.getUserTk(activity), "1", null);
        // The null callback leaves the answer unread, and the pass gives the request time to
        // finish.
        pass(500);
        UserCenterDialog center = openCenter();
        tap(root(center), "积分中心");
        Dialog scores = top();
        assertTrue(scores instanceof ScoreCenterDialog);
        assertTopBarFocusGoesBack(root(scores), false);
        assertTrue(((TextView) scores.findViewById(R.id.tv_my_score)).getText().toString().contains("10"));
        // Both layouts are hidden in this configuration.
        assertFalse(scores.findViewById(R.id.rl_download_layout).isShown());
        assertFalse(scores.findViewById(R.id.rl_qr_code_layout).isShown());

        // 10 points become 1 Y coin: the exchange shows the Y-coin balance
        scores.findViewById(R.id.tv_score_exchange).performClick();
        pass(1000);
        Dialog exchange = top();
        ((AdapterView<?>) exchange.findViewById(R.id.gv_exchange)).performItemClick(null, 0, 0);
        exchange.findViewById(R.id.btn_ok).performClick();
        pass(1000);
        // The balance is 1 after trading the 10 points.
        assertEquals("1", ((TextView) exchange.findViewById(R.id.tv_total_ycoin)).getText().toString());
        exchange.dismiss();
        pass(1000);

        // Tapping the score opens its detail list.
        scores.findViewById(R.id.tv_my_score).performClick();
        pass(1000);
        AdapterView<?> details = (AdapterView<?>) top().findViewById(R.id.lv_score_detail);
        // Two entries; row 1 is the exchange's -10.
        assertEquals(2, details.getAdapter().getCount());
        View row = details.getAdapter().getView(1, null, details);
        assertEquals("-10", ((TextView) row.findViewById(R.id.tv_score_detail_value)).getText().toString());
        // The time must be four digits, dash, two digits, dash, two digits, a space, then two
        // digits, a colon and two digits.
        assertTrue(((TextView) row.findViewById(R.id.tv_score_detail_time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void theQuestionnaireAsksForWhatIsUnansweredThenSubmitsAndGivesItsGift() throws Exception {
        UserCenterDialog center = openCenter();
        tap(root(center), "问卷调查");
        QuestionnaireWindow window = (QuestionnaireWindow) top();
        ViewGroup questions = (ViewGroup) window.findViewById(R.id.questions_view);
        // Three questions: a choice, a text answer, and a phone number with a code.
        assertEquals(3, questions.getChildCount());
        window.findViewById(R.id.submit).performClick();
        pass(500);
        // Submitting with nothing answered keeps the window on top.
        assertSame(window, top());

        // tap searches only within the first question's view.
        tap(questions.getChildAt(0), "18岁及以上");
        ((EditText) questions.getChildAt(1).findViewById(R.id.et_input)).setText("象棋");
        View phone = questions.getChildAt(2);
        // the questions stack, so the phone question's code button is in the window
        int[] at = new int[2];
        View getCode = phone.findViewById(R.id.btu_get_verify_code);
        getCode.getLocationOnScreen(at);
        // The button must have a width and must end within the window root's width.
        assertTrue(getCode.getWidth() > 0 && at[0] + getCode.getWidth() <= root(window).getWidth());
        ((EditText) phone.findViewById(R.id.et_input)).setText(PHONE);
        window.findViewById(R.id.submit).performClick();
        // A phone number without a code is refused.
        assertEquals("手机号或者验证码不可为空", ShadowToast.getTextOfLatestToast());
        phone.findViewById(R.id.btu_get_verify_code).performClick();
        pass(1000);
        ((EditText) phone.findViewById(R.id.ed_verify_code)).setText(server.codeSentTo(PHONE));
        window.findViewById(R.id.submit).performClick();
        pass(1000);

        Dialog gift = top();
        assertTrue(gift instanceof QuestionGiftWindow);
        gift.findViewById(R.id.btn_get_gift).performClick();
        pass(1000);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The gift raises the Y coin balance to exactly 5.0, since the delta is 0.
        assertEquals(5.0, UCUserInfo.getUcUserInfo(activity).getyCoin(), 0);
    }

    @Test
    @Config(qualifiers = "port")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tenTapsOnTheCustomerServiceQrOpenTheLogAndThePhonePageRunsItsQr() throws Exception {
        UserCenterDialog center = openCenter();
        View root = root(center);
        tap(root, "联系客服");
        assertTrue(((TextView) root.findViewById(R.id.tv_qq_number)).getText().toString().startsWith("QQ群"));
        // on a phone each QQ number stands whole on one line; no spinner is left under the QR codes
        for (int id : new int[]{R.id.tv_qq_number, R.id.tv_qq_number_business}) {
            TextView number = (TextView) root.findViewById(id);
            String text = number.getText().toString();
            Layout lines = number.getLayout();
            // The offset after the last space is the number's first character, and text.length() -
            // 1 is its last; both on one line means the number is not broken. With no space,
            // lastIndexOf gives -1, so the whole text must sit on the line of its first character.
            assertEquals(text, lines.getLineForOffset(text.lastIndexOf(' ') + 1), lines.getLineForOffset(text.length() - 1));
        }
        assertFalse(root.findViewById(R.id.loading_small).isShown());
        assertFalse(root.findViewById(R.id.loading_small_business).isShown());
        assertNotNull(((ImageView) root.findViewById(R.id.iv_qr_pic)).getDrawable());
        assertNotNull(((ImageView) root.findViewById(R.id.iv_qr_pic_business)).getDrawable());
        // Ten taps on the QR open the log window.
        for (int i = 0; i < 10; i++) {
            root.findViewById(R.id.iv_qr_pic).performClick();
        }
        assertTrue(top() instanceof LogWindow);

        tap(root, "下载手机版");
        // The phone page shows its own title, 下载手机版本.
        assertNotNull(shown(root, "下载手机版本"));
    }

    @Test
    public void theDeviceInfoQrClosesAfterFortySecondsOrOnBack() throws Exception {
        // what the host screen's "设备信息" shows
        SyncCloudGame sync = new SyncCloudGame(activity);
        sync.show();
        pass(1000);
        assertNotNull(shown(root(sync), "支持安卓和苹果手机"));
        // Advances the main looper's clock by 40 s, running everything due in that time, after
        // which the dialog has closed on its own.
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        assertFalse(sync.isShowing());

        sync.show();
        // Shown again, it closes at once on BACK.
        sync.onBackPressed();
        assertFalse(sync.isShowing());
    }

    // ---- the rules they rest on ----

    @Test
    public void walletDetailsAskNoMorePagesAfterAShortOne() throws Exception {
        WalletDeatilViewModel model = new WalletDeatilViewModel();
        model.getFirstPage();
        pass(1000);
        // The count is taken before asking for more; an unchanged count afterwards means
        // getMorePage sent no request.
        int requests = server.requestCount();
        model.getMorePage();
        pass(500);
        assertEquals(requests, server.requestCount());
        assertTrue(model.getWalletDetails().isEmpty());
    }

    @Test
    public void aClaimTellsTheGiftMissingOrAlreadyClaimed() throws Exception {
        GiftPackageModel model = new GiftPackageModel();
        // The call without arguments comes first, before the claims by id.
        model.getGiftPackage();
        // An id the server does not know.
        model.getGiftPackage("9999");
        pass(500);
        assertEquals("礼包不存在", ShadowToast.getTextOfLatestToast());
        // The first claim of 1002 succeeds, and the second one is refused.
        model.getGiftPackage("1002");
        pass(500);
        model.getGiftPackage("1002");
        pass(500);
        assertEquals("已经领取过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGiftListThatFailsGivesTheViewAnEmptyList() throws Exception {
        final List<Object> lists = new ArrayList<>();
        GameGiftPackagePresenter presenter = new GameGiftPackagePresenter();
        // A proxy view that records each list passed to showGiftPackageListData and returns null
        // for every call.
        presenter.attachView((GameGiftPackageContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{GameGiftPackageContract.View.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("showGiftPackageListData")) {
                            lists.add(args[0]);
                        }
                        return null;
                    }
                }));
        // With the server stopped, the list request fails.
        server.stop();
        presenter.initGiftPackageCenterListData();
        pass(1000);
        // One call with an empty list, printed as [[]].
        assertEquals("[[]]", lists.toString());
        // A new server, so that the stop in tearDown acts on a running one.
        server = GameServerStub.start();
    }

    // ---- helpers ----

    private UserCenterDialog openCenter() throws InterruptedException {
        // MENU goes straight to the activity's onKeyDown, and the center is then read from
        // UserCenterDialog's static field.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        pass(1000);
        UserCenterDialog center = UserCenterDialog.userCenterDialog;
        assertTrue(center.isShowing());
        return center;
    }

    /** On TV a view of a shown top bar that the remote can focus is one whose click (ENTER) goes back. */
    private static void assertTopBarFocusGoesBack(View v, boolean inBar) {
        // Hidden subtrees are skipped entirely.
        if (!v.isShown()) {
            return;
        }
        // Once inside a ScoreTopBarLayout, every descendant counts as in the bar.
        inBar |= v instanceof ScoreTopBarLayout;
        // Inside a bar, a focusable view must have a click listener; outside any bar nothing is
        // required.
        assertTrue(!inBar || !v.isFocusable() || v.hasOnClickListeners());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            assertTopBarFocusGoesBack(((ViewGroup) v).getChildAt(i), inBar);
        }
    }

    /** The colour drawn in the middle of the view. */
    private static int middle(View view) {
        // Bitmap.createBitmap throws for a view of zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Integer halving: a view 101 px wide is sampled at x 50.
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Presses a key of the remote on the dialog's window, as the window gets it (out of touch mode). */
    private static void press(Dialog dialog, int keyCode) throws InterruptedException {
        ViewRootImpl viewRoot = root(dialog).getViewRootImpl();
        ((ShadowViewRootImpl) Shadow.extract(viewRoot)).callWindowFocusChanged(true);
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // A full press is DOWN then UP, from a DPAD source with the virtual keyboard's device
            // id and every other field zero.
            viewRoot.dispatchInputEvent(new KeyEvent(0, 0, action, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0,
                    InputDevice.SOURCE_DPAD));
        }
        pass(50);
    }

    /** The dialog shown last that is still showing. */
    private static Dialog top() {
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps the last dialog in the list that is still showing, or null when none is.
            top = dialog.isShowing() ? dialog : top;
        }
        return top;
    }

    private static View root(Dialog dialog) {
        // The decor view, the root of the dialog's window.
        return dialog.getWindow().getDecorView();
    }

    /** The menu row of the center with the title. */
    private static View row(View root, String title) {
        View text = shown(root, title);
        // Climbs from the title to the first focusable ancestor, which is the row itself.
        while (!text.isFocusable()) {
            text = (View) text.getParent();
        }
        return text;
    }

    /** Clicks the clickable view showing the text (or holding it). */
    private void tap(View root, String text) throws InterruptedException {
        View v = shown(root, text);
        assertNotNull(text, v);
        // Climbs from the text to the first clickable view, which may be the text itself.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        pass(1000);
    }


    /** The shown TextView with the text, or null. */
    private static View shown(View v, String text) {
        // A hidden view hides its whole subtree, so nothing under it is searched.
        if (!v.isShown()) {
            return null;
        }
        // The whole text must match exactly.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Depth first, in child order; the first match wins.
                View found = shown(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
