package com.lordalia.stvgamesdk.plugin.business;

import android.app.Activity;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.SwitchAccountDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts login ("userLogin" from the host, MainActivity's start, Launcher.userLogin): with a saved
 * login the auto-login countdown logs in again, otherwise the login chooser for the device opens.
 */
public class UserLoginEvent extends ObservableEvent {
    private static final String TAG = "UserLoginEvent";
    /**
     * The login buttons the choosers read: JSON {loginBtnItems:[{loginType}]}.
     */
    private static final String LOGIN_BTN = "UserLoginEventLoginBtn";

    /**
     * Channels that log in through their own login every time: no auto-login countdown and no
     * "last login" hint.
     */
    public static String[] notAutoLogin = {"xielv"};

    @Override
    public void run() {
        Activity activity = Launcher.activity;
        saveLoginBtn(activity);
        final UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (!Arrays.asList(notAutoLogin).contains(Launcher.mChannel) && userLogin.getAutoLoginResult() != null) {
            SwitchAccountDialog switchAccountDialog = new SwitchAccountDialog(activity);
            switchAccountDialog.setOnSwitchListener(new SwitchAccountDialog.OnSwitchListener() {
                @Override
                public void onClick() {
                    userLogin.showLoginView();
                }

                @Override
                public void onLogin() {
                    LOG.i(TAG, "auto login dialog closed");
                }
            });
            switchAccountDialog.show();
        } else {
            userLogin.showLoginView();
        }
    }

    /**
     * The buttons come from the online config "loginBtn"; without it every own way of logging in
     * is offered, and the channel's login where the channel has one.
     */
    private void saveLoginBtn(Activity activity) {
        String loginBtn = OnlineConfigHelper.getInstance().getOnlineConfigParams("loginBtn");
        if (TextUtils.isEmpty(loginBtn)) {
            List<LoginBtnItem> items = new ArrayList<>();
            for (int type : new int[]{0, 1, 2, 4, 5}) {
                items.add(new LoginBtnItem(type));
            }
            if (ChannelUtils.isMiguLogin() || ChannelUtils.isXiaomiThird()) {
                items.add(new LoginBtnItem(3));
            }
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setLoginBtnItems(items);
            loginBtn = GsonUtil.bean2Json(loginInfo);
        }
        PreferenceUitl.getInstance(activity).saveString(LOGIN_BTN, loginBtn);
    }
}
