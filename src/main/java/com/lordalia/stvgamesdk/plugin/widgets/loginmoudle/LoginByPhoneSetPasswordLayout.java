/*
 * Asks for a new password twice, or lets the user skip. OK, skip and Back each return to the code
 * page through the FragmentCallback and finish this page. Only then is the outcome handed to the
 * OnResultCallBack: onResult with the password, or onCancel. The result callback, parent and
 * fragment callback must all be set before any click or Back, since none is null-checked.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.FragmentCallback;

/**
 * The step the server asks for on a first SMS login (newPwdRequired == 1): a password for the new
 * account, or skip. Either way the code login goes on through the result callback.
 */
public class LoginByPhoneSetPasswordLayout extends YTSFragment implements View.OnClickListener {
    private EditText etPassword;
    private EditText etPasswordAgain;
    private LoginByPhoneCodeLayout.OnResultCallBack onResultCallBack;
    private LoginByPhoneLayout parentContainer;
    private FragmentCallback fragmentCallback;

    /**
     * Only the context is set here; the setters below supply the rest.
     */
    public LoginByPhoneSetPasswordLayout(Context context) {
        mContext = context;
    }

    public void setOnResultCallBack(LoginByPhoneCodeLayout.OnResultCallBack onResultCallBack) {
        this.onResultCallBack = onResultCallBack;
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
        View root = inflater.inflate(R.layout.layout_login_by_phone_set_password_fragment, container, false);
        etPassword = root.findViewById(R.id.et_set_password);
        etPasswordAgain = root.findViewById(R.id.et_set_password_again);
        root.findViewById(R.id.btn_set_password_ok).setOnClickListener(this);
        root.findViewById(R.id.tv_set_password_skip).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_set_password_ok) {
            // Checks run in order: empty, format, match. The first failure toasts and keeps the
            // page open. Both fields are trimmed, so " abc123 " and "abc123" match.
            String password = etPassword.getText().toString().trim();
            String passwordAgain = etPasswordAgain.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.show(mContext, "密码不能为空");
                return;
            }
            if (!Util.isPWDLegal(password)) {
                ToastUtil.show(mContext, " 请输入6-16位数字或字母");
                return;
            }
            if (!password.equals(passwordAgain)) {
                ToastUtil.show(mContext, "两次密码不一致，请重新输入");
                return;
            }
            // The page is left before onResult, so the code login goes on with the code page
            // already in front.
            back();
            onResultCallBack.onResult(password);
        } else if (v.getId() == R.id.tv_set_password_skip) {
            back();
            onResultCallBack.onCancel();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back counts as a skip and is always consumed.
        back();
        onResultCallBack.onCancel();
        return true;
    }

    private void back() {
        // Shows the code page and hides this one, then finishes this page.
        fragmentCallback.preStep(parentContainer.loginByPhoneCodeLayout);
        finish();
    }

    @Override
    public View getFirstFocusView() {
        // Focus always starts on the first password field.
        return etPassword;
    }

    @Override
    public boolean requestTargetFocus() {
        etPassword.requestFocus();
        return true;
    }
}
