/*
 * Same phone-login behaviour as LoginByPhoneDialog; only getLayout changes, to a portrait layout.
 * That layout must still contain the tv_login_by_phone_tips and fl_core views that initView looks
 * up.
 */
package com.lordalia.stvgamesdk.plugin.module.login.portrait;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

/**
 * The phone login window in portrait.
 */
public class LoginByPhonePortraitDialog extends LoginByPhoneDialog {

    public LoginByPhonePortraitDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context, listener);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_by_phone_dialog_portrait;
    }
}
