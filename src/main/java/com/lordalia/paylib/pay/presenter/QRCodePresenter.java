/*
 * Handles the server side of one order for QRCodeDialog. createOrder makes the order, fetches its
 * QR url and then polls the order's state on a main-thread handler. Every callback first checks a
 * shared round counter against the value it captured, and stop() bumps that counter. Because of
 * this, answers for a replaced or released order are dropped. Results leave only through
 * StvPay.payCallback, whose release() calls stop() in turn.
 */
package com.lordalia.paylib.pay.presenter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.OrderNotify;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the order with the server for the chosen way to pay, shows its QR code and asks the server
 * for the order's state every few seconds until it is paid (success, with the order number),
 * closed, or its time is up.
 */
public class QRCodePresenter {
    private static final String TAG = "QRCodePresenter";
    /**
     * The wait before the first check after the order is made, and between later checks.
     */
    private static final long CHECK_INTERVAL = 3000;
    /** 100 checks 3 s apart: a QR code is waited on for five minutes. */
    private static final int MAX_CHECKS = 100;

    private QRCodeDialog view;
    private StvPayInfo payInfo;
    /**
     * Bound to the main looper, so checkOrder and its reposts run on the UI thread, and stop() can
     * remove them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /** Bumped by stop(): answers of an earlier order or check are dropped. */
    private int round;
    /**
     * Counts the checks that found no final state since the last stop(). It is reset there, so
     * each new order gets the full wait.
     */
    private int checks;
    /**
     * The server's order number from createOrder's answer. getQrUrl and checkOrder use it, and it
     * is the message sent on success.
     */
    private String orderNo;

    public QRCodePresenter(QRCodeDialog view, StvPayInfo payInfo) {
        this.view = view;
        this.payInfo = payInfo;
    }

    /**
     * A tip with the app's name in yellow, e.g. "使用微信扫描二维码" with "微信".
     */
    public static CharSequence getSpannableStringBuilder(String text, String highlight) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = text.indexOf(highlight);
        if (start >= 0) {
            // Only the first occurrence is coloured; for "使用微信扫描二维码" with "微信", start is 2 and the
            // span ends at 4. If the highlight is not found, indexOf gives -1 and no span is
            // added.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE600")), start, start + highlight.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Makes the order to pay by payType (stage: the number of Huabei periods, else 0); a new choice
     * replaces the order checked so far.
     */
    public void createOrder(final String payType, int stage) {
        // Runs first so that the previous order's pending check is removed and its late answers
        // fail the round test.
        stop();
        final int current = round;
        Map<String, String> params = new HashMap<>();
        params.put("orderId", payInfo.getOrderId());
        params.put("goodsId", payInfo.getGoodsId());
        params.put("cpName", payInfo.getCpName());
        params.put("body", payInfo.getBody());
        params.put("detail", payInfo.getDetail());
        params.put("attach", payInfo.getAttach());
        params.put("notifyUrl", payInfo.getNotifyUrl());
        params.put("tvOrPhone", payInfo.getTvOrPhone());
        params.put("goodsType", String.valueOf(payInfo.getGoodsType()));
        params.put("totalFee", String.valueOf(payInfo.getTotalFee()));
        // The amount charged: cashFee, or totalFee when cashFee is not above 0.
        params.put("cashFee", String.valueOf(QRCodeDialog.getAmount(payInfo)));
        params.put("discountPrice", String.valueOf(payInfo.getDiscountPrice()));
        params.put("payType", payType);
        // QRCodeDialog passes 0 here for every way to pay except Huabei instalments.
        params.put("stage", String.valueOf(stage));
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        Api.createOrder(Launcher.activity, params, new JsonCallback<OrderNotify>() {
            @Override
            public void onResponse(OrderNotify order) {
                // Ignores a reply for an order that a newer choice replaced or release() ended.
                if (current != round) {
                    return;
                }
                orderNo = order.getOrderNo();
                // The QR dialog opens with an empty code; getQrUrl fills it in when its url
                // arrives.
                view.showQRDialog(payType);
                getQrUrl(current, payType);
                // The first state check is scheduled 3 s after the order is made, whether or not
                // the QR url has come yet.
                handler.postDelayed(checkOrder, CHECK_INTERVAL);
            }

            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "createOrder error:" + e.getMessage());
                // Only a failure of the current order is shown. No result is reported, so the pay
                // choice stays open and the player can pick again.
                if (current == round) {
                    ToastUtil.show(Launcher.getInstance().getContext(), "下单失败：" + e.getMessage());
                }
            }
        });
    }

    private void getQrUrl(final int current, String payType) {
        Api.getPayQrUrl(orderNo, payType, new JsonCallback<String>() {
            @Override
            public void onResponse(String url) {
                if (current == round) {
                    view.showQRImage(url);
                }
            }

            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "getPayQrUrl error:" + e.getMessage());
                if (current == round) {
                    ToastUtil.show(Launcher.getInstance().getContext(), "获取二维码失败：" + e.getMessage());
                }
            }
        });
    }

    private Runnable checkOrder = new Runnable() {
        @Override
        public void run() {
            // Captured when the query is sent, so a stop() while it is in flight drops its answer.
            final int current = round;
            Api.queryOrderStatus(orderNo, new JsonCallback<OrderNotify>() {
                @Override
                public void onResponse(OrderNotify order) {
                    if (current != round) {
                        return;
                    }
                    // State 1 ends with success and the order number, and state 2 ends with
                    // failure. Any other state waits for the next check.
                    if (order.getOrderStatus() == 1) {
                        StvPay.payCallback(0, orderNo);
                    } else if (order.getOrderStatus() == 2) {
                        StvPay.payCallback(-1, "订单已关闭");
                    } else {
                        next();
                    }
                }

                @Override
                public void onError(Exception e) {
                    LOG.i(TAG, "queryOrderStatus error:" + e.getMessage());
                    // A failed query counts as a check and is retried, so a lasting network error
                    // also ends in the timeout.
                    if (current == round) {
                        next();
                    }
                }
            });
        }
    };

    private void next() {
        // The 100th check without a final state ends the session. That happens at least 100 × 3 s
        // = 300 s after the order was made, plus the time each query takes.
        if (++checks >= MAX_CHECKS) {
            StvPay.payCallback(-1, "支付超时");
        } else {
            handler.postDelayed(checkOrder, CHECK_INTERVAL);
        }
    }

    /**
     * Stops checking the order.
     */
    public void stop() {
        // Makes every callback in flight stale, and checks starts again at 0 for the next order.
        round++;
        checks = 0;
        // Removes a check that has not run yet; a query already sent is dropped by the round test
        // instead.
        handler.removeCallbacks(checkOrder);
    }
}
