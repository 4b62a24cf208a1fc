/*
 * Validates the form input with checkInput and, when it passes, sends a register or visitor-bind
 * request with the password as an MD5 hash. Register answers are mapped by code to registerSuccess
 * or registerFailed. A bind answer goes to the view's bindSuccess whatever its code. Input errors
 * and request failures go through bindFailed, which also hides the dialog's loading view. The
 * polling calls of the contract only log.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.AccountRegResult;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.module.login.contract.RegisterContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Register and bind of the dialogs (RegisterPortraitDialog, RegisterBindPortraitDialog,
 * RegisterBindDialog), with the checks and requests of RegisterViewModel; the arguments are read
 * as the dialogs pass them: account, password, password again, invitation code.
 */
public class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {

    public RegisterPresenter(BaseMvpDialog dialog) {
        super(dialog);
    }

    /**
     * The first failed check, or null when the input may be sent.
     */
    private static String checkInput(String account, String password, String rePassword) {
        if (TextUtils.isEmpty(account)) {
            return "账号不能为空";
        }
        // Only both passwords empty fails this check, and only both illegal fails the legality
        // check below. A pair with one legal value and one differing value still stops at the
        // equality check. A null result therefore means both are equal and, being equal, both pass
        // isPWDLegal.
        if (TextUtils.isEmpty(password) && TextUtils.isEmpty(rePassword)) {
            return "密码不能为空";
        }
        if (!Util.isAccountLegal(account)) {
            return " 请输入6-20位数字或字母";
        }
        if (!Util.isPWDLegal(password) && !Util.isPWDLegal(rePassword)) {
            return " 请输入6-16位数字或字母";
        }
        if (!rePassword.equals(password)) {
            return "两次密码不一致，请重新输入";
        }
        return null;
    }

    @Override
    public void register(final String account, final String password, String rePassword, String invitationCode) {
        String error = checkInput(account, password, rePassword);
        if (error != null) {
            getView().registerFailed(error);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userName", account);
        // Only the hash of the password is sent; "reg" is fixed at "1".
        params.put("password", Util.md5(password));
        params.put("reg", "1");
        Api.xyAccountReg(params, new JsonCallback<AccountRegResult>() {
            @Override
            public void onResponse(AccountRegResult result) {
                // Codes other than 200, 401, 400 and 301 all give the generic failure; only 301
                // shows the server's own message.
                switch (result.getCode()) {
                    case 200:
                        ToastUtil.show(mContext, result.getMessage());
                        // only the first two characters, which XyAccountVerifyDialog checks
                        if (ChannelUtils.isKukai()) {
                            PreferenceUitl.getInstance(mContext).saveString(account + "_xyAccountPwd_" + Utils.getAPPName(mContext), password.substring(0, 2));
                        }
                        // The view gets the plain password so the register dialogs can fill it in.
                        getView().registerSuccess(account, password);
                        break;
                    case 401:
                        getView().registerFailed("账号已存在，请重新输入");
                        break;
                    case 400:
                        getView().registerFailed("参数错误");
                        break;
                    case 301:
                        getView().registerFailed(result.getMessage());
                        break;
                    default:
                        getView().registerFailed("注册失败");
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                getView().registerFailed(TextUtils.isEmpty(e.getMessage()) ? "注册失败" : e.getMessage());
            }
        });
    }

    /**
     * Binds the visitor account (the "xyAccount" preference) to a new account and password.
     */
    @Override
    public void bind(String account, String password, String rePassword, String invitationCode) {
        String error = checkInput(account, password, rePassword);
        if (error != null) {
            bindFailed(error);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("name", account);
        params.put("passWord", Util.md5(password));
        // The visitor account comes from the "xyAccount" preference; when none is stored, the
        // entry holds null.
        params.put("xyAccount", PreferenceUitl.getInstance(mContext).getString("xyAccount", null));
        Api.getVisitorBind(params, new JsonCallback<AccountBindBean>() {
            @Override
            public void onResponse(AccountBindBean bean) {
                LOG.i("AccountBind", "bind code " + bean.getCode());
                // Every answer goes to bindSuccess whatever its code; bindSuccess checks for 200
                // and hides the loading view.
                getView().bindSuccess(bean);
            }

            @Override
            public void onError(Exception e) {
                // A failed request also hides the loading view through bindFailed.
                bindFailed(e.getMessage());
            }
        });
    }

    /**
     * The bind dialogs show their loading view before bind() and hide it only on success.
     */
    private void bindFailed(String msg) {
        // Hidden before the view shows its message, as the bind dialog's own bindFailed only shows
        // a toast.
        mvpDialog.hideLoadingView();
        getView().bindFailed(msg);
    }

    @Override
    public void startPolling(String access_token) {
        // An account bind has nothing to poll; both calls only log.
        LOG.i("RegisterPresenter", "no polling for an account bind");
    }

    @Override
    public void stopPolling() {
        LOG.i("RegisterPresenter", "no polling for an account bind");
    }
}
