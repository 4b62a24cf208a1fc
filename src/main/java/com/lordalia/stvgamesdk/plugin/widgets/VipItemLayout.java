/*
 * Builds one focusable VIP product card from an inflated layout and fills it from a GoodsVip. The
 * constructor picks the full or the small layout, and initView caches the child views and styles a
 * few of them. setGoodsVip must run after that to write the name, description, struck-through list
 * price, savings amount, per-day price, pay price and first-purchase tag. Focus changes swap the
 * card background, and the show and hide helpers toggle the extra badge, gift label and per-day
 * price once data is set.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.ResImageLoad;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;

public class VipItemLayout extends PercentRelativeLayout {
    private View root;
    private int model;
    private TextView tv_vip_name;//名称
    private TextView tv_vip_desc;//描述 相当于副标题
    private TextView tv_real_price;//网页售价
    private TextView tv_gift_dec;//送的描述
    private TextView tv_sell_price;//盒子售价
    private TextView tv_average_price;//平均价格
    private ImageView iv_discount_tag;//优惠标签
    private ImageView iv_discounts;
    private PercentLinearLayout ll_real_price;//放中划线的linearlayout
    private View ll_vip_save_money;//节约多少钱的窗口
    private TextView tv_vip_save_money;
    private PercentLinearLayout item_root;
    private PercentRelativeLayout root_View;


    public VipItemLayout(Context context, int model) {
        this(context,null,model);
    }

    public VipItemLayout(Context context, AttributeSet attrs, int model) {
        super(context, attrs);
        this.model = model;
        // A model of 0 selects the full layout and any other value the small one. Inflating with
        // this as parent but not attached still builds layout params for that parent, and addView
        // then attaches the root.
        root = LayoutInflater.from(context).inflate(model == 0 ? R.layout.layout_vip_item : R.layout.layout_vip_item_small, this, false);
        addView(root);
        initView(root);

        // The card is focusable in both key and touch mode, so D-pad navigation can land on it and
        // trigger onFocusChanged.
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
    }

    private void initView(View view) {
        tv_vip_name = (TextView) view.findViewById(R.id.tv_vip_name);
        tv_vip_desc = (TextView) view.findViewById(R.id.tv_vip_desc);
        tv_sell_price = (TextView) view.findViewById(R.id.tv_sell_price);
        // Keeps the pay price column at least 50 units wide, scaled through DisplayHelper, so
        // short prices do not shrink it.
        tv_sell_price.setMinWidth(DisplayHelper.getInstance(getContext()).getSizeByMinWidth(50));
        ll_real_price = (PercentLinearLayout) view.findViewById(R.id.ll_real_price);
        tv_real_price = (TextView) view.findViewById(R.id.tv_real_price);
        tv_average_price = (TextView) view.findViewById(R.id.tv_average_price);
        tv_gift_dec = (TextView) view.findViewById(R.id.tv_gift_dec);
        iv_discount_tag = (ImageView) view.findViewById(R.id.iv_discount_tag);
        tv_vip_save_money = (TextView) view.findViewById(R.id.tv_vip_save_money);
        ll_vip_save_money = view.findViewById(R.id.ll_vip_save_money);
        float cornerRadius = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(12);
        // Gives the gift label a rounded background with a corner radius of 12 scaled units.
        GradientDrawable drawable1 = SelectorUtil.getDrawable(0, 0, cornerRadius, cornerRadius, Color.parseColor("#F7CF7D"), 0, 0);
        tv_gift_dec.setBackgroundDrawable(drawable1);
        iv_discounts = (ImageView) view.findViewById(R.id.iv_discounts);
        // The badge starts hidden; only showDiscounts(true) reveals it.
        iv_discounts.setVisibility(INVISIBLE);
        item_root = (PercentLinearLayout) view.findViewById(R.id.item_root);
        root_View = (PercentRelativeLayout) view.findViewById(R.id.root_View);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The background swap happens on the inner container, not on this view itself.
        if (gainFocus) {
            item_root.setBackgroundResource(R.drawable.icon_vip_bg_focus);
        } else {
            item_root.setBackgroundResource(R.drawable.icon_vip_bg);
        }
    }

    public void setGoodsVip(GoodsVip goodsVip) {

        tv_vip_name.setText(goodsVip.getProductName());
        tv_vip_desc.setText(goodsVip.getProductDesc());
        // With no list price, the struck-through row is hidden and the savings text keeps whatever
        // it held before.
        if (StringUtil.isEmpty(goodsVip.getFinalPrice())) {
            tv_real_price.setText("");
            ll_real_price.setVisibility(INVISIBLE);
        } else {
            tv_real_price.setText("￥ " + goodsVip.getFinalPrice());
            // Both prices must parse as numbers, or parseDouble throws. A list price of 30 and a
            // pay price of 18 give a saving of 12, and the saving row shows only when the
            // difference is positive.
            double diffPrice = Double.parseDouble(goodsVip.getFinalPrice()) - Double.parseDouble(goodsVip.getFinalPayPrice());
            ll_vip_save_money.setVisibility(diffPrice > 0 ? VISIBLE : GONE);

            String temp = MoneyFormat.formatMoney(diffPrice, "0.00");
            // Trims the decimals by reading only the first digit after the point. With two
            // decimals, "12.50" reads 5 and shows "12.5", while "12.00" reads 0 and shows "12".
            if (temp.contains(".")){
                int index = Integer.parseInt(temp.substring(temp.indexOf(".")+1,temp.length()-1));
                if (index>0){
                    tv_vip_save_money.setText(temp.substring(0,temp.length()-1));
                }else{
                    tv_vip_save_money.setText(temp.substring(0,temp.indexOf(".")));
                }
            }else{
                tv_vip_save_money.setText(temp);
            }

            ll_real_price.setVisibility(VISIBLE);
        }
        // Product subtype 1 hides the per-day price, and nothing in this method makes it visible
        // again.
        if (goodsVip.getProductSubType() == 1) {
            hidePerPrice();
        }
        if (StringUtil.isEmpty(goodsVip.getDayPrice())) {
            tv_average_price.setText("");
        } else {
            // Only the currency sign inside this text gets the 13-unit size from
            // setTextColorAndSize.
            String priceText = "低至 ￥" + goodsVip.getDayPrice() + "/天";
            SpannableStringBuilder style = setTextColorAndSize(priceText, "￥", DisplayHelper.getInstance(getContext()).getSizeByMinWidth(13));
            tv_average_price.setText(style);
        }
        // setFlags replaces the paint's flags with strike-through plus anti-alias, so the list
        // price is drawn crossed out.
        tv_real_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_sell_price.setText(goodsVip.getFinalPayPrice());

        // Only a first purchase shows the discount tag; both other branches hide it.
        if (goodsVip.isFirstBuy()) {
            iv_discount_tag.setVisibility(VISIBLE);
        } else if (goodsVip.noFirstBuy()) {
            iv_discount_tag.setVisibility(GONE);
        } else {
            iv_discount_tag.setVisibility(GONE);
        }
    }

    /**
     * Applies a size span in density-independent units and a sans-serif typeface span to the first
     * occurrence of textStrSection. No colour span is set. The section must occur in text, because
     * a missing one gives setSpan a start of -1.
     */
    public static SpannableStringBuilder setTextColorAndSize(String text, String textStrSection, int changSize) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        int start = text.indexOf(textStrSection);
        int end = text.indexOf(textStrSection) + textStrSection.length();
        style.setSpan(new AbsoluteSizeSpan(changSize, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new TypefaceSpan("sans-serif"), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Reads the resource image as bytes through ResImageLoad and decodes them with Glide. Any
     * failure is logged, and the image then falls back to ResImageLoad.displayImage.
     */
    private void loadImg(ImageView iv, int resId) {
        try {
            byte[] bts = ResImageLoad.getInstance().getBitmapByteArray(getContext(), resId);
            Glide.with(getContext())
                    .load(bts)
                    .asBitmap()
                    .into(iv);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("PageIndicator", "guide::: " + e.getMessage());
            ResImageLoad.getInstance().displayImage(iv, resId);
        }
    }

    /**
     * Uses INVISIBLE, so the per-day price keeps its space in the layout.
     */
    public void hidePerPrice() {
        tv_average_price.setVisibility(INVISIBLE);
    }

    public void showDiscounts(boolean needShow) {
        // Uses INVISIBLE rather than GONE, so the badge's space stays reserved while it is hidden.
        iv_discounts.setVisibility(needShow ? VISIBLE : INVISIBLE);
    }

    public void showGift(String inforStr, boolean needShow) {
        tv_gift_dec.setText(inforStr);
        // The text is set either way; when hidden the label is GONE and takes no space.
        tv_gift_dec.setVisibility(needShow ? VISIBLE : GONE);
    }

    /**
     * The arguments go to setPadding in left, top, right, bottom order, whatever their names say.
     * The null check skips a layout in which findViewById found no root_View.
     */
    public void setRootPadding(int vertical,int horizontal,int verticalBtoom, int horizontalRight) {
        if (root_View != null){
            root_View.setPadding(vertical,horizontal,verticalBtoom, horizontalRight);
        }
    }
}
