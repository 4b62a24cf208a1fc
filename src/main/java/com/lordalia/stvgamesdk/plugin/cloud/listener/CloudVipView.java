package com.lordalia.stvgamesdk.plugin.cloud.listener;

import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;

import java.util.List;

/**
 * A window showing the cloud VIP mall, as CloudVipManager and the VIP fragment drive it.
 */
public interface CloudVipView {
    void showLoading();

    void hideLoading();

    /**
     * Starts a new order key, so the next purchase is a new order.
     */
    void resetUUID();

    void onVipGoodsInfo(List<GoodsVip> products);

    void dismissCloudVipDialog();

    boolean isShowing();

    void show();
}
