/*
 * Shows a VIP tips dialog whose game banner carousel is filled from CloudVipViewModel. initView
 * creates the view model and wires the listeners. Showing the dialog triggers loadGameBannerList,
 * and each observed game-banner list is passed to setGameBanner. The OK button, the back key and
 * dismissCloudVipDialog all go through closeDialog, and the loading indicators are toggled only
 * while the dialog is visible.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameBannerItem;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.listener.CloudVipView;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.cloudvip.CloudVipViewModel;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.widgets.VipGamePageBanner;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.util.List;

public class CloudVipTipsDialog extends BaseDialog implements CloudVipView {

    CloudVipViewModel cloudVipViewModel;
    private static final String TAG = "CloudVipTipsDialog";

    private VipGamePageBanner game_banner;

    public CloudVipTipsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_cloud_vip_tips;
    }

    @Override
    public void initView(final View rootView) {
        // The view model is created for this dialog inside initView, so it already exists when the
        // show listener below calls it.
        cloudVipViewModel = new ViewModelProvider(this).get(CloudVipViewModel.class);
        DisplayHelper.getInstance(rootView.getContext()).getSizeByMinWidth(12);

        game_banner = (VipGamePageBanner) rootView.findViewById(R.id.vip_game_banner);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //弹窗打开时，加载游戏轮播图列表
                cloudVipViewModel.loadGameBannerList();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        // Registered with this dialog as the owner; each new list is handed to setGameBanner.
        cloudVipViewModel.getGameBanner().observe(this, new Observer<List<CloudGameBannerItem>>() {
            @Override
            public void onChanged(List<CloudGameBannerItem> cloudGameBannerItems) {
                setGameBanner(cloudGameBannerItems);
            }
        });

        rootView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }

    /**
     * Called from the observer on every banner list update. It first replaces the banner images
     * and then calls initHandAnim with the timings.
     */
    public void setGameBanner(List<CloudGameBannerItem> guides){
        game_banner.setGuideImage(guides);
        //一个图要展示2秒，页面切换时间为2秒
        game_banner.initHandAnim(2000, 2000);
    }

    @Override
    public void onBackPressed() {
        closeDialog();
    }

    @Override
    public void resetUUID() {

    }

    @Override
    public void onVipGoodsInfo(List<GoodsVip> mList) {
        setItemsData(mList);
    }

    private void setItemsData(List<GoodsVip> mList) {

    }

    @Override
    public void dismissCloudVipDialog() {
        closeDialog();
    }

    /**
     * Calls made while the dialog is hidden are dropped, not deferred, so a later show does not
     * bring up a pending loading view. hideLoading follows the same rule.
     */
    @Override
    public void showLoading() {
        if (isShowing()) {
            showLoadingView();
        }
    }

    @Override
    public void hideLoading() {
        if (isShowing()) {
            hideLoadingView();
        }
    }

    /**
     * The isShowing guard makes repeated closes from the OK button, the back key and
     * dismissCloudVipDialog harmless once the dialog is already hidden.
     */
    private void closeDialog() {
        if (isShowing()) {
            CloudVipTipsDialog.this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
