/*
 * Drives payment and real-name certification through MainActivity against a GameServerStub. The
 * host's SDKInterface is wrapped in a dynamic proxy that records every payCallBack before
 * forwarding it. Most pay tests open 测试支付 from the activity's menu list and pass the visitor hint
 * with playOnWithoutAccount. They then act on whichever dialog ShadowDialog reports as latest: the
 * discount order, the pay-type grid, or the QR dialog. Remote keys go through the window's
 * ViewRootImpl, and a still-open pay is ended with StvPay.payCallback(-2, ...).
 */
package com.lordalia.stvgamesdk.plugin.pay;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.view.PhoneQRDialog;
import com.lordalia.stvgamesdk.plugin.MainActivity;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.ConsumeAwardWindow;
import com.lordalia.stvgamesdk.plugin.windows.DiscountChooseDialog;
import com.lordalia.stvgamesdk.plugin.windows.VisitorBindHintDialog;
import com.lordalia.stvgamesdk.plugin.windows.VisitorPayBindHintDialog;
import com.lordalia.stvgamesdk.server.GameServerStub;
import com.lordalia.ysdk.bridge.SDKInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.lordalia.stvgamesdk.plugin.HostTime.pass;
import static com.lordalia.stvgamesdk.plugin.HostTime.texts;
import static org.junit.Assert.fail;

