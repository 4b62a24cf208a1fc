/*
 * Drives the email binding screens. Each action checks its input and, on a bad email, shows a
 * toast and stops. Otherwise it shows the dialog's loading view, sends a request through Api with
 * the user token read from Launcher.activity, and routes the JsonCallback result back. Errors hide
 * the loading view and toast the exception message; successes hide it and call one view method
 * (getEmailVerificationSuccess, checkEmailVerificationSuccess or finish), never reading the
 * response body. getEmailSuffixList makes no network call and instead reads a semicolon-separated
 * list from DatConfigManager.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.email;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.RegexValidateUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

public class EmailBindPresenter extends BasePresenter<EmailBindContract.View> implements EmailBindContract.Presenter {
    /**
     * Context of the owning dialog, captured at construction and used for every toast, including
     * those shown from the asynchronous callbacks.
     */
    private final Context mContext;

    public EmailBindPresenter(BaseMvpDialog mvpView) {
        super(mvpView);
        // Read once here, so every toast uses the context of the dialog that created this
        // presenter.
        mContext = mvpView.getContext();
    }

    @Override
    public void getEmailVerificationCode(String email, String type) {
        // An empty or null email is rejected before the format check; only this method makes that
        // separate check, and the others rely on checkEmail alone.
        if (TextUtils.isEmpty(email)) {
            ToastUtil.show(mContext, "邮箱不能为空");
            return;
        }

        if (!RegexValidateUtil.checkEmail(email)) {
            ToastUtil.show(mContext, "邮箱格式不正确");
            return;
        }
        // The loading view is shown only after validation passes, so an early return never leaves
        // it visible; both callbacks below hide it again.
        mvpDialog.showLoadingView();
        // type is forwarded unchanged; EmailUpdateDialog passes "changeBindOld", "changePwd" or
        // "unbind".
        Api.emailSend(InitInfo.getUserTk(Launcher.activity), email, type, new JsonCallback<String>() {

            @Override
            public void onError(Exception e) {
                // On failure the exception message is logged and shown as-is, then the loading
                // view is hidden.
                LOG.i("JsonCallback", "getPhoneCode onError:" + e.getMessage());
                ToastUtil.getInstance(mContext).makeText(e.getMessage());
                mvpDialog.hideLoadingView();
            }

            @Override
            public void onResponse(String response) {
                // The response text is not inspected: any successful callback counts as sent, and
                // EmailUpdateDialog reacts by starting its countdown.
                mvpDialog.hideLoadingView();
                LOG.i("JsonCallback", "获取验证码处理： ---  currentThread:" + Thread.currentThread().getName());
                getView().getEmailVerificationSuccess();
            }
        });
    }

    @Override
    public void getEmailSuffixList() {
        // Returns without touching the view when the config value is null or empty.
        String emailSuffixAutoFill = DatConfigManager.getInstance().getEmailSuffixAutoFill();
        if (!TextUtils.isEmpty(emailSuffixAutoFill)) {
            LOG.CC("getEmailSuffixList --->" + emailSuffixAutoFill);
            // Semicolons separate suffixes, e.g. "a.com;b.org" gives ["a.com", "b.org"];
            // String.split drops trailing empty entries, so "a.com;" gives one element.
            String[] emailSuffixAutoFillArray = emailSuffixAutoFill.split(";");
            getView().showEmailSuffixList(emailSuffixAutoFillArray);
        }
    }

    @Override
    public void emailBind(String email, String code, String password) {
        // code and password are forwarded without any local check; only the email format is
        // validated.
        if (!RegexValidateUtil.checkEmail(email)) {
            ToastUtil.show(mContext, "邮箱格式不正确");
            return;
        }
        mvpDialog.showLoadingView();
        Api.emailBind(InitInfo.getUserTk(Launcher.activity),
                email,
                code,
                password,
                new JsonCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i("JsonCallback", "getPhoneCode onError:" + e.getMessage());
                        ToastUtil.getInstance(mContext).makeText(e.getMessage());
                        mvpDialog.hideLoadingView();
                    }

                    @Override
                    public void onResponse(String response) {
                        mvpDialog.hideLoadingView();
                        ToastUtil.getInstance(mContext).makeText("邮箱绑定成功");
                        LOG.i("JsonCallback", "绑定邮箱： ---  currentThread:" + Thread.currentThread().getName());
                        // finish ends the flow on the view; in EmailUpdateDialog that posts an
                        // EventUnbindSuccess and dismisses.
                        getView().finish();
                    }
                });
    }

    @Override
    public void emailChangeBind(String oldEmail, String oldCode, String newEmail, String newCode) {
        // Only the new email is format-checked; oldEmail, oldCode and newCode are forwarded
        // unchanged.
        if (!RegexValidateUtil.checkEmail(newEmail)) {
            ToastUtil.show(mContext, "邮箱格式不正确");
            return;
        }
        mvpDialog.showLoadingView();
        Api.emailChangeBind(InitInfo.getUserTk(Launcher.activity),
                oldEmail,
                oldCode,
                newEmail,
                newCode,
                new JsonCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i("JsonCallback", "getPhoneCode onError:" + e.getMessage());
                        ToastUtil.getInstance(mContext).makeText(e.getMessage());
                        mvpDialog.hideLoadingView();
                    }

                    @Override
                    public void onResponse(String response) {
                        mvpDialog.hideLoadingView();
                        ToastUtil.getInstance(mContext).makeText("邮箱更换绑定成功");
                        LOG.i("JsonCallback", "更换绑定邮箱： ---  currentThread:" + Thread.currentThread().getName());
                        getView().finish();
                    }
                });
    }

    @Override
    public void emailUnbind(String email, String code) {
        // email is the address being unbound; a failed format check stops before any request is
        // sent.
        if (!RegexValidateUtil.checkEmail(email)) {
            ToastUtil.show(mContext, "邮箱格式不正确");
            return;
        }
        mvpDialog.showLoadingView();
        Api.emailUnbind(InitInfo.getUserTk(Launcher.activity),
                email,
                code,
                new JsonCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i("JsonCallback", "getPhoneCode onError:" + e.getMessage());
                        ToastUtil.getInstance(mContext).makeText(e.getMessage());
                        mvpDialog.hideLoadingView();
                    }

                    @Override
                    public void onResponse(String response) {
                        mvpDialog.hideLoadingView();
                        ToastUtil.getInstance(mContext).makeText("邮箱解绑成功");
                        LOG.i("JsonCallback", "解绑邮箱： ---  currentThread:" + Thread.currentThread().getName());
                        getView().finish();
                    }
                });
    }

    @Override
    public void emailCodeVerify(String email, String code,String type) {
        if (!RegexValidateUtil.checkEmail(email)) {
            ToastUtil.show(mContext, "邮箱格式不正确");
            return;
        }
        mvpDialog.showLoadingView();
        // Checks the code against the server without changing the binding; on success the view
        // decides the next step from its own type.
        Api.emailCodeCheck(InitInfo.getUserTk(Launcher.activity),
                email,
                code,
                type,
                new JsonCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i("JsonCallback", "getPhoneCode onError:" + e.getMessage());
                        ToastUtil.getInstance(mContext).makeText(e.getMessage());
                        mvpDialog.hideLoadingView();
                    }

                    @Override
                    public void onResponse(String response) {
                        mvpDialog.hideLoadingView();
                        LOG.i("JsonCallback", "校验邮箱验证码： ---  currentThread:" + Thread.currentThread().getName());
                        getView().checkEmailVerificationSuccess();
                    }
                });
    }
}
