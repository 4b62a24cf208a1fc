/*
 * Builds the TV login chooser, with one left-menu row per login type number, and swaps the chosen
 * type's page into the right-hand frame through a YTSFragmentManager. initView fills menus and
 * sets up the page manager; the show listener then picks the first page, and each row click shows
 * that type's page and starts the presenter's login for it. Pages are made on first use and kept
 * in pages, and currentType names the page shown so the next switch can hide it. Opened with a
 * start type, the menu is hidden and only that page shows.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;
import com.lordalia.stvgamesdk.plugin.framework.fragment.OnNextFocusViewListener;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.interceptor.ActivityLifeCallback;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginMainContract;
import com.lordalia.stvgamesdk.plugin.module.login.fragment.VisitorShowFragment;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.module.sycnlogin.SyncBoxFragment;
import com.lordalia.stvgamesdk.plugin.widgets.LoginLeftMenu;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByChannelLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByPhoneGroupFragment;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByYAccountFragment;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginStatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The TV login chooser: a left menu of the login types (the buttons UserLoginEvent saved) and on
 * the right the page of the chosen type: account, phone, channel, visitor or sync. WeChat and QQ
 * open their own windows. Opened with a login type, it shows only that page (from a touch
 * chooser).
 */
public class LoginTvDialog extends BaseMvpDialog<LoginMainContract.View, LoginMainPresenter> implements LoginMainContract.View {

    /**
     * Told when a login (or a bind) started from a login window completed.
     */
    public interface LoginCompleteListener {
        void onComplete();
    }

    /**
     * What opens a touch chooser hands it; the chooser keeps it.
     */
    public interface TvDialogCallback {
    }

    public enum LoginType {
        Other, Account, WeChat, Phone, Visitor, QQ, Sync
    }

    private ViewGroup fl_login_page;
    private YTSFragmentManager pageManager;
    /**
     * Insertion order follows the buttons, so the first key is the first row; the show listener
     * uses that as the default type.
     */
    private Map<Integer, LoginLeftMenu> menus;
    private Map<Integer, YTSFragment> pages;
    /**
     * Stays -1 until a page has been shown; showPage changes it only when the type has a page.
     */
    private int currentType = -1;
    /**
     * -1 for the chooser itself, otherwise the only page shown.
     */
    private final int startType;

    public LoginTvDialog(@NonNull Context context) {
        this(context, -1);
    }

