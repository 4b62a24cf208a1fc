/*
 * Shows a two-tab coupon dialog: one tab lists coupons the user can claim and the other lists the
 * user's own coupons, each in its own ListView, with one shared empty-state view. When the dialog
 * is shown it takes both adapters from the presenter, shows a loading view, asks for the first
 * page and the tip, and binds the adapters. The presenter then calls the response methods, which
 * refill the local lists, refresh the adapters and recheck the empty state. The tabs switch on
 * click or when they gain focus, and the active tab is tracked in currrentFoucesID, currrentItem
 * and isUpdate.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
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
import com.lordalia.stvgamesdk.plugin.module.couponmodule.CouponProxy;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.contract.CouponMallContract;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.presenter.CouponMallPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.EmptyView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the MVP view the presenter reports to and as the click and focus listener of the
 * two tab buttons.
 */
public class UserCouponMall extends BaseMvpDialog<CouponMallContract.View, CouponMallPresenter> implements CouponMallContract.View, View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = "UserCouponMall";
    /**
     * 优惠券中心
     */
    private TextView bt_coupon_mall;
    /**
     * 我的优惠券
     */
    private TextView bt_mine_coupon;
    /**
     * 优惠券中心容器
     */
    private PercentRelativeLayout rl_coupon_mall;
    /**
     * 我的优惠券中心容器
     */
    private PercentRelativeLayout rl_mine_coupon;
    private static boolean isPortrait;
    private static final String EMPTY_VIEW_ID = "0x00012340";

    private TextView phone_title;

    private ScoreTopBarLayout topBarLayout;

    //定义俩个ListView
    private ListView lv_coupon_mall;
    private ListView lv_mine_coupon;
    /**
     * Id of the selected tab button, read by onKeyDown to choose which list DPAD_RIGHT enters; it
     * stays 0, matching neither button, until setCouponMall or setMineCoupon runs.
     */
    private int currrentFoucesID;

    //记录点击的项
    private int currrentItem = 1;

    /**
     * Both adapters belong to the presenter and are fetched only in the show listener, so they are
     * null before the dialog is first shown.
     */
    private CouponMallPresenter.CouponMallAdapter couponMallAdapter;
    private CouponMallPresenter.MineCouponAdapter mineCouponAdapter;

    /**
     * These list instances are passed to the adapters through initData and are refilled in place
     * with clear and addAll, so the adapters keep the same references.
     */
    private List<CouponBean> couponMallList;//优惠券动态数据
    private List<MineCoupon> mineCouponList;//优惠券动态数据

    /**
     * On non-phone devices this decides whether the coupon-center button takes focus when the
     * dialog shows; setIsFocus must be called before show for it to apply.
     */
    private boolean isFocus = true;

    private EmptyView emptyView;
    private CouponBean mCouponBean;

    /**
     * Points at the dialog that is currently shown; it is set in the constructor and again on each
     * show, and cleared on dismiss.
     */
    public static UserCouponMall INSTANCE;

    private TextView tv_empt_tip;

    /**
     * Both counters are reset to 1 after a successful claim.
     */
    private int mingStartPage,startPage;

    private boolean orderStatus;
    /**
     * Set to true only, when a coupon-center response comes back empty.
     */
    private boolean isEmpty;//优惠券中心（或优惠券）数据是否为空

    /**
     * Set to true only, when a my-coupons response comes back empty.
     */
    private boolean isMcouponEmpty;//我的优惠券数据是否为空

    private TextView tv_title;

    private Handler mHandler;

    private TextView tv_coupon_time;
    /**优惠券滚动信息是否显示*/
    private String isCuponMallTipShow;

    /**
     * Filled from getCouponMallTipResponse together with isCuponMallTipShow.
     */
    private String couponMallTipStr;

    public UserCouponMall(@NonNull Context context) {
        super(context);
        INSTANCE = this;
        mHandler = new Handler(Looper.getMainLooper());
        // Registers this dialog with the coupon proxy singleton so other code can reach it through
        // the proxy.
        CouponProxy.getInstance().injectCouponMall(this);
    }

    @Override
    protected CouponMallPresenter createPresenter() {
        return new CouponMallPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_coupon_mall;
    }

    @Override
    public void initView(View contentView) {
        topBarLayout = contentView.findViewById(R.id.rl_title);
        this.tv_coupon_time = contentView.findViewById(R.id.tv_coupon_time);
        tv_coupon_time.setBackgroundDrawable(SelectorUtil.getDrawable(34, Color.parseColor("#00000000"), 2, Color.parseColor("#58585b")));
        this.couponMallList = new ArrayList<>();
        this.mineCouponList = new ArrayList<>();
        this.rl_coupon_mall = contentView.findViewById(R.id.rl_coupon_mall);
        this.rl_mine_coupon = contentView.findViewById(R.id.rl_mine_coupon);

        this.tv_empt_tip = contentView.findViewById(R.id.tv_empt_tip);

        //手机标题
        phone_title = contentView.findViewById(R.id.phone_title);
        //标题
        this.tv_title = contentView.findViewById(R.id.tv_title);
        this.bt_coupon_mall = contentView.findViewById(R.id.bt_coupon_mall);
        this.bt_coupon_mall.getPaint().setAntiAlias(true);
        // Pointing UP at itself keeps the D-pad from moving focus above the first tab.
        this.bt_coupon_mall.setNextFocusUpId(bt_coupon_mall.getId());
        this.bt_mine_coupon = contentView.findViewById(R.id.bt_mine_coupon);
        this.bt_mine_coupon.getPaint().setAntiAlias(true);
        // DOWN from the second tab stays on it, and UP returns to the first tab, so vertical D-pad
        // moves stay between the two buttons.
        this.bt_mine_coupon.setNextFocusDownId(bt_mine_coupon.getId());
        this.bt_mine_coupon.setNextFocusUpId(bt_coupon_mall.getId());
        this.bt_coupon_mall.setOnClickListener(this);
        this.bt_mine_coupon.setOnClickListener(this);
        // Because focus changes run judgeItemShow, moving onto a tab with the D-pad switches tabs
        // just as a click does.
        this.bt_coupon_mall.setOnFocusChangeListener(this);
        this.bt_mine_coupon.setOnFocusChangeListener(this);
        lv_coupon_mall = contentView.findViewById(R.id.lv_coupon_mall);
        lv_coupon_mall.setDividerHeight(DisplayHelper.int4scalY(40));
        lv_coupon_mall.setItemsCanFocus(true);
        // DOWN inside the coupon list points at the list itself, so the D-pad does not leave it
        // downward.
        lv_coupon_mall.setNextFocusDownId(lv_coupon_mall.getId());
        lv_coupon_mall.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Only logs when the list stops at its last item; no further page is requested
                // here.
                if (scrollState == SCROLL_STATE_IDLE && lv_coupon_mall.getLastVisiblePosition() == lv_coupon_mall.getCount() - 1){
                    LOG.i(TAG, "phone lv_coupon_mall 滚动到底部:" + scrollState);
                }
                LOG.i(TAG, "phone lv_coupon_mall 滚动滚动滚动滚动滚动滚动===:" + scrollState);

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LOG.i(TAG, "phone lv_coupon_mall firstVisibleItem:" + firstVisibleItem + ",visibleItemCount:" + visibleItemCount + ",totalItemCount:" + totalItemCount);

            }
        });

        lv_mine_coupon = contentView.findViewById(R.id.lv_mine_coupon);
        lv_mine_coupon.setDividerHeight(DisplayHelper.int4scalY(40));
        // The empty view is added to the parent of this list, so it shares that container; the
        // same view serves as the empty state for both tabs.
        initEmptyView(lv_mine_coupon);
        // Hidden at start because the coupon-center tab is selected by default.
        lv_mine_coupon.setVisibility(View.GONE);
        lv_mine_coupon.setItemsCanFocus(true);
        lv_mine_coupon.setFocusableInTouchMode(true);
        lv_mine_coupon.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                    LOG.i(TAG, "phone lv_mine_coupon 滚动到底部:" + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LOG.i(TAG, "phone lv_mine_coupon firstVisibleItem:" + firstVisibleItem + ",visibleItemCount:" + visibleItemCount + ",totalItemCount:" + totalItemCount);
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Restores INSTANCE on every show, because dismiss clears it.
                INSTANCE = UserCouponMall.this;
                if (!DensityUtil.isPhone(mContext)) {
                    if (isFocus) {
                        bt_coupon_mall.requestFocus();
                    }
                    LOG.CC("HQH isFocus : " + isFocus);
                }
                // The adapters must be fetched before the responses arrive, since the response
                // methods call initData and notifyDataSetChanged on them.
                couponMallAdapter = presenter.getCouponMallAdapter();
                mineCouponAdapter = presenter.getMineCouponAdapter();
                // The loading view stays up until a list response or an error calls
                // hideLoadingView.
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
                hideLoadingView();
                // INSTANCE is cleared only if it still refers to this dialog, so a newer dialog's
                // reference is kept.
                if (INSTANCE == UserCouponMall.this) {
                    INSTANCE = null;
                }
            }
        });

        // The top bar's action closes the dialog.
        topBarLayout.setTitleAndAction("\u4ee3\u91d1\u5238", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Marks the coupon-center tab as selected only visually; currrentFoucesID, the empty state
        // and the seen preference are not touched.
        setCouponSelected();
    }

    /**
     * Creates one EmptyView with the no-coupon image and text, sizes it to fill its parent, and
     * adds it to the container that holds the given list.
     */
    private void initEmptyView(AbsListView absListView) {
        emptyView = new EmptyView(mContext);
        emptyView.setData(R.drawable.bg_none_coupon, getContext().getString(R.string.no_vouchers_are_currently_available));

        PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        ((ViewGroup) absListView.getParent()).addView(emptyView);
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK dismisses the dialog and then still falls through to the base onKeyDown.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    break;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                // On DPAD_RIGHT, the first item of the active tab's list has its focus flag set on
                // the model, the adapter redraws, and the tab button returns to normal scale. This
                // happens only when the list has child views; an empty list leaves everything as
                // it was.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (currrentFoucesID == R.id.bt_mine_coupon) {
                        if (lv_mine_coupon.getChildCount() > 0) {
                            MineCoupon mineCoupon = (MineCoupon) lv_mine_coupon.getItemAtPosition(0);
                            mineCoupon.setFocuse(true);
                            mineCouponAdapter.notifyDataSetChanged();

                            bt_mine_coupon.setScaleX(1f);
                            bt_mine_coupon.setScaleY(1f);
                        }
                    } else if (currrentFoucesID == R.id.bt_coupon_mall) {
                        if (lv_coupon_mall.getChildCount() > 0) {
                            CouponBean couponBean = (CouponBean) lv_coupon_mall.getItemAtPosition(0);
                            couponBean.setFocuse(true);
                            couponMallAdapter.notifyDataSetChanged();

                            bt_coupon_mall.setScaleX(1f);
                            bt_coupon_mall.setScaleY(1f);
                        }
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses whichever ListView is visible to choose the list to test; if neither is visible, the
     * empty view keeps its current state.
     */
    private void checkDataEmpty() {
        //优惠券中心或者（优惠券）
        if (lv_coupon_mall.getVisibility() == View.VISIBLE) {
            setEmptyView(couponMallList);
        } else if (lv_mine_coupon.getVisibility() == View.VISIBLE) { //我的优惠券
            setEmptyView(mineCouponList);
        }
    }

    private void setEmptyView(List list) {
        // Both a null list and a list of size zero show the empty view.
        if (list == null || list.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        judgeItemShow(v);
    }

    /**
     * Besides switching tabs, this stores a preference flag, under a key defined on
     * UserCenterDialog, that the chosen tab has been viewed.
     */
    private void judgeItemShow(View v) {

        int viewId = v.getId();
        if (viewId == R.id.bt_coupon_mall) {
            setCouponMall();
            PreferenceUitl.getInstance(mContext).saveBoolean(UserCenterDialog.LAST_MALL_COUPON_HAS_VIEW_KEY, true);

        } else if (viewId == R.id.bt_mine_coupon) {
            setMineCoupon();
            PreferenceUitl.getInstance(mContext).saveBoolean(UserCenterDialog.LAST_MY_COUPON_HAS_VIEW_KEY, true);
        }

    }

    /**
     * Set to true after a successful claim. While it is true, getMineCouponResponse loads data
     * without notifying, and the next setMineCoupon calls notifyDataSetChanged instead.
     * setCouponMall resets it to false.
     */
    private boolean isUpdate;

    public void setMineCoupon() {

        bt_coupon_mall.setScaleX(1f);
        bt_coupon_mall.setScaleY(1f);
        // The selected tab button is scaled to 1.1 and the other back to 1.
        bt_mine_coupon.setScaleX(1.1f);
        bt_mine_coupon.setScaleY(1.1f);
        rl_coupon_mall.setBackgroundDrawable(null);
        rl_mine_coupon.setBackgroundResource(R.drawable.pay_btn_selected);
        bt_coupon_mall.setTextColor(mContext.getResources().getColor(R.color.white60));
        bt_mine_coupon.setTextColor(mContext.getResources().getColor(R.color.text_color_ffe600));
        currrentItem = 1;
        currrentFoucesID = R.id.bt_mine_coupon;
        if (isUpdate) {
            mineCouponAdapter.notifyDataSetChanged();
        }
        // Shows the empty view at once; checkDataEmpty below recomputes it after the lists change
        // visibility.
        if (mineCouponList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }

        tv_empt_tip.setVisibility(View.GONE);

        lv_coupon_mall.setVisibility(View.GONE);
        lv_mine_coupon.setVisibility(View.VISIBLE);
        checkDataEmpty();
    }

    public void setCouponMall() {
        bt_mine_coupon.setScaleX(1f);
        bt_mine_coupon.setScaleY(1f);
        bt_coupon_mall.setScaleX(1.1f);
        bt_coupon_mall.setScaleY(1.1f);
        // The text size is set only when this tab is selected.
        bt_coupon_mall.setTextSize(DisplayHelper.getTextScaleSize(88));
        bt_coupon_mall.invalidate();
        bt_coupon_mall.requestLayout();
        rl_coupon_mall.setBackgroundResource(R.drawable.pay_btn_selected);
        rl_mine_coupon.setBackgroundDrawable(null);
        bt_coupon_mall.setTextColor(mContext.getResources().getColor(R.color.text_color_ffe600));
        bt_mine_coupon.setTextColor(mContext.getResources().getColor(R.color.white60));
        currrentItem = 0;
        currrentFoucesID = R.id.bt_coupon_mall;
        isUpdate = false;
        // The empty view is hidden first, then checkDataEmpty decides again from the coupon-center
        // list once it is visible.
        emptyView.setVisibility(View.GONE);
        lv_mine_coupon.setVisibility(View.GONE);
        lv_coupon_mall.setVisibility(View.VISIBLE);
        checkDataEmpty();
    }

    private void setCouponSelected() {
        lv_coupon_mall.setVisibility(View.VISIBLE);
        bt_coupon_mall.setScaleX(1.1f);
        bt_coupon_mall.setScaleY(1.1f);
        bt_mine_coupon.setTextColor(mContext.getResources().getColor(R.color.white60));
        rl_coupon_mall.setBackgroundResource(R.drawable.pay_btn_selected);
        rl_mine_coupon.setBackgroundDrawable(null);
        bt_coupon_mall.setTextColor(mContext.getResources().getColor(R.color.text_color_ffe600));
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus switches tabs; losing it does nothing.
        if (hasFocus) {
            judgeItemShow(view);
        }
    }

    @Override
    public void setCouponBean(CouponBean couponBean) {
        this.mCouponBean = couponBean;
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
        new ToastDialog.Builder().icon(R.drawable.icon_done).title("领取成功").desc(presenter.getSuccessText()).build(mContext).show();
        // Set before the two requests, so that when the my-coupons data arrives it is loaded
        // without a redraw until that tab is opened again.
        isUpdate = true;
        mingStartPage = 1;
        startPage = 1;
        // Both page counters go back to 1 and the presenter is asked for server data twice, with 0
        // and then 1.
        presenter.getServerData(0);
        //更新数据
        presenter.getServerData(1);
    }

    @Override
    public void onErrorResponse(String msg) {
        // On error, the empty state is recomputed from the lists already held, so an earlier
        // successful load stays on screen.
        checkDataEmpty();
        hideLoadingView();
        ToastUtil.show(mContext, msg);
    }

    @Override
    public void getCouponCenterResponse(List<CouponBean> listData) {
        hideLoadingView();
        LOG.i(TAG, "lv_coupon :" + listData.size());
        couponMallList.clear();
        couponMallList.addAll(listData);
        couponMallAdapter.initData(couponMallList);
        couponMallAdapter.notifyDataSetChanged();
        // An empty response sets the flag, but a later non-empty one does not clear it.
        if (couponMallList != null && couponMallList.size() == 0){
            isEmpty = true;
        }
        checkDataEmpty();

    }

    @Override
    public void getMineCouponResponse(List<MineCoupon> listData) {
        hideLoadingView();
        LOG.i(TAG, "lv_mine :" + listData.size());
        mineCouponList.clear();
        mineCouponList.addAll(listData);
        mineCouponAdapter.initData(mineCouponList);
        // Skipped while isUpdate is true; setMineCoupon will refresh the adapter when the tab is
        // opened.
        if (!isUpdate) {
            mineCouponAdapter.notifyDataSetChanged();
        }
        if (mineCouponList != null && mineCouponList.size() == 0){
            isMcouponEmpty = true;
        }
        checkDataEmpty();
    }

    @Override
    public void getCouponMallTipResponse(CouponMallTip couponMallTip) {
        // A null tip leaves the previous tip values in place.
        if (couponMallTip != null){
            isCuponMallTipShow = couponMallTip.getIsShow();
            couponMallTipStr = couponMallTip.getBroadcastMsg();
        }
    }

    public void checkOrderStatus(String orderId) {
        // Delegates to the presenter; results come back through the view callbacks.
        presenter.checkOrderStatus(orderId);
    }

    public void setIsFocus(boolean isFocus) {
        this.isFocus = isFocus;
    }
}
