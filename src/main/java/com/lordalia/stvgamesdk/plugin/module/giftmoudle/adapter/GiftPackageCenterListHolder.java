/*
 * Binds one gift-center row and runs its claim flow. onCreateView inflates the row and caches its
 * child views and the context. onRefreshHolder fills text, image and focus background, chooses the
 * phone or TV claim control and the status badge, and wires the claim button. A click calls
 * exchangeGiftPackage and maps the result code to a toast. Code 200 also reports status 2 to
 * OnButtonClick and fetches the package detail so its serial number can be copied to the
 * clipboard. onCreateView must run before onRefreshHolder, because context and the views are
 * assigned there.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageDetailBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ClickBoardUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;

/*
 * 礼包中心列表holder
 */

public class GiftPackageCenterListHolder extends BaseAbsListViewHolder<GiftPackageBean> {
    private static final String TAG = "GiftPackageCenterListHolder";
    private Context context;
    private TextView tvGiftPackageTitle;
    private ImageView ivGetGiftPackageIcon;
    private ImageView ivGameGiftPackageIcon;
    private TextView tvGiftPackageDes;
    private Button btuGetGiftPackage;
    /**
     * Given by the adapter at construction and possibly null, so it is checked before each use.
     */
    private final OnButtonClick onButtonClick;
    private GVItemRootLayout root_view;
    private View rl_get_game_gift_package;
    private View tv_get_game_gift_package_TV;

    public enum LIST_TYPE {
        GIFT_PACKAGE_CENTER_LIST,
        MY_GIFT_PACKAGE_LIST
    }

