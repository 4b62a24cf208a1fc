/*
 * A portrait coupon dialog with two tab buttons, the coupon mall and the user's own coupons, each
 * paired with a ListView and sharing one empty-state view. Clicking a tab button, or giving it
 * focus, goes through judgeItemShow. That switches the highlight and which list is visible,
 * records the tab as viewed in preferences, and updates the empty view from the current tab's
 * data. When the dialog is shown, it takes both adapters from the presenter, shows a loading view
 * and asks for the first page and the mall tip. The response callbacks then copy data into local
 * lists and hide the loading view. After a successful claim, both lists are reloaded. The mine
 * list's redraw waits until its tab is selected again.
 */
package com.lordalia.stvgamesdk.plugin.module.couponmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.CouponMallTip;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.contract.CouponMallContract;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.presenter.CouponMallPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.EmptyView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.ToastDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券商城
 */

public class UserCouponMallPortrait extends BaseMvpDialog<CouponMallContract.View,CouponMallPresenter> implements CouponMallContract.View, View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = "UserCouponMall";
    /**
     * Set by each constructor call, so it refers to the most recently created dialog.
     */
    public static UserCouponMallPortrait INSTANCE;

    private PercentRelativeLayout rl_coupon_mall, rl_mine_coupon;
    private TextView bt_mine_coupon, bt_coupon_mall, tv_empt_tip;
    private ListView lv_mine_coupon, lv_coupon_mall;
    private List<CouponBean> couponMallList;
    private List<MineCoupon> mineCouponList;
    /**
     * 0 while the mall tab is current and 1 while the user's coupons tab is current;
     * checkDataEmpty uses it to choose which list to test.
     */
    private int currrentItem = 0;
    /**
     * When this equals 1, the next mall response replaces couponMallList; any other value makes it
     * append. Only freePaySuccess sets it to 1.
     */
    private int startPage;
    private int mingStartPage;
    /**
     * isUpdate is true from a successful claim until the mall tab is selected again. While it is
     * set, getMineCouponResponse skips its redraw and the mine tab redraws on selection instead.
     */
    private boolean isUpdate, isEmpty, isMcouponEmpty, isfirst;
    private CouponMallPresenter.CouponMallAdapter couponMallAdapter;
    private CouponMallPresenter.MineCouponAdapter mineCouponAdapter;
    private TextView tv_coupon_time;
    private ScoreTopBarLayout topBarLayout;
    private EmptyView emptyView;

    public UserCouponMallPortrait(@NonNull Context context) {
        super(context);
        // The dialog registers itself with CouponProxy, so order-status checks made in portrait
        // orientation reach checkOrderStatus below.
        INSTANCE = this;
        CouponProxy.getInstance().injectCouponMallPortrait(this);
    }

    @Override
    protected CouponMallPresenter createPresenter() {
        return new CouponMallPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_coupon_mall_portrait;
    }

    @Override
    public void initView(View view) {
        topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.rl_title);
        tv_coupon_time = (TextView) view.findViewById(R.id.tv_coupon_time);
        // The background is built with a transparent fill, since the ARGB alpha is zero, and a
        // grey outline.
        Drawable recordTxtDrawable = SelectorUtil.getDrawable(34, Color.parseColor("#00000000"), 2, Color.parseColor("#58585b"));
        tv_coupon_time.setBackgroundDrawable(recordTxtDrawable);
        couponMallList = new ArrayList<CouponBean>();
        mineCouponList = new ArrayList<MineCoupon>();
        rl_coupon_mall = (PercentRelativeLayout) view.findViewById(R.id.rl_coupon_mall);
        rl_mine_coupon = (PercentRelativeLayout) view.findViewById(R.id.rl_mine_coupon);
        tv_empt_tip = (TextView) view.findViewById(R.id.tv_empt_tip);
        bt_coupon_mall = (TextView) view.findViewById(R.id.bt_coupon_mall);
        bt_coupon_mall.getPaint().setAntiAlias(true);
        // Pointing next-focus-up at itself stops D-pad up from leaving the mall button.
        bt_coupon_mall.setNextFocusUpId(bt_coupon_mall.getId());
        bt_mine_coupon = (TextView) view.findViewById(R.id.bt_mine_coupon);
        bt_mine_coupon.getPaint().setAntiAlias(true);
        bt_coupon_mall.setOnClickListener(this);
        bt_mine_coupon.setOnClickListener(this);
        bt_coupon_mall.setOnFocusChangeListener(this);
        bt_mine_coupon.setOnFocusChangeListener(this);

        lv_coupon_mall = (ListView) view.findViewById(R.id.lv_coupon_mall);
        lv_coupon_mall.setDividerHeight(DisplayHelper.int4scalY(40));
        lv_coupon_mall.setItemsCanFocus(true);
        // Likewise, D-pad down stays on the mall list rather than moving focus past it.
        lv_coupon_mall.setNextFocusDownId(lv_coupon_mall.getId());
        // The adapter field is set in the show listener below, which also assigns this list's
        // adapter again.
        lv_coupon_mall.setAdapter(couponMallAdapter);
        lv_coupon_mall.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Both scroll listeners only log; reaching the bottom of the mall list loads
                // nothing more.
                if (scrollState == SCROLL_STATE_IDLE && lv_coupon_mall.getLastVisiblePosition() == lv_coupon_mall.getCount() - 1) {
                    LOG.i(TAG,"phone lv_coupon_mall 滚动到底部:" + scrollState);
                }
                LOG.i(TAG,"phone lv_coupon_mall 滚动滚动滚动滚动滚动滚动===:" + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LOG.i(TAG,"phone lv_coupon_mall firstVisibleItem:" + firstVisibleItem + ",visibleItemCount:" + visibleItemCount + ",totalItemCount:" + totalItemCount);
            }
        });

        lv_mine_coupon = (ListView) view.findViewById(R.id.lv_mine_coupon);
        lv_mine_coupon.setDividerHeight(DisplayHelper.int4scalY(40));
        // The empty view is added before the list is hidden, because initEmptyView needs the
        // list's parent. The mine list starts hidden and setCouponSelected shows the mall list.
        initEmptyView(lv_mine_coupon);
        lv_mine_coupon.setVisibility(View.GONE);
        lv_mine_coupon.setItemsCanFocus(true);
        lv_mine_coupon.setFocusableInTouchMode(true);
        lv_mine_coupon.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LOG.i(TAG,"phone lv_mine_coupon 滚动到底部:" + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LOG.i(TAG,"phone lv_mine_coupon firstVisibleItem:" + firstVisibleItem + ",visibleItemCount:" + visibleItemCount + ",totalItemCount:" + totalItemCount);
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // On non-phone devices, focus goes to the mall button. That also runs
                // onFocusChange and so judgeItemShow for the mall tab.
                if (!DensityUtil.isPhone(mContext))
                    bt_coupon_mall.requestFocus();
                // Adapters are taken from the presenter on every show and set on both lists, so
                // the lists and the response callbacks use the presenter's current adapters.
                couponMallAdapter = presenter.getCouponMallAdapter();
                mineCouponAdapter = presenter.getMineCouponAdapter();
                showLoadingView();
                presenter.getFirstPage();
                presenter.getCouponMallTip();
                lv_mine_coupon.setAdapter(mineCouponAdapter);
                lv_coupon_mall.setAdapter(couponMallAdapter);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hiding the loading view on dismiss stops it from outliving the dialog if a
                // request is still pending.
                hideLoadingView();
            }
        });
        topBarLayout.setTitleAndAction("代金券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
        setCouponSelected();
    }

    private void initEmptyView(AbsListView absListView){
        // The empty view is added as a sibling in the list's parent, which must be a ViewGroup,
        // and fills it with MATCH_PARENT. setEmptyView then lets the ListView show or hide it as
        // its adapter's row count changes.
        emptyView = new EmptyView(mContext);
        emptyView.setData(R.drawable.bg_none_coupon,getContext().getString(R.string.no_vouchers_are_currently_available));
        PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        ViewGroup vg = (ViewGroup) absListView.getParent();
        vg.addView(emptyView);
        absListView.setEmptyView(emptyView);
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back does something: on key down it dismisses the dialog. Every key, Back included,
        // is still passed to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tests the list of the current tab. For example, with currrentItem 1 and mineCouponList
     * empty, the empty view is shown even if the mall list has rows. A null or empty list shows
     * it, and any rows hide it.
     */
    private void checkDataEmpty(){
        List<?> dataList;
        if(currrentItem ==0){
            dataList = couponMallList;
        }else{
            dataList = mineCouponList;
        }
        if (dataList!=null&&dataList.size()>0){
            emptyView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.VISIBLE);
        }
     }

    @Override
    public void onClick(View v) {
        judgeItemShow(v);
    }

    /**
     * The tab is chosen by the clicked or focused view's id, and views with other ids change
     * nothing here. The chosen button is scaled to 1.1 and given the highlight background, and the
     * other is returned to 1.0. Each branch ends by calling checkDataEmpty, which decides the
     * empty view's final state.
     */
    private void judgeItemShow(View v) {
        if (v.getId() == R.id.bt_coupon_mall) {
            bt_mine_coupon.setScaleX(1.0f);
            bt_mine_coupon.setScaleY(1.0f);
            bt_coupon_mall.setScaleX(1.1f);
            bt_coupon_mall.setScaleY(1.1f);
            bt_coupon_mall.setTextSize(DisplayHelper.getTextScaleSize(88));
            bt_coupon_mall.invalidate();//确保当前在UI线程内，否则用postInvalidate()
            bt_coupon_mall.requestLayout();
            rl_coupon_mall.setBackgroundResource(R.drawable.coupon_bg_shape);
            rl_mine_coupon.setBackgroundDrawable(null);
            bt_coupon_mall.setTextColor(mContext.getResources().getColor(R.color.color_black));
            bt_mine_coupon.setTextColor(mContext.getResources().getColor(R.color.white60));
            currrentItem = 0;
            // Choosing the mall tab clears isUpdate, so later mine responses redraw right away
            // again.
            isUpdate = false;
            emptyView.setVisibility(View.GONE);
            lv_mine_coupon.setVisibility(View.GONE);
            lv_coupon_mall.setVisibility(View.VISIBLE);
            PreferenceUitl.getInstance(mContext).saveBoolean(UserCenterDialog.LAST_MALL_COUPON_HAS_VIEW_KEY,true);
        } else if (v.getId() == R.id.bt_mine_coupon) {
            bt_coupon_mall.setScaleX(1.0f);
            bt_coupon_mall.setScaleY(1.0f);
            bt_mine_coupon.setScaleX(1.1f);
            bt_mine_coupon.setScaleY(1.1f);
            rl_coupon_mall.setBackgroundDrawable(null);
            rl_mine_coupon.setBackgroundResource(R.drawable.coupon_bg_shape);
            bt_coupon_mall.setTextColor(mContext.getResources().getColor(R.color.white60));
            bt_mine_coupon.setTextColor(mContext.getResources().getColor(R.color.background_black));
            currrentItem = 1;
            // A redraw skipped by getMineCouponResponse after a claim happens here, when the tab
            // is first shown.
            if (isUpdate) {
                mineCouponAdapter.notifyDataSetChanged();
            }
            if (mineCouponList.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
            tv_empt_tip.setVisibility(View.GONE);
            lv_coupon_mall.setVisibility(View.GONE);
            lv_mine_coupon.setVisibility(View.VISIBLE);
            PreferenceUitl.getInstance(mContext).saveBoolean(UserCenterDialog.LAST_MY_COUPON_HAS_VIEW_KEY,true);
        }
        checkDataEmpty();
    }

    /**
     * Gives the mall tab its selected look at setup. currrentItem already starts at 0, and this
     * path saves no preference.
     */
    private void setCouponSelected() {
        lv_coupon_mall.setVisibility(View.VISIBLE);
        bt_coupon_mall.setScaleX(1.1f);
        bt_coupon_mall.setScaleY(1.1f);
        rl_coupon_mall.setBackgroundResource(R.drawable.coupon_bg_shape);
        rl_mine_coupon.setBackgroundDrawable(null);
        bt_coupon_mall.setTextColor(mContext.getResources().getColor(R.color.color_black));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus picks the tab just as a click does, so moving between the buttons with
            // the D-pad switches lists. Losing focus does nothing.
            judgeItemShow(v);
        }
    }

    @Override
    public View getMineCouponItemView() {
        return bt_mine_coupon;
    }

    @Override
    public View getCouponCenterItemView() {
        return bt_coupon_mall;
    }

    @Override
    public void freePaySuccess() {
        new ToastDialog.Builder()
                .icon(R.drawable.icon_done)
                .title("领取成功")
                .desc(presenter.getSuccessText())
                .build(mContext)
                .show();
        // isUpdate is set before the reload, so the mine response that follows fills the list
        // without redrawing it until its tab is selected.
        isUpdate = true;
        // With startPage at 1, the next mall response clears couponMallList before adding rows
        // instead of appending.
        startPage = mingStartPage = 1;
        presenter.getServerData(0);
        presenter.getServerData(1);
    }

    @Override
    public void onErrorResponse(String error) {
        // The empty view is updated even on failure, so a tab with no rows shows it after the
        // error toast.
        checkDataEmpty();
        hideLoadingView();
        ToastUtil.show(mContext, error);
    }

    @Override
    public void getCouponCenterResponse(List<CouponBean> list) {
        hideLoadingView();
        LOG.i(TAG,"lv_coupon :" + list.size());
        // Only startPage 1 clears first. With its starting value of 0, each response is appended,
        // so two responses of 3 rows leave 6.
        if (startPage == 1) {
            couponMallList.clear();
        }
        couponMallList.addAll(list);
        couponMallAdapter.initData(couponMallList);
        couponMallAdapter.notifyDataSetChanged();
        if (couponMallList != null && couponMallList.size() == 0) {
            isEmpty = true;
        }
        checkDataEmpty();
    }

    @Override
    public void getMineCouponResponse(List<MineCoupon> list) {
        hideLoadingView();
        LOG.i(TAG,"lv_mine :" + list.size());
        // The user's coupons are always replaced in full rather than appended.
        mineCouponList.clear();
        mineCouponList.addAll(list);
        mineCouponAdapter.initData(mineCouponList);
        // The redraw is skipped while isUpdate is set, and judgeItemShow runs it when the mine tab
        // is selected.
        if (!isUpdate) {
            mineCouponAdapter.notifyDataSetChanged();
        }
        if (mineCouponList != null && mineCouponList.size() == 0) {
            isMcouponEmpty = true;
        }
        checkDataEmpty();
    }

    /**
     * Package-private entry point reached through CouponProxy when the screen is in portrait; it
     * passes the parameter to the presenter unchanged.
     */
    void checkOrderStatus(String trade_status_param) {
        presenter.checkOrderStatus(trade_status_param);
    }

    @Override
    public void getCouponMallTipResponse(CouponMallTip couponMallTip) {

    }

    @Override
    public void setCouponBean(CouponBean couponBean) {

    }

}