    public LoginTvDialog(@NonNull Context context, int loginType) {
        super(context);
        startType = loginType;
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onUMEventStart();
                // A single page opened from a touch chooser: the menu column is hidden and the
                // page takes the focus.
                if (startType != -1) {
                    findViewById(R.id.ll_login_left).setVisibility(View.GONE);
                    showPage(startType, true);
                } else if (!menus.isEmpty()) {
                    // The page of the last login type, or of the first type.
                    int lastType = LoginMainPresenter.getLoginTypeCache() == 6 ? 0 : LoginMainPresenter.getLoginTypeCache();
                    int type = menus.containsKey(lastType) ? lastType : menus.keySet().iterator().next();
                    showPage(type, false);
                    // currentType is unchanged when showPage returned early for a type without a
                    // page. With cached type 1, showPage(1) does nothing and currentType stays -1,
                    // so the first row's page shows, while the focus below still goes to row 1.
                    if (currentType != type) {
                        // WeChat and QQ have no page: the first type's shows, as at a first start
                        showPage(menus.keySet().iterator().next(), false);
                    }
                    menus.get(type).requestFocus();
                }
                // Checked last so that, when login is closed, the offline window opens over the
                // chooser; its result is not used.
                LoginOfflineWindow.isOffline();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Lets the page manager finish its pages, and pairs with onUMEventStart in the
                // show listener.
                pageManager.onFinish();
                onUMEventEnd();
            }
        });
        ActivityLifeCallback.setExitStatus(false);
    }

    @Override
    protected LoginMainPresenter createPresenter() {
        return new LoginMainPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_tv_dialog;
    }

    @Override
    public void initView(View view) {
        // Runs inside the constructor, before the fields' own initialisers would, so everything is
        // set up here.
        menus = new LinkedHashMap<>();
        pages = new HashMap<>();
        fl_login_page = view.findViewById(R.id.fl_login_page);
        pageManager = new YTSFragmentManager();
        pageManager.setUp(fl_login_page);
        // A page closed without a login (the account page's close) hands focus back to the menu.
        LoginStatusManager.getInstance().setLoginStatus(new LoginStatus() {
            @Override
            public void onComplete(boolean status) {
                if (!status && menus.containsKey(currentType)) {
                    menus.get(currentType).requestFocus();
                }
            }
        });
        ViewGroup ll_login_menu = view.findViewById(R.id.ll_login_menu);
        List<LoginBtnItem> items = LoginInfo.getLoginBtns(mContext);
        // The list is copied so the sync button added below does not change the list LoginInfo
        // returned; null gives no rows, and the show listener then selects no page.
        items = items == null ? new ArrayList<LoginBtnItem>() : new ArrayList<>(items);
        // Sync is not one of the saved buttons; it is added as type 7 only while the "sync" config
        // is open.
        if (MainConfigManager.getIns().isConfigOpen(mContext, "sync")) {
            items.add(new LoginBtnItem(7));
        }
        int lastType = LoginMainPresenter.getLoginTypeCache() == 6 ? 0 : LoginMainPresenter.getLoginTypeCache();
        for (LoginBtnItem item : items) {
            final int loginType = item.getLoginType();
            LoginLeftMenu menu = new LoginLeftMenu(mContext);
            menu.setIconImageResource(item.getBtnSelector());
            menu.setText(item.getBtnText());
            menu.setBackgroundRes(item.getBtnBgSelector());
            if (loginType == lastType) {
                menu.showLoastLogin();
            }
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuClick(loginType);
                }
            });
            ll_login_menu.addView(menu);
            // A repeated login type keeps only its later row in menus, though both rows stay in
            // the layout.
            menus.put(loginType, menu);
        }
    }

    private void onMenuClick(int loginType) {
        // The visitor's page stays behind the quick-account window.
        showPage(loginType, false);
        // Types 1 and 5 have no page, so showPage above left the current page shown while their
        // windows open; 6 and unknown types do nothing.
        switch (loginType) {
            case 0:
                presenter.loginByAccount();
                break;
            case 1:
                presenter.loginByWeChat();
                break;
            case 2:
                presenter.loginByPhone();
                break;
            case 3:
                presenter.loginByChannel();
                break;
            case 4:
                presenter.loginByVisitor();
                break;
            case 5:
                presenter.loginByQQ();
                break;
            case 7:
                presenter.loginBySync();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the page of a login type (made once, then kept) and marks its menu selected; the
     * types without a page (WeChat, QQ) leave the page shown.
     */
    public void showPage(int loginType, boolean requestFocus) {
        YTSFragment page = pages.get(loginType);
        // Null from createPage means the type has no page: the selection, the page shown and
        // currentType all stay as they were.
        if (page == null) {
            page = createPage(loginType);
            if (page == null) {
                return;
            }
            page.setOnNextFocusViewListener(new OnNextFocusViewListener() {
                @Override
                public View nextFocusView() {
                    // Read when the focus leaves the page, so it returns the row of the page shown
                    // at that moment, or null when that type has no row.
                    return menus.get(currentType);
                }
            });
            pages.put(loginType, page);
        }
        for (Map.Entry<Integer, LoginLeftMenu> entry : menus.entrySet()) {
            entry.getValue().setSelected(entry.getKey() == loginType);
        }
        // currentType still holds the previous type here; it is set only after the commit, so the
        // old page can be found and hidden.
        YTSFragment current = pages.get(currentType);
        YTSFragmentTransaction transaction = pageManager.beginTransaction();
        if (current != null && current != page) {
            transaction.hide(current);
        }
        // A kept page that was added before is shown again rather than added a second time.
        if (page.isAdded()) {
            transaction.show(page, requestFocus);
        } else {
            transaction.add(fl_login_page, page, requestFocus);
        }
        transaction.commit();
        currentType = loginType;
    }

    private YTSFragment createPage(int loginType) {
        switch (loginType) {
            case 0:
                return new LoginByYAccountFragment(mContext, this, false);
            case 2:
                return new LoginByPhoneGroupFragment(mContext);
            case 3:
                LoginByChannelLayout channelLayout = new LoginByChannelLayout(mContext);
                channelLayout.setLoginClickListener(new LoginByChannelLayout.LoginClickListener() {
                    @Override
                    public void onLoginClick() {
                        // Starts the channel login through Launcher and XYSDK, then closes the
                        // chooser.
                        Launcher.getInstance().thirdLogin();
                        XYSDK.getInstance().login();
                        dismiss();
                    }
                });
                return channelLayout;
            case 4:
                return new VisitorShowFragment();
            case 7:
                return new SyncBoxFragment();
            default:
                return null;
        }
    }

    @Override
    public void onBackPressed() {
        // The shown pages get Back first; only when the manager does not consume it does the
        // dialog act.
        if (pageManager.onBackPressed()) {
            return;
        }
        // In the full chooser, Back calls Launcher's showExit(0) instead of closing; a single-page
        // dialog just closes.
        if (startType == -1) {
            Launcher.getInstance().showExit(0);
        } else {
            dismiss();
        }
    }
}
