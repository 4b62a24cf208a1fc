/*
 * Shows a timed VIP repurchase offer with a row of product tiles. When shown, it registers for
 * recharge callbacks and asks the view model to load the activity detail. The detail observer
 * fills the name, the description texts and the tiles, then starts the view-model countdown, whose
 * observer sets the flag that blocks ordering. A tile click places an order through the view
 * model. A recharge success or a cancel-pay bus event dismisses the dialog, and the dismiss
 * listener unregisters, unsubscribes and, when type is 0, queries the VIP popups again.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.QueryVipPopupManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipActivityBean;
import com.lordalia.stvgamesdk.plugin.cloud.listener.AvoidDoubleClick;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCanclePay;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.cloudvip.CloudVipViewModel;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomCountDownLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.VipItemLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class CloudVipActivityDialog extends BaseDialog implements CloudVipManager.OnVipChargeListener {

    private static final String TAG = "CloudVipActivityDialog";

    TextView tv_vip_activity_desc1, tv_vip_activity_desc3;
    private TextView tv_vip_activity_name;
    CustomCountDownLayout ll_countdown;
    CloudVipViewModel cloudVipViewModel;
    PercentLinearLayout ll_vip_item;
    // 为0时，关闭弹窗后重新查询会员弹窗
    public int type = 0;
    /**
     * Created at the end of initView and unsubscribed in the dismiss listener, so a cancel-pay
     * event can only close this dialog while the subscription is live.
     */
    private Subscription subscription;
    /**
     * Written only by the countdown observer and read by every tile click; it starts false, so
     * clicks before the first timer value place orders normally.
     */
    private boolean vipActivityFinish = false;

    /**
     * Double-checked lazy creation on the volatile static field: the first caller's context is
     * kept and later contexts are ignored.
     */
    public static CloudVipActivityDialog getInstance(Context context) {
        if (cloudVipActivityDialog == null) {
            synchronized (CloudVipActivityDialog.class) {
                if (cloudVipActivityDialog == null) {
                    cloudVipActivityDialog = new CloudVipActivityDialog(context);
                }
            }
        }
        return cloudVipActivityDialog;
    }

    /**
     * Builds a new instance on every call instead of using the shared one, and sets type before
     * show so the dismiss listener sees the caller's value.
     */
    public static void showDialog(Context context, int type) {
        CloudVipActivityDialog cloudVipActivityDialog = new CloudVipActivityDialog(context);
        cloudVipActivityDialog.setType(type);
        if (!cloudVipActivityDialog.isShowing()) {
            cloudVipActivityDialog.show();
        }
    }

    /**
     * Volatile so a thread that reads a non-null reference outside the lock sees a fully
     * constructed dialog.
     */
    private static volatile CloudVipActivityDialog cloudVipActivityDialog;
    /**
     * Set by the two-argument constructor and replaced by each non-null detail from the view
     * model; tile clicks read its rebuy value at click time.
     */
    public VipActivityBean vipDetailBean;
    /**
     * Only these two description types change the texts; see setDescContent.
     */
    private static final int DESC_TYPE_1 = 1;
    private static final int DESC_TYPE_2 = 2;

    public CloudVipActivityDialog(@NonNull Context context, VipActivityBean vipDetailBean) {
        super(context);
        this.vipDetailBean = vipDetailBean;
    }

    public CloudVipActivityDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_cloud_vip_activity;
    }

    @Override
    public void initView(View rootView) {
        this.cloudVipViewModel = new ViewModelProvider(this).get(CloudVipViewModel.class);
        // Back and outside touches dismiss the dialog, which runs the same dismiss listener as
        // every other close.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        cloudVipViewModel = new ViewModelProvider(this).get(CloudVipViewModel.class);
        tv_vip_activity_name = rootView.findViewById(R.id.tv_vip_activity_name);
        ll_vip_item = rootView.findViewById(R.id.ll_vip_item);
        ll_countdown = rootView.findViewById(R.id.ll_countdown);
        tv_vip_activity_desc1 = rootView.findViewById(R.id.tv_vip_activity_desc1);
        tv_vip_activity_desc3 = rootView.findViewById(R.id.tv_vip_activity_desc3);

        // When the timer reports zero or less, the flag is set and the countdown widget keeps its
        // last value. Until a positive value arrives again, product clicks only show the ended toast.
        cloudVipViewModel.getCurrentTimeLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer countDownSeconds) {
                if (countDownSeconds <= 0) {
                    vipActivityFinish = true;
                } else {
                    vipActivityFinish = false;
                    ll_countdown.setCountDownTime(countDownSeconds);
                }
            }
        });

        // A non-null detail replaces the bean, falls back to a default title when activityName is
        // empty, rebuilds the descriptions and tiles, and restarts the countdown from limitTime; a
        // null detail only stops the timer and leaves the old contents on screen.
        cloudVipViewModel.getVipActivityDetail().observe(this, new Observer<VipActivityBean>() {
            @Override
            public void onChanged(VipActivityBean vipActivityBean) {
                if (vipActivityBean != null) {
                    vipDetailBean = vipActivityBean;
                    tv_vip_activity_name.setText(StringUtil.isEmpty(vipDetailBean.activityName) ? "复购活动" : vipDetailBean.activityName);
                    setDescContent(vipDetailBean.type);
                    setItemsData(vipDetailBean.products);
                    cloudVipViewModel.startTimer(vipActivityBean.limitTime);
                } else {
                    cloudVipViewModel.stopTimer();
                }
            }
        });

        // Registration happens on show and is paired with unregistration on dismiss, so the detail
        // is reloaded on every showing.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                CloudVipManager.getInstance().registerOnVipChargeListener(CloudVipActivityDialog.this);
                cloudVipViewModel.loadVipActivityDetail();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only type 0 queries the popups again after closing; showDialog with any other
                // type skips it.
                if (type == 0) {
                    QueryVipPopupManager.getInstance().queryVipPopupAll();
                }
                CloudVipManager.getInstance().unregisterOnVipChargeListener(CloudVipActivityDialog.this);
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
        });

        subscription = RxBus.getDefault().toObservable(EventCanclePay.class).subscribe(new Action1<EventCanclePay>() {
            @Override
            public void call(EventCanclePay recharge) {
                dismiss();
            }
        });
    }

    /**
     * Type 1 uses messages 0 and 1, type 2 uses messages 2 and 3, and any other value leaves both
     * texts as they were.
     */
    public void setDescContent(int type) {
        if (type == DESC_TYPE_1) {
            tv_vip_activity_desc1.setText(getMsgStringRes(0));
            tv_vip_activity_desc3.setText(getMsgStringRes(1));
        } else if (type == DESC_TYPE_2) {
            tv_vip_activity_desc1.setText(getMsgStringRes(2));
            tv_vip_activity_desc3.setText(getMsgStringRes(3));
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * A null list returns before clearing, so the old tiles stay. Otherwise the container is
     * emptied and one tile is built per product. The first tile gets no padding, middle tiles get
     * left padding, and the last tile gets left and right padding. With three products: tile 0
     * none, tile 1 left, tile 2 left and right. A single product is both first and last and gets
     * no padding.
     */
    private void setItemsData(List<GoodsVip> products) {
        if (products == null) {
            LOG.i("CloudVipActivityDialog", "商品信息为空");
            return;
        }
        ll_vip_item.removeAllViews();
        // Both paddings come from the same base value of 40, so left and right spacing are always
        // equal.
        int marginLeft = DisplayHelper.getInstance(mContext).getSizeByMinWidth(40);
        int rightMargin = DisplayHelper.getInstance(mContext).getSizeByMinWidth(40);
        // Three or fewer products are centred horizontally. The cast needs the container's parent
        // to be a FrameLayout, and gravity is never reset, so a later, longer list stays centred.
        if (products.size() <= 3) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_vip_item.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL;
            ll_vip_item.setLayoutParams(params);
        }
        LOG.i("CloudVipActivityDialog", "会员金额列表item leftMargin：" + marginLeft);
        for (int i = 0; i < products.size(); i++) {
            VipItemLayout vipItemLayout = new VipItemLayout(mContext, 1);
            if (i != 0) {
                if (i == products.size() - 1) {
                    vipItemLayout.setRootPadding(marginLeft, 0, rightMargin, 0);
                } else {
                    vipItemLayout.setRootPadding(marginLeft, 0, 0, 0);
                }
            }
            ll_vip_item.addView(vipItemLayout);
            // Focus goes to the first tile only after it has been added to the container.
            if (i == 0) {
                vipItemLayout.requestFocus();
            }
            vipItemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });
            GoodsVip goodsVip = products.get(i);
            vipItemLayout.setGoodsVip(goodsVip);
            // A discount badge shows only when onSale is exactly 1; the gift shows for any
            // non-zero giftType.
            vipItemLayout.showDiscounts(goodsVip.getOnSale() == 1);
            vipItemLayout.showGift(goodsVip.getGiftDesc(), goodsVip.getGiftType() != 0);
            vipItemLayout.setOnClickListener(new AvoidDoubleClick(2000) {
                @Override
                public void onNoDoubleClick(View v) {
                    // An ended activity only shows a toast and never reaches the order call.
                    if (vipActivityFinish) {
                        ToastUtil.getInstance(mContext).makeText("当前活动已结束");
                        return;
                    }
                    // Passes true plus the rebuy value from whichever bean is current when the
                    // tile is clicked.
                    cloudVipViewModel.order(goodsVip, true, vipDetailBean.rebuy);
                }
            });
        }
    }

    /**
     * Maps indexes 0 to 3 to four string resources; any other index returns an empty string.
     */
    public String getMsgStringRes(int type) {
        String msg = "";
        switch (type) {
            case 0:
                msg = mContext.getResources().getString(R.string.vip_activity_desc_00);
                break;
            case 1:
                msg = mContext.getResources().getString(R.string.vip_activity_desc_01);
                break;
            case 2:
                msg = mContext.getResources().getString(R.string.vip_activity_desc_10);
                break;
            case 3:
                msg = mContext.getResources().getString(R.string.vip_activity_desc_11);
                break;
        }
        return msg;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dismissing here also runs the dismiss listener, so a successful charge unregisters this
     * dialog and may trigger the popup query.
     */
    @Override
    public void onRechargeSuccess() {
        dismiss();
    }

    /**
     * A failed recharge leaves the dialog open with no feedback.
     */
    @Override
    public void onRechargeFailure(int code, String msg) {
    }
}
