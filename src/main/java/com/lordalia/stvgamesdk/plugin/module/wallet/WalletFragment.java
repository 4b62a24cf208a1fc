/*
 * Shows the wallet screen: a balance line, a button that opens the payment-record page, and a
 * focusable grid of recharge products. onCreateView calls initView, which builds the views and the
 * view model and subscribes to the view model's recharge live data. Each onShow registers for
 * user-info changes, resets the grid selection and asks the view model for wallet data. Results
 * come back through the observer, which refills the shared rechargeItems list read by the adapter
 * and the click listener. The balance is written both from that observer and from onChanged.
 */
package com.lordalia.stvgamesdk.plugin.module.wallet;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.YRecharge;
import com.lordalia.stvgamesdk.plugin.bean.YRechargeItem;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.wallet.viewmodel.WalletViewModel;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.InfoChange;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements InfoChange so that, while registered with UserInfoChangeObservable, onChanged
 * receives user info and refreshes the balance.
 */
public class WalletFragment extends BaseFragment implements InfoChange{

    private static final String TAG = "WalletFragment";

    private FocusGridView gv_recharge_product; // 充值产品GridView
    private MyAdapter adapter; // 充值产品适配器
    private TextView tv_my_money; // 余额显示
    private TextView tv_detail; // 查看支付记录按钮
    private TextView tv_my_y_b_dis; // 余额说明文字
    private CustomRelativeLayout root_view; // 布局根节点
    /**
     * Created once in initView and only refilled in place, so the adapter and the item-click
     * listener keep reading the same list; grid positions index straight into it.
     */
    private List<YRechargeItem> rechargeItems; // 充值项集合

    /**
     * One instance per initView, reused on every click of the record button, so it is added to the
     * layout only the first time.
     */
    private WalletDetailFragment detailFragment; // 支付记录页

    private WalletViewModel walletViewModel;

    /**
     * Only read and written through setModel and getModel here.
     */
    private int model; // 页面模式

    private String payDesc; // 支付描述

    /**
     * Set in initView to the screen-scaled size of 20.
     */
    private int radii = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {
        rechargeItems = new ArrayList<>();
        detailFragment = new WalletDetailFragment();
        // The record page gets this fragment's next-focus listener, so moving left out of either
        // page leads to the same view.
        detailFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());

        // Runs before any item click and before onShow, both of which call into walletViewModel.
        initViewModel();

        radii = DisplayHelper.getInstance(mContext).getSizeByMinWidth(20);
        payDesc = SubjectManager.getInstance().getPayDesc();
        adapter = new MyAdapter();
        root_view = view.findViewById(R.id.root_view);
        gv_recharge_product = view.findViewById(R.id.gv_recharge_product);

        tv_my_y_b_dis = view.findViewById(R.id.tv_my_y_b_dis);
        tv_my_y_b_dis.setText("我的"+SubjectManager.getInstance().getPayDesc()+"余额：");
        gv_recharge_product.setAdapter(adapter);
        int spacing = DisplayHelper.getInstance(mContext).getSizeByMinWidth(40);
        gv_recharge_product.setVerticalSpacing(spacing);
        tv_detail = view.findViewById(R.id.tv_detail);
        tv_my_money = view.findViewById(R.id.tv_my_money);

        PercentRelativeLayout rl_wallet_right_top_layout = view.findViewById(R.id.rl_wallet_right_top_layout);

