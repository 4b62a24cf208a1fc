/*
 * A list panel for the gift center that inflates a list with an empty-state placeholder and shows
 * GiftPackageBean items through an adapter supplied from outside. setAdapter must be called before
 * setData, because setData passes the data to that adapter. Click handling and the selected row
 * are exposed by delegating to the inner ListView.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.GiftPackageCenterListAdapter;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.widgets.EmptyView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class GiftCenterView extends PercentRelativeLayout {
    private ListView listView;
    private EmptyView empty_view;
    private GiftPackageCenterListAdapter adapter;
    /**
     * The panel's own copy of the last list passed to setData; the adapter is given this list, not
     * the caller's.
     */
    private List<GiftPackageBean> giftList = new ArrayList<>();

    public GiftCenterView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_coupon_mall, this, false);
        addView(view);
        initView(view);
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_compon_mall);
        listView.setDividerHeight(DisplayHelper.int4scalY(40));
        // Lets focusable views inside each row receive focus, not only whole rows.
        listView.setItemsCanFocus(true);
        empty_view = (EmptyView) view.findViewById(R.id.empty_view);
        empty_view.setData(R.drawable.empty_gift, "当前暂无礼包");
    }


    public void setAdapter(GiftPackageCenterListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public GiftPackageCenterListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replaces the contents rather than appending: the owned list is cleared, refilled and handed
     * to adapter.replace. An empty list shows the placeholder. A non-empty list hides it and moves
     * the selection to the first row, so three items leave row 0 selected.
     */
    public void setData(List<GiftPackageBean> list) {
        giftList.clear();
        giftList.addAll(list);
        adapter.replace(giftList);
        adapter.notifyDataSetChanged();
        if (giftList == null || giftList.size() != 0) {
            empty_view.setVisibility(View.GONE);
            listView.setSelection(0);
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

    public EmptyView getEmptyView() {
        return empty_view;
    }
}
