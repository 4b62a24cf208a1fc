/*
 * Portrait dialog for logging in with an account name and password. It acts as the View for
 * LoginAccountPresenter, which fills the fields with saved data, sizes and shows the
 * change-account popup, and runs login. Clicks open password recovery, registration, login or the
 * popup. A finished registration writes the new credentials back into the fields. On success the
 * dialog caches the login type, closes and tells the completion listener. Loading state is shown
 * before each attempt and cleared on every result path.
 */
package com.lordalia.stvgamesdk.plugin.module.login.portrait;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.module.login.RetrievePassWordStep1Dialog;
import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginAccountContract;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginAccountPresenter;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class LoginByAccountPortraitDialog extends BaseMvpDialog<LoginAccountContract.View, LoginAccountPresenter> implements View.OnClickListener, LoginAccountContract.View, RegisterPortraitDialog.OnRegisterCompleted {
    private EditText etYAccountNumber;
    private EditText etYAccountPassword;
    private TextView bt_change_account;
    private View line;
    private int width;
    private TextView tv_account_desc;
    private ImageView iv_direction;
    private final LoginTvDialog.LoginCompleteListener listener;
    private ImageView xy_logo;


    public LoginByAccountPortraitDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
        // Uses the presenter right after super(context), so the presenter must already exist once
        // the base constructor returns.
        presenter.initData();

    }


    @Override
    protected LoginAccountPresenter createPresenter() {
        return new LoginAccountPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_by_y_account_portrait;
    }

    @Override
    public void initView(View view) {
        etYAccountNumber = (EditText) view.findViewById(R.id.et_y_account_number);
        // The hint and the top bar title take their account wording from SubjectManager, so the
        // wording follows whatever description it reports.
        etYAccountNumber.setHint("请输" + SubjectManager.getInstance().getAccountDesc());
        etYAccountPassword = (EditText) view.findViewById(R.id.et_y_account_password);
        TextView tvYAccountForgetPassword = (TextView) view.findViewById(R.id.tv_y_account_forget_password);
        TextView tvYAccountRegister = (TextView) view.findViewById(R.id.tv_y_account_register);
        bt_change_account = (TextView) view.findViewById(R.id.tv_change_account);
        tv_account_desc = (TextView) view.findViewById(R.id.tv_account_desc);
        tv_account_desc.setText(SubjectManager.getInstance().getLoginTips());
        Button btnLoginYAccount = (Button) view.findViewById(R.id.btu_login_y_account);
        iv_direction = (ImageView) view.findViewById(R.id.iv_direction);
        xy_logo = (ImageView) view.findViewById(R.id.xy_logo);
        xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());
        ScoreTopBarLayout tvLoginByAccountTips = (ScoreTopBarLayout) view.findViewById(R.id.tv_login_by_y_account_tips);
        tvLoginByAccountTips.setTitleAndAction(SubjectManager.getInstance().getAccountDesc()+"登录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        line = view.findViewById(R.id.login_by_y_account_line1);

        bt_change_account.setOnClickListener(this);
        tvYAccountForgetPassword.setOnClickListener(this);
        tvYAccountRegister.setOnClickListener(this);
        btnLoginYAccount.setOnClickListener(this);
        etYAccountNumber.requestFocus();

        // The line's width is known only after layout, so it is read here and passed to the
        // presenter to size the popup. The listener is never removed, so this runs again on each
        // layout pass.
        line.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width = line.getWidth();
                presenter.initPopWindow(width);
            }
        });

    }

    @Override
    public void onClick(android.view.View v) {
        int id = v.getId();
        if (id == R.id.tv_y_account_forget_password) {
            new RetrievePassWordStep1Dialog(mContext).show();

        } else if (id == R.id.tv_y_account_register) {
            // The register dialog reports back through onRegisterCompleted, which fills this
            // dialog's fields.
            RegisterPortraitDialog registerDialog = new RegisterPortraitDialog(mContext);
            registerDialog.setRegisterCompleted(this);
            registerDialog.show();

        } else if (id == R.id.btu_login_y_account) {
            xyLogin();

        } else if (id == R.id.tv_change_account) {
            // The popup is anchored to the divider line whose width sized it.
            presenter.showPopWindow(line);

        }
    }


    private void xyLogin() {
        // Loading is shown before the network check, so the offline branch must hide it itself.
        // The login callbacks hide it on the other paths.
        showLoadingView();
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            hideLoadingView();
            return;
        }
        // Both values are trimmed, so surrounding spaces never reach the presenter.
        String userName = etYAccountNumber.getText().toString().trim();
        String psw = etYAccountPassword.getText().toString().trim();
        presenter.login(userName,psw);
    }

    @Override
    public void loginSuccess() {
        hideLoadingView();
        // Caches login type 0 through LoginMainPresenter before closing and notifying.
        LoginMainPresenter.saveLoginTypeCache(0);
        dismiss();
        // The listener may be null, and then the dialog simply closes.
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void loginFailed(String msg) {
        hideLoadingView();
        ToastUtil.show(mContext, msg);
    }

    @Override
    public void setAccount(String account) {
        etYAccountNumber.setText(account);
        // Moves the cursor to the end of the filled text. A null account would fail at length().
        etYAccountNumber.setSelection(account.length());
    }

    @Override
    public void setPassword(String pwd) {
        etYAccountPassword.setText(pwd);
        etYAccountPassword.setSelection(pwd.length());
    }

    @Override
    public void goneChangeAccountView() {
        // INVISIBLE keeps the views' space, so the layout around them does not shift.
        bt_change_account.setVisibility(android.view.View.INVISIBLE);
        iv_direction.setVisibility(android.view.View.INVISIBLE);
        iv_direction.setVisibility(android.view.View.INVISIBLE);
    }

    @Override
    public void showChangeAccountView() {
        bt_change_account.setVisibility(android.view.View.VISIBLE);
        iv_direction.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public boolean loginInfoNull() {
        // True only when both fields are empty, so one filled field gives false. Untrimmed text
        // means spaces count as content.
        return etYAccountNumber.getText().toString().isEmpty()
                && etYAccountPassword.getText().toString().isEmpty();
    }

    @Override
    public String getUsername() {
        // Returns the raw text, untrimmed, unlike the value xyLogin sends.
        return etYAccountNumber.getText().toString();
    }

    @Override
    public void onRegisterCompleted(String xyAccount, String xyPassword) {
        // Only fills the fields: the user must still press login.
        etYAccountNumber.setText(xyAccount);
        etYAccountPassword.setText(xyPassword);
    }
}
