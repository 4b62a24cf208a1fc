/*
 * Shows a list that mixes rebate (discount-rate) entries with money coupons and hands the picked
 * entry to a listener. The full constructor fills one shared list with rebates first and then
 * coupons, and binds it to an adapter that picks a row layout from each entry's class. A row click
 * or the bottom button passes a bean or null to the listener and closes the dialog. When rows near
 * the end are bound, the adapter requests further pages, and the network callback appends to the
 * same list and refreshes the adapter. Both click paths call the listener without a check, so it
 * has to be set before the user can click.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.bean.MemosBean;
import com.lordalia.stvgamesdk.plugin.bean.RebateBean;
import com.lordalia.stvgamesdk.plugin.bean.UsableCouponBean;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.presenter.CouponMallPresenter;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.H5CloudQrCodeDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SpanUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DiscountListDialog extends BaseDialog {
    private DiscountItemChoosedListener discountItemChoosedListener;
    private ListView lv_discount_list;
    private ScoreTopBarLayout top_layout;
    /**
     * Set only in the full constructor, and only when at least one rebate arrives. It changes the
     * button label and makes the button pick the first list entry.
     */
    private boolean hasRebate;
    private Button bt_next_use;
    /**
     * Number of the last page requested. It starts at 1 because the constructor's lists count as
     * page 1.
     */
    private int firstPage = 1;
    /**
     * True while a page request is in flight, so binding rows near the end does not start a second
     * request.
     */
    private boolean isLoading;
    /**
     * Page size sent with each request.
     */
    private int size = 10;
    /**
     * Holds RebateBean and UsableCouponBean objects side by side. Row type, click handling and the
     * button all branch on the runtime class of an entry.
     */
    private ArrayList<Object> listData;
    private View footerView;
    private MyAdapter myAdapter;
    /**
     * Total number of entries the server can supply. Paging stops once the list holds this many.
     */
    private int totalSize;
    /**
     * Order amount, sent as text with every page request.
     */
    private double totalFee;
    private int goodsType;

    /**
     * Sets up only the base dialog. listData and myAdapter stay null, so rows and paging come only
     * from the other constructor.
     */
    public DiscountListDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Portrait screens get their own layout, and any other orientation uses the landscape one.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT){
            return R.layout.layout_discount_list_portrait;
        }
        return R.layout.layout_discount_list;
    }

    /**
     * Reads the views that initView looked up, so those must already be set when super(context)
     * returns. Rebates are added before coupons, which keeps a rebate at index 0 whenever
     * hasRebate is true.
     */
    public DiscountListDialog(@NonNull Context context, List<RebateBean> rebateList, List<UsableCouponBean> couponList, final int totalSize, double totalFee, int goodsType) {
        super(context);
        this.goodsType = goodsType;
        this.totalSize = totalSize;
        this.totalFee = totalFee;
        listData = new ArrayList<>();
        listData.addAll(rebateList);
        listData.addAll(couponList);
        myAdapter = new MyAdapter();
        lv_discount_list.setAdapter(myAdapter);
        // Only rebates change the button. An empty rebate list leaves the label the layout gave
        // it.
        if (rebateList != null && rebateList.size() > 0) {
            hasRebate = true;
            bt_next_use.setText("使用折扣支付");
        }
    }

    @Override
    public void initView(View mRootView) {
        lv_discount_list = (ListView) mRootView.findViewById(R.id.lv_discount_list);
        lv_discount_list.setDividerHeight(DisplayHelper.getInstance(mRootView.getContext()).getSizeByMinWidth(30));

        top_layout = (ScoreTopBarLayout) mRootView.findViewById(R.id.top_layout);
        top_layout.setTitleAndBack("选择代金券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        lv_discount_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight onto listData, which holds only while the list has no
                // header views in front of the rows.
                Object o = listData.get(position);
                if (o == null) {
                    return;
                }
                // Rebates keep deviceType 0, so only coupons can be held back by the TV check
                // below.
                int deviceType = 0;
                if (o instanceof RebateBean) {
                    RebateBean consumeCenterInfo = (RebateBean) o;
                } else if (o instanceof UsableCouponBean) {
                    UsableCouponBean couponBean = (UsableCouponBean) o;
                    deviceType = couponBean.getDeviceType();
                }
                // phone-only coupons cannot be used on TV, offer the phone version instead
                if (DensityUtil.isTvOption(mContext) && deviceType == 1) {
                    H5CloudQrCodeDialog h5CloudQrCodeDialog = new H5CloudQrCodeDialog(mContext);
                    h5CloudQrCodeDialog.setContent("手机用户专属代金券请下载手机版使用\n\n扫码下载手机版");
                    h5CloudQrCodeDialog.show();
                    return;
                }
                // The listener gets the bean itself, a RebateBean or a UsableCouponBean, and the
                // dialog closes after the listener returns.
                discountItemChoosedListener.onDiscountChoosed(o);
                dismiss();
            }
        });
        bt_next_use = mRootView.findViewById(R.id.bt_next_use);
        bt_next_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasRebate) {//如果描述是折扣券，直接使用第一个折扣券
                    // The cast holds because the constructor puts rebates ahead of coupons, so
                    // entry 0 is a rebate whenever hasRebate is set.
                    RebateBean o = (RebateBean) listData.get(0);
                    discountItemChoosedListener.onDiscountChoosed(o);
                    dismiss();
                } else {
                    // With no rebates, the button reports null to the listener instead of a bean.
                    discountItemChoosedListener.onDiscountChoosed(null);
                    dismiss();
                }
            }
        });
        // Off phones, the list takes focus at once so key navigation starts on the rows.
        if (!DensityUtil.isPhone(null)) {
            lv_discount_list.requestFocus();
        }

    }

    @Override
    public int getBackGroundColor() {
        // Alpha 00 makes the window background fully transparent.
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down closes the dialog, and the event is still passed to the base class
        // afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setDiscountItemChoosedListener(DiscountItemChoosedListener discountItemChoosedListener) {
        this.discountItemChoosedListener = discountItemChoosedListener;
    }

    /**
     * Page 1 comes in through the constructor, so the counter is advanced before each request. The
     * first call asks for page 2, which with size 10 covers items 11 to 20. A failed page is
     * logged and asked for again on a later scroll.
     */
    private void getDiscountInfo() {
        // Set before the request goes out, so the adapter's check treats it as pending at once.
        this.isLoading = true;
        this.firstPage++;
        // The order amount, page number and page size are all sent as strings, and the app id
        // fills two parameters.
        Api.getDiscountInfo(mContext, Launcher.mChannel, String.valueOf(Launcher.mAppId), String.valueOf(Launcher.mAppId),
                String.valueOf(totalFee), "1", String.valueOf(firstPage), String.valueOf(size), goodsType, new JsonCallback<DiscountInfos>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i("JsonCallback", "getDiscountInfo 失败:" + e.getMessage());
                        // Undoes the increment so firstPage names the last page that loaded again.
                        // It also clears isLoading so a later bind can retry.
                        firstPage--;
                        isLoading = false;
                    }

                    @Override
                    public void onResponse(DiscountInfos discountInfos) {
                        // Cleared first, so a later bind near the end can ask for the next page.
                        isLoading = false;
                        List<RebateBean> rebate = discountInfos.getRebate();
                        List<UsableCouponBean> usableCoupon = discountInfos.getUsableCoupon();
                        // New entries go after the existing ones, coupons and then rebates. Entry
                        // 0 and hasRebate stay as the constructor set them.
                        listData.addAll(usableCoupon);
                        listData.addAll(rebate);

                        // myAdapter is null only when the single-argument constructor was used.
                        if (myAdapter != null) {
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Receives a RebateBean, a UsableCouponBean, or null when the button is pressed without any
     * rebate.
     */
    public interface DiscountItemChoosedListener {
        void onDiscountChoosed(Object o);
    }

    /**
     * Draws listData rows with one layout per bean class, and each layout has a portrait and a
     * landscape version.
     */
    private class MyAdapter extends BaseAdapter {
        private static final int TYPE_REBATE = 0;
        private static final int TYPE_COUPON = 1;
        /**
         * ListView keeps one recycle pool per type, and every value from getItemViewType has to be
         * below this count.
         */
        private static final int TYPE_ITEM_COUNT = 3;

        @Override
        public int getItemViewType(int position) {
            // Anything that is not a RebateBean counts as a coupon, so getView's coupon branch
            // casts it to UsableCouponBean.
            if (listData.get(position) instanceof RebateBean) {
                return TYPE_REBATE;
            } else {
                return TYPE_COUPON;
            }
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycling is per type, so a convertView passed in was built for this same type and
            // its tag is the matching holder.
            int type = getItemViewType(position);
            RebateHolder rebateHolder = null;
            CouponHolder couponHolder = null;
            switch (type) {
                case TYPE_REBATE:
                    // The first use of a row inflates the layout for the current orientation and
                    // caches its child views in a holder stored as the view's tag.
                    if (convertView == null) {
                        rebateHolder = new RebateHolder();
                        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT){
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_discount_rebate_item_portrait, parent, false);
                        }else {
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_discount_rebate_main_item, parent, false);
                        }

                        rebateHolder.tv_effect_time = (TextView) convertView.findViewById(R.id.tv_effect_time);
                        rebateHolder.tv_game = (TextView) convertView.findViewById(R.id.tv_game);
                        rebateHolder.tv_rule = (TextView) convertView.findViewById(R.id.tv_rule);
                        rebateHolder.rl_root = (GVItemRootLayout) convertView.findViewById(R.id.root_View);
                        rebateHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                        rebateHolder.rl_discount_coupon_layout = (PercentRelativeLayout) convertView.findViewById(R.id.rl_discount_coupon_layout);

                        // Fake bold is set once at inflation and survives recycling.
                        rebateHolder.tv_money.getPaint().setFakeBoldText(true);

                        convertView.setTag(rebateHolder);
                    } else {
                        rebateHolder = (RebateHolder) convertView.getTag();
                    }
                    RebateBean rebateBean = (RebateBean) listData.get(position);
                    rebateHolder.tv_effect_time.setText(String.format("有效期至: %s", rebateBean.getEffectEndStr()));
                    rebateHolder.tv_game.setText(String.format("可使用游戏: %s", rebateBean.getGameStr()));
                    rebateHolder.tv_rule.setText(String.format("使用条件: %s", rebateBean.getMemo()));
                    // The rate is multiplied by 10 for display, so a rate of 0.5 shows as "5.0 折".
                    rebateHolder.tv_money.setText(String.format("%s 折", rebateBean.getDiscountRate() * 10.0));
                    // The anonymous callback needs a final reference. The callback is replaced on
                    // every bind, so a recycled row always updates its current holder.
                    final RebateHolder rebateHolder1 = rebateHolder;
                    rebateHolder.rl_root.setActionCallback(new GVItemRootLayout.GVItemActionCallback() {
                        @Override
                        public void action(boolean isAnimating, boolean b) {
                            // A true flag swaps in the highlighted card background, and false
                            // restores the normal one.
                            if (isAnimating) {
                                rebateHolder1.rl_discount_coupon_layout.setBackgroundResource(R.drawable.discount_item_bg);
                            } else {
                                rebateHolder1.rl_discount_coupon_layout.setBackgroundResource(R.drawable.discount_item_normal_bg);
                            }
                        }
                    });
                    break;
                case TYPE_COUPON:
                    if (convertView == null) {
                        couponHolder = new CouponHolder();
                        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT){
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_mine_coupon_item_portrait, parent, false);
                        }else {
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_mine_main_coupon_item, parent, false);
                        }
                        couponHolder.tv_effect_time = (TextView) convertView.findViewById(R.id.tv_effect_time);
                        couponHolder.tv_game = (TextView) convertView.findViewById(R.id.tv_game);
                        couponHolder.tv_rule = (TextView) convertView.findViewById(R.id.tv_rule);
                        couponHolder.rl_root = (GVItemRootLayout) convertView.findViewById(R.id.root_View);
                        couponHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                        couponHolder.im_tip = (ImageView) convertView.findViewById(R.id.im_tip);
                        couponHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                        couponHolder.tv_desc.setBackground(CouponMallPresenter.getBtnDrawable());
                        couponHolder.tv_desc.setTextColor(Color.parseColor("#FEBD0D"));
                        couponHolder.rl_discount_coupon_layout = (PercentRelativeLayout) convertView.findViewById(R.id.rl_discount_coupon_layout);
                        couponHolder.tv_device_type = convertView.findViewById(R.id.tv_device_type);
                        convertView.setTag(couponHolder);
                    } else {
                        couponHolder = (CouponHolder) convertView.getTag();
                    }
                    final CouponHolder couponHolder1 = couponHolder;
                    UsableCouponBean couponBean = (UsableCouponBean) listData.get(position);
                    // The end date string is parsed by DateUtil and reformatted before display.
                    Date effectEndStr = DateUtil.toDateTime(couponBean.getEffectEndStr());
                    couponHolder.tv_effect_time.setText(String.format("有效期：%s", DateUtil.formatDate(effectEndStr)));
                    couponHolder.tv_game.setText(couponBean.getUseGameStr());
                    String tip = "";
                    Iterator iterator = couponBean.getMemos().iterator();
                    while (iterator.hasNext()) {
                        tip += ((MemosBean) iterator.next()).getRuleMemo();
                    }
                    // The minimum spend is cast to int, so 99.9 shows as 满99可用.
                    couponHolder.tv_rule.setText(String.format("满%d可用", (int) couponBean.getMinConsumeAmout()));
                    // showerror is 0 only for coupon types C or Z in any letter case, and 1
                    // otherwise. For type "z" SpanUtil gets 0 and the minimum-spend rule stays
                    // visible. For any other type it gets 1 and the rule is hidden.
                    int showerror = (!"C".equalsIgnoreCase(couponBean.getCouponType()) && !"Z".equalsIgnoreCase(couponBean.getCouponType())) ? 1 : 0;
                    couponHolder.tv_money.setText(SpanUtil.getString(mContext, Util.formatIntMoney(couponBean.getCouponAmount()), showerror));
                    // Both branches are set because a recycled row keeps whatever visibility its
                    // previous coupon left.
                    if (showerror != 0) {
                        couponHolder.tv_rule.setVisibility(View.GONE);
                    } else {
                        couponHolder.tv_rule.setVisibility(View.VISIBLE);
                    }
                    couponHolder.rl_root.setActionCallback(new GVItemRootLayout.GVItemActionCallback() {
                        @Override
                        public void action(boolean isAnimating, boolean b) {
                            // Besides the card background, the flag also drives the description's
                            // text color and the selected state of the description and game views.
                            if (isAnimating) {
                                couponHolder1.rl_discount_coupon_layout.setBackgroundResource(R.drawable.discount_item_bg);
                            } else {
                                couponHolder1.rl_discount_coupon_layout.setBackgroundResource(R.drawable.discount_item_normal_bg);
                            }
                            if (isAnimating) {
                                couponHolder1.tv_desc.setTextColor(Color.parseColor("#3C0505"));
                            } else {
                                couponHolder1.tv_desc.setTextColor(Color.parseColor("#FEBD0D"));
                            }
                            couponHolder1.tv_desc.setSelected(isAnimating);
                            couponHolder1.tv_game.setSelected(isAnimating);
                        }
                    });
                    // Reset to visible first because recycled rows keep old state. Only coupons
                    // with deviceType 1 keep the phone-only label.
                    couponHolder.tv_device_type.setVisibility(View.VISIBLE);
                    if (couponBean.getDeviceType() == 1) {
                        couponHolder.tv_device_type.setText("手机用户专属代金券");
                    } else {
                        couponHolder.tv_device_type.setVisibility(View.GONE);
                    }
                    break;
            }
            // load the next page when the list nears its end
            if (position == getCount() - 2) {
                // This fires when the second-to-last row is bound. With 10 entries that is
                // position 8. A page is requested only while fewer than totalSize entries are held
                // and none is loading.
                if (getCount() < totalSize && !isLoading) {
                    getDiscountInfo();
                }
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_ITEM_COUNT;
        }

        /**
         * Caches a coupon row's child views so rebinding skips findViewById.
         */
        class CouponHolder {
            private TextView tv_effect_time;
            private TextView tv_game;
            private TextView tv_rule;
            private GVItemRootLayout rl_root;
            private TextView tv_money;
            private ImageView im_tip;
            private TextView tv_desc;
            private PercentRelativeLayout rl_discount_coupon_layout;
            private TextView tv_device_type;
        }

        /**
         * Caches a rebate row's child views, which lack the tip, description and device-type
         * views.
         */
        class RebateHolder {
            private TextView tv_effect_time;
            private TextView tv_game;
            private TextView tv_rule;
            private GVItemRootLayout rl_root;
            private TextView tv_money;
            private PercentRelativeLayout rl_discount_coupon_layout;
        }
    }

}
