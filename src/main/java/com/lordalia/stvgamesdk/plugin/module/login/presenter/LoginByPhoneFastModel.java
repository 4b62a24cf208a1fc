/*
 * Logs in again with the phone token kept from the last phone login and reports through three
 * lazily made live values: showLoadingView when the request starts, autoPhoneLogin with the
 * result, refresh with an error text. On success it stores the session's account details and login
 * type, hands the result to the page and then to Launcher.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;

/**
 * One-tap login of LoginByPhoneFastLayout with the token the last phone login left.
 */
public class LoginByPhoneFastModel extends BaseViewModel {
    private MutableLiveData<String> refresh;
    private MutableLiveData<String> showLoadingView;
    private MutableLiveData<LoginResult> autoPhoneLogin;

    public MutableLiveData<String> getRefresh() {
        if (refresh == null) {
            refresh = new MutableLiveData<>();
        }
        return refresh;
    }

    public MutableLiveData<String> showLoadingView() {
        if (showLoadingView == null) {
            showLoadingView = new MutableLiveData<>();
        }
        return showLoadingView;
    }

    public MutableLiveData<LoginResult> getAutoPhoneLogin() {
        if (autoPhoneLogin == null) {
            autoPhoneLogin = new MutableLiveData<>();
        }
        return autoPhoneLogin;
    }

    /**
     * Observers should be attached first; each getter makes its value on first use, so observers
     * and posts share one instance.
     */
    public void autoPhoneLogin() {
        showLoadingView().postValue("");
        Api.autoLogin(InitInfo.getPhoneUserTk(mContext), new JsonCallback<LoginResult>() {
            @Override
            public void onResponse(LoginResult result) {
                // An answer without a token keeps the stored one, so the next quick login still
                // has a token to send.
                if (!TextUtils.isEmpty(result.getUserTk())) {
                    InitInfo.savePhoneUserTk(mContext, result.getUserTk());
                }
                UserLogin.setXYAccountName(result.getXyAccount());
                UserLogin.setUserNickName(result.getGameNickName());
                // Type 2 is stored as is; saveLoginTypeCache maps only 0 (to 6).
                LoginMainPresenter.saveLoginTypeCache(2);
                RecordStatusUtil.getInstance().setVisitor(true);
                // The page takes the result (its loading view goes) before the login closes the
                // login windows.
                getAutoPhoneLogin().setValue(result);
                Launcher.getInstance().callNativeLogin(result);
            }

            @Override
            public void onError(Exception e) {
                // An exception with a null or empty message gets the fixed retry text instead.
                getRefresh().postValue(TextUtils.isEmpty(e.getMessage()) ? "登录失败，请稍后重试..." : e.getMessage());
            }
        });
    }
}
