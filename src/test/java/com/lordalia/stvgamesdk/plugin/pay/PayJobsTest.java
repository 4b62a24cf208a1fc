package com.lordalia.stvgamesdk.plugin.pay;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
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
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.DiscountChooseDialog;
import com.lordalia.stvgamesdk.plugin.windows.VisitorBindHintDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.lordalia.stvgamesdk.plugin.HostTime.pass;
import static org.junit.Assert.fail;

/**
 * Pay and real-name certification from MainActivity's menu against the stand-in server: the
 * host's payCallBack records what reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private GameServerStub server;
    private MainActivity activity;
    /** "payType code msg" of each payCallBack the host got. */
    private final List<String> hostResults = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = GameServerStub.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        final SDKInterface host = controller.get().sdkInterface;
        controller.get().sdkInterface = (SDKInterface) Proxy.newProxyInstance(SDKInterface.class.getClassLoader(),
                new Class[]{SDKInterface.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("payCallBack")) {
                            hostResults.add(args[0] + " " + args[1] + " " + args[2]);
                        }
                        return method.invoke(host, args);
                    }
                });
        activity = controller.setup().get();
        pass(500);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    @Config(qualifiers = "land-television")
    public void tvPayGoesThroughTheDiscountAndQrCodeAndBackCancelsIt() throws Exception {
        menu("测试支付");
        playOnWithoutAccount();
        Dialog order = ShadowDialog.getLatestDialog();
        assertTrue(order instanceof DiscountChooseDialog);
        order.findViewById(R.id.btn_discount_pay).performClick();
        pass(300);

        choosePayType("微信二维码");
        pass(1000);
        PhoneQRDialog qr = (PhoneQRDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, qr.findViewById(R.id.iv_pay_mode_code).getVisibility());

        qr.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        qr.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pass(300);
        assertEquals("[0 -2 取消手机扫码支付]", hostResults.toString());
        assertFalse(qr.isShowing());
    }

    @Test
    public void anOrderPaidOnTheServerEndsInSuccessForTheHost() throws Exception {
        menu("测试支付");
        playOnWithoutAccount();
        choosePayType("支付宝二维码");
        pass(1000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneQRDialog);
        pass(3500);
        assertTrue(hostResults.isEmpty());

        server.markPaid(StvPay.getmPayInfos().getOrderId());
        pass(5000);
        assertEquals(1, hostResults.size());
        assertTrue(hostResults.get(0), hostResults.get(0).startsWith("0 0 XY"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void certificationRejectsEmptyOrMalformedInput() throws Exception {
        menu("问卷");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CertificationDialog);

        dialog.findViewById(R.id.btn_certification_submit).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.et_id_card)).setText("1101051949");
        dialog.findViewById(R.id.btn_certification_submit).performClick();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        pass(500);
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
        CertificationDialog dialog = new CertificationDialog(activity, callback);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.et_id_card)).setText("11010519491231002x");
        dialog.findViewById(R.id.btn_certification_submit).performClick();
        pass(1000);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        CertificationDialog second = new CertificationDialog(activity, callback);
        second.show();
        second.onBackPressed();
        assertEquals("[ok, cancel]", calls.toString());
    }

    @Test
    public void stvPayEventPrefixesAndCutsTheDetailAndPaysTheDefaultDiscount() throws Exception {
        StvPayEvent bad = new StvPayEvent();
        bad.setData("not an order");
        bad.run();
        pass(500);
        assertTrue(hostResults.isEmpty());

        StvPayInfo info = new StvPayInfo();
        info.setOrderId("order-1");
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
        assertEquals(0, paying.getPayType());
        assertEquals(6.0, paying.getCashFee(), 0.001);

        StvPay.payCallback(-2, "取消支付");
        assertEquals("[0 -2 取消支付]", hostResults.toString());
    }

    @Test
    @Config(qualifiers = "land-television")
    public void aChosenRebateOrCouponChangesTheAmountShownAndPaid() throws Exception {
        StvPayInfo info = new StvPayInfo();
        info.setOrderId("order-2");
        info.setDetail("钻石");
        info.setTotalFee(6.0);
        DiscountChooseDialog dialog = new DiscountChooseDialog(activity, info);
        dialog.setDiscountInfo(GsonUtil.parseJsonToBean("{\"discountFlag\":\"Y\",\"discountPrice\":0,"
                + "\"rebate\":[{\"discountRate\":0.8}],\"usableCoupon\":[{\"couponType\":\"C\",\"couponAmount\":2,"
                + "\"minConsumeAmout\":5,\"memos\":[]}]}", DiscountInfos.class));
        dialog.show();
        TextView pay = (TextView) dialog.findViewById(R.id.tv_discount_pay);
        assertEquals("实付：6.00元", pay.getText().toString());

        chooseInList(dialog, 0);
        assertEquals("实付：4.80元", pay.getText().toString());
        chooseInList(dialog, 1);
        assertEquals("实付：4.00元", pay.getText().toString());

        dialog.findViewById(R.id.btn_discount_pay).performClick();
        pass(300);
        assertEquals(4.0, StvPay.getmPayInfos().getCashFee(), 0.001);
        StvPay.payCallback(-2, "取消支付");
    }

    /** Opens the discount list from the order dialog and picks its position-th entry. */
    private void chooseInList(Dialog order, int position) throws Exception {
        order.findViewById(R.id.tv_discount_choose).performClick();
        pass(300);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_discount_list);
        list.performItemClick(null, position, position);
        pass(300);
    }

    private void menu(String text) throws Exception {
        ListView menu = (ListView) activity.findViewById(R.id.lv_menu);
        for (int i = 0; i < menu.getCount(); i++) {
            if (text.equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(null, i, i);
            }
        }
        pass(1000);
    }

    /** No account has logged in: the visitor's hint comes before the pay, and 继续试玩 goes on to it. */
    private void playOnWithoutAccount() throws Exception {
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof VisitorBindHintDialog);
        hint.findViewById(R.id.login_visitor_play).performClick();
        pass(1000);
    }

    /** Taps the way to pay named so in the pay choice's grid. */
    private void choosePayType(String name) {
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.fgv_pay_type);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) row.findViewById(R.id.tv_pay_name)).getText().toString())) {
                row.findViewById(R.id.pll_click).performClick();
                return;
            }
        }
        fail(name);
    }

}