        // The 12 is scaled by getSizeByMinWidth inside setLayoutShape, so the corner radius
        // follows the screen size.
        setLayoutShape(rl_wallet_right_top_layout, 12, "#38393E");

        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YTSFragmentTransaction ft = getFragmentLayoutManager().beginTransaction();
                // The record page is added only when it is not yet attached, so repeated clicks
                // never add it twice.
                if (detailFragment.isAdded()) {
                    ft.show(detailFragment, false);
                } else {
                    ft.add(getFragmentLayoutManager().getRoot(), detailFragment, true);
                }
                // Hiding this page goes into the same transaction as showing or adding the record
                // page, so both changes commit together.
                ft.hide(WalletFragment.this);
                ft.commit();
            }
        });

        // 查看支付记录按钮背景
        tv_detail.setBackground(getBtnDrawable());

        gv_recharge_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used directly as the list index, matching the adapter's
                // getItem and getItemId.
                YRechargeItem item = rechargeItems.get(position);

                // 发起充值
                walletViewModel.recharge(item);
            }
        });

        // Custom focus routing for remote-key navigation: from the grid or the record button, left
        // goes to the next-focus listener's view, up goes to the record button and down goes to
        // the grid.
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {

                // The grid is matched by id and the record button by reference.
                if (focused.getId() == R.id.gv_recharge_product || focused == tv_detail) {
                    if (direction == View.FOCUS_LEFT) {
                        return getOnNextFocusViewListener().nextFocusView();
                    } else if (direction == View.FOCUS_UP) {
                        // 充值页支付记录按钮
                        return tv_detail;
                    } else if (direction == View.FOCUS_DOWN) {
                        return gv_recharge_product;
                    }
                }

                // Every other direction, and focus coming from any other view, returns null.
                return null;
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();

        // onShow can run many times, so the membership check keeps this fragment from being
        // registered twice.
        if (!UserInfoChangeObservable.getInstance().hasContains(this)){
            UserInfoChangeObservable.getInstance().registerObserver(this);
        }

        LOG.i(TAG, "onShow");
        // Each time the page shows, the selection goes back to the first product.
        gv_recharge_product.setSelection(0);
        // Only starts the request; the items and balance arrive later through the live-data
        // observer set up in initViewModel.
        walletViewModel.getWalletData();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Mirrors onShow, so user-info updates reach this page only while it is visible.
        if (UserInfoChangeObservable.getInstance().hasContains(this)) {
            UserInfoChangeObservable.getInstance().unregisterObserver(this);
        }
        LOG.i(TAG, "onHide");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The view model is released only when the fragment finishes, not when it is hidden, so it
        // survives show and hide cycles.
        walletViewModel.release();
    }

    @Override
    public void onChanged(UCUserInfo data) {
        // Updates the balance from pushed user info without reloading the product list.
        setMoney(data.getyCoin());
    }

    private void initViewModel(){
        walletViewModel = new ViewModelProvider(this).get(WalletViewModel.class);
        walletViewModel.getRechargeLiveData().observe(this, new Observer<List<YRecharge>>() {
            @Override
            public void onChanged(List<YRecharge> data) {
                // Only the first entry is used; if it is null, the previous items and balance are
                // left unchanged.
                YRecharge yRecharge = data.get(0);
                if (yRecharge != null){
                    // The list is cleared and refilled rather than replaced, so the adapter's
                    // reference stays valid before notifyDataSetChanged redraws the grid.
                    rechargeItems.clear();
                    rechargeItems.addAll(yRecharge.getItems());
                    adapter.notifyDataSetChanged();
                    setMoney(yRecharge.getyCoin());
                }
            }
        });
    }

    /**
     * Formats the number once and uses that same text for display and for saveYCoin, so the saved
     * value is the formatted string, not the raw double.
     */
    private void setMoney(double yCoin){
        String money = MoneyFormat.formatMoney(yCoin);
        tv_my_money.setText(money);
        WalletViewModel.saveYCoin(mContext, money);
    }

    /**
     * radii is in unscaled units and goes through getSizeByMinWidth; color must be a string
     * Color.parseColor accepts, such as "#38393E".
     */
    protected void setLayoutShape(View view, int radii, String color) {
        Drawable drawable = SelectorUtil.getDrawable(
                DisplayHelper.getInstance(mContext).getSizeByMinWidth(radii),
                Color.parseColor(color),
                0,
                0);
        view.setBackgroundDrawable(drawable);
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Guards against a null list so the grid shows zero cells instead of failing.
            return rechargeItems == null ? 0 : rechargeItems.size();
        }

        @Override
        public Object getItem(int position) {
            return rechargeItems == null ? null : rechargeItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Views are recycled through the ViewHolder stored as the tag: a new cell is inflated and
         * its children looked up once, and later binds only rewrite content.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_recharge_item, parent, false);

                holder.rlBorderFocusLayout = convertView.findViewById(R.id.rl_border_focus_layout);
                holder.tv_product_price = convertView.findViewById(R.id.tv_product_price);
                holder.tv_discount_name = convertView.findViewById(R.id.tv_discount_name);
                holder.iv_product_pic = convertView.findViewById(R.id.iv_product_pic);
                holder.iv_border = convertView.findViewById(R.id.iv_border);
                holder.rl_root = convertView.findViewById(R.id.rl_root);
                holder.coin_y_price = convertView.findViewById(R.id.coin_y_price);
                holder.coin_r_price = convertView.findViewById(R.id.coin_r_price);
                holder.ll_discount = convertView.findViewById(R.id.ll_discount);
                convertView.setTag(holder);

                setPlaceHolder(holder.iv_product_pic);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            YRechargeItem item = rechargeItems.get(position);


            // The price label shows the discounted price followed by the yuan suffix.
            holder.tv_product_price.setText(String.format("%s元", item.getDiscountPrice()));
            if (TextUtils.isEmpty(item.getImageUrl())){
                setPlaceHolder(holder.iv_product_pic);
            }

            // In any orientation other than portrait, the price text uses the custom font.
            if (DeviceState.getOrientation(mContext) != Configuration.ORIENTATION_PORTRAIT){
                holder.tv_product_price.setTypeface(getFontByName("ysbth.ttf"));
            }


            // Row index from position: with 3 columns, position 4 gives 4 / 3 = 1, so every cell
            // in a row gets the same gold image from getPayGold.
            int r = position / gv_recharge_product.getNumColumns();
            int goldImgId = SubjectManager.getInstance().getPayGold(r);
            holder.iv_product_pic.setImageResource(goldImgId);

            // The cast truncates toward zero, so a rate of 0.8 becomes 0 and passes the check
            // below, while 1.0 or 1.5 becomes 1 and does not.
            int discountRate = (int)item.getDiscountRate();
            // 是否有折扣
            if (item.getDiscountFlag().equals("Y") && discountRate != 1){
                holder.ll_discount.setVisibility(View.VISIBLE);
                holder.coin_r_price.setVisibility(View.VISIBLE);
                holder.tv_discount_name.setText(item.getDiscountName());
                // setFlags replaces all paint flags with strike-through, which is why
                // anti-aliasing is turned back on in the next line.
                holder.coin_r_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                holder.coin_r_price.getPaint().setAntiAlias(true); // 去锯齿
            } else {
                holder.coin_r_price.setVisibility(View.GONE);
                holder.ll_discount.setVisibility(View.GONE);
                // Clearing the flags removes any strike-through left on the price text by an
                // earlier bind.
                holder.tv_product_price.getPaint().setFlags(0); // 去除中划线
                holder.tv_product_price.getPaint().setAntiAlias(true); // 去锯齿
            }

            // The original price is written on every bind, even when its view is hidden, so a
            // recycled cell never shows a stale value.
            holder.coin_r_price.setText(String.format("%s元", item.getActualPrice()));
            holder.coin_y_price.setTypeface(getFontByName("ysbth.ttf"));
            // The coin label is the item's count followed by the pay description read in initView.
            holder.coin_y_price.setText(String.format("%s"+payDesc, String.valueOf(item.getNum())));

            holder.iv_border.setTag(position);
            // Each bind sets a new callback on the recycled root, capturing this holder and
            // position, so selection changes swap only this cell's border between the focus and
            // default backgrounds.
            holder.rl_root.setActionCallback(new GVItemRootLayout.GVItemActionCallback() {
                @Override
                public void action(boolean isSelected, boolean isPressed) {
                    LOG.i(TAG, "isSelected:" + isSelected + " isPressed:" + isPressed + " position:" + position);
                    if (isSelected){
                        holder.rlBorderFocusLayout.setBackgroundResource(R.drawable.user_wallet_item_focus_bg);
                    } else {
                        holder.rlBorderFocusLayout.setBackgroundResource(R.drawable.user_wallet_item_default_bg);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Caches a cell's child views so getView does not look them up again when it reuses a view.
     */
    public static class ViewHolder {
        // 选中时切换背景的边框布局
        private PercentRelativeLayout rlBorderFocusLayout;


        public TextView coin_r_price;
        private TextView coin_y_price;
        private PercentRelativeLayout ll_discount;

        private ImageView iv_product_pic;
        private TextView tv_product_price;
        private TextView tv_discount_name;

        private PercentRelativeLayout iv_border;
        private GVItemRootLayout rl_root;

        private ImageView iv_discount;
    }

    private void setPlaceHolder(ImageView v) {
    }

    /**
     * 设置支付页模式
     * @param model 页面模式
     */
    public void setModel(int model) {
        this.model = model;
    }

    /**
     * 获取当前支付页模式
     * @return 页面模式
     */
    public int getModel() {
        return model;
    }

    private StateListDrawable getBtnDrawable() {
        int cornersRadii = DisplayHelper.getInstance(mContext).getSizeByMinWidth(40);
        // GradientDrawable takes eight values, an x and y radius for each of the four corners;
        // giving all eight the same scaled 40 rounds every corner evenly.
        float[] radii = new float[8];
        radii[0] = cornersRadii;
        radii[1] = cornersRadii;
        radii[2] = cornersRadii;
        radii[3] = cornersRadii;
        radii[4] = cornersRadii;
        radii[5] = cornersRadii;
        radii[6] = cornersRadii;
        radii[7] = cornersRadii;

        GradientDrawable gradientDrawablePressed = new GradientDrawable();
        gradientDrawablePressed.setCornerRadii(radii);
        gradientDrawablePressed.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT); //渐变方向
        gradientDrawablePressed.setGradientType(GradientDrawable.LINEAR_GRADIENT); //渐变类型  1：径向渐变，2：扫描性渐变。
        // The highlighted state is a left-to-right gradient between two yellows.
        gradientDrawablePressed.setColors(new int[]{Color.parseColor("#FEB300"), Color.parseColor("#FFED50")}); //渐变颜色
        gradientDrawablePressed.setStroke(0, 0);

        GradientDrawable gradientDrawableNormal = new GradientDrawable();
        gradientDrawableNormal.setCornerRadii(radii);
        gradientDrawableNormal.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT); //渐变方向
        gradientDrawableNormal.setGradientType(GradientDrawable.LINEAR_GRADIENT); //渐变类型  1：径向渐变，2：扫描性渐变。
        // The eight-digit color includes an alpha byte, so the normal state is a translucent fill.
        gradientDrawableNormal.setColor(Color.parseColor("#33E7E7E7"));
        gradientDrawableNormal.setStroke(0, 0);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // States are matched in order and the first match wins: pressed, focused or both show the
        // gradient, neither shows the normal fill, and the empty set last catches anything left
        // over.
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_focused}, gradientDrawablePressed);
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed, -android.R.attr.state_focused}, gradientDrawablePressed);
        stateListDrawable.addState(new int[] {-android.R.attr.state_pressed, android.R.attr.state_focused}, gradientDrawablePressed);
        stateListDrawable.addState(new int[] {-android.R.attr.state_pressed, -android.R.attr.state_focused}, gradientDrawableNormal);
        stateListDrawable.addState(new int[0], gradientDrawableNormal);

        return stateListDrawable;
    }

    @Override
    public View getFirstFocusView() {
        // Focus enters this page on the product grid.
        return gv_recharge_product;
    }
}
