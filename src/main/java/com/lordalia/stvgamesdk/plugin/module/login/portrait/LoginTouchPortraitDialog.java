/*
 * Shows the portrait login picker and completes a WeChat login when a result is already waiting or
 * arrives later. On show it registers a broadcast receiver for WeChat results and sets up the sync
 * button. It then lays out the login buttons from cached JSON, or from defaults. Any result
 * already held by WxLoginHelper is applied through doLogin, which clears the held result, hands it
 * to Launcher.callNativeLogin and dismisses. Button clicks go to LoginMainPresenter methods, and
 * the receiver is unregistered on dismiss. Back shows Launcher's exit prompt instead of closing
 * the dialog.
 */
package com.lordalia.stvgamesdk.plugin.module.login.portrait;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.lordalia.stvgamesdk.plugin.module.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginMainContract;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQUtil;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.CustomServiceWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginOfflineWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.Arrays;
import java.util.List;

public class LoginTouchPortraitDialog extends BaseMvpDialog<LoginMainContract.View, LoginMainPresenter> implements View.OnClickListener {
    private static final String TAG = "LoginTouchDialog";
    /**
     * One view per login option; presenter.setLoginBtn fills each view from a LoginBtnItem whose
     * type selects the view in resetBtn and setNormal.
     */
    private LoginItemView login_visitor, login_weichat, login_account, login_sync, login_phone, login_channel, login_qq;
    /**
     * Created fresh in each onShow and unregistered in onDismiss.
     */
    private WxReceiver wxReceiver;
    private Activity mActivity;
    private LoginTvDialog.TvDialogCallback callback;

    private TextView tv_welfare;
    private TextView tv_service_info;
    private String qqNumber;
    private String mobileKey;
    private String qrUrl;