    GiftPackageCenterListHolder(Context context, OnButtonClick onButtonClick) {
        super(context);
        this.onButtonClick = onButtonClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_gift_package_center_list_item, null);
        // Taken from the inflated view. It is used for image loading, toasts, resources and the
        // clipboard in this holder and its network callbacks.
        context = view.getContext();
        root_view = (GVItemRootLayout) view.findViewById(R.id.rl_gift_package_list_item_parent_layout);
        tvGiftPackageTitle = (TextView) view.findViewById(R.id.tv_game_gift_package_title);
        ivGameGiftPackageIcon = (ImageView) view.findViewById(R.id.iv_game_gift_package_icon);
        ivGetGiftPackageIcon = (ImageView) view.findViewById(R.id.iv_get_gift_package_icon);
        tvGiftPackageDes = (TextView) view.findViewById(R.id.tv_game_gift_package_des);
        rl_get_game_gift_package = view.findViewById(R.id.rl_get_game_gift_package);
        tv_get_game_gift_package_TV = view.findViewById(R.id.tv_get_game_gift_package_TV);
        btuGetGiftPackage = (Button) view.findViewById(R.id.tv_get_game_gift_package);
        // DPAD_RIGHT is only printed. Returning false for every key lets the event carry on to
        // normal focus navigation.
        root_view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    System.out.println("v = " + v);
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onRefreshHolder(final GiftPackageBean content) {
        // content must be non-null, since toString is called on it before anything else.
        LOG.i(TAG, "print  gift package center bean = " + content.toString());
        // The callback is set again on every bind. The row shows the focus shape while focused and
        // the normal shape otherwise, and isWindowFocus is not used.
        root_view.setActionCallback(new GVItemRootLayout.GVItemActionCallback() {
            @Override
            public void action(boolean isHasFocus, boolean isWindowFocus) {
                if (isHasFocus)
                    root_view.setBackgroundResource(R.drawable.gift_package_focus_bg_shape);
                else {
                    root_view.setBackgroundResource(R.drawable.score_btu_normal_bg_shape);
                }
            }
        });
        tvGiftPackageTitle.setText(content.getPackageTitle());
        tvGiftPackageDes.setText(content.getPackageContent());
        GlideUtils.loadImage(context, content.getPackageImg(), ivGameGiftPackageIcon);
        // On a phone the real button is shown and labelled. Otherwise the button is hidden and the
        // TV label view is shown instead.
        if (DensityUtil.isPhone(context)) {
            btuGetGiftPackage.setText("领取");
            btuGetGiftPackage.setVisibility(View.VISIBLE);
            tv_get_game_gift_package_TV.setVisibility(View.GONE);
        } else {
            btuGetGiftPackage.setVisibility(View.GONE);
            tv_get_game_gift_package_TV.setVisibility(View.VISIBLE);
        }

        // Only statuses "1" and "2" hide the claim area and show a badge; any other value shows
        // the claim area and hides the badge.
        if ("1".equals(content.getReceivingStatus())) {
            rl_get_game_gift_package.setVisibility(View.GONE);
            ivGetGiftPackageIcon.setVisibility(View.VISIBLE);
            ivGetGiftPackageIcon.setBackgroundResource(R.drawable.label);
        } else if ("2".equals(content.getReceivingStatus())) {
            rl_get_game_gift_package.setVisibility(View.GONE);
            ivGetGiftPackageIcon.setVisibility(View.VISIBLE);
            ivGetGiftPackageIcon.setBackgroundResource(R.drawable.gift_over_icon);
        } else {
            rl_get_game_gift_package.setVisibility(View.VISIBLE);
            ivGetGiftPackageIcon.setVisibility(View.GONE);
        }
        // The listener captures this bind's content, so rebinding the holder to another package
        // replaces it with that package's id.
        btuGetGiftPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGiftPackage(content.getPackageId());
            }
        });
    }

    /**
     * 礼包中心单个礼包领取进度的监听接口
     */
    public interface OnButtonClick {
        /**
         * In this holder it is called only with 2, after a claim returns code 200.
         */
        void onReceive(int status);
    }

    /**
     * 领取礼包
     */
    private void getGiftPackage(final String packageId) {
        // The user token comes from InitInfo with the base holder's getContext(), while the
        // headers come from ApiContext built on the cached context.
        Api.exchangeGiftPackage(InitInfo.getUserTk(getContext()), packageId, ApiContext.getInstance(context).getHeaders(), new JsonCallback<Integer>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.getInstance(context).showToast(false, e.getMessage());
            }

            @Override
            public void onResponse(Integer code) {
                // Switching on the Integer unboxes it, so a null code would throw
                // NullPointerException. Codes other than 200 and 101 to 105 give no feedback at
                // all.
                switch (code) {
                    case 200:
                        //领取成功
                        ToastUtil.getInstance(context).showToast(true, "");
                        if (onButtonClick != null) {
                            // The listener is told before the detail request starts, so it does
                            // not wait for the serial number to be copied.
                            onButtonClick.onReceive(2);
                        }
                        //获取礼包详情并复制礼包码
                        getGiftPackageDetail(packageId);
                        break;
                    case 101:
                        ToastUtil.getInstance(context).showToast(false, "礼包不存在");
                        break;
                    case 102:
                        ToastUtil.getInstance(context).showToast(false, "礼包已经领取完毕");
                        break;
                    case 103:
                        ToastUtil.getInstance(context).showToast(false, "已经领取过");
                        break;
                    case 104:
                        ToastUtil.getInstance(context).showToast(false, "该礼包没有可以使用的领取码");
                        // Only code 104 changes the button itself. It shows the geted text in
                        // white on the exchange background, and setClickable(false) stops further
                        // taps on this view.
                        btuGetGiftPackage.setText(R.string.geted);
                        btuGetGiftPackage.setTextColor(context.getResources().getColor(R.color.White));
                        btuGetGiftPackage.setBackgroundResource(R.drawable.gift_exchange_bg);
                        btuGetGiftPackage.setClickable(false);
                        break;
                    case 105:
                        ToastUtil.getInstance(context).showToast(false, "获取领取接口繁忙,亲稍后再试");
                        break;
                }
            }
        });
    }

    /**
     * 获取礼包详情
     */
    private void getGiftPackageDetail(String packageId) {
        Api.getGiftPackageDetail(InitInfo.getUserTk(getContext()), packageId, new JsonCallback<GiftPackageDetailBean>() {
            @Override
            public void onError(Exception e) {
                // A detail failure is only logged, so the user still sees the earlier success
                // toast but nothing is copied.
                LOG.e("sjy", "get package detail has exception = " + e.getMessage());
            }

            @Override
            public void onResponse(GiftPackageDetailBean giftPackageDetailBean) {
                // A null detail skips both the copy and the copy_success toast. A non-null one
                // copies getSerialNum as returned.
                if (giftPackageDetailBean != null) {
                    ClickBoardUtil.copy2ClickBoard(context, giftPackageDetailBean.getSerialNum());
                    Toast.makeText(context, R.string.copy_success, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
