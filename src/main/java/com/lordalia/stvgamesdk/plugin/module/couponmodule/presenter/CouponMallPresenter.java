/*
 * Loads the coupon mall and the user's own coupons from Api and passes each answer to the attached
 * view. Every callback checks isViewAttach first, and all errors go through onErrorResponse. The
 * page counter is shared by getFirstPage, getNextPage and getServerData, and only the mall list
 * uses it. The two adapters are made here, and both build rows with the shared getRow and bind. A
 * click on a mall row's button calls back into order, which leads to freePay.
 */
package com.lordalia.stvgamesdk.plugin.module.couponmodule.presenter;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.CouponMallTip;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.bean.OrderNotify;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.contract.CouponMallContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SpanUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券：the coupon mall (page 0, a page of PAGE_SIZE coupons at a time, each claimed with its
 * button) and my coupons (page 1, the whole list). Answers go to the attached view; its lists show
 * through the two adapters kept here.
 */
public class CouponMallPresenter extends BasePresenter<CouponMallContract.View> implements CouponMallContract.Presenter {
    /**
     * Number of coupons asked for per mall page.
     */
    private static final int PAGE_SIZE = 10;
    private CouponMallAdapter couponMallAdapter = new CouponMallAdapter();
    private MineCouponAdapter mineCouponAdapter = new MineCouponAdapter();
    /**
     * Mall page number, starting at 1; the my-coupons request does not send it.
     */
    private int page = 1;

    public CouponMallPresenter() {
    }

    public CouponMallPresenter(BaseMvpDialog dialog) {
        super(dialog);
    }

