/*
 * Shows a product name, a price and optional discount rows above a focusable grid of
 * payment-method cells, and reports which method was tapped. getPayType turns the stored flags
 * showYCoinPay, hasHBFQ, clickable and alpha into a list of PayTypeConfig entries. GridViewAdapter
 * binds each entry to a cell, tags the cell's click area with a PayType code, and forwards taps to
 * the listener given to setPhonePayClickLsn. setMoney and setActual only update hasHBFQ, so if the
 * instalment entry should match the price, set the price before setPayTypesClickable, showYPayBtn
 * or hideYPayBtn rebuilds the grid. showDiscount and hideDiscount switch the price area between
 * two layouts.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.paylib.PayType;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PayTypeSelectView extends FrameLayout {
    public static final String PAY_TYPE_WECHAT = "微信";
    public static final String PAY_TYPE_WECHAT_QR = "微信二维码";
    public static final String PAY_TYPE_HB_FQ = "花呗分期";
    public static final String PAY_TYPE_HB = "花呗";
    public static final String PAY_TYPE_QQ = "QQ";
    public static final String PAY_TYPE_QQ_QR = "QQ二维码";
    public static final String PAY_TYPE_ALI = "支付宝";
    public static final String PAY_TYPE_ALI_QR = "支付宝二维码";
    public static final String PAY_TYPE_ZHAOSHANG = "银联支付";
    public static final String PAY_TYPE_JD_QR = "京东白条支付";
    /**
     * Unlike the literal names above, this value is read from the SubjectManager singleton once,
     * when the class is initialized. getView compares entry names against it to find the Y-coin
     * cell, so later changes to getPayDesc are not seen.
     */
    public static final String PAY_TYPE_Y_COIN = SubjectManager.getInstance().getPayDesc();
    private PercentRelativeLayout prlActual;
    private PercentRelativeLayout prlDiscount;
    private PercentRelativeLayout prlDiscountSourceLayout;
    private TextView tvActual;
    private TextView tvDiscount;
    private TextView tvDiscountSource;
    private View line2;
    private ScoreTopBarLayout pllBack;
    private GridViewAdapter adapter;
    private TextView productName;
    private TextView tvMoney;
    private FocusGridView focusGridView;

    /**
     * Defaults to false, so a grid rebuilt before showYPayBtn has been called has no Y-coin entry.
     */
    private boolean showYCoinPay;
    private boolean hasHBFQ;
    /**
     * Lower bound for the instalment entry. An amount of exactly 1 qualifies, because hasHBFQ
     * tests for strictly less than this value.
     */
    public static final double MONEY_CAN_FQ = 1;
    /**
     * These two keep Java's defaults of false and 0.0f until setPayTypesClickable runs. If
     * showYPayBtn or hideYPayBtn rebuilds the grid first, every entry except Y-coin is
     * non-clickable with alpha 0.
     */
    private boolean clickable;
    private float alpha;

    /**
     * Each constructor passes its arguments to FrameLayout and then runs the same init.
     */
    public PayTypeSelectView(Context context) {
        super(context);
        init(context);
    }

    public PayTypeSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PayTypeSelectView(Context context, @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated with attachToRoot true, so the returned view is this FrameLayout, and
     * every child is looked up under it.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context)
            .inflate(R.layout.layout_pay_type_select, this, true);
        focusGridView = view.findViewById(R.id.fgv_pay_type);
        // The adapter starts empty, so isPaySelectModeLoaded stays false until
        // setPayTypesClickable, showYPayBtn or hideYPayBtn fills it.
        adapter = new GridViewAdapter(new ArrayList<PayTypeConfig>());
        focusGridView.setAdapter(adapter);
        productName = view.findViewById(R.id.tv_product_name);
        // TextView scrolls a marquee only while it is selected or focused, so this keeps a long
        // name moving if the layout turns marquee on.
        productName.setSelected(true);
        line2 = view.findViewById(R.id.line2);
        tvMoney = view.findViewById(R.id.tv_money);
        tvActual = view.findViewById(R.id.tv_actual);
        tvDiscount = view.findViewById(R.id.tv_discount);
        tvDiscountSource = view.findViewById(R.id.tv_discount_source);
        prlActual = view.findViewById(R.id.prl_actual);
        prlDiscount = view.findViewById(R.id.prl_discount);
        pllBack = view.findViewById(R.id.pay_top);
        prlDiscountSourceLayout = view.findViewById(R.id.prl_discount_source_layout);
    }

    public void setDiscountSelectLsn(OnClickListener listener) {
        // Only the discount row gets this listener. The actual-price row and the discount-source
        // row are not clickable through this view.
        prlDiscount.setOnClickListener(listener);
    }

    public void setProductName(String text) {
        // Because of the string concatenation, a null name is shown as the text "null" and no
        // exception is thrown.
        productName.setText("" + text);

    }

    public void setMoney(String text) {
        tvMoney.setText("" + text);
        // The same text goes to the money view and, with its last character styled, to the
        // actual-price view.
        setActual(text);
        // text must not be null. setActual returns early for null, but hasHBFQ then calls replace
        // on it and catches only NumberFormatException. For an empty string, parsing fails and the
        // flag keeps its old value.
        hasHBFQ(text);
    }

    /**
     * Stores the state and rebuilds the list, so later showYPayBtn or hideYPayBtn calls keep the
     * same clickable and alpha. The Y-coin entry ignores both and stays enabled at full alpha.
     */
    public void setPayTypesClickable(boolean clickable, float alpha) {
        this.clickable = clickable;
        this.alpha = alpha;
        if (adapter == null) {
            adapter = new GridViewAdapter(getPayType(showYCoinPay, clickable, alpha));
            focusGridView.setAdapter(adapter);
        } else {
            adapter.setPayTypes(getPayType(showYCoinPay, clickable, alpha));
        }
    }

    public boolean isPaySelectModeLoaded() {
        // getPayType always adds several fixed entries, so after any rebuild this returns true,
        // whatever the flags are.
        return adapter.getCount() > 0;
    }

    public void setPhonePayClickLsn(OnClickListener listener) {
        // The non-Y-coin cells read this field when they are tapped, so setting it after the grid
        // is drawn still takes effect for them.
        adapter.setPhonePayClickLsn(listener);
    }

    public void setOnBackClickLsn(OnClickListener listener) {
        pllBack.setTitleAndAction("", listener);

    }

    public void setActual(String text) {
        // An empty string is skipped here because the spans below start at text.length() - 1,
        // which would be -1 and make setSpan throw.
        if (android.text.TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString spannableString1 = new SpannableString(text);
        // Only the last character gets white color and 0.68 relative size. For "12.5元", just "元"
        // is restyled and the digits keep the TextView's own style.
        spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.White)),
            text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString1.setSpan(new RelativeSizeSpan(0.68f), text.length() - 1, text.length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvActual.setText(spannableString1);

        hasHBFQ(text);
    }

    /**
     * Strips "元" before parsing, so "12.5元" parses as 12.5. If the text does not parse, hasHBFQ
     * keeps its previous value. The new value only reaches the grid the next time getPayType runs,
     * through setPayTypesClickable, showYPayBtn or hideYPayBtn.
     */
    private void hasHBFQ(String money) {
        try {
            // Example: "0.99元" parses to 0.99, which is less than 1, so the flag is false. "1元"
            // parses to 1.0, so the flag is true.
            if (Double.parseDouble(money.replace("元", "")) < MONEY_CAN_FQ) {
                hasHBFQ = false;
            } else {
                hasHBFQ = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setDiscount(String text) {
        // Only the text changes. Whether the discount row shows is decided by showDiscount and
        // hideDiscount.
        tvDiscount.setText(text);
    }

    public void hideYPayBtn() {
        // When the Y-coin entry is shown, it is the first cell. Toggling it moves every other
        // entry one grid position.
        showYCoinPay = false;
        if (adapter == null) {
            adapter = new GridViewAdapter(getPayType(showYCoinPay, clickable, alpha));
            focusGridView.setAdapter(adapter);
        } else {
            adapter.setPayTypes(getPayType(showYCoinPay, clickable, alpha));
        }
    }

    public void showYPayBtn() {
        showYCoinPay = true;
        if (adapter == null) {
            adapter = new GridViewAdapter(getPayType(showYCoinPay, clickable, alpha));
            focusGridView.setAdapter(adapter);
        } else {
            adapter.setPayTypes(getPayType(showYCoinPay, clickable, alpha));
        }
    }

    public void hideDiscount() {
        // hideDiscount leaves prlActual and line2 alone, so they keep whatever visibility
        // showDiscount last gave them.
        tvMoney.setTextColor(0xFFE9CD22);
        prlDiscount.setVisibility(GONE);
        prlDiscountSourceLayout.setVisibility(VISIBLE);
    }

    public void showDiscount() {
        // The colour is opaque white in ARGB form, paired with the discount row being shown.
        tvMoney.setTextColor(0xFFFFFFFF);
        prlDiscount.setVisibility(VISIBLE);
        prlActual.setVisibility(VISIBLE);
        line2.setVisibility(VISIBLE);
        prlDiscountSourceLayout.setVisibility(GONE);
    }

    /**
     * Keeps its own list, which is filled by copying. setPayTypes swaps the contents in place, so
     * the grid keeps the same adapter object across rebuilds.
     */
    private class GridViewAdapter extends BaseAdapter {
        private List<PayTypeConfig> payTypes = new ArrayList<>();
        private OnClickListener onClickListener;

        public GridViewAdapter(List<PayTypeConfig> payType) {
            // addAll copies the element references into this adapter's own list, so later changes
            // to the caller's list do not reach the grid.
            payTypes.addAll(payType);
        }

        public void setPhonePayClickLsn(OnClickListener listener) {
            this.onClickListener = listener;
        }

        public void setPayTypes(List<PayTypeConfig> payType) {
            payTypes.clear();
            payTypes.addAll(payType);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return payTypes == null ? 0 : payTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return payTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable across rebuilds that add or
            // remove the Y-coin or instalment entries.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Cells are recycled through convertView and the ViewHolder tag. The listener and tag
            // set below overwrite whatever an earlier binding left on pllClick.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_pay_type, parent, false);
                holder = new ViewHolder();
                holder.pllClick = convertView.findViewById(R.id.pll_click);
                holder.ivIcon = convertView.findViewById(R.id.iv_icon);
                holder.tvPayName = convertView.findViewById(R.id.tv_pay_name);
                holder.ivRecommend = convertView.findViewById(R.id.iv_recommend);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PayTypeConfig payType = payTypes.get(position);
            holder.tvPayName.setText(payType.payType);
            holder.ivIcon.setBackgroundResource(payType.icon);
            // Alpha is set on the whole cell, so a non-clickable entry is dimmed as a unit, icon
            // and name together.
            convertView.setAlpha(payType.alpha);
            // With clickable true, taps are forwarded to onClickListener, and the tapped view's tag
            // holds the PayType code. With clickable false, an empty listener swallows taps.
            if (payType.clickable) {
                holder.pllClick.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onClick(v);
                        }
                    }
                });
                // The entry's display name picks the PayType code. Each tag is stored in the
                // view's plain tag slot. The two QR entries for Ali and WeChat also store the same
                // code under R.id.pay_type, so a listener can read it from either slot.
                if (payType.payType.equals(PAY_TYPE_ALI)) {
                    holder.pllClick.setTag(PayType.aliphpay.getCode());
                } else if (payType.payType.equals(PAY_TYPE_ALI_QR)) {
                    holder.pllClick.setTag(PayType.alipay.getCode());
                    holder.pllClick.setTag(R.id.pay_type, PayType.alipay.getCode());
                } else if (payType.payType.equals(PAY_TYPE_QQ)) {
                    holder.pllClick.setTag(PayType.qqphpay.getCode());
                } else if (payType.payType.equals(PAY_TYPE_QQ_QR)) {
                    holder.pllClick.setTag(PayType.qqpay.getCode());
                } else if (payType.payType.equals(PAY_TYPE_WECHAT)) {
                    holder.pllClick.setTag(PayType.tenphpay.getCode());
                } else if (payType.payType.equals(PAY_TYPE_WECHAT_QR)) {
                    holder.pllClick.setTag(PayType.tenpay.getCode());
                    holder.pllClick.setTag(R.id.pay_type, PayType.tenpay.getCode());
                } else if (payType.payType.equals(PAY_TYPE_HB_FQ)) {
                    holder.pllClick.setTag(PayType.hbfqpay.getCode());
                } else if (payType.payType.equals(PAY_TYPE_HB)) {
                    holder.pllClick.setTag(PayType.huabeipay.getCode());
                } else if (payType.payType.equals(PAY_TYPE_JD_QR)) {
                    holder.pllClick.setTag(PayType.jd2dcodepay.getCode());
                } else if (payType.payType.equals(PAY_TYPE_ZHAOSHANG)) {
                    holder.pllClick.setTag(PayType.yinlian.getCode());
                }
            } else {
                holder.pllClick.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            // The Y-coin entry is always clickable and tagged with the ypay code, whatever its
            // clickable value. This check must come after the clickable branch so that its listener
            // and tag replace the ones set there.
            if (payType.payType.equals(PAY_TYPE_Y_COIN)) {
                holder.pllClick.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onClick(v);
                        }
                    }
                });
                holder.pllClick.setTag(PayType.ypay.getCode());
            }

            if (payType.payType.equals(PAY_TYPE_Y_COIN) && onClickListener != null) {
                // This replaces the wrapper set just above with the listener value held at bind
                // time. If setPhonePayClickLsn has not been called yet, the wrapper is kept.
                holder.pllClick.setOnClickListener(onClickListener);
            }
            return convertView;

        }

        private class ViewHolder {
            /**
             * pllClick is the view that receives clicks and carries the PayType tag that the outer
             * listener reads.
             */
            public PercentLinearLayout pllClick;
            public ImageView ivIcon;
            public TextView tvPayName;
            public ImageView ivRecommend;
        }
    }

    /**
     * One grid cell. payType is both the shown name and the key that getView uses to choose the
     * tag and click handling. icon is a drawable resource id. The defaults give a clickable cell
     * at full alpha unless getPayType sets otherwise.
     */
    private class PayTypeConfig {
        public String payType;
        public int icon;
        public boolean clickable = true;
        public float alpha = 1.0f;
    }

    /**
     * Builds the grid entries in display order. The Y-coin entry comes first when shown, and the
     * instalment entry appears only if hasHBFQ was true when this ran. Every entry except Y-coin
     * takes the clickable and alpha passed in.
     */
    private List<PayTypeConfig> getPayType(boolean showYCoin, boolean clickable, float alpha) {
        List<PayTypeConfig> payTypeConfigs = new ArrayList<>();
        // Y-coin ignores the arguments and is always clickable at full alpha. Its icon depends on
        // SubjectManager.isYouHao.
        if (showYCoin) {
            PayTypeConfig payType = new PayTypeConfig();
            payType.clickable = true;
            payType.alpha = 1.0f;
            payType.payType = PAY_TYPE_Y_COIN;
            if (SubjectManager.getInstance().isYouHao()) {
                payType.icon = R.drawable.icon_pay_jw_coin;
            } else {
                payType.icon = R.drawable.icon_pay_y_coin;
            }
            payTypeConfigs.add(payType);
        }
        {
            // The fixed entries follow in this order: HB, JD, then HB_FQ when hasHBFQ is true,
            // then ALI, ALI_QR, WECHAT, WECHAT_QR, QQ and QQ_QR.
            PayTypeConfig payType = new PayTypeConfig();
            payType.clickable = clickable;
            payType.alpha = alpha;
            payType.payType = PAY_TYPE_HB;
            payType.icon = R.drawable.icon_pay_hb_tj;
            payTypeConfigs.add(payType);
        }
        {
            PayTypeConfig payType = new PayTypeConfig();
            payType.clickable = clickable;
            payType.alpha = alpha;
            payType.payType = PAY_TYPE_JD_QR;
            payType.icon = R.drawable.icon_jingdong_ch;
            payTypeConfigs.add(payType);
        }
        // This reads the field at call time, not a parameter. With money below 1, the list goes
        // straight from the JD entry to the ALI entry.
        if (hasHBFQ) {
            PayTypeConfig payType = new PayTypeConfig();
            payType.clickable = clickable;
            payType.alpha = alpha;
            payType.payType = PAY_TYPE_HB_FQ;
            payType.icon = R.drawable.icon_pay_hb;
            payTypeConfigs.add(payType);
        }
        {
            PayTypeConfig payType = new PayTypeConfig();
            payType.clickable = clickable;
            payType.alpha = alpha;
            payType.payType = PAY_TYPE_ALI;
            payType.icon = R.drawable.icon_pay_ali;
            payTypeConfigs.add(payType);
        }
        {
            PayTypeConfig payType = new PayTypeConfig();
            payType.clickable = clickable;
            payType.alpha = alpha;
            payType.payType = PAY_TYPE_ALI_QR;
            payType.icon = R.drawable.icon_pay_ali;
            payTypeConfigs.add(payType);
        }
        {
            PayTypeConfig payType = new PayTypeConfig();
            payType.clickable = clickable;
            payType.alpha = alpha;
            payType.payType = PAY_TYPE_WECHAT;
            payType.icon = R.drawable.icon_pay_wechat;
            payTypeConfigs.add(payType);
        }
        {
            PayTypeConfig payType = new PayTypeConfig();
            payType.clickable = clickable;
            payType.alpha = alpha;
            payType.payType = PAY_TYPE_WECHAT_QR;
            payType.icon = R.drawable.icon_pay_wechat;
            payTypeConfigs.add(payType);
        }
        {
            PayTypeConfig payType = new PayTypeConfig();
            payType.clickable = clickable;
            payType.alpha = alpha;
            payType.payType = PAY_TYPE_QQ;
            payType.icon = R.drawable.icon_pay_qq;
            payTypeConfigs.add(payType);
        }
        {
            PayTypeConfig payType = new PayTypeConfig();
            payType.clickable = clickable;
            payType.alpha = alpha;
            payType.payType = PAY_TYPE_QQ_QR;
            payType.icon = R.drawable.icon_pay_qq;
            payTypeConfigs.add(payType);
        }
        {
            // the UnionPay entry is built but not added to the list
            PayTypeConfig payType = new PayTypeConfig();
            payType.clickable = clickable;
            payType.alpha = alpha;
            payType.payType = PAY_TYPE_ZHAOSHANG;
            payType.icon = R.drawable.icon_yinlian;
        }

        // The new list is passed to GridViewAdapter, which copies its contents, so it is not kept
        // after the call.
        return payTypeConfigs;
    }

}
