package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginMainContract;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByAccountPortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByPhonePortraitDialog;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQLogin;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.VisitorStoreUtil;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItem;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemNewView;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.FastLoginDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginPhoneFastDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

/**
 * Presenter of the three login choosers (LoginTvDialog, LoginTouchNewDialog,
 * LoginTouchPortraitDialog): opens the screen of each way of logging in, keeps the last login type
 * and closes its chooser when a login completes.
 */
public class LoginMainPresenter extends BasePresenter<LoginMainContract.View> implements LoginMainContract.Presenter, LoginTvDialog.LoginCompleteListener {
    private static final String LOGIN_TYPE_CACHE = "login_type_cache";

    public LoginMainPresenter(BaseMvpDialog dialog) {
        super(dialog);
        // Every way in ends in Launcher.callNativeLogin, which tells the session's login windows.
        Launcher.getInstance().getUserLogin().addLoginCompleteListener(this);
    }

    /**
     * The last login type, -1 when there is none.
     */
    public static int getLoginTypeCache() {
        String type = PreferenceUitl.getInstance(Launcher.activity).getString(LOGIN_TYPE_CACHE, "");
        return TextUtils.isEmpty(type) ? -1 : Integer.parseInt(type);
    }

    /**
     * The account logins pass their button type 0, while the choosers read the account login as
     * 6, so 0 is kept as 6.
     */
    public static void saveLoginTypeCache(int loginType) {
        PreferenceUitl.getInstance(Launcher.activity).saveString(LOGIN_TYPE_CACHE, String.valueOf(loginType == 0 ? 6 : loginType));
    }

    @Override
    public void onComplete() {
        if (mvpDialog.isShowing()) {
            mvpDialog.dismiss();
        }
    }

    @Override
    public void mEvent(LoginTvDialog.LoginType loginType) {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_" + loginType.name());
    }

    @Override
    public void setLoginBtn(LoginItem bt, LoginBtnItem info) {
        bt.setIcon(info.getBtnSelector());
        bt.setTitle(info.getBtnText());
        bt.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoginBtn(LoginItemView bt, LoginBtnItem info) {
        setLoginBtn((LoginItem) bt, info);
    }

    @Override
    public void setLoginBtn(LoginItemNewView bt, LoginBtnItem info) {
        bt.setLoginType(info.getLoginType());
        setLoginBtn((LoginItem) bt, info);
    }

    @Override
    public void loginBySync() {
        mEvent(LoginTvDialog.LoginType.Sync);
        showPage(7);
    }

    @Override
    public void loginByAccount() {
        mEvent(LoginTvDialog.LoginType.Account);
        if (isPortrait()) {
            new LoginByAccountPortraitDialog(getContext(), this).show();
        } else {
            showPage(0);
        }
    }

    /**
     * The quick page when the last phone login can log in again (as LoginByPhoneGroupFragment
     * decides), otherwise the phone and SMS code page.
     */
    @Override
    public void loginByPhone() {
        mEvent(LoginTvDialog.LoginType.Phone);
        Context context = getContext();
        if (mvpDialog instanceof LoginTvDialog) {
            showPage(2);
        } else if (!TextUtils.isEmpty(PreferenceUitl.getInstance(context).getString("LoginSmsWindowNumber", null))
                && Launcher.getInstance().getUserLogin().autoPhoneLogin() && !RecordStatusUtil.getInstance().isDeleteCache()) {
            new LoginPhoneFastDialog(context, this).show();
        } else if (isPortrait()) {
            new LoginByPhonePortraitDialog(context, this).show();
        } else {
            new LoginByPhoneDialog(context, this).show();
        }
    }

    @Override
    public void loginByQQ() {
        mEvent(LoginTvDialog.LoginType.QQ);
        new QQLogin(getContext(), this).login();
    }

    /**
     * The quick (visitor) account: FastLoginDialog logs in and keeps the account name, which is
     * then reported as the login, with the token and user name the session kept from the answer,
     * and kept as the visitor's account.
     */
    @Override
    public void loginByVisitor() {
        mEvent(LoginTvDialog.LoginType.Visitor);
        final Context context = getContext();
        new FastLoginDialog(context, new LoginStatus() {
            @Override
            public void onComplete(boolean status) {
                if (status) {
                    LoginResult result = new LoginResult();
                    result.setLoginType(4);
                    result.setXyAccount(InitInfo.getAotuLoginname(context));
                    InitInfo session = Launcher.getInstance().getInitInfo();
                    result.setUserTk(session.getUserTk());
                    result.setUserName(session.getUserName());
                    result.setGameNickName(session.getUserNickName());
                    saveLoginTypeCache(4);
                    // A visitor is neither logged in for real nor bound, whatever came before.
                    RecordStatusUtil.getInstance().setVisitorStatus(false);
                    RecordStatusUtil.getInstance().setVisitor(false);
                    // The bind screens bind this account.
                    VisitorStoreUtil.getInstance().saveXyAccount(result.getXyAccount());
                    Launcher.getInstance().callNativeLogin(result);
                }
            }
        }).show();
    }

    @Override
    public void loginByWeChat() {
        mEvent(LoginTvDialog.LoginType.WeChat);
        new LoginByWeChatDialog(getContext(), this).show();
    }

    /**
     * The channel's own login: on a TV its page, on touch straight to the channel.
     */
    @Override
    public void loginByChannel() {
        mEvent(LoginTvDialog.LoginType.Other);
        if (mvpDialog instanceof LoginTvDialog) {
            showPage(3);
        } else {
            Launcher.getInstance().thirdLogin();
            XYSDK.getInstance().login();
            mvpDialog.dismiss();
        }
    }

    /**
     * Pages of the TV chooser; from a touch chooser they open in a LoginTvDialog of their own.
     */
    private void showPage(int loginType) {
        if (mvpDialog instanceof LoginTvDialog) {
            ((LoginTvDialog) mvpDialog).showPage(loginType, true);
        } else {
            new LoginTvDialog(getContext(), loginType).show();
        }
    }

    private boolean isPortrait() {
        return !(mvpDialog instanceof LoginTvDialog)
                && DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT;
    }

    private Context getContext() {
        return mvpDialog.getContext();
    }
}