    public LoginTouchPortraitDialog(@NonNull Context context, LoginTvDialog.TvDialogCallback callback) {
        super(context);
        // The cast makes the constructor throw ClassCastException when given a non-Activity
        // context; the activity is also what registers and unregisters the receiver.
        mActivity = (Activity) context;
        this.callback = callback;
        // The order matters: resetBtn runs after setSyncBtn. doLogin may dismiss the dialog
        // mid-sequence, yet the remaining steps still run.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                wxReceiver = new WxReceiver();
                registerReceiver(wxReceiver);
                setSyncBtn();//同步登录按钮

                resetBtn();
                LoginResult loginInfo = WxLoginHelper.getInstance().getLoginInfo();
                // A null result is a no-op, so the dialog stays open for a manual choice.
                doLogin(loginInfo);
                initData();
                onUMEventStart();
                login_weichat.requestFocus();
                LoginOfflineWindow.isOffline();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only a receiver created in onShow is unregistered.
                if (wxReceiver != null)
                    mActivity.unregisterReceiver(wxReceiver);
                onUMEventEnd();
            }
        });
        ActivityLifeCallback.setExitStatus(false);

    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_touch_dialog_portrait;
    }

    //这些渠道不显示同步登录按钮
    private final String channels[] = new String[]{
            "lehihi",
            "leyoupay",
            "xiaoqi",
            "xiongmaowan",
            "TT",
            "tt",
            "youxifan",
            "ttpay",
            "tianqi",
            "youhao",
            "jiuyao",
            "niudao",
            "haixin_ph",
            "miguo",
            "heziyouxi",
            "guopan"};

    @Override
    public void initView(View view) {
        // set shape
        setLayoutShape((PercentLinearLayout) view.findViewById(R.id.ll_root), 24, "#FF242537");
        login_weichat = (LoginItemView) view.findViewById(R.id.login_weichat);
        login_sync = (LoginItemView) view.findViewById(R.id.login_sync);
        login_phone = (LoginItemView) view.findViewById(R.id.login_phone);
        login_account = (LoginItemView) view.findViewById(R.id.login_account);
        login_channel = (LoginItemView) view.findViewById(R.id.login_channel);
        login_visitor = (LoginItemView) view.findViewById(R.id.login_visitor);
        login_qq = (LoginItemView) view.findViewById(R.id.login_qq);

        tv_welfare = (TextView) view.findViewById(R.id.tv_welfare);
        tv_welfare.setText(SubjectManager.getInstance().getLoginTips());
        tv_service_info = (TextView) view.findViewById(R.id.tv_service_info);
        tv_service_info.setOnClickListener(this);

        login_account.setOnClickListener(this);
        login_sync.setOnClickListener(this);
        login_phone.setOnClickListener(this);
        login_weichat.setOnClickListener(this);
        login_channel.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        login_visitor.setOnClickListener(this);
    }

    //根据登录类型显示对应的登录按钮
    private void resetBtn() {
        // An empty string is the default when nothing is cached; if parsing yields null, the else
        // branch shows the default buttons.
        String loginBtn = PreferenceUitl.getInstance(mContext).getString("UserLoginEventLoginBtn", "");
        LOG.i("获取登录按钮数据", loginBtn);
        LoginInfo info;
        info = GsonUtil.parseJsonToBean(loginBtn, LoginInfo.class);
        //数据源为null时设置默认显示
        if (info != null) {
            List<LoginBtnItem> btnItems = info.getLoginBtnItems();
            LOG.i("获取登录按钮数据 btnItems.size() = ", "btnItems.size() = " + btnItems.size());
            // 登录方式如果为2个/超过5个设置默认
            if (btnItems.size() == 2||btnItems.size()>5) {
                setNormal();
            }
            for (LoginBtnItem item : btnItems) {
                // Type codes map as 0 account, 1 WeChat, 2 phone, 3 channel, 4 visitor (non-phone
                // devices only) and 5 QQ (only when the QQ SDK is present). Any other code is
                // ignored.
                if (item.getLoginType() == 0) {
                    presenter.setLoginBtn(login_account, item);
                } else if (item.getLoginType() == 1) {
                    presenter.setLoginBtn(login_weichat, item);
                } else if (item.getLoginType() == 2) {
                    presenter.setLoginBtn(login_phone, item);
                } else if (item.getLoginType() == 3) {
                    // 渠道登录按钮
                    presenter.setLoginBtn(login_channel, item);
                } else if (item.getLoginType() == 4) {
                    //手机端不显示该按钮
                    if (!DensityUtil.isPhone(getContext())) {
                        presenter.setLoginBtn(login_visitor, item);
                    }
                } else if (item.getLoginType() == 5) {
                    if (RecordStatusUtil.getInstance().isExistQQSdk()) {
                        presenter.setLoginBtn(login_qq, item);
                    }
                }
            }
            // Last-login hints are only set in this configured branch, not after the null-config
            // defaults.
            setLastLoginHint();
        } else {
            LOG.i("按钮info数据为空 设置默认", loginBtn);
            setNormal();
        }
    }

    /**
     * 设置默认显示的登录按钮
     */
    private void setNormal() {

        // For the "xielv" channel no default buttons are set, so a missing config leaves no button
        // configured here.
        if ("xielv".equalsIgnoreCase(Launcher.mChannel)) {
            return;
        }

        Log.i(TAG, "setNormal");
        presenter.setLoginBtn(login_weichat, new LoginBtnItem(1));
        presenter.setLoginBtn(login_phone, new LoginBtnItem(2));
        presenter.setLoginBtn(login_account, new LoginBtnItem(0));
        if (RecordStatusUtil.getInstance().isExistQQSdk()) {
            presenter.setLoginBtn(login_qq, new LoginBtnItem(5));
        }
    }

    /**
     * 给登录按钮设置提示
     */
    public void setLastLoginHint() {
        // The cached code selects the hint: 1 WeChat, 2 phone, 5 QQ, 6 account, 3 channel. Code 0,
        // which is the account button's type in resetBtn, shows no account hint. The visitor hint
        // is shown regardless of the cached code.
        int lastLoginType = LoginMainPresenter.getLoginTypeCache();
        LOG.i("gxl", "setLastLoginHint: " + lastLoginType);
        if (lastLoginType == 1) {
            login_weichat.showLoginHint();
        } else if (lastLoginType == 2) {
            login_phone.showLoginHint();
        } else if (lastLoginType == 5) {
            login_qq.showLoginHint();
        } else if (lastLoginType == 6) {
            login_account.showLoginHint();
        } else if (lastLoginType == 3) {
            login_channel.showLoginHint();
        }
        login_visitor.showVisitorHint();
    }

    /**
     * 同步登录初始化
     */
    private void setSyncBtn() {
        // The channel match is exact and case-sensitive, which is why both "TT" and "tt" are
        // listed. A null channel counts as not listed.
        List<String> list = Arrays.asList(channels);
        boolean isExit = false;
        if (Launcher.mChannel != null) {
            isExit = list.contains(Launcher.mChannel);
        }
        boolean isSwitch = MainConfigManager.getIns().isConfigOpen(getContext(), "sync");
        // Sync is offered only when all four hold: phone device, channel not in the excluded list,
        // the "sync" online switch open, and WeChat QR mode off. When sync is shown, the channel
        // button is hidden.
        if (DensityUtil.isPhone(getContext()) && !isExit && isSwitch && !LoginByWeChatDialog.isWxAppQr()) {
            login_sync.setVisibility(View.VISIBLE);
            login_sync.setIcon(R.drawable.icon_ph_sync);
            login_sync.setTitle("同步账号登录");
            login_channel.setVisibility(View.GONE);
        } else {
            login_sync.setVisibility(View.GONE);
        }


    }

    @Override
    protected LoginMainPresenter createPresenter() {
        return new LoginMainPresenter(this);
    }

    private void doLogin(LoginResult result) {
        if (result == null) return;
        // Clearing the held result prevents the next onShow from logging in again with the same
        // result.
        WxLoginHelper.getInstance().setLoginInfo(null);
        Launcher.getInstance().callNativeLogin(result);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // The can-exit flag is saved on every click, including the service text, before
        // dispatching.
        setCanExit(mContext);
        int id = v.getId();
        if (id == R.id.login_weichat) {//微信登录
            presenter.loginByWeChat();
        } else if (id == R.id.login_account) {//账号登录
            presenter.loginByAccount();
        } else if (id == R.id.login_phone) {//手机号登录
            presenter.loginByPhone();
        } else if (id == R.id.login_sync) {//同步登录
            presenter.loginBySync();
        } else if (id == R.id.login_channel) {//渠道登录
            presenter.loginByChannel();
        } else if (id == R.id.login_qq) {//QQ登录
            presenter.loginByQQ();
        } else if (id == R.id.login_visitor) {//游客登录
            presenter.loginByVisitor();
        } else if (id == R.id.tv_service_info) {
            UMEvent.onEvent(mContext, "LOGIN_OPTION_service_btn_clicked");
            // With no QR URL configured, the click only records the analytics event.
            if (StringUtils.isEmpty(qrUrl)) {
                return;
            }

            // Phones join the QQ group using mobileKey; other devices open the custom service
            // window. qrUrl itself is only used as the gate above.
            if (DensityUtil.isPhone(mActivity)) {
                QQUtil.joinQQGroup(mobileKey);
            } else {
                CustomServiceWindow window = new CustomServiceWindow(mActivity);
                window.show();
            }
        }
    }

    private static void setCanExit(Context context) {
        PreferenceUitl.getInstance(context).saveBoolean("plugin_can_exit", true);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this dialog directly.
        Launcher.getInstance().showExit(0);
    }

    private void registerReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordalia.remote.wx.login.received");
        // From API 33 the flag form is used, and NOT_EXPORTED limits delivery to broadcasts from
        // this app. Older versions use the plain registration.
        if (Build.VERSION.SDK_INT >= 33) {
            mActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(receiver, filter);
        }
    }


    /**
     * 接收微信登录广播事件并执行登录
     */
    private class WxReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The result must be a Serializable LoginResult under "wx_login_info"; a missing extra
            // yields null, which doLogin ignores.
            LoginResult extra = (LoginResult) intent.getSerializableExtra("wx_login_info");
            LOG.e(TAG, "Receiver...WxLoginInfo:" + GsonUtil.toString(extra));
            doLogin(extra);
        }
    }

    private void initData() {
        qrUrl = DatConfigManager.getInstance().getServiceQQQr();


        qqNumber = DatConfigManager.getInstance().getServiceQQ();
        mobileKey = DatConfigManager.getInstance().getServiceQQKey();
        // INVISIBLE rather than GONE keeps the label's space in the layout. The text stays
        // clickable, but the click still depends on qrUrl.
        if (!TextUtils.isEmpty(qqNumber) && Utils.showServicesInfo()) {
            tv_service_info.setText(String.format("官方交流QQ群: %s", qqNumber));
        } else {
            tv_service_info.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 第三方登录点击监听
     */
    public class ThirdClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Third-party login records the analytics event and the presenter event, starts both
            // Launcher.thirdLogin and XYSDK login, then dismisses without waiting for either.
            UMEvent.onEvent(view.getContext(), "LOGIN_OPTION_third_btn_clicked");
            presenter.mEvent(LoginTvDialog.LoginType.Other);
            LOG.i("点击了三方登录", "------");
            Launcher.getInstance().thirdLogin();
            XYSDK.getInstance().login();
            dismiss();
        }
    }
}