    /**
     * The claim button's background: outlined in the coupon colour, filled when its row is
     * selected.
     */
    public static Drawable getBtnDrawable() {
        // Selected is added first because StateListDrawable uses the first state that matches, and
        // the empty state set added after it matches any state.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected},
                SelectorUtil.getDrawable(30, Color.parseColor("#FEBD0D"), 2, Color.parseColor("#FEBD0D")));
        drawable.addState(new int[0],
                SelectorUtil.getDrawable(30, Color.parseColor("#00000000"), 2, Color.parseColor("#FEBD0D")));
        return drawable;
    }

    public CouponMallAdapter getCouponMallAdapter() {
        return couponMallAdapter;
    }

    public MineCouponAdapter getMineCouponAdapter() {
        return mineCouponAdapter;
    }

    /**
     * Back to the mall's first page.
     */
    public void reset() {
        page = 1;
    }

    @Override
    public void getFirstPage() {
        // Puts the mall back on page 1, then reloads both lists.
        reset();
        getServerData(0);
        getServerData(1);
    }

    @Override
    public void getNextPage(int type) {
        // Only the mall moves forward. Example: after getFirstPage, two getNextPage(0) calls ask
        // for page 3, while getNextPage(1) just asks for the whole my-coupons list again.
        if (type == 0) {
            page++;
        }
        getServerData(type);
    }

    /**
     * 0: the mall's current page, 1: my coupons.
     */
    public void getServerData(int type) {
        if (type == 0) {
            Api.getCouponList(mContext, page, PAGE_SIZE, new JsonCallback<List<CouponBean>>() {
                @Override
                public void onResponse(List<CouponBean> list) {
                    // The answer can arrive after the view has detached; it is then dropped.
                    if (isViewAttach()) {
                        getView().getCouponCenterResponse(list);
                    }
                }

                @Override
                public void onError(Exception e) {
                    onErrorResponse(e);
                }
            });
        } else {
            Api.getMineCouponList(mContext, new JsonCallback<List<MineCoupon>>() {
                @Override
                public void onResponse(List<MineCoupon> list) {
                    if (isViewAttach()) {
                        getView().getMineCouponResponse(list);
                    }
                }

                @Override
                public void onError(Exception e) {
                    onErrorResponse(e);
                }
            });
        }
    }

    private void onErrorResponse(Exception e) {
        if (isViewAttach()) {
            // The view gets only the exception's message text.
            getView().onErrorResponse(e.getMessage());
        }
    }

    /**
     * Claims the coupon; the view then shows it claimed and reloads both lists.
     */
    @Override
    public void freePay(String coupon_code) {
        // The view is told of success only; the response string is not read.
        Api.receiveCoupon(mContext, coupon_code, new JsonCallback<String>() {
            @Override
            public void onResponse(String response) {
                if (isViewAttach()) {
                    getView().freePaySuccess();
                }
            }

            @Override
            public void onError(Exception e) {
                onErrorResponse(e);
            }
        });
    }

    /**
     * The mall's coupons carry no price: taking one is claiming it.
     */
    @Override
    public void order(CouponBean couponBean) {
        if (isViewAttach()) {
            // The view receives the coupon before the claim is sent, so it already holds it when
            // freePaySuccess or an error comes back.
            getView().setCouponBean(couponBean);
        }
        // The coupon id is what the claim request sends as the coupon code.
        freePay(couponBean.getCouponId());
    }

    /**
     * Asks for the state of the order: once it is paid the view shows it as claimed.
     */
    @Override
    public void startCheck(String subject_num) {
        Api.queryOrderStatus(subject_num, new JsonCallback<OrderNotify>() {
            @Override
            public void onResponse(OrderNotify order) {
                if (!isViewAttach()) {
                    return;
                }
                // Only status 1 counts as paid; any other status is shown to the view as the
                // "订单未支付" error.
                if (order.getOrderStatus() == 1) {
                    getView().freePaySuccess();
                } else {
                    getView().onErrorResponse("订单未支付");
                }
            }

            @Override
            public void onError(Exception e) {
                onErrorResponse(e);
            }
        });
    }

    public void checkOrderStatus(String orderId) {
        startCheck(orderId);
    }

    @Override
    public void getCouponMallTip() {
        Api.getCouponMallTip(mContext, new JsonCallback<CouponMallTip>() {
            @Override
            public void onResponse(CouponMallTip couponMallTip) {
                if (isViewAttach()) {
                    getView().getCouponMallTipResponse(couponMallTip);
                }
            }

            @Override
            public void onError(Exception e) {
                onErrorResponse(e);
            }
        });
    }

    @Override
    public CharSequence getSuccessText() {
        return "代金券已放入“我的代金券”";
    }

    /**
     * A coupon row (the coupon item layout DiscountListDialog also uses): the amount, the minimum
     * spend for types C and Z, the name or games, the end date and the button.
     */
    private static View getRow(View convertView, ViewGroup parent) {
        // A recycled row keeps the layout and button styling from when it was first inflated, so
        // orientation is only checked for new rows.
        if (convertView != null) {
            return convertView;
        }
        // Portrait devices get the portrait coupon layout; any other orientation gets the main
        // one.
        int layout = DeviceState.getOrientation(parent.getContext()) == Configuration.ORIENTATION_PORTRAIT
                ? R.layout.layout_user_mine_coupon_item_portrait : R.layout.layout_user_mine_main_coupon_item;
        View row = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        TextView tvDesc = (TextView) row.findViewById(R.id.tv_desc);
        // The claim button's styling is set once here, at inflation, not on every bind.
        tvDesc.setBackground(getBtnDrawable());
        tvDesc.setTextColor(Color.parseColor("#FEBD0D"));
        return row;
    }

    private static void bind(View row, String couponType, double amount, double minConsume, String game, String effectEnd, boolean focuse) {
        // 1 for any type other than C or Z, ignoring case, which also hides the minimum-spend
        // rule. Example: type "c" gives 0, so the rule shows.
        int showerror = (!"C".equalsIgnoreCase(couponType) && !"Z".equalsIgnoreCase(couponType)) ? 1 : 0;
        ((TextView) row.findViewById(R.id.tv_money)).setText(SpanUtil.getString(row.getContext(), Util.formatIntMoney(amount), showerror));
        TextView tvRule = (TextView) row.findViewById(R.id.tv_rule);
        // The cast drops the fraction. Example: a minimum spend of 99.9 shows as "满99可用".
        tvRule.setText(String.format("满%d可用", (int) minConsume));
        tvRule.setVisibility(showerror != 0 ? View.GONE : View.VISIBLE);
        ((TextView) row.findViewById(R.id.tv_game)).setText(game);
        ((TextView) row.findViewById(R.id.tv_effect_time)).setText(effectEnd == null ? ""
                : String.format("有效期：%s", DateUtil.formatDate(DateUtil.toDateTime(effectEnd))));
        // The device-type label is hidden on every row of both lists.
        row.findViewById(R.id.tv_device_type).setVisibility(View.GONE);
        if (focuse) {
            row.findViewById(R.id.tv_desc).requestFocus();
        }
    }

    /**
     * The mall's coupons, each with a "领取" button.
     */
    public class CouponMallAdapter extends BaseAdapter {
        /**
         * Starts empty, so getCount is 0 until initData runs; initData then replaces the
         * reference, not the contents.
         */
        private List<CouponBean> list = new ArrayList<>();

        public void initData(List<CouponBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it changes whenever the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = getRow(convertView, parent);
            final CouponBean couponBean = list.get(position);
            // Mall coupons show their name where my coupons show their games.
            bind(row, couponBean.getCouponType(), couponBean.getCouponAmount(), couponBean.getMinConsumeAmout(),
                    couponBean.getCouponName(), null, couponBean.isFocuse());
            // The focus flag is cleared after use, so a later rebind of this row does not take
            // focus again.
            couponBean.setFocuse(false);
            TextView tvDesc = (TextView) row.findViewById(R.id.tv_desc);
            tvDesc.setText("领取");
            // The listener is set again on every bind because rows are recycled; each listener
            // holds its own row's coupon.
            tvDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    order(couponBean);
                }
            });
            return row;
        }
    }

    /**
     * The user's coupons, to use when paying.
     */
    public class MineCouponAdapter extends BaseAdapter {
        private List<MineCoupon> list = new ArrayList<>();

        public void initData(List<MineCoupon> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = getRow(convertView, parent);
            MineCoupon coupon = list.get(position);
            bind(row, coupon.getCouponType(), coupon.getCouponAmount(), coupon.getMinConsumeAmout(),
                    coupon.getUseGameStr(), coupon.getEffectEndStr(), coupon.isFocuse());
            coupon.setFocuse(false);
            ((TextView) row.findViewById(R.id.tv_desc)).setText("已领取");
            return row;
        }
    }
}
