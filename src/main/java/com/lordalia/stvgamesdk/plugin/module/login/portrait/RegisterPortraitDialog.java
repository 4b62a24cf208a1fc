/*
 * A portrait registration dialog. initView wires the input fields, the title bar, the privacy and
 * agreement links and the agreement checkbox, whose starting state comes from a stored
 * "has_checked_privacy" flag. Tapping register needs the box checked and a network connection; it
 * then shows a loading view and passes the three trimmed inputs to RegisterPresenter. The contract
 * callbacks end the flow: registerSuccess notifies the optional listener, stores the flag, hides
 * the loading view and closes the dialog, while registerFailed toasts the message and leaves the
 * dialog open.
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
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RegisterPresenter;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

/**
 * 用户注册窗口
 *
 */
public class RegisterPortraitDialog extends BaseMvpDialog<RegisterContract.View, RegisterPresenter> implements RegisterContract.View, View.OnClickListener {

    private EditText etYAccountNumber;
    private EditText etYAccountPassword;
    private EditText etYAccountPasswordAgain;
    private TextView tv_company_name;
    /**
     * Optional listener set through setRegisterCompleted; when it is null, a successful
     * registration only closes the dialog.
     */
    private OnRegisterCompleted registerCompleted;
    private CheckBox cb_agree_agreement;

    public RegisterPortraitDialog(@NonNull Context context) {
        super(context);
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
        tv_company_name = view.findViewById(R.id.tv_company_name);
        // Fills the placeholder in the user_privacy format string with the subject name from
        // SubjectManager.
        tv_company_name.setText(String.format(view.getContext().getResources().getString(R.string.user_privacy), SubjectManager.getInstance().getSubjectName()));

        cb_agree_agreement = view.findViewById(R.id.cb_agree_agreement);

        Button btuRegister = view.findViewById(R.id.btu_register_y_account);
        TextView tvLogin = view.findViewById(R.id.tv_y_account_login);
        tvLogin.setOnClickListener(this);

        ScoreTopBarLayout tvTitle = view.findViewById(R.id.tv_register_y_account_tips);
        // The title is the account description followed by "注册"; the bar's action button closes
        // the dialog.
        tvTitle.setTitleAndAction(SubjectManager.getInstance().getAccountDesc() + "注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btuRegister.setOnClickListener(this);
        etYAccountNumber.requestFocus();

        view.findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserPrivacyDialog(getContext()).show();
            }
        });
        view.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserAgreementDialog(getContext()).show();
            }
        });

        // Must run after cb_agree_agreement is assigned above, because it sets that checkbox's
        // state.
        checkUserSelectedPrivacy(view.getContext());

    }

    /**
     * Restores the checkbox from the preference and treats a missing key as unchecked. The flag is
     * written as true only in registerSuccess, so the box starts checked only after one successful
     * registration.
     */
    private void checkUserSelectedPrivacy(Context context) {
        boolean userPrivacySelected = PreferenceUitl.getInstance(context).getBoolean("has_checked_privacy", false);
        if (userPrivacySelected) {
            cb_agree_agreement.setChecked(true);
        } else {
            cb_agree_agreement.setChecked(false);
        }
    }

    /**
     * One listener serves both the register button and the login link; the login link only
     * dismisses this dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btu_register_y_account) {
            // An unchecked agreement box stops registration here, so no network check or presenter
            // call happens.
            if (cb_agree_agreement.isChecked()) {
                doRegister();
            } else {
                ToastUtil.getInstance(mContext).makeText("请先同意用户协议");
            }
        } else if (id == R.id.tv_y_account_login) {
            dismiss();
        }
    }

    private void doRegister() {
        // The network check comes before any input is read, so an offline tap shows no loading
        // view.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }
        String yAccountNumber = etYAccountNumber.getText().toString().trim();
        String yAccountPassword = etYAccountPassword.getText().toString().trim();
        String yAccountPasswordAgain = etYAccountPasswordAgain.getText().toString().trim();
        // The loading view stays visible until registerSuccess or registerFailed hides it.
        showLoadingView();
        // The fields are trimmed, so for example " abc " is passed as "abc"; the fourth argument
        // is null for this dialog.
        presenter.register(yAccountNumber, yAccountPassword, yAccountPasswordAgain, null);
    }

    @Override
    public void onInputContentError(String errMsg) {

    }

    @Override
    public void onInputContentSuccess(String selectedCountry) {

    }

    @Override
    public void registerSuccess(String yAccountNumber, String yAccountPwd) {
        // The listener gets the account and password before the flag is saved and before the
        // dialog closes.
        if (registerCompleted != null) {
            registerCompleted.onRegisterCompleted(yAccountNumber, yAccountPwd);
        }
        // Records the agreement as accepted, so checkUserSelectedPrivacy checks the box the next
        // time a dialog is created.
        PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy", true);
        hideLoadingView();
        dismiss();
    }

    @Override
    public void registerFailed(String errorMsg) {
        // The dialog stays open after a failure, so the user can correct the input and tap
        // register again.
        ToastUtil.show(mContext, errorMsg);
        hideLoadingView();
    }

    void setRegisterCompleted(OnRegisterCompleted registerCompleted) {
        this.registerCompleted = registerCompleted;
    }

    /**
     * Receives the account and password of a newly registered account from registerSuccess.
     */
    public interface OnRegisterCompleted {
        void onRegisterCompleted(String account, String accountPwd);
    }

    @Override
    public void bindSuccess(AccountBindBean accountBindBean) {

    }

    @Override
    public void bindFailed(String reason) {

    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key closes the dialog only on ACTION_DOWN and consumes that event; other keys
        // and actions go to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
