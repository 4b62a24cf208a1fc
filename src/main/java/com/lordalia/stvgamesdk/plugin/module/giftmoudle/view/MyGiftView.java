/*
 * A list panel for the user's own gifts, built like the gift center panel from an inflated list
 * and an empty-state placeholder. The adapter is supplied from outside through setAdapter and must
 * be set before any setData call. Rows are IntegGiftListBean items, and the inner ListView handles
 * clicks and selection.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.MyGiftPackageListAdapter;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.widgets.EmptyView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class MyGiftView extends PercentRelativeLayout {
    private ListView listView;
    private EmptyView empty_view;
    private MyGiftPackageListAdapter mineGiftAdapter;
    /**
     * Holds the last list passed to setData and is cleared at the start of each call.
     */
    private List<MyGiftPackageBean.IntegGiftListBean> mineGiftList = new ArrayList<>();

    public MyGiftView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_coupon_mine, this, false);
        addView(view);
        initView(view);
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_coupon_mine);
        listView.setDividerHeight(DisplayHelper.int4scalY(40));
        // Lets focusable views inside rows receive focus.
        listView.setItemsCanFocus(true);
        empty_view = (EmptyView) view.findViewById(R.id.empty_view);
        empty_view.setData(R.drawable.empty_gift, "当前暂无礼包");
    }

    public void setAdapter(MyGiftPackageListAdapter adapter) {
        this.mineGiftAdapter = adapter;
        listView.setAdapter(adapter);
    }


    /**
     * Passes the items to the adapter with addAll, where the gift center panel calls replace.
     * Placeholder visibility follows only the new list: an empty list shows it and a non-empty
     * list hides it. Unlike the gift center panel, no row is selected afterwards.
     */
    public void setData(List<MyGiftPackageBean.IntegGiftListBean> list) {
        mineGiftList.clear();
        mineGiftList.addAll(list);
        mineGiftAdapter.addAll(mineGiftList);
        mineGiftAdapter.notifyDataSetChanged();
        if (mineGiftList == null || mineGiftList.size() != 0) {
            empty_view.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.VISIBLE);
        }
    }

    public View getSelectedItem() {
        return listView.getSelectedView();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public ListView getListView() {
        return listView;
    }
}
