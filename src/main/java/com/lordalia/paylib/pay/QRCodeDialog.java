package com.lordalia.paylib.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.pay.presenter.QRCodePresenter;
import com.lordalia.paylib.view.PhoneQRDialog;
import com.lordalia.paylib.view.PayTypeSelectView;
import com.lordalia.paylib.view.SelectStageDialog;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.Util;

/**
 * The pay dialog of one order: the pay choice (PayTypeSelectView) with the product and the amount,
 * and over it the QR code (PhoneQRDialog) of the order made for the chosen way to pay. Closing the
 * QR dialog comes back to the choice; Back on either cancels the pay.
 */
public class QRCodeDialog {
    private Context mContext;
    private Dialog dialog;
    private PhoneQRDialog qrDialog;
    private QRCodePresenter presenter;
    private StvPayInfo payInfo;

    public QRCodeDialog(Context context, StvPayInfo info) {
        mContext = context;
        payInfo = info;
        presenter = new QRCodePresenter(this, info);
        PayTypeSelectView selectView = new PayTypeSelectView(context);
        selectView.setProductName(info.getDetail());
        double amount = getAmount(info);
        if (amount < info.getTotalFee()) {
            selectView.setMoney(Util.formatMoney(info.getTotalFee()) + "元");
            selectView.setActual(Util.formatMoney(amount) + "元");
            selectView.setDiscount("-" + Util.formatMoney(info.getTotalFee() - amount) + "元");
            selectView.showDiscount();
        } else {
            selectView.setMoney(Util.formatMoney(amount) + "元");
            selectView.hideDiscount();
        }
        // Fills the grid with every way to pay, clickable; paying with Y coins is not offered.
        selectView.setPayTypesClickable(true, 1.0f);
        selectView.setPhonePayClickLsn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose((String) v.getTag());
            }
        });
        selectView.setOnBackClickLsn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StvPay.payCallback(-2, "取消支付");
            }
        });
        dialog = new Dialog(context, R.style.dialog_no_title);
        dialog.setContentView(selectView);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                StvPay.payCallback(-2, "取消支付");
            }
        });
    }

    /**
     * What the order costs: its cash fee after the discount, or its total when no cash fee was set
     * (an order that went straight to pay without the discount step).
     */
    public static double getAmount(StvPayInfo info) {
        return info.getCashFee() > 0 ? info.getCashFee() : info.getTotalFee();
    }

    /**
     * The amount as the QR dialog shows it large, e.g. "6.00" gives "6.00元".
     */
    public static CharSequence getDisplayAmount(String amount) {
        return (TextUtils.isEmpty(amount) ? "0.00" : amount) + "元";
    }

    public void show() {
        dialog.show();
    }

    private void choose(final String payType) {
        // Huabei instalments first ask for the number of periods; the picker counts in fen.
        if (PayType.hbfqpay.getCode().equals(payType)) {
            final SelectStageDialog stageDialog = new SelectStageDialog(mContext);
            stageDialog.setData(getAmount(payInfo) * 100);
            stageDialog.setOnConfirmCallBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stageDialog.dismiss();
                    presenter.createOrder(payType, (Integer) v.getTag());
                }
            });
            stageDialog.show();
            return;
        }
        presenter.createOrder(payType, 0);
    }

    /**
     * Opens the QR dialog for the order just made; its code follows in showQRImage.
     */
    public void showQRDialog(String payType) {
        if (qrDialog == null) {
            qrDialog = new PhoneQRDialog(mContext);
        }
        qrDialog.updateUI("", getScanApp(payType));
        qrDialog.showTVPayDialog(Util.formatMoney(getAmount(payInfo)), payInfo.getCpName(), payInfo.getDetail());
    }

    /**
     * The code of the app that scans the QR of a way to pay, which names the QR dialog's title and
     * tip: Huabei and Alipay are scanned with Alipay, WeChat with WeChat, QQ with QQ.
     */
    static String getScanApp(String payType) {
        if (PayType.huabeipay.getCode().equals(payType) || PayType.hbfqpay.getCode().equals(payType)
                || PayType.aliphpay.getCode().equals(payType)) {
            return PayType.alipay.getCode();
        } else if (PayType.tenphpay.getCode().equals(payType)) {
            return PayType.tenpay.getCode();
        } else if (PayType.qqphpay.getCode().equals(payType)) {
            return PayType.qqpay.getCode();
        }
        return payType;
    }

    public void showQRImage(String url) {
        qrDialog.showQRImage(url);
    }

    /**
     * Ends the dialog: the order is no longer checked and both dialogs close.
     */
    public void release() {
        presenter.stop();
        if (qrDialog != null) {
            qrDialog.dismissQRDialog();
        }
        dialog.dismiss();
    }
}
