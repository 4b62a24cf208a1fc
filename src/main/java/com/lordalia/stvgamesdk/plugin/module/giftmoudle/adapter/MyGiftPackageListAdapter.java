/*
 * Plain BaseAdapter for the user's owned gift packages, reusing the gift-center row layout. addAll
 * keeps the given list itself, and getView binds rows through a cached ViewHolder. Each row's
 * button hands the package serial number to GameGiftPackageDialog.copeString. clear empties that
 * same list, so the caller's list is emptied too.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.GameGiftPackageDialog;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;

import java.util.List;

public class MyGiftPackageListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until addAll is called. getCount then reports zero rows.
     */
    private List<MyGiftPackageBean.IntegGiftListBean> listBeanList;

    public MyGiftPackageListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference and does not call notifyDataSetChanged, so the caller must notify
     * for the list view to redraw.
     */
    public void addAll(List<MyGiftPackageBean.IntegGiftListBean> list) {
        listBeanList = list;
    }

    @Override
    public int getCount() {
        return listBeanList == null ? 0 : listBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds or null check; positions are expected to stay below getCount.
        return listBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup root) {
        LOG.i("sjy", "get view show");
        ViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once and kept in the tag. A
        // recycled convertView reuses that holder and skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_gift_package_center_list_item, null);
            viewHolder.root_view = (GVItemRootLayout) convertView.findViewById(R.id.rl_gift_package_list_item_parent_layout);
            viewHolder.tvGiftPackageTitle = (TextView) convertView.findViewById(R.id.tv_game_gift_package_title);
            viewHolder.ivGameGiftPackageIcon = (ImageView) convertView.findViewById(R.id.iv_game_gift_package_icon);
            viewHolder.tvGiftPackageDes = (TextView) convertView.findViewById(R.id.tv_game_gift_package_des);
            viewHolder.btuGetGiftPackage = (Button) convertView.findViewById(R.id.tv_get_game_gift_package);
            viewHolder.tv_get_game_gift_package_TV = convertView.findViewById(R.id.tv_get_game_gift_package_TV);
            viewHolder.tv_gift_toget = (TextView) convertView.findViewById(R.id.tv_gift_toget);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The focus callback is replaced on every getView, so a recycled row never keeps the
        // callback of its previous position.
        viewHolder.root_view.setActionCallback(new GVItemRootLayout.GVItemActionCallback() {
            @Override
            public void action(boolean isHasFocus, boolean isWindowFocus) {
                if (isHasFocus)
                    viewHolder.root_view.setBackgroundResource(R.drawable.gift_package_focus_bg_shape);
                else {
                    viewHolder.root_view.setBackgroundResource(R.drawable.score_btu_normal_bg_shape);
                }
            }
        });
        final MyGiftPackageBean.IntegGiftListBean content = (MyGiftPackageBean.IntegGiftListBean) getItem(position);
        viewHolder.tvGiftPackageTitle.setText(content.getPackageTitle());
        viewHolder.tvGiftPackageDes.setText(content.getPackageContent());
        GlideUtils.loadImage(context, content.getPackageImg(), viewHolder.ivGameGiftPackageIcon);
        // On a phone the button carries the copy text. Otherwise the text goes to tv_gift_toget
        // inside the TV label view, and the button is hidden.
        if (DensityUtil.isPhone(context)) {
            viewHolder.btuGetGiftPackage.setText("复制礼包码");
            viewHolder.btuGetGiftPackage.setVisibility(View.VISIBLE);
            viewHolder.tv_get_game_gift_package_TV.setVisibility(View.GONE);
        } else {
            viewHolder.tv_gift_toget.setText("复制礼包码");
            viewHolder.btuGetGiftPackage.setVisibility(View.GONE);
            viewHolder.tv_get_game_gift_package_TV.setVisibility(View.VISIBLE);
        }
        viewHolder.btuGetGiftPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogType is static on GameGiftPackageDialog, so this assignment is shared by
                // every use of that class, not just this row.
                GameGiftPackageDialog.dialogType = 1;
                GameGiftPackageDialog.copeString(context, content.getSerialNum());
            }
        });
        return convertView;
    }

    /**
     * Holds one row's child views so getView can rebind recycled rows without new lookups.
     */
    class ViewHolder {
        GVItemRootLayout root_view;
        TextView tvGiftPackageTitle;
        ImageView ivGameGiftPackageIcon;
        TextView tvGiftPackageDes;
        Button btuGetGiftPackage;
        View tv_get_game_gift_package_TV;
        TextView tv_gift_toget;
    }

    public void clear() {
        // A null or already empty list skips both the clear and the notify, so no redraw happens
        // in that case.
        if (listBeanList != null && !listBeanList.isEmpty()) {
            listBeanList.clear();
            notifyDataSetChanged();
        }
    }
}
