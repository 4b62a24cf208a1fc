/*
 * Shows the gift centre and the user's own gifts as two pages of a ViewPager, with a tab bar that
 * stays in step with them. GameGiftPackagePresenter is attached as the data source and sends list
 * data back through the contract's show methods. Showing the fragment or changing page asks the
 * presenter to reload; the centre page also posts an RxBus event after 500 ms. Tapping an item
 * opens a new GiftDetailLayout with this fragment as its button callback, so a claim that reports
 * state 2 reloads both lists through onReceive.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.TabModel;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventGiftPackage;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.ui.adapter.SimplePageAdapter;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.GiftPackageCenterListAdapter;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.GiftPackageCenterListHolder;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter.MyGiftPackageListAdapter;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.contract.GameGiftPackageContract;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.presenter.GameGiftPackagePresenter;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.view.GiftCenterView;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.view.MyGiftView;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreTaskBean;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.TabLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

import java.util.ArrayList;
import java.util.List;

public class GiftFragment extends BaseFragment implements GameGiftPackageContract.View, GiftPackageCenterListHolder.OnButtonClick {
    private TabLayout tab_layout;
    private ViewPager viewPager;
    private GiftCenterView giftCenterView;
    private MyGiftView myGiftView;

    private GameGiftPackagePresenter presenter;
    private GiftPackageCenterListAdapter giftPackageCenterListAdapter;
    private MyGiftPackageListAdapter myGiftPackageListAdapter;
    private View currentView;
    private CustomRelativeLayout root_view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_gift, container, false);
        initView(mainView);
        return mainView;
    }

    private void initView(View mainView) {
        // The presenter is attached before any list is requested, so its results have a view to go
        // to.
        presenter = new ViewModelProvider(this).get(GameGiftPackagePresenter.class);
        presenter.attachView(this);
        viewPager = (ViewPager) mainView.findViewById(R.id.viewPager);
        tab_layout = (TabLayout) mainView.findViewById(R.id.tab_layout);
        root_view = (CustomRelativeLayout) mainView.findViewById(R.id.root_view);

        // Moving left from either list or from the pager hands focus to the outer next-focus
        // listener. Up and down return the source itself, so vertical moves never leave the
        // current view. All other cases return null and use the default search.
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View source, int direction) {
                if (direction == View.FOCUS_LEFT) {
                    if (source.getId() == R.id.lv_compon_mall || source.getId() == R.id.lv_coupon_mine || source == viewPager)
                        return getOnNextFocusViewListener().nextFocusView();

                } else if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
                    return source;
                }
                return null;
            }
        });
        // Both adapters and views must exist before initViewPager puts the views into the pager.
        // The centre adapter also reports its button presses to onReceive here.
        giftPackageCenterListAdapter = new GiftPackageCenterListAdapter(mContext);
        myGiftPackageListAdapter = new MyGiftPackageListAdapter(mContext);
        giftCenterView = new GiftCenterView(mContext);
        giftCenterView.setAdapter(giftPackageCenterListAdapter);
        giftPackageCenterListAdapter.setBtuClickListener(this);

        myGiftView = new MyGiftView(mContext);
        myGiftView.setAdapter(myGiftPackageListAdapter);

        initViewPager();
        initTabLayout();

        giftCenterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftPackageCenterListHolder.LIST_TYPE type = GiftPackageCenterListHolder.LIST_TYPE.GIFT_PACKAGE_CENTER_LIST;
                GiftPackageBean info = (GiftPackageBean) giftPackageCenterListAdapter.getItem(position);
                if (info == null) {
                    return;
                }

                // A centre item with receiving status "1" opens in my-list mode, so its detail
                // shows the code and the copy button.
                if ("1".equals(info.getReceivingStatus())) {
                    type = GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST;
                }
                currentView = view;
                toGiftDetail(info.getPackageId(), type);
            }
        });

        myGiftView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (myGiftPackageListAdapter == null) {
                    return;
                }
                MyGiftPackageBean.IntegGiftListBean giftListBean =
                        (MyGiftPackageBean.IntegGiftListBean) myGiftPackageListAdapter.getItem(position);
                if (giftListBean == null) {
                    return;
                }
                toGiftDetail(giftListBean.getPackageId(), GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST);
            }
        });
    }

    // 初始化tab栏
    private void initTabLayout() {
        // The tab order must match the page order in initViewPager: index 0 is the gift centre and
        // index 1 is the user's gifts. onSelectChanged passes the index straight to
        // setCurrentItem.
        List<TabModel> list = new ArrayList<>();
        TabModel giftCenterTab = new TabModel();
        giftCenterTab.text = "礼包中心";
        list.add(giftCenterTab);
        TabModel myGiftTab = new TabModel();
        myGiftTab.text = "我的礼包";
        list.add(myGiftTab);
        tab_layout.setTabModels(list);
        tab_layout.setItemSelected(0);
        tab_layout.setOnSelectChangeListener(new TabLayout.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(int selected) {
                viewPager.setCurrentItem(selected);
            }
        });
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        // The order of this list sets the page indices that the tabs and onPageSelected rely on.
        List<View> viewList = new ArrayList<>();
        viewList.add(giftCenterView);
        viewList.add(myGiftView);
        SimplePageAdapter pageAdapter = new SimplePageAdapter(viewList);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On either page, focus returns to the previously selected row if there is one,
                // and that list is reloaded. Only the centre page also posts the RxBus event after
                // 500 ms.
                if (position == 0) {
                    if (giftCenterView.getSelectedItem() != null) {
                        giftCenterView.getSelectedItem().requestFocus();
                    }
                    presenter.initGiftPackageCenterListData();
                    giftCenterView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RxBus.getDefault().post(new EventGiftPackage("gift_center_list_has_view"));
                        }
                    }, 500);

                } else if (position == 1) {
                    if (myGiftView.getSelectedItem() != null) {
                        myGiftView.getSelectedItem().requestFocus();
                    }
                    presenter.initMyGiftPackageListData();
                }
                // This keeps the tab highlight right when the page changes by swiping or by key.
                tab_layout.setItemSelected(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Both lists are reloaded each time the fragment appears, for example when the detail page
     * returns here. The delayed event is posted only when the centre page is current.
     */
    @Override
    public void onShow() {
        super.onShow();
        presenter.initGiftPackageCenterListData();
        presenter.initMyGiftPackageListData();
        if (viewPager != null && viewPager.getCurrentItem() == 0) {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RxBus.getDefault().post(new EventGiftPackage("gift_center_list_has_view"));
                }
            }, 500);
        }
    }

    //去到礼包详情页
    private void toGiftDetail(String packageId, GiftPackageCenterListHolder.LIST_TYPE type) {
        // A new detail page is built on each call. It gets the same next-focus listener, so moving
        // left from it leaves the same way, and it gets this fragment as callback so a claim can
        // reach onReceive.
        GiftDetailLayout fragment = new GiftDetailLayout(mContext);
        fragment.setGiftDetailType(packageId, type);
        fragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        fragment.setBtuClickCallBack(this);
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment, true);
            transaction.hide(this);
        } else {
            transaction.add(getFragmentLayoutManager().getRoot(), fragment, true);
            transaction.hide(this);
        }
        transaction.commit();
    }

    @Override
    public void showGiftPackageListData(List<GiftPackageBean> giftPackageBeanList) {
        // Data that arrives while the presenter is null is dropped. A null list becomes an empty
        // one, so the view is cleared rather than keeping old rows.
        if (presenter == null) {
            return;
        }
        if (giftPackageBeanList == null) {
            giftPackageBeanList = new ArrayList<>();
        }
        giftCenterView.setData(giftPackageBeanList);
    }

    @Override
    public void showMyGiftPackageListData(List<MyGiftPackageBean.IntegGiftListBean> myGiftPackageBeanList) {
        if (presenter == null) {
            return;
        }
        if (myGiftPackageBeanList == null) {
            myGiftPackageBeanList = new ArrayList<>();
        }
        myGiftView.setData(myGiftPackageBeanList);
    }


    @Override
    public View getFirstFocusView() {
        // Only the centre list is checked, whatever page is current. Focus goes to it when it has
        // rows and to the pager itself when it is empty.
        ListView listView = giftCenterView.getListView();
        if (listView.getCount() > 0) {
            return listView;
        } else {
            return viewPager;
        }

    }

    @Override
    public void onReceive(int state) {

        if (presenter == null) {
            return;
        }
        // State 2 reloads both lists and state 3 asks the presenter for a download URL with the
        // state as its argument. State 1 and any other value are ignored.
        switch (state) {
            case 1:
                break;
            case 2:
                //全部刷新
                presenter.initGiftPackageCenterListData();
                presenter.initMyGiftPackageListData();
                break;
            case 3:
                presenter.requestDownloadUrl(state);
                break;
            default:
                break;
        }

    }

    /**
     * This and the remaining contract methods below have empty bodies, so their presenter results
     * change nothing in this fragment.
     */
    @Override
    public void showDownloadQrCode(int type, Bitmap bitmap) {

    }

    @Override
    public void showQrCodeLayout(int downloadFileType) {

    }

    @Override
    public void showDownloadLayout() {

    }

    @Override
    public void downloadFileProgress(int current) {

    }

    @Override
    public void fileDownloadSuccess(String packageName) {

    }

    @Override
    public void fileDownloadFailed() {

    }

    @Override
    public void getMyScoreSuccess(String myScore) {

    }

    @Override
    public void getScoreTaskSuccess(ScoreTaskBean scoreTaskBean) {

    }

    @Override
    public void onError(String msg) {

    }
}
