/*
 * Shows two coupon pages, the coupon mall and the user's own coupons, in a ViewPager with a
 * TabLayout above it, and fills them from a CouponMallPresenter. Page index 0 is the mall and 1 is
 * the user's coupons, and each page's data is requested with the same index via getServerData.
 * Picking a tab moves the pager, refreshes that page and posts a matching EventCoupon on RxBus.
 * Turning a page moves focus back to that page's selected item and keeps the tab highlight in
 * step. A custom focus search keeps D-pad focus inside the page, except moving left, which hands
 * focus to the view from the next-focus listener.
 */
package com.lordalia.stvgamesdk.plugin.module.couponmodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.CouponMallTip;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.bean.TabModel;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCoupon;
import com.lordalia.stvgamesdk.plugin.framework.ui.adapter.SimplePageAdapter;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.contract.CouponMallContract;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.presenter.CouponMallPresenter;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.view.CouponMallView;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.view.MyCouponView;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.TabLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ToastDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券
 */

public class CouponFragment extends BaseFragment implements CouponMallContract.View {

    private ViewPager viewPager;
    private TabLayout tab_layout;
    private CustomRelativeLayout root_view;
    private MyCouponView myCouponView;
    private CouponMallView couponMallView;
    private CouponMallPresenter couponMallPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The presenter comes from a ViewModelProvider scoped to this fragment and is attached at
        // once, so its responses reach the CouponMallContract.View callbacks below before any data
        // is requested.
        couponMallPresenter = new ViewModelProvider(this).get(CouponMallPresenter.class);
        couponMallPresenter.attachView(this);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        root_view = (CustomRelativeLayout) view.findViewById(R.id.root_view);
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // On the coupon layout and on the pager itself, left leaves the fragment through
                // getOnNextFocusViewListener(), while up and down return the focused view so focus
                // stays put; any other view or direction returns null.
                if (focused.getId() == R.id.rl_discount_coupon_layout) {
                    if (direction == View.FOCUS_LEFT) {
                        return getOnNextFocusViewListener().nextFocusView();
                    } else if (direction == View.FOCUS_UP) {
                        return focused;
                    } else if (direction == View.FOCUS_DOWN) {
                        return focused;
                    }
                } else if (focused == viewPager) {
                    if (direction == View.FOCUS_LEFT) {
                        return getOnNextFocusViewListener().nextFocusView();
                    } else if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
                        return focused;
                    }
                }
                return null;
            }
        });
        // Both pages use adapters owned by the presenter, and the response callbacks below pass
        // each new list to the page through setData.
        couponMallView = new CouponMallView(mContext);
        couponMallView.setAdapter(couponMallPresenter.getCouponMallAdapter());

        myCouponView = new MyCouponView(mContext);
        myCouponView.setAdapter(couponMallPresenter.getMineCouponAdapter());

        initViewPager();

        initTabLayout();
    }


    private void initViewPager() {
        // The order of this list fixes the page indices: 0 is the mall and 1 is the user's
        // coupons. It must match the tab order in initTabLayout and the indices passed to
        // getServerData.
        List<View> list = new ArrayList<>();
        list.add(couponMallView);
        list.add(myCouponView);
        SimplePageAdapter adapter = new SimplePageAdapter(list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getSelectedItem() can be null, for example before a row has been chosen or while
                // a list is empty, so focus is requested only when it is present.
                if (position == 0) {
                    if (couponMallView.getSelectedItem() != null) {
                        couponMallView.getSelectedItem().requestFocus();
                    }
                } else if (position == 1) {
                    if (myCouponView.getSelectedItem() != null) {
                        myCouponView.getSelectedItem().requestFocus();
                    }
                }
                // The tab highlight is updated here, so swiping the pager also moves the tab.
                tab_layout.setItemSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTabLayout() {
        List<TabModel> tabModels = new ArrayList<>();
        TabModel tabModel = new TabModel();
        tabModel.text = "代金券商城";
        tabModels.add(tabModel);
        tabModel = new TabModel();
        tabModel.text = "我的代金券";
        tabModels.add(tabModel);
        tab_layout.setTabModels(tabModels);
        // Tab 0 is selected first, matching the pager's starting page, so the mall-viewed event is
        // posted once at setup without waiting for a tab change.
        tab_layout.setItemSelected(0);

        RxBus.getDefault().post(new EventCoupon("coupon_mall_has_view"));

        tab_layout.setOnSelectChangeListener(new TabLayout.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(int position) {
                // Switching tabs both moves the pager and fetches fresh data for the page that is
                // now shown, using its index.
                viewPager.setCurrentItem(position);
                if (position == 0) {
                    couponMallPresenter.getServerData(0);
                    RxBus.getDefault().post(new EventCoupon("coupon_mall_has_view"));
                } else if (position == 1) {
                    couponMallPresenter.getServerData(1);
                    RxBus.getDefault().post(new EventCoupon("my_coupon_has_view"));
                }
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each time the fragment is shown, both pages are refreshed with one request per index.
        couponMallPresenter.getServerData(0);
        couponMallPresenter.getServerData(1);
    }

    @Override
    public View getFirstFocusView() {
        // Returns the current page's list only when it has rows. An empty list cannot take focus,
        // so the pager is returned instead, and the focus search above then keeps focus on it.
        ListView listView;
        if (viewPager.getCurrentItem() == 0) {
            listView = couponMallView.getListView();
        } else {
            listView = myCouponView.getListView();
        }
        if (listView.getCount() > 0) {
            return listView;
        } else {
            return viewPager;
        }

    }

    @Override
    public View getCouponCenterItemView() {
        return null;
    }

    @Override
    public View getMineCouponItemView() {
        return null;
    }


    @Override
    public void onErrorResponse(String message) {
        ToastUtil.getInstance(mContext).makeText(message);
    }

    @Override
    public void getCouponCenterResponse(List<CouponBean> list) {
        couponMallView.setData(list);
    }

    @Override
    public void getMineCouponResponse(List<MineCoupon> list) {
        myCouponView.setData(list);
    }

    @Override
    public void freePaySuccess() {
        // After a successful claim, a dialog shows the presenter's success text. The presenter is
        // then reset and both lists are fetched again, so the claimed coupon appears on both
        // pages.
        new ToastDialog.Builder()
                .icon(R.drawable.icon_done)
                .title("领取成功")
                .desc(couponMallPresenter.getSuccessText())
                .build(mContext)
                .show();
        couponMallPresenter.reset();
        couponMallPresenter.getServerData(0);
        couponMallPresenter.getServerData(1);
    }

    @Override
    public void getCouponMallTipResponse(CouponMallTip couponMallTip) {

    }

    @Override
    public void setCouponBean(CouponBean couponBean) {

    }
}