/**
 * Pay and real-name certification from MainActivity's menu against the stand-in server: the
 * host's payCallBack records what reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private GameServerStub server;
    /**
     * Created in start, after the proxy has been put in place.
     */
    private MainActivity activity;
    /** "payType code msg" of each payCallBack the host got. */
    private final List<String> hostResults = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = GameServerStub.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The real interface the activity created, kept so the proxy can forward every call to it.
        final SDKInterface host = controller.get().sdkInterface;
        // Swapped in before setup, so the activity's lifecycle and every later call already go
        // through the proxy.
        controller.get().sdkInterface = (SDKInterface) Proxy.newProxyInstance(SDKInterface.class.getClassLoader(),
                new Class[]{SDKInterface.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("payCallBack")) {
                            // Recorded from the first three arguments as "payType code msg"; for
                            // example, a cancel of pay type 0 reads "0 -2 取消支付".
                            hostResults.add(args[0] + " " + args[1] + " " + args[2]);
                        }
                        // Forwarding keeps the host's own behaviour, and recording is the only
                        // thing added.
                        return method.invoke(host, args);
                    }
                });
        activity = controller.setup().get();
        pass(500);
    }

    @After
    public void stop() throws Exception {
        server.stop();
        // the in-memory mark of a paid order goes too, as in a new process
        RecordStatusUtil.getInstance().setProductPay(false);
    }

    @Test
    @Config(qualifiers = "land-television")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tvPayGoesThroughTheDiscountAndByDpadToTheQrCodeAndBackCancelsIt() throws Exception {
        menu("测试支付");
        // With no account logged in, the visitor hint comes before the order dialog.
        playOnWithoutAccount();
        Dialog order = ShadowDialog.getLatestDialog();
        assertTrue(order instanceof DiscountChooseDialog);
        // Pays without choosing a discount, which opens the pay choice next.
        order.findViewById(R.id.btn_discount_pay).performClick();
        pass(300);

        Dialog choice = ShadowDialog.getLatestDialog();
        // The product name and the amount must be fully on screen in the landscape TV layout.
        assertWhole(choice.findViewById(R.id.tv_product_name), choice.getWindow().getDecorView());
        assertWhole(choice.findViewById(R.id.tv_money), choice.getWindow().getDecorView());
        // the remote walks down the grid row by row, right and left: it reaches every way to pay
        Set<String> reached = new HashSet<>();
        // Four rows, each entered with DOWN. Within a row, presses 0 to 8 move right and 9 to 17
        // move left, and the focused entry's pay name is read before each press. The set drops
        // repeats, so a size of 9 means each of the grid's 9 entries took the focus at least once.
        for (int row = 0; row < 4; row++) {
            press(choice, KeyEvent.KEYCODE_DPAD_DOWN);
            for (int i = 0; i < 18; i++) {
                View focus = choice.getCurrentFocus();
                // Only the clickable pay entry counts; focus on any other view is ignored.
                if (focus != null && focus.getId() == R.id.pll_click) {
                    reached.add(((TextView) focus.findViewById(R.id.tv_pay_name)).getText().toString());
                }
                press(choice, i < 9 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
            }
        }
        GridView grid = (GridView) choice.findViewById(R.id.fgv_pay_type);
        assertEquals(9, grid.getChildCount());
        assertEquals(9, reached.size());
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertWhole(grid.getChildAt(i), choice.getWindow().getDecorView());
        }
        // requestFocus returns false for an entry that cannot take focus, and the remote could
        // then never reach it.
        assertTrue(entry(choice, "微信二维码").requestFocus());
        // DPAD_CENTER on the focused entry picks 微信二维码, as a remote would.
        press(choice, KeyEvent.KEYCODE_DPAD_CENTER);
        pass(1000);
        PhoneQRDialog qr = (PhoneQRDialog) ShadowDialog.getLatestDialog();
        assertEquals("微信扫码", ((TextView) qr.findViewById(R.id.tv_title)).getText().toString());
        assertQrWhole(qr);

        // Dialog handles BACK on the up event, and only after the down event was tracked, so both
        // events are sent.
        qr.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        qr.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pass(300);
        // Exactly one callback: pay type 0, code -2, with the QR cancel message.
        assertEquals("[0 -2 取消手机扫码支付]", hostResults.toString());
        assertFalse(qr.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyWayToPayIsOnScreenAndShowsTheQrOfItsOrderForItsScanningApp() throws Exception {
        menu("测试支付");
        playOnWithoutAccount();
        Dialog choice = ShadowDialog.getLatestDialog();
        // Each pair holds the name shown in the grid and the title its QR dialog must show.
        String[][] ways = {{"花呗", "支付宝扫码"}, {"京东白条支付", "白条支付"}, {"花呗分期", "支付宝扫码"},
                {"支付宝", "支付宝扫码"}, {"支付宝二维码", "支付宝扫码"}, {"微信", "微信扫码"}, {"微信二维码", "微信扫码"},
                {"QQ", "QQ扫码"}, {"QQ二维码", "QQ扫码"}};
        for (String[] way : ways) {
            View entry = entry(choice, way[0]);
            assertWhole(entry, choice.getWindow().getDecorView());
            entry.performClick();
            pass(300);
            // This way first asks for a number of instalments; stage 2 is picked and confirmed
            // before the QR appears.
            if (way[0].equals("花呗分期")) {
                Dialog stages = ShadowDialog.getLatestDialog();
                stages.findViewById(R.id.prl_stage_2).performClick();
                stages.findViewById(R.id.tv_confirm).performClick();
            }
            pass(1000);
            PhoneQRDialog qr = (PhoneQRDialog) ShadowDialog.getLatestDialog();
            // The way's name is the failure message, so a wrong title names the way it belongs to.
            assertEquals(way[0], way[1], ((TextView) qr.findViewById(R.id.tv_title)).getText().toString());
            assertQrWhole(qr);
            // Going back from the QR returns to the pay choice, which the next round of the loop
            // searches again.
            qr.findViewById(R.id.rl_back).performClick();
        }
        assertWhole(choice.findViewById(R.id.tv_product_name), choice.getWindow().getDecorView());
        assertWhole(choice.findViewById(R.id.tv_money), choice.getWindow().getDecorView());
        // Ends the still-open pay with a cancel result.
        StvPay.payCallback(-2, "取消支付");
    }

    @Test
    public void claimedCouponsWhoseMinimumSpendTheAmountReachesLowerIt() throws Exception {
        for (String coupon : new String[]{"C1", "C2"}) {
            // No callback is given; the pass below leaves time for both claims to finish before
            // the orders start.
            Api.receiveCoupon(activity, coupon, null);
        }
        pass(500);
        // Two orders in turn, each started by a StvPayEvent whose data is JSON built from a
        // StvPayInfo, and each preceded by the visitor hint.
        for (double fee : new double[]{6.0, 12.0}) {
            StvPayInfo info = new StvPayInfo();
            info.setOrderId("order-" + fee);
            info.setTotalFee(fee);
            StvPayEvent event = new StvPayEvent();
            event.setData(GsonUtil.bean2Json(info));
            event.run();
            playOnWithoutAccount();
        }
        // 6元 reaches no coupon's minimum (10 and 30); 12元 reaches the 2元 one's
        assertEquals(10.0, StvPay.getmPayInfos().getCashFee(), 0.001);
        Dialog choice = ShadowDialog.getLatestDialog();
        // Read from the latest choice dialog, which is the one for the 12元 order.
        assertEquals("10.00元", ((TextView) choice.findViewById(R.id.tv_actual)).getText().toString());
        assertEquals("-2.00元", ((TextView) choice.findViewById(R.id.tv_discount)).getText().toString());
        // the amounts with their words
        assertEquals("原价：12.00元实付：10.00元-2.00元", texts((View) choice.findViewById(R.id.tv_money).getParent()));
        StvPay.payCallback(-2, "取消支付");
    }

    @Test
    @Config(qualifiers = "land")
    public void anOrderPaidOnTheServerEndsInSuccessForTheHostAndItsAward() throws Exception {
        menu("测试支付");
        playOnWithoutAccount();
        // Picks the way by name from the grid's adapter rather than by keys.
        choosePayType("支付宝二维码");
        pass(1000);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr instanceof PhoneQRDialog);
        // An unpaid order stays open, so after 3.5 s more the host has still had no callback.
        pass(3500);
        assertTrue(hostResults.isEmpty());

        // Marks the current order as paid on the server, identified by the order id that StvPay
        // holds.
        server.markPaid(StvPay.getmPayInfos().getOrderId());
        // Within 5 s the SDK must notice the paid order, tell the host exactly once, close the QR
        // and show the award.
        pass(5000);
        assertEquals(1, hostResults.size());
        // The result is also the failure message; it must start with "0 0 XY", meaning pay type 0
        // and code 0.
        assertTrue(hostResults.get(0), hostResults.get(0).startsWith("0 0 XY"));
        assertFalse(qr.isShowing());
        Dialog award = ShadowDialog.getLatestDialog();
        assertTrue(award instanceof ConsumeAwardWindow);
        assertEquals("Y币 x1", ((TextView) ((ViewGroup) award.findViewById(R.id.ll_award_list)).getChildAt(0)).getText().toString());
        // the visitor who has paid is offered the bind choices before the next pay
        menu("测试支付");
        assertTrue(ShadowDialog.getLatestDialog() instanceof VisitorPayBindHintDialog);
    }

    @Test
    public void certificationRejectsEmptyOrMalformedInput() throws Exception {
        // Here the 问卷 menu item opens a CertificationDialog.
        menu("问卷");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CertificationDialog);

        // With nothing entered, the name is checked first.
        dialog.findViewById(R.id.btn_certification_submit).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.et_id_card)).setText("1101051949");
        // A 10-digit number is rejected as an ID number.
        dialog.findViewById(R.id.btn_certification_submit).performClick();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        pass(500);
        // A rejected submission leaves the dialog open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anAcceptedCertificationCallsOkAndCancelCallsCancel() throws Exception {
        final List<String> calls = new ArrayList<>();
        CertificationDialog.CertificationDialogCallback callback = new CertificationDialog.CertificationDialogCallback() {
            @Override
            public void ok() {
                calls.add("ok");
            }

            @Override
            public void cancel() {
                calls.add("cancel");
            }
        };
        // Built directly with the callback, not from the menu, so that ok and cancel can be
        // recorded.
        CertificationDialog dialog = new CertificationDialog(activity, callback);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.et_id_card)).setText("11010519491231002x");
        // An 18-character number ending in x is accepted, which leads to the toast, the ok call
        // and the dialog closing.
        dialog.findViewById(R.id.btn_certification_submit).performClick();
        pass(1000);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        CertificationDialog second = new CertificationDialog(activity, callback);
        second.show();
        // BACK on a second dialog that was never submitted calls cancel, so the two calls arrive
        // in that order.
        second.onBackPressed();
        assertEquals("[ok, cancel]", calls.toString());
    }

    @Test
    public void stvPayEventPrefixesAndCutsTheDetailAndPaysTheDefaultDiscount() throws Exception {
        StvPayEvent bad = new StvPayEvent();
        // Data that cannot be parsed must not reach the host at all.
        bad.setData("not an order");
        bad.run();
        pass(500);
        assertTrue(hostResults.isEmpty());

        StvPayInfo info = new StvPayInfo();
        info.setOrderId("order-1");
        // This detail has 25 characters. With the app name and "-" in front it grows longer and is
        // cut to its first 25 characters: a 3-character app name gives 4 + 25 = 29 characters, of
        // which the first 25 are kept.
        info.setDetail("一二三四五六七八九十一二三四五六七八九十一二三四五");
        info.setTotalFee(6.0);
        StvPayEvent event = new StvPayEvent();
        event.setData(GsonUtil.bean2Json(info));
        event.run();
        playOnWithoutAccount();

        StvPayInfo paying = StvPay.getmPayInfos();
        String name = DeviceState.getAppName(activity);
        assertEquals((name + "-" + info.getDetail()).substring(0, 25), paying.getDetail());
        assertEquals("Phone", paying.getTvOrPhone());
        // Default pay type 0 and no discount, so the cash fee equals the total fee of 6.0.
        assertEquals(0, paying.getPayType());
        assertEquals(6.0, paying.getCashFee(), 0.001);

        StvPay.payCallback(-2, "取消支付");
        // The cancel reaches the host as pay type 0, code -2, with the same message.
        assertEquals("[0 -2 取消支付]", hostResults.toString());
    }

    @Test
    @Config(qualifiers = "land-television")
    public void aChosenRebateOrCouponChangesTheAmountShownAndPaid() throws Exception {
        StvPayInfo info = new StvPayInfo();
        info.setOrderId("order-2");
        info.setDetail("钻石");
        info.setTotalFee(6.0);
        // Built directly on a 6.0 order, with discount info parsed from JSON instead of fetched
        // from the server.
        DiscountChooseDialog dialog = new DiscountChooseDialog(activity, info);
        // One rebate with rate 0.8, and one coupon of 2 with a minimum spend of 5, which 6.0
        // reaches.
        dialog.setDiscountInfo(GsonUtil.parseJsonToBean("{\"discountFlag\":\"Y\",\"discountPrice\":0,"
                + "\"rebate\":[{\"discountRate\":0.8}],\"usableCoupon\":[{\"couponType\":\"C\",\"couponAmount\":2,"
                + "\"minConsumeAmout\":5,\"memos\":[]}]}", DiscountInfos.class));
        dialog.show();
        TextView pay = (TextView) dialog.findViewById(R.id.tv_discount_pay);
        // No discount has been chosen yet, so the full 6.00 is shown.
        assertEquals("实付：6.00元", pay.getText().toString());

        chooseInList(dialog, 0);
        // The rebate gives 6.00 × 0.8 = 4.80.
        assertEquals("实付：4.80元", pay.getText().toString());
        chooseInList(dialog, 1);
        // Picking the coupon replaces the rebate: 6.00 − 2 = 4.00, not 4.80 − 2 = 2.80.
        assertEquals("实付：4.00元", pay.getText().toString());

        dialog.findViewById(R.id.btn_discount_pay).performClick();
        pass(300);
        // The chosen coupon's amount is what StvPay will charge.
        assertEquals(4.0, StvPay.getmPayInfos().getCashFee(), 0.001);
        StvPay.payCallback(-2, "取消支付");
    }

    /** Opens the discount list from the order dialog and picks its position-th entry. */
    private void chooseInList(Dialog order, int position) throws Exception {
        order.findViewById(R.id.tv_discount_choose).performClick();
        pass(300);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_discount_list);
        // A null view is enough here: performItemClick calls the list's item click listener with
        // this position and id.
        list.performItemClick(null, position, position);
        pass(300);
    }

    /**
     * Clicks every item of the activity's menu list that equals the text; with no match nothing is
     * clicked, and the pass still runs.
     */
    private void menu(String text) throws Exception {
        ListView menu = (ListView) activity.findViewById(R.id.lv_menu);
        for (int i = 0; i < menu.getCount(); i++) {
            if (text.equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(null, i, i);
            }
        }
        pass(1000);
    }

    /** Presses a key as a remote does: through the window's ViewRootImpl, which moves the focus and leaves touch mode. */
    private static void press(Dialog dialog, int keyCode) throws Exception {
        // Keys go to the window's root rather than to a view, so focus search and focus moves
        // happen as they do on a device.
        ViewRootImpl root = dialog.getWindow().getDecorView().getViewRootImpl();
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // A full press is DOWN then UP, from a DPAD source with the virtual keyboard's device
            // id and every other field zero.
            root.dispatchInputEvent(new KeyEvent(0, 0, action, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0,
                    InputDevice.SOURCE_DPAD));
        }
        pass(50);
    }


    /** The way to pay named so, as the pay choice's grid shows it. */
    private View entry(Dialog choice, String name) {
        // Searches only the grid's laid-out children, so an entry that is not laid out is not
        // found and fails with its name.
        GridView grid = (GridView) choice.findViewById(R.id.fgv_pay_type);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_pay_name)).getText().toString())) {
                // The clickable part of the row, which is the view that takes focus and receives
                // clicks.
                return grid.getChildAt(i).findViewById(R.id.pll_click);
            }
        }
        throw new AssertionError(name);
    }

    /** The view is shown whole, inside the window. */
    private static void assertWhole(View view, View window) {
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible.
        assertTrue(view.getGlobalVisibleRect(shown));
        // The visible area equals the view's full area only when nothing is clipped: a 100×40 view
        // clipped to 100×30 gives 4000 against 3000.
        assertEquals(view.getWidth() * view.getHeight(), shown.width() * shown.height());
        assertTrue(shown.width() > 0 && shown.height() > 0);
        // The visible rect must lie inside the window's bounds, taken from its origin.
        assertTrue(new Rect(0, 0, window.getWidth(), window.getHeight()).contains(shown));
    }

    /** The QR code is shown, whole, inside its white frame. */
    private static void assertQrWhole(PhoneQRDialog qr) {
        View code = qr.findViewById(R.id.iv_pay_mode_code);
        assertEquals(View.VISIBLE, code.getVisibility());
        assertWhole(code, qr.getWindow().getDecorView());
        Rect frame = new Rect();
        Rect shown = new Rect();
        // Both rects are global, so contains compares them in the same coordinates.
        qr.findViewById(R.id.iv_pay_mode_code_layout).getGlobalVisibleRect(frame);
        code.getGlobalVisibleRect(shown);
        assertTrue(frame.contains(shown));
    }

    /** No account has logged in: the visitor's hint comes before the pay, and 继续试玩 goes on to it. */
    private void playOnWithoutAccount() throws Exception {
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof VisitorBindHintDialog);
        // The 继续试玩 button.
        hint.findViewById(R.id.login_visitor_play).performClick();
        pass(1000);
    }

    /** Taps the way to pay named so in the pay choice's grid. */
    private void choosePayType(String name) {
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.fgv_pay_type);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Builds each row fresh from the adapter, so a way is found even if the grid has not
            // laid out its row.
            View row = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) row.findViewById(R.id.tv_pay_name)).getText().toString())) {
                row.findViewById(R.id.pll_click).performClick();
                return;
            }
        }
        // Fails with the name when no row matches.
        fail(name);
    }

}
