/*
 * Shows a phone-scan payment dialog that holds a QR code, step-by-step scan guide images for the
 * chosen wallet, and the order's price. initView binds the widgets and starts a looping loading
 * animation in the code slot. updateUI then picks the title, guide images and tip text for a pay
 * type, stores that type in mPayType and puts the spinner back in place of any old code.
 * showQRImage swaps the spinner for the generated code bitmap, and showTVPayDialog shows the
 * dialog and fills the price fields from the shared order held by StvPay. Back and the title bar's
 * action both dismiss the dialog, but only Back also reports a cancel result through
 * StvPay.payCallback.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.paylib.pay.presenter.QRCodePresenter;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.PageIndicator;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.PayConfirmDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

public class PhoneQRDialog extends BaseDialog {
    private static final String TAG = "PhoneQRDialog";
    
    /**
     * tvOriginalPrice can be null when the inflated layout has no such view, and every use of it
     * below checks for that first.
     */
    private TextView tvPayGoodValue,
        tvPayValue,
        tvPayModeTips,
        tvPayValueName, tvMoney, tvOriginalPrice;
    private ImageView ivPayModeCode, ivPayModeCodeProgress;
    private PercentRelativeLayout rlHelpViewLayout;
    private PageIndicator pageIndicator;
    private PayType mPayType = null;
    private ScoreTopBarLayout scanTopBarLayout;
    private PayConfirmDialog.PayConfirmCallback confirmCallback;
    private String amount;

    public PhoneQRDialog(@NonNull Context context) {
        super(context);
        System.out.println("PhoneQRDialog");
    }

    @Override
    public int getBackGroundColor() {
        return 0;
    }

    @Override
    public int getLayout() {
        // Orientation is read each time the layout is requested, so portrait devices get their own
        // layout and every other orientation shares the landscape one.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_qr_code_phone_portrait;
        }

        return R.layout.layout_qr_code_phone;
    }

    @Override
    public void initView(View view) {

        PercentRelativeLayout titleLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_qr_code_title_layout);
        PercentRelativeLayout rootLayout = (PercentRelativeLayout) view.findViewById(R.id.iv_pay_mode_code_layout);
        //设置圆角与背景
        setLayoutShape(rootLayout, 6, "#ffffff");

        //设置圆角与背景
        setLayoutShape(titleLayout, 12, "#2E2F40");

        tvPayGoodValue = (TextView) view.findViewById(R.id.tv_pay_goods_value);
        tvPayValue = (TextView) view.findViewById(R.id.tv_pay_value);
        // The custom typeface is applied only outside portrait.
        if (DeviceState.getOrientation(mContext) != Configuration.ORIENTATION_PORTRAIT) {
            tvPayValue.setTypeface(getFontByName("ysbth.ttf"));
        }
        tvPayModeTips = (TextView) view.findViewById(R.id.tv_pay_mode_tips);
        tvPayValueName = (TextView) view.findViewById(R.id.tv_pay_source);
        tvMoney = (TextView) view.findViewById(R.id.tv_money);
        tvOriginalPrice = (TextView) view.findViewById(R.id.tv_original_price);
        if (tvOriginalPrice != null) {
            // The original price is struck through and stays hidden until updatePayType finds a
            // non-zero discount.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.setVisibility(View.GONE);
        }
        pageIndicator = (PageIndicator) view.findViewById(R.id.page_indicate);
        ivPayModeCode = (ImageView) view.findViewById(R.id.iv_pay_mode_code);
        ivPayModeCodeProgress = (ImageView) view.findViewById(R.id.iv_pay_mode_code_progress);
        // The animation is started once here and keeps running; later code only toggles the
        // visibility of the progress view.
        AnimationDrawable animationImage = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.dra_anim_loading);
        ivPayModeCodeProgress.setImageDrawable(animationImage);
        animationImage.start();
        setLayoutShape(ivPayModeCodeProgress, 6, "#ffffff");

        scanTopBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.tl_scan_bar_layout);
        // Closing from the title bar only dismisses; unlike Back it sends no result through
        // StvPay.payCallback.
        scanTopBarLayout.setTitleAndAction("", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down reports code -2 with a cancel message and dismisses, and the event is
        // still passed on to the base dialog.
        if (event.getAction() == KeyEvent.ACTION_DOWN
            && keyCode == KeyEvent.KEYCODE_BACK) {
            StvPay.payCallback(-2, "取消手机扫码支付");
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void updateUI(String paychannel, String paytype) {
        // Put the spinner back and clear the old bitmap first, so the previous order's code is not
        // visible while a new one is being generated.
        ivPayModeCodeProgress.setVisibility(View.VISIBLE);
        ivPayModeCode.setVisibility(View.GONE);
        List<Integer> viewIds = new ArrayList<Integer>();


        ivPayModeCode.setImageBitmap(null);
        // paytype is matched against each PayType code in turn. A null paytype throws here, and an
        // unmatched code leaves the title, guides, tips and mPayType from the previous call
        // unchanged.
        if (paytype.equals(PayType.tenpay.getCode())) {
            scanTopBarLayout.setTitle("微信扫码");
            mPayType = PayType.tenpay;
            // When isYouHao is true, the jw_-prefixed set of guide images is used for every
            // wallet.
            if (SubjectManager.getInstance().isYouHao()) {
                viewIds.add(R.drawable.jw_wx_help1_a);
                viewIds.add(R.drawable.jw_wx_help2_a);
                viewIds.add(R.drawable.jw_wx_help3_a);
            } else {
                viewIds.add(R.drawable.wx_help1_a);
                viewIds.add(R.drawable.wx_help2_a);
                viewIds.add(R.drawable.wx_help3_a);
            }
            pageIndicator.setGuideImage(viewIds);
            tvPayModeTips.setText(QRCodePresenter.getSpannableStringBuilder("使用微信扫描二维码", "微信"));
        } else if (paytype.equals(PayType.alipay.getCode())) {
            scanTopBarLayout.setTitle("支付宝扫码");
            mPayType = PayType.alipay;
            if (SubjectManager.getInstance().isYouHao()) {
                viewIds.add(R.drawable.jw_zfb_help1_a);
                viewIds.add(R.drawable.jw_zfb_help2_a);
            } else {
                viewIds.add(R.drawable.zfb_help1_a);
                viewIds.add(R.drawable.zfb_help2_a);
            }
            pageIndicator.setGuideImage(viewIds);
            tvPayModeTips.setText(QRCodePresenter.getSpannableStringBuilder("使用支付宝扫描二维码", "支付宝"));
        } else if (paytype.equals(PayType.qqpay.getCode())) {
            scanTopBarLayout.setTitle("QQ扫码");
            mPayType = PayType.qqpay;
            if (SubjectManager.getInstance().isYouHao()) {
                viewIds.add(R.drawable.jw_qq_guide1_a);
                viewIds.add(R.drawable.jw_qq_guide2_a);
                viewIds.add(R.drawable.jw_qq_guide3_a);
            } else {
                viewIds.add(R.drawable.qq_guide1_a);
                viewIds.add(R.drawable.qq_guide2_a);
                viewIds.add(R.drawable.qq_guide3_a);
            }
            pageIndicator.setGuideImage(viewIds);
            tvPayModeTips.setText(QRCodePresenter.getSpannableStringBuilder("使用QQ扫描二维码", "QQ"));
        } else if (paytype.equals(PayType.jd2dcodepay.getCode())) {
            scanTopBarLayout.setTitle("白条支付");
            mPayType = PayType.jd2dcodepay;
            if (SubjectManager.getInstance().isYouHao()) {
                viewIds.add(R.drawable.jw_zfb_help1_a);
                viewIds.add(R.drawable.jw_zfb_help2_a);
            } else {
                viewIds.add(R.drawable.zfb_help1_a);
                viewIds.add(R.drawable.zfb_help2_a);
            }
            pageIndicator.setGuideImage(viewIds);
            tvPayModeTips.setText(QRCodePresenter.getSpannableStringBuilder("使用京东扫描二维码", "京东"));
        } else if (paytype.equals(PayType.yinlian.getCode())) { //银联支付
            mPayType = PayType.yinlian;
            if (!TextUtils.isEmpty(paychannel)) {
                if (paychannel.equals(PayType.alipay.getCode())) {
                    if (SubjectManager.getInstance().isYouHao()) {
                        viewIds.add(R.drawable.jw_zfb_help1_a);
                        viewIds.add(R.drawable.jw_zfb_help2_a);
                    } else {
                        viewIds.add(R.drawable.zfb_help1_a);
                        viewIds.add(R.drawable.zfb_help2_a);
                    }
                    scanTopBarLayout.setTitle("支付宝扫码");
                    tvPayModeTips.setText(QRCodePresenter.getSpannableStringBuilder("使用支付宝扫描二维码", "支付宝"));
                } else if (paychannel.equals(PayType.tenpay.getCode())) {
                    if (SubjectManager.getInstance().isYouHao()) {
                        viewIds.add(R.drawable.jw_wx_help1_a);
                        viewIds.add(R.drawable.jw_wx_help2_a);
                        viewIds.add(R.drawable.jw_wx_help3_a);
                    } else {
                        viewIds.add(R.drawable.wx_help1_a);
                        viewIds.add(R.drawable.wx_help2_a);
                        viewIds.add(R.drawable.wx_help3_a);
                    }
                    scanTopBarLayout.setTitle("微信扫码");
                    tvPayModeTips.setText(QRCodePresenter.getSpannableStringBuilder("使用微信扫描二维码", "微信"));
                } else {
                    viewIds.add(R.drawable.zhaoshang_help1_a);
                    viewIds.add(R.drawable.zhaoshang_help2_a);
                    scanTopBarLayout.setTitle("银联支付");
                    tvPayModeTips.setText(QRCodePresenter.getSpannableStringBuilder("使用招商银行扫描二维码", "招商银行"));
                }
            } else {
                viewIds.add(R.drawable.zhaoshang_help1_a);
                viewIds.add(R.drawable.zhaoshang_help2_a);
                scanTopBarLayout.setTitle("银联支付");
                tvPayModeTips.setText(QRCodePresenter.getSpannableStringBuilder("使用招商银行扫描二维码", "招商银行"));
            }

            pageIndicator.setGuideImage(viewIds);
        }
    }

    /**
     * An empty string only shows a toast, so the spinner stays up. Any exception while building
     * the bitmap is caught and logged, and the spinner also stays.
     */
    public void showQRImage(String qrString) {
        try {
            if (TextUtils.isEmpty(qrString)) {
                Toast.makeText(mContext, "二维码链接为空", Toast.LENGTH_SHORT).show();
                return;
            }

            // The centre logo comes from SubjectManager, so the code carries whichever image it
            // currently reports.
            Bitmap qrCodeCenterImg = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
            Bitmap qrCodeBmp = QRCodeUtil.generateQrCodeBitmap(mContext, qrString, qrCodeCenterImg);
            ivPayModeCode.setVisibility(View.VISIBLE);
            ivPayModeCodeProgress.setVisibility(View.GONE);
            ivPayModeCode.setImageBitmap(qrCodeBmp);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.zz(TAG, "initContentView e = " + e.getMessage());
        }
    }

    /**
     * If the dialog is already showing it returns at once, so a second call does not refresh the
     * amounts. Call updateUI beforehand so mPayType and the header match the order.
     */
    public void showTVPayDialog(String amount, String subjectId, String yCoin) {
        if (isShowing()) {
            return;
        }
        show();
        String sourceName = SubjectManager.getInstance().getSubjectName(subjectId);
        updatePayType(mPayType, amount, sourceName, yCoin);
    }

    /**
     * Fills the price fields from two sources. tvPayValue shows the amount argument as formatted
     * by QRCodeDialog.getDisplayAmount, while tvMoney and tvOriginalPrice read the shared
     * StvPayInfo from StvPay.
     */
    private void updatePayType(PayType payValue, String amount, String sourceName, String valueCoin) {
        LOG.zz(TAG, "amount = " + amount + valueCoin);
        String sMoney = QRCodeDialog.getDisplayAmount(amount).toString();
        tvPayValue.setText(sMoney);
        String displayName = SubjectManager.getInstance().filterYCoin(valueCoin);
        tvPayGoodValue.setText(displayName);
        tvPayValueName.setText(sourceName);
        StvPayInfo stvPayInfo = StvPay.getmPayInfos();//获取订单信息
        DiscountInfos discountInfos = stvPayInfo.getDiscountInfos();//获取优惠信息
        // A discount price of exactly 0.0 counts as no discount. Otherwise the discount is also
        // written back into the shared StvPayInfo, so later readers of the order see it; for
        // example, a total of 10 with a discount of 8 shows 8 in tvMoney and a struck-through 10
        // beneath it.
        if (discountInfos != null && discountInfos.getDiscountPrice() != 0.0) {
            stvPayInfo.setDiscountPrice(discountInfos.getDiscountPrice());//设置折扣价
            tvMoney.setText(Util.formatMoney(discountInfos.getDiscountPrice()) + "元");  //折扣价
            if (tvOriginalPrice != null) {
                tvOriginalPrice.setText(Util.formatMoney(stvPayInfo.getTotalFee()) + "元");//原价
                tvOriginalPrice.setVisibility(View.VISIBLE);
            }
        } else {
            // Only this branch sets the text colour, so after a discounted order the colour is
            // whatever the layout or an earlier call left.
            tvMoney.setTextColor(Color.WHITE);
            tvMoney.setText(Util.formatMoney(stvPayInfo.getTotalFee()) + "元");//原价
            if (tvOriginalPrice != null) {
                tvOriginalPrice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Plain dismiss with no payCallback, for callers that close the dialog after the payment
     * finishes.
     */
    public void dismissQRDialog() {
        dismiss();
    }
}
