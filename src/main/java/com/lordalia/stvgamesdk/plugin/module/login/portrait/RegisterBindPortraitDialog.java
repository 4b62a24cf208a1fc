/*
 * Binds the current visitor to a username and password in a portrait dialog. Leaving the username
 * field triggers an asynchronous availability check that sets isUserNameExists. The bind button
 * needs the agreement box ticked, a network connection and a name not reported taken; it then
 * shows loading and calls RegisterPresenter.bind. The presenter answers through bindSuccess or
 * bindFailed. On code 200, bindSuccess caches login type 0, marks visitor status, records
 * agreement, notifies the listener and dismisses.
 */
package com.lordalia.stvgamesdk.plugin.module.login.portrait;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.module.login.contract.RegisterContract;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RegisterPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

public class RegisterBindPortraitDialog extends BaseMvpDialog<RegisterContract.View, RegisterPresenter> implements RegisterContract.View, View.OnClickListener {
    private TextView tv_company_name;
    private EditText etYAccountNumber, etYAccountPassword, etYAccountPasswordAgain;
    private Button btuLoginYAccount;
    /**
     * Written only by the username check callback: true when the server reports the name exists,
     * false otherwise. A failed check leaves the previous value.
     */
    private boolean isUserNameExists = false;
    private CheckBox cb_agree_agreement;
    private LoginTvDialog.LoginCompleteListener listener;
    private ScoreTopBarLayout ivBack;

    public RegisterBindPortraitDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_register_y_account_portrait;
    }

    @Override
    public void initView(View view) {

        etYAccountNumber = view.findViewById(R.id.et_register_y_account);
        etYAccountPassword = view.findViewById(R.id.et_register_y_account_password);
        etYAccountPasswordAgain = view.findViewById(R.id.et_register_y_account_password_again);
        btuLoginYAccount = view.findViewById(R.id.btu_register_y_account);
        // The register layout is reused as a bind form, so the button is relabelled here and the
        // login link is hidden below.
        btuLoginYAccount.setText("绑定");
        TextView tvYAccountLogin = view.findViewById(R.id.tv_y_account_login);
        TextView tvPrivacy = view.findViewById(R.id.tv_privacy);
        tv_company_name = view.findViewById(R.id.tv_company_name);
        // The user_privacy string resource is used as a format pattern, filled with the subject
        // name.
        tv_company_name.setText(String.format(view.getContext().getResources().getString(R.string.user_privacy), SubjectManager.getInstance().getSubjectName()));
        cb_agree_agreement = view.findViewById(R.id.cb_agree_agreement);
        tvYAccountLogin.setVisibility(View.GONE);
        ivBack = view.findViewById(R.id.tv_register_y_account_tips);
        ivBack.setTitle(SubjectManager.getInstance().getAccountDesc() + "绑定");
        // The title is set here again along with the action; the header's action only dismisses,
        // with no result reported to the listener.
        ivBack.setTitleAndAction(SubjectManager.getInstance().getAccountDesc() + "绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btuLoginYAccount.setOnClickListener(this);
        etYAccountNumber.requestFocus();
        // A check request is sent every time the field loses focus, including when it is empty.
        etYAccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    userNameVerification();
                }
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPrivacyDialog privacyDialog = new UserPrivacyDialog(getContext());
                privacyDialog.show();
            }
        });

        view.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAgreementDialog userAgreementDialog = new UserAgreementDialog(getContext());
                userAgreementDialog.show();
            }
        });
        checkUserSelectedPrivacy(view.getContext());
    }

    /**
     * 判断用户是否已经同意用户协议
     */
    private void checkUserSelectedPrivacy(Context mContext) {
        // The box is pre-ticked only when a previous successful bind saved has_checked_privacy.
        boolean hasChecked = PreferenceUitl.getInstance(mContext).getBoolean("has_checked_privacy", false);
        cb_agree_agreement.setChecked(hasChecked);
    }

    private void userNameVerification() {
        // Guards against a call before initView has bound the field.
        if (etYAccountNumber == null || etYAccountNumber.getText() == null) {
            return;
        }
        String userName = String.valueOf(etYAccountNumber.getText());
        Api.getVisitorUserNameVerification(userName, new JsonCallback<AccountBindBean>() {
            @Override
            public void onError(Exception e) {
                LOG.i("gxl", "onError: " + e.getMessage());
            }

            @Override
            public void onResponse(AccountBindBean response) {
                LOG.i("gxl", "onResponse: Verification userName is exists " + response.toString());
                // Only exists == 1 marks the name taken; any other value clears the flag.
                if (response.getExists() == 1) {
                    ToastUtil.show(mContext, "用户名已存在");
                    isUserNameExists = true;
                } else {
                    isUserNameExists = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btu_register_y_account) {
            if (cb_agree_agreement.isChecked()) {
                doRegister();
            } else {
                ToastUtil.getInstance(mContext).makeText("请先同意用户协议");
            }

        }
    }


    private void doRegister() {
        // Checks run in this order: network, then the cached name-taken flag. Only then are the
        // trimmed fields read.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }

        if (isUserNameExists) {
            ToastUtil.show(mContext, "用户名已存在无法绑定");
            return;
        }

        String userName = etYAccountNumber.getText().toString().trim();
        String password = etYAccountPassword.getText().toString().trim();
        String passwordAgain = etYAccountPasswordAgain.getText().toString().trim();

        // Loading is shown before the request and hidden at the end of bindSuccess. Password
        // matching and any other input checks are left to the presenter, which receives both
        // password fields and a null last argument.
        showLoadingView();
        presenter.bind(userName, password, passwordAgain, null);

    }

    @Override
    public void registerFailed(String errorMessage) {

    }

    @Override
    public void registerSuccess(String account, String psw) {

    }

    @Override
    public void bindSuccess(AccountBindBean bean) {
        // Only code 200 counts as success; any other code is logged, and the dialog stays open
        // with loading hidden.
        if (bean.getCode() == 200) {
            ToastUtil.show(mContext, "绑定成功");
            //缓存登录类型
            LoginMainPresenter.saveLoginTypeCache(0);
            RecordStatusUtil.getInstance().setVisitorStatus(true);
            //记录用户协议同意状态
            PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy", true);
            if (listener != null) listener.onComplete();
            dismiss();
        } else {
            LOG.i("gxl", "bindSuccess: " + bean.getMessage());
        }
        hideLoadingView();
    }

    @Override
    public void bindFailed(String errorMessage) {
        ToastUtil.show(mContext, errorMessage);
        LOG.i("gxl", "bindSuccess: " + errorMessage);

    }

    @Override
    public void onInputContentError(String error) {

    }

    @Override
    public void onInputContentSuccess(String phone) {

    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // A back key-down dismisses and consumes the event; other keys and actions get the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The explicit dismiss closes the dialog whatever the inherited back handling does.
        super.onBackPressed();
        dismiss();
    }
}
