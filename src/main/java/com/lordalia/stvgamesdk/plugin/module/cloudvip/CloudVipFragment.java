/*
 * Shows the member's state and the VIP goods and lets the user buy one. onCreateView binds the
 * views, takes the view model from this fragment's store and observes its goods. Each onShow calls
 * refreshView, which shows the spinner, asks the model for the goods of openType and asks
 * CloudVipManager for the member's info. A goods delivery hides the spinner, rebuilds the cards
 * and passes the list on to cloudVipView when one was given. Nothing loads before onCreateView,
 * because refreshView returns while the model is still null.
 */
package com.lordalia.stvgamesdk.plugin.module.cloudvip;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.listener.AvoidDoubleClick;
import com.lordalia.stvgamesdk.plugin.cloud.listener.CloudVipView;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.widgets.VipItemLayout;

import java.util.Date;
import java.util.List;

/**
 * 云游戏会员商城: the member's state, the VIP goods for the way the mall was opened (openType), and
 * buying one. It lives in CloudVipDialog (which it tells of the goods) and in the user center's VIP page.
 */
public class CloudVipFragment extends YTSFragment {
    /**
     * Null when the one-argument constructor is used; it is only called after a null check.
     */
    private final CloudVipView cloudVipView;
    /**
     * Stays -1 until setOpenType and is passed unchanged to loadVipGoods, so set it before the
     * page is shown.
     */
    private int openType = -1;
    /**
     * When set, both the back button and the back key run it instead of the base handling.
     */
    private View.OnClickListener onBackCallback;
    /**
     * Null until onCreateView; refreshView and resetUUID check for that.
     */
    private CloudVipViewModel cloudVipViewModel;
    private TextView tvVipState;
    private View loadingView;
    private LinearLayout llGoods;

    public CloudVipFragment(Context context) {
        this(context, null);
    }

    public CloudVipFragment(Context context, CloudVipView cloudVipView) {
        // mContext belongs to YTSFragment; setGoods builds its cards with it.
        this.mContext = context;
        this.cloudVipView = cloudVipView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_cloud_vip_fragment, container, false);
        tvVipState = view.findViewById(R.id.tv_cloud_vip_state);
        loadingView = view.findViewById(R.id.pb_cloud_vip_loading);
        llGoods = view.findViewById(R.id.ll_cloud_vip_goods);
        view.findViewById(R.id.btn_cloud_vip_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The model comes from this fragment's own store, so a view that is created again gets the
        // same CloudVipViewModel.
        cloudVipViewModel = new ViewModelProvider(this).get(CloudVipViewModel.class);
        cloudVipViewModel.getVipGoods().observe(this, new Observer<List<GoodsVip>>() {
            @Override
            public void onChanged(List<GoodsVip> goods) {
                // Each delivery hides the spinner, including one with a null list. setGoods then
                // leaves the list empty, and cloudVipView receives the null.
                hideLoading();
                setGoods(goods);
                if (cloudVipView != null) {
                    cloudVipView.onVipGoodsInfo(goods);
                }
            }
        });
        return view;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setOnBackCallback(View.OnClickListener onBackCallback) {
        this.onBackCallback = onBackCallback;
    }

    /**
     * Each time the page is shown it loads the member's state and the goods.
     */
    @Override
    public void onShow() {
        super.onShow();
        refreshView();
    }

    @Override
    public boolean onBackPressed() {
        if (onBackCallback != null) {
            // Returning true skips the base handling. The view passed is the fragment's root,
            // which is null before onCreateView.
            onBackCallback.onClick(getView());
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Loads the member's state and the goods again.
     */
    public void refreshView() {
        if (cloudVipViewModel == null) {
            return;
        }
        // Within this class only the goods observer hides the spinner; the member info result
        // leaves it as it is.
        showLoading();
        cloudVipViewModel.loadVipGoods(openType);
        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo vipInfo) {
                setVipState(vipInfo);
            }

            @Override
            public void onFailure() {
                tvVipState.setText("获取会员信息失败");
            }
        });
    }

    private void setVipState(VipInfo vipInfo) {
        if (vipInfo == null) {
            tvVipState.setText("");
        } else if (vipInfo.getUserType() == 1 && vipInfo.getExpireVipUser() != 1) {
            tvVipState.setText("会员有效期：" + DateUtil.formatDate(new Date(vipInfo.getExpireDate()), "yyyy-MM-dd HH:mm") + "到期");
        } else if (vipInfo.getExpireVipUser() == 1) {
            tvVipState.setText("会员已过期");
        } else {
            tvVipState.setText("您还不是会员");
        }
    }

    /**
     * One card per goods; a click buys it, the first card takes the focus.
     */
    private void setGoods(List<GoodsVip> goods) {
        // The old cards go first, so a repeated load does not stack duplicates.
        llGoods.removeAllViews();
        if (goods == null) {
            return;
        }
        for (int i = 0; i < goods.size(); i++) {
            final GoodsVip goodsVip = goods.get(i);
            VipItemLayout item = new VipItemLayout(mContext, 0);
            llGoods.addView(item);
            item.setGoodsVip(goodsVip);
            // A discount badge appears when onSale is 1; the gift appears for any giftType other
            // than 0.
            item.showDiscounts(goodsVip.getOnSale() == 1);
            item.showGift(goodsVip.getGiftDesc(), goodsVip.getGiftType() != 0);
            item.setOnClickListener(new AvoidDoubleClick(2000) {
                @Override
                public void onNoDoubleClick(View v) {
                    showLoading();
                    // Ordering shows the spinner again, and only the next goods delivery in this
                    // class hides it.
                    cloudVipViewModel.order(goodsVip, false, 0);
                }
            });
            if (i == 0) {
                // The first card gets focus so that d-pad navigation starts on the goods.
                item.requestFocus();
            }
        }
    }

    public void showLoading() {
        // Does nothing before onCreateView has found the spinner.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void resetUUID() {
        // Does nothing until onCreateView has created the model.
        if (cloudVipViewModel != null) {
            cloudVipViewModel.resetUUID();
        }
    }
}
