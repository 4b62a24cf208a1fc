/*
 * A registration screen for an account, built on the plugin's own fragment framework, with fields
 * for account, password, password confirmation and an optional invitation code, plus a privacy
 * agreement row. The register button goes through the agreement and network checks, then hands the
 * trimmed fields to a fragment-scoped RegisterViewModel. The outcome comes back through two
 * observed values. A success saves a privacy flag, sends the invitation code, swaps back to the
 * login fragment and notifies the optional OnRegisterCompleted listener, while a failure shows a
 * toast. Custom focus-search listeners shape remote-control (D-pad) navigation between the fields,
 * the button and the agreement row.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AddInvitationCode;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RegisterViewModel;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PrivacyView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.HashMap;
import java.util.Map;

public class YAccountRegisterLayout extends YTSFragment implements View.OnClickListener {
    private Context mContext;
    private CustomRelativeLayout root_view;
    private EditText etYAccountNumber;
    private EditText etYAccountPassword;
    private EditText etYAccountPasswordAgain;
    private PrivacyView privacyView;
    /**
     * Optional listener set through setRegisterCompleted; when it is null, a successful
     * registration still saves the flag and returns to login, but nobody else is told.
     */
    private OnRegisterCompleted registerCompleted;
    /**
     * Only the three-argument constructor sets this; onBackPressed hides its loading view when it
     * is present.
     */
    private BaseDialog dialog;

    public YAccountRegisterLayout(Context context) {
        this.mContext = context;
    }

    public YAccountRegisterLayout(Context mContext, BaseDialog dialog, boolean isPhone) {
        this(mContext);
        this.dialog = dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the returned
        // view is attached by the caller.
        View view = inflater.inflate(R.layout.layout_register_y_account_fragment, container, false);
        initView(view);
        return view;
    }

    private EditText et_invitation_code;
    RegisterViewModel registerViewModel;

    private void initView(View view) {
        // The view model must exist before the observers near the end of this method are
        // registered on its live values.
        registerViewModel = new ViewModelProvider(this).get(RegisterViewModel.class);
        root_view = view.findViewById(R.id.root_view);

        etYAccountNumber = view.findViewById(R.id.et_register_y_account);
        etYAccountPassword = view.findViewById(R.id.et_register_y_account_password);
        etYAccountPasswordAgain = view.findViewById(R.id.et_register_y_account_password_again);
        et_invitation_code = view.findViewById(R.id.et_invitation_code);

        privacyView = view.findViewById(R.id.privacyView);

        final Button btuLoginYAccount = view.findViewById(R.id.btu_register_y_account);
        final TextView ivLogin = view.findViewById(R.id.tv_y_account_login);
        final ScoreTopBarLayout tv_register_y_account_tips = view.findViewById(R.id.tv_register_y_account_tips);
        // The title bar's back action and onBackPressed both use goToLogin, but only onBackPressed
        // also hides the dialog's loading view.
        tv_register_y_account_tips.setTitleAndBack("账号注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLogin();
            }
        });
        ivLogin.setOnClickListener(this);
        btuLoginYAccount.setOnClickListener(this);

        // Pressing up on the agreement checkbox jumps back to the register button; returning null
        // leaves every other case to the default focus search.
        privacyView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focus, int direction) {
                if (focus.getId() == R.id.cb_agree_agreement && direction == View.FOCUS_UP) {
                    return btuLoginYAccount;
                }
                return null;
            }
        });

        // Returning the focused view itself keeps focus in place, so left presses are swallowed on
        // the fields, the button and the checkbox, and up is swallowed on the account field; down
        // from the button enters the privacy row at its first focusable view.
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focus, int direction) {
                if (direction == View.FOCUS_LEFT) {
                    if (focus.getId() == R.id.cb_agree_agreement || focus == btuLoginYAccount
                            || focus == etYAccountNumber || focus == etYAccountPassword || focus == etYAccountPasswordAgain) {
                        return focus;
                    }
                } else {
                    if (focus == btuLoginYAccount) {
                        if (direction == View.FOCUS_DOWN) {
                            return privacyView.getFirstFocusView();
                        }
                    } else if (focus == etYAccountNumber) {
                        if (direction == View.FOCUS_UP) {
                            return etYAccountNumber;
                        }
                    }
                }
                return null;
            }
        });
        // Starts on the account field, the same view getFirstFocusView reports.
        etYAccountNumber.requestFocus();
        registerViewModel.getRegisterAccountInfo().observe(this, new Observer<Map<String, String>>() {
            @Override
            public void onChanged(Map<String, String> data) {
                // The success map is read by the keys "userName" and "password"; a missing key
                // passes null on to registerSuccess.
                registerSuccess(data.get("userName"), data.get("password"));
            }
        });
        registerViewModel.getRegisterFailed().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String info) {
                registerFailed(info);
            }
        });
    }

    LoginByYAccountFragment parentContainer;

    public void setParentContainer(LoginByYAccountFragment parentContainer) {
        this.parentContainer = parentContainer;
    }

    private void goToLogin() {
        // Looks up the registered LoginByYAccountLayout instance, shows it and hides this fragment
        // within one transaction, so both changes take effect together at commit.
        YTSFragmentTransaction fragmentTransaction = getFragmentLayoutManager().beginTransaction();
        YTSFragment loginByYAccountLayout = getFragmentLayoutManager().getYTSFragment(LoginByYAccountLayout.class);
        fragmentTransaction.show(loginByYAccountLayout, true);
        fragmentTransaction.hide(YAccountRegisterLayout.this);
        fragmentTransaction.commit();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btu_register_y_account) {
            // Registration runs only when the privacy view reports the agreement as accepted;
            // otherwise nothing happens here.
            if (privacyView.checkAgreementStatus()) {
                doRegister();
            }
        } else if (id == R.id.tv_y_account_login) {
            // The login link calls finish() instead of goToLogin, so it takes a different path
            // from the title-bar back action.
            finish();
        }
    }


    @Override
    public boolean onBackPressed() {
        if (dialog != null) {
            dialog.hideLoadingView();
        }
        goToLogin();
        // Returning true marks the back press as consumed, so it goes no further than switching to
        // the login view.
        return true;
    }

    private void doAddInvitationCode(String xyAccount) {
        // The invitation code is optional: a blank field is only logged and no request is sent.
        String userInvitationCode = et_invitation_code.getText().toString().trim();
        if (TextUtils.isEmpty(userInvitationCode)) {
            Log.i("AccountRegister", "邀请码未填写");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("xyAccount", xyAccount);
        map.put("userInvitationCode", userInvitationCode);
        // The server reply is only logged on both success and error, so a failed invitation record
        // never affects the registration that has already succeeded.
        Api.addUserInvitationRecord(map, new JsonCallback<AddInvitationCode>() {
            @Override
            public void onError(Exception e) {
                Log.i("AccountRegister", "添加邀请码未知错误");
            }

            @Override
            public void onResponse(AddInvitationCode addInvitationCode) {
                Log.i("AccountRegister", "添加邀请码");
            }
        });
    }

    /**
     * 注册方法
     */
    private void doRegister() {
        // The connectivity check comes before the fields are read; no field or password-match
        // checks are made here, and all three trimmed values go straight to the view model.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }
        String number = etYAccountNumber.getText().toString().trim();
        String password = etYAccountPassword.getText().toString().trim();
        String passwordAgain = etYAccountPasswordAgain.getText().toString().trim();
        registerViewModel.register(number, password, passwordAgain, "");
    }

    public void registerSuccess(String userName, String password) {
        // The order matters: the privacy flag is saved first, the invitation request is fired
        // asynchronously, the login view is shown, and only then is the listener called with the
        // new credentials.
        PreferenceUitl.getInstance(mContext).saveBoolean("has_checked_privacy", true);
        doAddInvitationCode(userName);
        goToLogin();
        if (null != registerCompleted) {
            registerCompleted.onRegisterCompleted(userName, password);
        }
    }

    public void registerFailed(String err) {
        ToastUtil.show(mContext, err);
    }

    public void setRegisterCompleted(OnRegisterCompleted registerCompleted) {
        this.registerCompleted = registerCompleted;
    }


    @Override
    public View getFirstFocusView() {
        return etYAccountNumber;
    }

    public interface OnRegisterCompleted {
        void onRegisterCompleted(String userName, String pwd);
    }
}
