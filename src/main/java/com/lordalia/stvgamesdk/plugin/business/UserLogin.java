package com.lordalia.stvgamesdk.plugin.business;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.module.login.LoginTouchNewDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The login session Launcher holds: the InitInfo of the current user, the saved login that the
 * next start logs in with again (the auto-login countdown of SwitchAccountDialog), and the login
 * chooser for the device.
 */
public class UserLogin {
    private static final String TAG = "UserLogin";

    private final Context mContext;
    private final InitInfo initInfo = new InitInfo();
    private boolean loginComplete;
    /**
     * The open login windows, told (and closed) when a login completes.
     */
    private final List<LoginTvDialog.LoginCompleteListener> loginWindows = new ArrayList<>();

    public UserLogin(Context context) {
        mContext = context;
        // The session starts with the saved token; the rest comes when the login completes.
        initInfo.setUserTk(InitInfo.getUserTk(context));
    }

    public InitInfo getInitInfo() {
        return initInfo;
    }

    /**
     * The saved login (the token, the account and the user name written when a login completed),
     * or null when there is none, e.g. after "switch account" cleared it.
     */
    public LoginResult getAutoLoginResult() {
        String userTk = InitInfo.getUserTk(mContext);
        if (TextUtils.isEmpty(userTk)) {
            return null;
        }
        LoginResult result = new LoginResult();
        result.setUserTk(userTk);
        result.setXyAccount(InitInfo.getXyCloudUsername(mContext));
        result.setUserName(InitInfo.getUserName(mContext));
        result.setGameNickName(initInfo.getUserNickName());
        return result;
    }

    /**
     * True when the last phone login left its token, so the saved number can log in again with
     * one tap.
     */
    public boolean autoPhoneLogin() {
        return !TextUtils.isEmpty(InitInfo.getPhoneUserTk(mContext));
    }

    public boolean isLoginComplete() {
        return loginComplete;
    }

    public void addLoginCompleteListener(LoginTvDialog.LoginCompleteListener listener) {
        loginWindows.add(listener);
    }

    /**
     * Called by Launcher.callNativeLogin (which saves the login for the next start): keeps the
     * login in the session, then tells the open login windows, which close.
     */
    public void onLoginComplete(LoginResult result) {
        loginComplete = true;
        initInfo.setUserTk(result.getUserTk());
        initInfo.setUserName(result.getUserName());
        initInfo.setXyCloudUserName(result.getXyAccount());
        if (!TextUtils.isEmpty(result.getGameNickName())) {
            initInfo.setUserNickName(result.getGameNickName());
        }
        List<LoginTvDialog.LoginCompleteListener> windows = new ArrayList<>(loginWindows);
        loginWindows.clear();
        for (LoginTvDialog.LoginCompleteListener window : windows) {
            window.onComplete();
        }
    }

    /**
     * Forgets the login: the session and the saved one, so the next start shows the chooser.
     */
    public void clearLoginInfo() {
        loginComplete = false;
        Utils.clearSessionId();
        initInfo.setUserTk("");
        InitInfo.deleteUserName(mContext);
        InitInfo.saveUserTk(mContext, "");
        InitInfo.saveXyCloudUsername(mContext, "");
        YTSRuntime.getInstance().setCurrentLoginAccount(null);
    }

    /**
     * The logout the server orders (the anti-addiction time is up): the login is forgotten, the
     * logout observers are told, and the player is sent back to the login.
     */
    public void userLogoutFromServer() {
        LOG.i(TAG, "userLogoutFromServer");
        clearLoginInfo();
        UserLogoutObservable.getInstance().notifyChanged();
        showLoginView();
    }

    public static void setXYAccountName(String xyAccountName) {
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            userLogin.initInfo.setXyCloudUserName(xyAccountName);
        }
    }

    public static void setUserNickName(String nickName) {
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            userLogin.initInfo.setUserNickName(nickName);
        }
    }

    /**
     * The chooser for the device: LoginTvDialog on a TV, LoginTouchPortraitDialog in portrait,
     * LoginTouchNewDialog in landscape touch.
     */
    public void showLoginView() {
        Activity activity = Launcher.activity;
        if (DensityUtil.isTvOption(activity)) {
            new LoginTvDialog(activity).show();
        } else if (DeviceState.getOrientation(activity) == Configuration.ORIENTATION_PORTRAIT) {
            new LoginTouchPortraitDialog(activity, null).show();
        } else {
            new LoginTouchNewDialog(activity, null).show();
        }
    }
}
