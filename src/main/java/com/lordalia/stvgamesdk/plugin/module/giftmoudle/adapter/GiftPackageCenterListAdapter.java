/*
 * List adapter for gift-center rows. Each row is a GiftPackageCenterListHolder built by
 * onCreateHolder with the click listener current at that moment.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.framework.ui.adapter.BaseAbsListViewAdapter;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;

//礼包中心列表适配器
public class GiftPackageCenterListAdapter extends BaseAbsListViewAdapter<GiftPackageBean> {
    private GiftPackageCenterListHolder.OnButtonClick clickListener;

    public GiftPackageCenterListAdapter(Context context) {
        super(context);
    }

    /**
     * Holders copy the listener when they are created. Set it before rows are built, or those rows
     * keep the previous value, possibly null.
     */
    public void setBtuClickListener(GiftPackageCenterListHolder.OnButtonClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public BaseAbsListViewHolder<GiftPackageBean> onCreateHolder(Context context, int viewType) {
        return new GiftPackageCenterListHolder(context, clickListener);
    }
}
