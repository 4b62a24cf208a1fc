package com.lordalia.paylib;

import android.content.Context;

import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * The pay session of one order: pay() keeps the order and shows the pay choice (QRCodeDialog,
 * which leads to the QR code of the order); payCallback ends the session and reports its result
 * once, through Launcher.payCallBack, to the host. Codes: 0 paid (msg is the order number),
 * -2 cancelled, -1 failed.
 */
public class StvPay {
    private static final String TAG = "StvPay";
    private static StvPayInfo mPayInfos;
    private static QRCodeDialog mDialog;

    public static void pay(Context context, StvPayInfo info) {
        // A new order replaces a session still open, which counts as cancelled.
        payCallback(-2, "取消支付");
        mPayInfos = info;
        mDialog = new QRCodeDialog(context, info);
        mDialog.show();
    }

    public static StvPayInfo getmPayInfos() {
        return mPayInfos;
    }

    public static void payCallback(int code, String msg) {
        // Without an open session (none started, or its result already reported) nothing is sent.
        if (mDialog == null) {
            return;
        }
        LOG.i(TAG, "payCallback code:" + code + " msg:" + msg);
        QRCodeDialog dialog = mDialog;
        mDialog = null;
        dialog.release();
        Launcher.getInstance().payCallBack(mPayInfos.getPayType(), code, msg);
    }
}
