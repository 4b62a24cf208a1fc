/*
 * Builds and runs a login dialog that fills two button rows from a login-button list stored as
 * JSON in preferences, wires each button to a presenter login method, and closes itself once a
 * WeChat login result arrives. On every show it registers a broadcast receiver, rebuilds the
 * buttons, consumes any pending WeChat result, loads the QQ-group service info and requests focus
 * on the chosen button; on dismiss it unregisters the receiver. A WeChat result can come either as
 * a pending value held by WxLoginHelper or as a broadcast, and both paths end in doLogin. Phone
 * and non-phone devices get different button filtering, row placement and focus handling.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.interceptor.ActivityLifeCallback;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginMainContract;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQUtil;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItem;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemNewView;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.CustomServiceWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginOfflineWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.Arrays;
import java.util.List;

public class LoginTouchNewDialog extends BaseMvpDialog<LoginMainContract.View, LoginMainPresenter> {
    private static final String TAG = "LoginTouchDialog";
    private Activity mActivity;
    private LoginTvDialog.TvDialogCallback callback;
    /**
     * login_touch is the main row of full-size LoginItemView buttons; pl_login_touch holds the
     * smaller LoginItemNewView buttons shown under the other-login label.
     */
    private PercentLinearLayout pl_login_touch, login_touch;
    /**
     * Created fresh on each show and unregistered on dismiss; it stays null until the first show.
     */
    private WxReceiver wxReceiver;
    private TextView tv_service_info, tv_welfare, tv_other_login;
    private ImageView xy_logo;
    /**
     * Refreshed on each show; on phones a QQ button (type 5) is dropped when this is false.
     */
    private boolean isExistQQSdk;
    /**
     * qrUrl, qqNumber and mobileKey are filled by initData on each show; the service click reads
     * mobileKey on phones and qrUrl on other devices.
     */
    private String qrUrl;
    private String qqNumber;
    private String mobileKey;
    private PreferenceUitl instance;
    /**
     * Channels for which the sync button (type 7) is never added; Launcher.mChannel is matched
     * exactly, so "TT" and "tt" are separate entries.
     */
    private final String[] channels = {"lehihi", "leyoupay", "xiaoqi", "xiongmaowan", "TT", "tt", "youxifan",
            "ttpay", "tianqi", "youhao","jiuyao","niudao","haixin_ph","kuaiyouph","miguo","tianyuyou","landie", "yeshen","heziyouxi","guopan"};

    /**
     * Button that receives focus when the dialog shows; it is only set on non-phone devices, and
     * when several buttons qualify the last one built wins.
     */
    private LoginItem focusLoginItem;

    public LoginTouchNewDialog(@NonNull Context context, LoginTvDialog.TvDialogCallback callback) {
        super(context);
        mActivity = (Activity) context;
        this.callback = callback;
        Log.d("gxl", "LoginTouchNewDialog: ==============");
        // The listeners are attached once here, so the whole sequence below reruns on every show;
        // the receiver is registered before the pending result is read, so a result broadcast
        // after registration is also handled.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                isExistQQSdk = RecordStatusUtil.getInstance().isExistQQSdk();
                wxReceiver = new WxReceiver();
                registerReceiver(wxReceiver);
                setLoginBtns();
                LoginResult loginResult = WxLoginHelper.getInstance().getLoginInfo();
                // doLogin returns at once when no WeChat result is pending; otherwise it logs in
                // and dismisses the dialog right after the buttons were built.
                doLogin(loginResult);
                initData();
                onUMEventStart();
                // focusLoginItem stays null on phones, so no button is focused there.
                if (focusLoginItem != null){
                    focusLoginItem.requestFocus();
                }
                LoginOfflineWindow.isOffline();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // wxReceiver is non-null only after a show, so dismissing a dialog that was never
                // shown skips unregistering.
                if (wxReceiver != null)
                    mActivity.unregisterReceiver(wxReceiver);
                onUMEventEnd();
            }
        });
        ActivityLifeCallback.setExitStatus(false);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_touch_dialog;
    }

    @Override
    public void initView(View root) {
        instance = PreferenceUitl.getInstance(mContext);
        PercentLinearLayout ll_root = root.findViewById(R.id.ll_root);
        ll_root.setBackgroundDrawable(SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(24), Color.parseColor("#f2242537")));
        xy_logo = root.findViewById(R.id.xy_logo);
        xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());
        tv_welfare = root.findViewById(R.id.tv_welfare);  //最新福利
        tv_other_login = root.findViewById(R.id.tv_other_login);  //第三方登录
        String loginTips = SubjectManager.getInstance().getLoginTips();
        tv_welfare.setText(loginTips);
        if (LoginByWeChatDialog.isWxAppQr()) { //如果是微信公众号二维码登录，就不显示
            tv_welfare.setVisibility(View.INVISIBLE);
        }
        tv_service_info = root.findViewById(R.id.tv_service_info);
        tv_service_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.onEvent(mContext, "LOGIN_OPTION_service_btn_clicked");
                // The value needed depends on the device: phones need mobileKey to join the QQ
                // group, other devices need qrUrl for the QR window; when it is empty the click
                // only records the event.
                if (DensityUtil.isPhone(mActivity) ? StringUtils.isEmpty(mobileKey) : StringUtils.isEmpty(qrUrl)){
                    return;
                }
                if (DensityUtil.isPhone(mActivity)) { //手机端跳转QQ群
                    QQUtil.joinQQGroup(mobileKey);
                } else { //显示群组二维码
                    CustomServiceWindow cw = new CustomServiceWindow(mActivity);
                    cw.show();
                }
            }
        });
        login_touch = root.findViewById(R.id.login_touch);
        pl_login_touch = root.findViewById(R.id.pl_login_touch);
    }


    /**
     * Both rows and the other-login label start hidden and emptied, so repeated shows do not
     * duplicate buttons; a row becomes visible only when a button is added to it.
     */
    private void setLoginBtns() {
        login_touch.removeAllViews();
        pl_login_touch.removeAllViews();
        login_touch.setVisibility(View.GONE);
        pl_login_touch.setVisibility(View.GONE);
        tv_other_login.setVisibility(View.GONE);
        Boolean visitorStatus = RecordStatusUtil.getInstance().getVisitorStatus();
        int loginTypeCache = LoginMainPresenter.getLoginTypeCache();
        // 获取后台配置的登录按钮类型
        String loginBtnItem = PreferenceUitl.getInstance(mContext).getString("UserLoginEventLoginBtn", "");
        LOG.i("获取登录按钮数据", loginBtnItem);
        LoginInfo loginInfo = GsonUtil.parseJsonToBean(loginBtnItem, LoginInfo.class);
        // When loginInfo is null nothing is added and both rows stay hidden.
        if (loginInfo != null) {
            List<LoginBtnItem> btnItems = loginInfo.getLoginBtnItems();
            LOG.i("获取登录按钮数据 btnItems.size() = ","btnItems.size() = " + btnItems.size());

            // On phones outside the listed channels with the online "sync" switch on, a sync
            // button of type 7 is appended after the configured buttons.
            if (isSyncBtnShow())
                btnItems.add(new LoginBtnItem(7));
            // bol becomes true only on non-phone devices whose list contains a visitor button
            // (type 4).
            boolean bol = false;
            for (int i = 0; i < btnItems.size(); i++) {
                LoginBtnItem item = btnItems.get(i);
                if (item.getLoginType() == 4 && !DensityUtil.isPhone(getContext())) {
                    bol = true;
                }
            }
            // Removing an item and decrementing i makes the next pass read the item that slid into
            // the same index, so i is the position among kept items; e.g. on a phone with types
            // [4, 0, 1, 2], type 4 is removed and 0, 1 and 2 end up at indexes 0 to 2.
            for (int i = 0; i < btnItems.size(); i++) {
                final LoginBtnItem item = btnItems.get(i);
                if (DensityUtil.isPhone(getContext()) && item.getLoginType() == 4) {
                    btnItems.remove(i);
                    i--;
                } else if (DensityUtil.isPhone(getContext()) && !isExistQQSdk && item.getLoginType() == 5) {
                    btnItems.remove(i);
                    i--;
                } else {
                    // Types other than 0 to 5 and 7 get no listener, so such a button is shown but
                    // its clicks do nothing here.
                    View.OnClickListener onClickListener = null;
                    if (item.getLoginType() == 0) {
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.loginByAccount();
                            }
                        };
                    } else if (item.getLoginType() == 1) {
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.loginByWeChat();
                            }
                        };
                    } else if (item.getLoginType() == 2) {
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.loginByPhone();
                            }
                        };
                    } else if (item.getLoginType() == 3) {
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.loginByChannel();
                            }
                        };
                    } else if (item.getLoginType() == 4) {
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.loginByVisitor();
                            }
                        };
                    } else if (item.getLoginType() == 5) {
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.loginByQQ();
                            }
                        };
                    }else if (item.getLoginType() == 7) {
                            onClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    presenter.loginBySync();
                                }
                            };
                    }
                    // flag picks the row: true puts the button in the main row, false in the
                    // other-login row. On phones the first three kept buttons go to the main row.
                    // On other devices every button goes there when the user has visitor status, a
                    // login type is cached or there is no visitor button; otherwise only the
                    // visitor button does and the rest move to the other-login row.
                    boolean flag = false;
                    if (DensityUtil.isPhone(getContext())) {
                        if (i < 3) {
                            flag = true;
                        }
                    } else {
                        if (visitorStatus || LoginMainPresenter.getLoginTypeCache() != -1 || !bol) {
                            flag = true;
                        } else {
                            if (item.getLoginType() == 4) {
                                flag = true;
                            }
                        }
                    }
                    // Migu login overrides the choice above: only the channel button (type 3)
                    // stays in the main row.
                    if (ChannelUtils.isMiguLogin()) {
                        flag = item.getLoginType() == 3;
                    }
                    LoginItem view;
                    if (flag) {
                        view = new LoginItemView(getContext());
                        login_touch.setVisibility(View.VISIBLE);
                        login_touch.addView(view);
                        // getLayoutParams is read after addView, since the parent supplies default
                        // params there when the view has none.
                        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                        params1.rightMargin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(50);
                        view.setLayoutParams(params1);
                    } else {
                        // Placing any button in the secondary row hides the welfare and service
                        // texts and shows the other-login label instead.
                        view = new LoginItemNewView(getContext());
                        tv_welfare.setVisibility(View.GONE);
                        tv_service_info.setVisibility(View.GONE);
                        tv_other_login.setVisibility(View.VISIBLE);
                        pl_login_touch.setVisibility(View.VISIBLE);
                        pl_login_touch.addView(view);
                        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                        // Each secondary button is 260 by 90 with a right gap of 50, every size
                        // converted by getSizeByMinWidth.
                        params1.width = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(260);
                        params1.height = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(90);
                        params1.rightMargin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(50);
                        view.setLayoutParams(params1);
                    }
                    presenter.setLoginBtn(view, item);
                    // Without Migu login, both the WeChat button (when the subject is not YouHao)
                    // and the account button qualify for focus, and whichever is built later keeps
                    // it.
                    if (!DensityUtil.isPhone(getContext())) {
                        if (ChannelUtils.isMiguLogin()) {
                            if (item.getLoginType() == 3) {
                                focusLoginItem = view;
                                focusLoginItem.setFocusable(true);
                                focusLoginItem.setFocusableInTouchMode(true);
                            }
                        } else if (!SubjectManager.getInstance().isYouHao() && item.getLoginType() == 1) {
                            focusLoginItem = view;
                            focusLoginItem.setFocusable(true);
                            focusLoginItem.setFocusableInTouchMode(true);
                        } else if (item.getLoginType() == 0) {
                            focusLoginItem = view;
                            focusLoginItem.setFocusable(true);
                            focusLoginItem.setFocusableInTouchMode(true);
                        }
                    }
                    int loginType = item.getLoginType();
                    // loginTypeCache was read before the loop; doLogin saves 1, so after a WeChat
                    // login the type-1 button gets the last-login hint on the next build.
                    if (loginTypeCache == 6 && loginType == 0){ //上次登录类型为6时，账号登录展示上次登录
                        view.showLoginHint();
                    }else if (loginType != 0 && loginTypeCache == loginType){ //不是账号登录的，就判断上次登录展示
                        view.showLoginHint();
                    }
                    if (loginType == 4) { //游客模式
                        view.showVisitorHint();
                    }
                    if (onClickListener != null) {
                        view.setOnClickListener(onClickListener);
                    }
                }

            }
            // The last button of each row loses its right margin so the row ends without a
            // trailing gap.
            LoginItem item = getLastItem(login_touch);
            if (item != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
                params.rightMargin = 0;
                item.setLayoutParams(params);
            }
            LoginItem item1 = getLastItem(pl_login_touch);
            if (item1 != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) item1.getLayoutParams();
                params.rightMargin = 0;
                item1.setLayoutParams(params);
            }
        }
    }
    /**
     * Children are cast to LoginItem, which holds because setLoginBtns clears both rows and adds
     * only LoginItem views; an empty row yields null.
     */
    private LoginItem getLastItem(ViewGroup viewGroup) {
        LoginItem view = null;
        int count = viewGroup.getChildCount();
        if (count > 0) {
            view = (LoginItem) viewGroup.getChildAt(count - 1);
        }
        return view;
    }

    /**
     * Same sizing as the secondary-row buttons in setLoginBtns: 260 by 90 plus a right gap of 50,
     * each converted by getSizeByMinWidth.
     */
    public void setSize(LoginItemNewView loginItemView) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) loginItemView.getLayoutParams();
        layoutParams.width = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(260);
        layoutParams.height = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(90);
        layoutParams.rightMargin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(50);
        loginItemView.setLayoutParams(layoutParams);
    }

    /**
     * Like setSize for LoginItemNewView but leaves the right margin untouched.
     */
    public void setNewSize(LoginItemNewView loginItemView) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) loginItemView.getLayoutParams();
        layoutParams.width = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(260);
        layoutParams.height = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(90);
        loginItemView.setLayoutParams(layoutParams);
    }

    /**
     * Sets only the right gap of 50, as setLoginBtns does for main-row buttons.
     */
    public void setSize(LoginItemView loginItemView) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) loginItemView.getLayoutParams();
        layoutParams.rightMargin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(50);
        loginItemView.setLayoutParams(layoutParams);
    }

    /**
     * All four must hold: a phone, a channel not in channels (a null channel counts as not
     * listed), the online "sync" switch open, and no WeChat official-account QR login.
     */
    private boolean isSyncBtnShow() {
        List<String> syncChannels = Arrays.asList(channels);
        boolean isSyncChannel = Launcher.mChannel != null ? syncChannels.contains(Launcher.mChannel) : false;
        boolean isOnlineOpen = MainConfigManager.getIns().isConfigOpen(getContext(), "sync");
        Log.d(TAG, "isSyncBtnShow: " + DensityUtil.isPhone(getContext())+ !isSyncChannel + isOnlineOpen +!LoginByWeChatDialog.isWxAppQr());
        return DensityUtil.isPhone(getContext())&& !isSyncChannel && isOnlineOpen && !LoginByWeChatDialog.isWxAppQr();
    }

    @Override
    protected LoginMainPresenter createPresenter() {
        return new LoginMainPresenter(this);
    }

    /**
     * Handles the WeChat login broadcast set up in registerReceiver; a broadcast without the extra
     * yields null, which doLogin ignores.
     */
    private class WxReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoginResult loginResult = (LoginResult) intent.getSerializableExtra("wx_login_info");
            LOG.e(TAG, "Receiver...WxLoginInfo:" + GsonUtil.toString(loginResult));
            doLogin(loginResult);
        }
    }


    /**
     * Clears the pending result first so a later show does not replay it, then hands it to the
     * launcher, caches login type 1 (the WeChat button's type) and sets visitor status before
     * dismissing, which also unregisters the receiver.
     */
    private void doLogin(LoginResult loginResult) {
        if (loginResult == null)
            return;
        WxLoginHelper.getInstance().setLoginInfo(null);
        Launcher.getInstance().callNativeLogin(loginResult);
        LoginMainPresenter.saveLoginTypeCache(1);
        RecordStatusUtil.getInstance().setVisitorStatus(true);
        dismiss();
    }

    private static void setCanExit(Context context) {
        PreferenceUitl.getInstance(context).saveBoolean("plugin_can_exit", true);
    }

    /**
     * Records the click, tells the presenter the Other login type, starts third-party login
     * through both the launcher and XYSDK, then dismisses the dialog.
     */
    public class ThirdClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            UMEvent.onEvent(v.getContext(), "LOGIN_OPTION_third_btn_clicked");
            presenter.mEvent(LoginTvDialog.LoginType.Other);
            LOG.i("点击了三方登录", "------");
            Launcher.getInstance().thirdLogin();
            XYSDK.getInstance().login();
            dismiss();
        }
    }

    /**
     * super is not called, so Back never dismisses the dialog; it calls Launcher.showExit(0)
     * instead.
     */
    @Override
    public void onBackPressed() {
        Launcher.getInstance().showExit(0);
    }

    /**
     * On Android 13 (TIRAMISU) and later the receiver is registered with RECEIVER_NOT_EXPORTED, so
     * only broadcasts from this app reach it; older versions use the two-argument form.
     */
    private void registerReceiver(BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.lordalia.remote.wx.login.received");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Reruns on every show so the QQ values follow the latest config; the service line shows only
     * when the group number is non-empty and Utils.showServicesInfo() allows it, otherwise it is
     * made invisible but still takes its space.
     */
    private void initData() {
        qrUrl = DatConfigManager.getInstance().getServiceQQQr();
        qqNumber = DatConfigManager.getInstance().getServiceQQ();
        mobileKey = DatConfigManager.getInstance().getServiceQQKey();
        if (!TextUtils.isEmpty(qqNumber) && Utils.showServicesInfo()) {
            tv_service_info.setText(String.format("官方交流QQ群: %s", qqNumber));
        }else {
            tv_service_info.setVisibility(View.INVISIBLE);
        }
    }

}
