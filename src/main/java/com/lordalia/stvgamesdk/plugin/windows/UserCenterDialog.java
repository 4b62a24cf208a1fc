package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventAccountBind;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCoupon;
import com.lordalia.stvgamesdk.plugin.event.bean.EventUnbindSuccess;
import com.lordalia.stvgamesdk.plugin.framework.fragment.OnNextFocusViewListener;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.home.CenterItemModel;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.CouponFragment;
import com.lordalia.stvgamesdk.plugin.module.customer.CustomerFragment;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.GiftGroupFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.home.MineBoxFragment;
import com.lordalia.stvgamesdk.plugin.module.phonedownload.PhoneDownloadFragment;
import com.lordalia.stvgamesdk.plugin.module.wallet.WalletBoxFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterItemView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The user center the MENU key opens: on the left a menu of its pages (mine, wallet, gifts,
 * coupons, customer service, download to phone), on the right the page of the focused row. A
 * page is made the first time its row gets the focus (or is clicked) and kept; LEFT from a page
 * returns to its row, OK on a row moves into the page, Back goes back inside the page first and
 * then closes the center. One center is kept (userCenterDialog), so that the pages can have it
 * fetch the user's info again (getServerInfo) after they changed it; it does so too on each show
 * and after a bind or unbind. The coupon row has a red point until the user has seen both the coupon mall and his
 * coupons (the two keys).
 */
public class UserCenterDialog extends BaseDialog {

    public static final String LAST_MALL_COUPON_HAS_VIEW_KEY = "last_mall_coupon_has_view";
    public static final String LAST_MY_COUPON_HAS_VIEW_KEY = "last_my_coupon_has_view";

    public static final int PAGE_MINE = 0;
    public static final int PAGE_WALLET = 1;
    public static final int PAGE_GIFT = 2;
    public static final int PAGE_COUPON = 3;
    public static final int PAGE_CUSTOMER = 4;
    public static final int PAGE_PHONE_DOWNLOAD = 5;

    public static UserCenterDialog userCenterDialog;

    /*
     * initView runs inside BaseDialog's constructor, before field initialisers would, so these
     * fields have none.
     */
    private List<CenterItemModel> items;
    private YTSFragmentManager pageManager;
    private ViewGroup fl_uc_page;
    private int currentPage;
    private int startPage;
    private List<Subscription> subscriptions;
    private View previousFocus;

    /**
     * Opens the center (the one kept, or a new one for another activity) on a page.
     */
    public static void showUserCenter(Context context, int page) {
        if (userCenterDialog == null || userCenterDialog.mContext != context) {
            userCenterDialog = new UserCenterDialog(context);
        }
        userCenterDialog.startPage = page;
        if (userCenterDialog.isShowing()) {
            userCenterDialog.openPage(page);
        } else {
            userCenterDialog.show();
        }
    }

    public UserCenterDialog(@NonNull Context context) {
        super(context);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                subscribe();
                updateCouponPoint();
                getServerInfo();
                openPage(startPage);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                for (Subscription subscription : subscriptions) {
                    subscription.unsubscribe();
                }
                subscriptions.clear();
                // The page shown stops what it runs (a QR, a polling); it shows again with the
                // center.
                pageManager.onHide();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_center_dialog;
    }

