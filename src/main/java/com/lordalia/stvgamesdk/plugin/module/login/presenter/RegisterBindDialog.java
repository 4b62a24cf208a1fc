/*
 * Shows the register form relabelled as a bind form, with the invitation field and login link
 * hidden, and checks on leaving the account field whether the name is taken. A tap on bind runs
 * the agreement, network and name checks, shows the loading view and hands the fields to
 * RegisterPresenter.bind. The presenter reports back through bindSuccess or bindFailed. A code-200
 * answer stores the session state, tells the listener and closes the dialog; any other answer
 * leaves it open with the server message.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.module.login.contract.RegisterContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PrivacyView;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Landscape twin of RegisterBindPortraitDialog: binds the visitor account to an account and
 * password, on the register page's layout.
 */
public class RegisterBindDialog extends BaseMvpDialog<RegisterContract.View, RegisterPresenter> implements RegisterContract.View, View.OnClickListener {
    private EditText etAccount;
    private EditText etPassword;
    private EditText etPasswordAgain;
    private PrivacyView privacyView;
    /**
     * Set only by the async name check, so it stays false until an answer says the name exists;
     * onInputContentSuccess resets it.
     */
    private boolean isUserNameExists;
    /**
     * May be null; told only of a successful bind.
     */
    private final LoginTvDialog.LoginCompleteListener listener;

    public RegisterBindDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_register_y_account_fragment;
    }

    @Override
    public void initView(View view) {
        etAccount = view.findViewById(R.id.et_register_y_account);
        etPassword = view.findViewById(R.id.et_register_y_account_password);
        etPasswordAgain = view.findViewById(R.id.et_register_y_account_password_again);
        // A bind sends no invitation code and offers no way to the login page, so both are hidden.
        view.findViewById(R.id.et_invitation_code).setVisibility(View.GONE);
        view.findViewById(R.id.tv_y_account_login).setVisibility(View.GONE);
        privacyView = view.findViewById(R.id.privacyView);
        Button btnBind = view.findViewById(R.id.btu_register_y_account);
        btnBind.setText("绑定");
        btnBind.setOnClickListener(this);
        ScoreTopBarLayout title = view.findViewById(R.id.tv_register_y_account_tips);
        title.setTitleAndBack(SubjectManager.getInstance().getAccountDesc() + "绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Focus starts on the account field, so leaving it runs the name check before bind is
        // tapped.
        etAccount.requestFocus();
        etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    userNameVerification();
                }
            }
        });
    }

    private void userNameVerification() {
        Api.getVisitorUserNameVerification(etAccount.getText().toString().trim(), new JsonCallback<AccountBindBean>() {
            @Override
            public void onResponse(AccountBindBean response) {
                // Only an exists value of 1 blocks the bind; any other value lets it through.
                isUserNameExists = response.getExists() == 1;
                if (isUserNameExists) {
                    ToastUtil.show(mContext, "用户名已存在");
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed check unblocks the bind rather than keeping an earlier result.
                isUserNameExists = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checks stop at the first failure and all come before the loading view is shown, so
        // none of them leaves it showing.
        if (!privacyView.checkAgreementStatus()) {
            return;
        }
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }
        // The flag reflects the last finished name check; a check still in flight does not block.
        if (isUserNameExists) {
            ToastUtil.show(mContext, "用户名已存在无法绑定");
            return;
        }
        // The presenter hides this view on a failed input check or request; on an answer,
        // bindSuccess hides it.
        showLoadingView();
        // No invitation code is sent for a bind.
        presenter.bind(etAccount.getText().toString().trim(), etPassword.getText().toString().trim(),
                etPasswordAgain.getText().toString().trim(), null);
    }

    @Override
    public void bindSuccess(AccountBindBean bean) {
        hideLoadingView();
        if (bean.getCode() == 200) {
            ToastUtil.show(mContext, "绑定成功");
            // saveLoginTypeCache stores type 0 as 6, the account login.
            LoginMainPresenter.saveLoginTypeCache(0);
            RecordStatusUtil.getInstance().setVisitorStatus(true);
            PreferenceUitl.getInstance(mContext).saveBoolean("has_checked_privacy", true);
            if (listener != null) {
                listener.onComplete();
            }
            dismiss();
        } else {
            // The loading view is already hidden, and the dialog stays open for another try.
            ToastUtil.show(mContext, bean.getMessage());
        }
    }

    @Override
    public void bindFailed(String msg) {
        ToastUtil.show(mContext, msg);
    }

    @Override
    public void registerSuccess(String xyAccount, String xyPassword) {
        etAccount.setText(xyAccount);
        etPassword.setText(xyPassword);
        etPasswordAgain.setText(xyPassword);
    }

    @Override
    public void registerFailed(String msg) {
        bindFailed(msg);
    }

    @Override
    public void onInputContentError(String content) {
        bindFailed(content);
    }

    @Override
    public void onInputContentSuccess(String reason) {
        isUserNameExists = false;
    }
}
