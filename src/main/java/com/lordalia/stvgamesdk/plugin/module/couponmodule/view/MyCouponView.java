/*
 * Shows the user's own coupons in a focusable list, with a placeholder when there are none. The
 * constructor inflates and binds the views and a MineCouponAdapter is attached through setAdapter.
 * setData then refills this view's list and hands it to the adapter, so setAdapter must come
 * first.
 */
package com.lordalia.stvgamesdk.plugin.module.couponmodule.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.presenter.CouponMallPresenter;
import com.lordalia.stvgamesdk.plugin.widgets.EmptyView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCouponView extends PercentRelativeLayout {

	private List<MineCoupon> mineCouponList = new ArrayList<>();
	private ListView listView;
	private CouponMallPresenter.MineCouponAdapter mineCouponAdapter;
    private EmptyView empty_view;

	public MyCouponView(Context context) {
		super(context);
        // Inflated unattached and then added as the sole child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_coupon_mine, this, false);
        addView(view);
        initView(view);
    }

    private void initView(View view) {
		listView = (ListView) view.findViewById(R.id.lv_coupon_mine);
		listView.setDividerHeight(DisplayHelper.int4scalY(40));
		listView.setItemsCanFocus(true);
        empty_view = (EmptyView) view.findViewById(R.id.empty_view);
        empty_view.setData(R.drawable.empty_details_data, getContext().getString(R.string.no_vouchers_are_currently_available));
    }

	public void setAdapter(CouponMallPresenter.MineCouponAdapter mineCouponAdapter) {
		this.mineCouponAdapter = mineCouponAdapter;
		listView.setAdapter(mineCouponAdapter);
	}


	public void setData(List<MineCoupon> couponBeanList) {
		// Refilled in place so the adapter keeps the same list object; a null argument throws at
		// addAll.
		mineCouponList.clear();
		mineCouponList.addAll(couponBeanList);
		mineCouponAdapter.initData(mineCouponList);
		mineCouponAdapter.notifyDataSetChanged();
        // Unlike the coupon mall list, a non-empty batch leaves the current selection where it
        // was.
        if (mineCouponList != null && mineCouponList.size() == 0) {
            empty_view.setVisibility(VISIBLE);
        } else {
            empty_view.setVisibility(GONE);
        }
	}

	public View getSelectedItem() {
		// Null when no row is selected.
		return listView.getSelectedView();
	}

	public ListView getListView() {
		return listView;
	}

}
