/*
 * Handles the retry button of the account verify dialog by closing it and sending the same
 * password login again through toPhonePasswordLogin.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.view.View;

import com.lordalia.stvgamesdk.plugin.login.XyAccountVerifyDialog;

class VerifyRetryClickListener implements View.OnClickListener {
    final XyAccountVerifyDialog verifyDialog;
    final String number;
    final String pwdMd5;
    final String pwd;
    final LoginByPhoneModel model;

    VerifyRetryClickListener(LoginByPhoneModel model, XyAccountVerifyDialog verifyDialog, String number, String pwdMd5, String pwd) {
        this.model = model;
        this.verifyDialog = verifyDialog;
        this.number = number;
        this.pwdMd5 = pwdMd5;
        this.pwd = pwd;
    }

    @Override
    public void onClick(View view) {
        verifyDialog.dismiss();
        // Reuses the number and hash captured at construction, so nothing is validated or hashed
        // again.
        model.toPhonePasswordLogin(number, pwdMd5, pwd);
    }
}