    @Override
    public void initView(View view) {
        items = new ArrayList<>();
        subscriptions = new ArrayList<>();
        currentPage = -1;
        fl_uc_page = (ViewGroup) view.findViewById(R.id.fl_uc_page);
        pageManager = new YTSFragmentManager();
        pageManager.setUp(fl_uc_page);
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // told before the view that gains the focus is
                previousFocus = oldFocus;
            }
        });
        ViewGroup ll_uc_menu = (ViewGroup) view.findViewById(R.id.ll_uc_menu);
        addItem(ll_uc_menu, "我的", new MineBoxFragment());
        addItem(ll_uc_menu, "我的钱包", new WalletBoxFragment());
        addItem(ll_uc_menu, "游戏礼包", new GiftGroupFragment());
        addItem(ll_uc_menu, "代金券", new CouponFragment());
        addItem(ll_uc_menu, "联系客服", new CustomerFragment());
        addItem(ll_uc_menu, "下载手机版", new PhoneDownloadFragment());
    }

    private void addItem(ViewGroup menu, String title, YTSFragment page) {
        final int index = items.size();
        CenterItemModel item = new CenterItemModel(0, title, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A touch on a phone gives no focus, so the click shows the page too.
                showPage(index);
                View first = items.get(index).getFragment().getFirstFocusView();
                if (first != null) {
                    first.requestFocus();
                }
            }
        });
        item.setFragment(page);
        page.setOnNextFocusViewListener(new OnNextFocusViewListener() {
            @Override
            public View nextFocusView() {
                return items.get(currentPage).getItemView();
            }
        });
        UserCenterItemView itemView = new UserCenterItemView(mContext);
        itemView.setCenterItemModel(item);
        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(!DensityUtil.isPhone(mContext));
        itemView.setOnClickListener(item.getOnClickListener());
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focus that falls to a row, from none, because a page hid its focused view
                // (a gift opening its detail) leaves that page shown.
                if (hasFocus && previousFocus != null) {
                    showPage(index);
                }
            }
        });
        menu.addView(itemView);
        items.add(item);
    }

    /**
     * Shows a page and gives its row the focus.
     */
    public void openPage(int index) {
        showPage(index);
        items.get(index).getItemView().requestFocus();
    }

    /**
     * Shows the page of a row in place of the one shown and marks the row selected.
     */
    private void showPage(int index) {
        YTSFragment page = items.get(index).getFragment();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).getItemView().setSelected(i == index);
        }
        YTSFragmentTransaction transaction = pageManager.beginTransaction();
        if (currentPage != -1 && currentPage != index) {
            transaction.hide(items.get(currentPage).getFragment());
        }
        if (page.isAdded()) {
            transaction.show(page);
        } else {
            transaction.add(fl_uc_page, page);
        }
        transaction.commit();
        currentPage = index;
        if (page instanceof MineBoxFragment) {
            ((MineBoxFragment) page).refreshOnSwitch();
        }
    }

    /**
     * Fetches the user's info (profile, balance, binds) again, keeps it and tells the screens
     * showing it. A failure leaves the info kept before.
     */
    public void getServerInfo() {
        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
            @Override
            public void onResponse(UCUserInfo response) {
                if (response == null) {
                    return;
                }
                UCUserInfo.saveCache(mContext, response);
                UserInfoChangeObservable.getInstance().notifyChanged(response);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    private void subscribe() {
        subscriptions.add(RxBus.getDefault().toObservable(EventCoupon.class).subscribe(new Action1<EventCoupon>() {
            @Override
            public void call(EventCoupon event) {
                if (EventCoupon.MALL_COUPON_HAS_VIEW.equals(event.event)) {
                    PreferenceUitl.getInstance(mContext).saveBoolean(LAST_MALL_COUPON_HAS_VIEW_KEY, true);
                } else if (EventCoupon.MY_COUPON_HAS_VIEW.equals(event.event)) {
                    PreferenceUitl.getInstance(mContext).saveBoolean(LAST_MY_COUPON_HAS_VIEW_KEY, true);
                }
                updateCouponPoint();
            }
        }));
        subscriptions.add(RxBus.getDefault().toObservable(EventAccountBind.class).subscribe(new Action1<EventAccountBind>() {
            @Override
            public void call(EventAccountBind event) {
                getServerInfo();
            }
        }));
        subscriptions.add(RxBus.getDefault().toObservable(EventUnbindSuccess.class).subscribe(new Action1<EventUnbindSuccess>() {
            @Override
            public void call(EventUnbindSuccess event) {
                getServerInfo();
            }
        }));
    }

    private void updateCouponPoint() {
        PreferenceUitl preference = PreferenceUitl.getInstance(mContext);
        UserCenterItemView couponItem = items.get(PAGE_COUPON).getItemView();
        if (preference.getBoolean(LAST_MALL_COUPON_HAS_VIEW_KEY, false) && preference.getBoolean(LAST_MY_COUPON_HAS_VIEW_KEY, false)) {
            couponItem.hideRedPoint();
        } else {
            couponItem.showRedPoint();
        }
    }

    @Override
    public void onBackPressed() {
        if (pageManager.onBackPressed()) {
            return;
        }
        dismiss();
    }
}
