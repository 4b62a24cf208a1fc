/*
 * Shows coupons in a focusable list, with a placeholder for when there are none. The constructor
 * inflates the layout and binds the list and placeholder. An adapter from CouponMallPresenter is
 * attached through setAdapter. setData copies each new batch into this view's own list before
 * handing that list to the adapter. setAdapter must run before setData, which calls the adapter
 * directly.
 */
package com.lordalia.stvgamesdk.plugin.module.couponmodule.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.presenter.CouponMallPresenter;
import com.lordalia.stvgamesdk.plugin.widgets.EmptyView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CouponMallView extends PercentRelativeLayout {
    private List<CouponBean> couponMallList = new ArrayList<>();
    private ListView listView;
    private EmptyView empty_view;
    private CouponMallPresenter.CouponMallAdapter adapter;

    public CouponMallView(Context context) {
        super(context);
        // Inflated without attaching, then added as the only child of this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_coupon_mall, this, false);
        addView(view);
        initView(view);
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_compon_mall);
        listView.setDividerHeight(DisplayHelper.int4scalY(40));
        // Lets focus move into focusable children of each row.
        listView.setItemsCanFocus(true);
        empty_view = (EmptyView) view.findViewById(R.id.empty_view);
        empty_view.setData(R.drawable.empty_details_data, getContext().getString(R.string.no_vouchers_are_currently_available));
    }


    public void setAdapter(CouponMallPresenter.CouponMallAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }


    public void setData(List<CouponBean> list) {
        // The adapter always gets this same list object, refilled in place; a null argument throws
        // at addAll.
        couponMallList.clear();
        couponMallList.addAll(list);
        adapter.initData(couponMallList);
        adapter.notifyDataSetChanged();
        // An empty batch shows the placeholder; otherwise selection goes back to the first row.
        if (couponMallList != null && couponMallList.size() == 0) {
            empty_view.setVisibility(VISIBLE);
        } else {
            empty_view.setVisibility(GONE);
            listView.setSelection(0);
        }
    }

    public View getSelectedItem() {
        return listView.getSelectedView();
    }

    public ListView getListView() {
        return listView;
    }

}
