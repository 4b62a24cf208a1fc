/*
 * Takes a phone number and password and sends the trimmed values to a LoginByPhoneModel scoped to
 * this fragment. It reacts to the model's three live values: show loading, toast a message, or
 * store and report a login result. The typed number is mirrored into the parent LoginByPhoneLayout
 * on every edit and put back into the field on each onShow. That keeps it across a switch to the
 * code page and back. The parent must be set before the page is shown, since the watcher, focus
 * search, onClick and onShow all read it.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginByPhoneModel;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.PhoneFormatCheckUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.FragmentCallback;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/**
 * Phone and password login, the twin of LoginByPhoneCodeLayout inside LoginByPhoneLayout; the
 * checks and the request are LoginByPhoneModel.phonePasswordLogin.
 */
public class LoginByPhonePasswordLayout extends YTSFragment implements View.OnClickListener {
    private EditText etPhoneNumber;
    private EditText etPassword;
    private Button btuLogin;
    private LoginByPhoneModel loginByPhoneModel;
    private LoginByPhoneLayout parentContainer;
    private FragmentCallback fragmentCallback;
    /**
     * Shows and hides the loading view around each request.
     */
    private final LoginByPhoneGroupFragment.LoginByPhoneGroupCallback dialog;

    public LoginByPhonePasswordLayout(Context context, LoginByPhoneGroupFragment.LoginByPhoneGroupCallback dialog) {
        mContext = context;
        this.dialog = dialog;
    }

    public void setParentContainer(LoginByPhoneLayout parentContainer) {
        this.parentContainer = parentContainer;
    }

    public void setFragmentCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_login_by_phone_password_fragment, container, false);
        etPhoneNumber = root.findViewById(R.id.et_phone_number);
        etPassword = root.findViewById(R.id.et_password);
        btuLogin = root.findViewById(R.id.btu_login_phone_password);
        TextView tvToCodeLogin = root.findViewById(R.id.tv_to_code_login);
        btuLogin.setOnClickListener(this);
        tvToCodeLogin.setOnClickListener(this);
        // Scoped to this fragment, which is also the owner for the observers below.
        loginByPhoneModel = new ViewModelProvider(this).get(LoginByPhoneModel.class);
        loginByPhoneModel.getRefresh().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                dialog.hideLoading();
                // Every message first hides the loading view; an empty one does only that, with no
                // toast.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(Launcher.activity, msg);
                }
            }
        });
        loginByPhoneModel.getShowLoadingView().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Any value posted shows the loading view; its content is ignored.
                dialog.showLoading();
            }
        });
        loginByPhoneModel.getLoginResult().observe(this, new Observer<LoginResult>() {
            @Override
            public void onChanged(LoginResult loginResult) {
                // Loading is hidden before dealResponse, which also handles a null result.
                dialog.hideLoading();
                dealResponse(loginResult);
            }
        });
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed on each change, so the parent always holds the field's current number
                // without surrounding spaces.
                parentContainer.setCurrentPhoneNum(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ((CustomRelativeLayout) root.findViewById(R.id.root_view)).setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View v, int direction) {
                // Moving Left from any of the three inputs goes to the view given by the parent's
                // next-focus listener, when one is set. Every other case returns null.
                if (direction == View.FOCUS_LEFT && parentContainer.getOnNextFocusViewListener() != null
                        && (v == etPhoneNumber || v == etPassword || v == btuLogin)) {
                    return parentContainer.getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });
        return root;
    }

    @Override
    public void onShow() {
        super.onShow();
        // etPhoneNumber is null until the view exists, and an empty shared number leaves the field
        // as it is. setText fires the watcher, which writes the same number back.
        if (etPhoneNumber != null && !TextUtils.isEmpty(parentContainer.getCurrentPhoneNum())) {
            etPhoneNumber.setText(parentContainer.getCurrentPhoneNum());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btu_login_phone_password) {
            // No request starts while the agreement is unticked; the parent's check shows the
            // toast.
            if (parentContainer.getPrivacyChecked()) {
                // The number is trimmed, then formatted. The password is trimmed too, so spaces at
                // its ends are never sent.
                String number = PhoneFormatCheckUtils.formatPhoneNum(etPhoneNumber.getText().toString().trim());
                loginByPhoneModel.phonePasswordLogin(number, etPassword.getText().toString().trim());
            }
        } else if (v.getId() == R.id.tv_to_code_login) {
            // The parent runs this switch, hiding this page and showing the code page.
            fragmentCallback.gotoYTSFragment(parentContainer.loginByPhoneCodeLayout);
        }
    }

    /**
     * As the code login: the account names are kept and the login reported.
     */
    private void dealResponse(LoginResult result) {
        // A null result gets a generic error toast, and nothing is saved.
        if (result == null) {
            ToastUtil.show(mContext, "登录异常");
            return;
        }
        UserLogin.setXYAccountName(result.getXyAccount());
        UserLogin.setUserNickName(result.getGameNickName());
        // The account is saved twice, once as the auto-login name and once as the phone auto-login
        // name.
        InitInfo.saveAotuLoginname(mContext, result.getXyAccount());
        InitInfo.saveAotuLoginnameByPhone(mContext, result.getXyAccount());
        Launcher.getInstance().callNativeLogin(result);
        // Cached as login type 2; the privacy flag is stored as true after every non-null result.
        LoginMainPresenter.saveLoginTypeCache(2);
        PreferenceUitl.getInstance(mContext).saveBoolean("has_checked_privacy", true);
        RecordStatusUtil.getInstance().setVisitorStatus(true);
        RecordStatusUtil.getInstance().setVisitor(true);
    }

    @Override
    public View getFirstFocusView() {
        // The first empty field wins: phone (trimmed), then password (not trimmed, so spaces count
        // as filled), else the login button. For example, a typed number and no password gives
        // etPassword.
        if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
            return etPhoneNumber;
        }
        return TextUtils.isEmpty(etPassword.getText().toString()) ? etPassword : btuLogin;
    }

    @Override
    public boolean requestTargetFocus() {
        // Always reports success after asking for focus.
        getFirstFocusView().requestFocus();
        return true;
    }
}
