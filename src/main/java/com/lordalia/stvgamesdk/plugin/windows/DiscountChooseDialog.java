package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.bean.RebateBean;
import com.lordalia.stvgamesdk.plugin.bean.UsableCouponBean;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The order before paying: goods, price, the discount and the amount to pay. When the server
 * offers rebates or coupons, the discount line opens DiscountListDialog to pick one (a rebate pays
 * the price times its rate, a coupon takes its amount off); confirming sets the order's cash fee
 * and discounted price and pays it through Launcher.stvPay. Back cancels the pay (-2).
 */
public class DiscountChooseDialog extends BaseDialog implements View.OnClickListener {
    /** The page size the pay asks for: a full first page means the list may go on. */
    private static final int PAGE_SIZE = 10;
    private StvPayInfo payInfo;
    private DiscountInfos discountInfos;
    private double cashFee;
    private double discountPrice;
    private TextView tvGoods;
    private TextView tvTotal;
    private TextView tvDiscount;
    private TextView tvPay;

    public DiscountChooseDialog(Context context, StvPayInfo info) {
        super(context);
        payInfo = info;
        setDiscountInfo(null);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_discount_choose;
    }

    @Override
    public void initView(View view) {
        tvGoods = (TextView) view.findViewById(R.id.tv_discount_goods);
        tvTotal = (TextView) view.findViewById(R.id.tv_discount_total);
        tvDiscount = (TextView) view.findViewById(R.id.tv_discount_choose);
        tvPay = (TextView) view.findViewById(R.id.tv_discount_pay);
        tvDiscount.setOnClickListener(this);
        View btnPay = view.findViewById(R.id.btn_discount_pay);
        btnPay.setOnClickListener(this);
        btnPay.requestFocus();
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    /**
     * The server's discounts (null when it gave none): the default one applies until the user
     * picks another, as in StvPayEvent's direct pay.
     */
    public void setDiscountInfo(DiscountInfos infos) {
        discountInfos = infos;
        payInfo.setDiscountInfos(infos);
        if (infos != null && infos.getDefaultDiscount() != null) {
            cashFee = infos.getDefaultDiscount().getTotalAmount();
            discountPrice = infos.getDiscountPrice();
        } else {
            cashFee = payInfo.getTotalFee();
            discountPrice = payInfo.getTotalFee();
        }
        tvGoods.setText(payInfo.getDetail());
        tvTotal.setText("原价：" + Util.formatMoney(payInfo.getTotalFee()) + "元");
        tvDiscount.setText(getRebates().size() + getCoupons().size() > 0 ? "选择代金券" : "暂无可用代金券");
        showAmount();
    }

    private void showAmount() {
        tvPay.setText("实付：" + Util.formatMoney(cashFee) + "元");
    }

    private List<RebateBean> getRebates() {
        return discountInfos != null && discountInfos.getRebate() != null ? discountInfos.getRebate() : new ArrayList<RebateBean>();
    }

    private List<UsableCouponBean> getCoupons() {
        return discountInfos != null && discountInfos.getUsableCoupon() != null ? discountInfos.getUsableCoupon() : new ArrayList<UsableCouponBean>();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_discount_pay) {
            payInfo.setCashFee(cashFee);
            payInfo.setDiscountPrice(discountPrice);
            dismiss();
            Launcher.getInstance().stvPay(payInfo);
        } else if (getRebates().size() + getCoupons().size() > 0) {
            int loaded = getRebates().size() + getCoupons().size();
            DiscountListDialog listDialog = new DiscountListDialog(mContext, getRebates(), getCoupons(),
                    loaded < PAGE_SIZE ? loaded : Integer.MAX_VALUE, payInfo.getTotalFee(), payInfo.getGoodsType());
            listDialog.setDiscountItemChoosedListener(new DiscountListDialog.DiscountItemChoosedListener() {
                @Override
                public void onDiscountChoosed(Object o) {
                    choose(o);
                }
            });
            listDialog.show();
        }
    }

    /**
     * A rebate pays the price times its rate, a coupon takes its amount off (not below 0), null
     * pays the full price.
     */
    private void choose(Object o) {
        double total = payInfo.getTotalFee();
        if (o instanceof RebateBean) {
            cashFee = total * ((RebateBean) o).getDiscountRate();
            tvDiscount.setText(Util.formatIntMoney(((RebateBean) o).getDiscountRate() * 10.0) + "折");
        } else if (o instanceof UsableCouponBean) {
            cashFee = Math.max(0, total - ((UsableCouponBean) o).getCouponAmount());
            tvDiscount.setText("代金券 -" + Util.formatIntMoney(((UsableCouponBean) o).getCouponAmount()) + "元");
        } else {
            cashFee = total;
            tvDiscount.setText("不使用代金券");
        }
        discountPrice = cashFee;
        // The QR dialog shows the server's default discount when it has the discounts; a price the
        // user picked is shown instead as the amount to pay.
        payInfo.setDiscountInfos(null);
        showAmount();
    }

    @Override
    public void onBackPressed() {
        dismiss();
        Launcher.getInstance().payCallBack(payInfo.getPayType(), -2, "取消支付");
    }
}
