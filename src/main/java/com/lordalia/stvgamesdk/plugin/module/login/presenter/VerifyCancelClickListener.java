/*
 * Handles the cancel button of the account verify dialog: it closes the dialog and posts an empty
 * string to the model's failedLogin, which signals the failed login to its observers.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.view.View;

import com.lordalia.stvgamesdk.plugin.login.XyAccountVerifyDialog;

class VerifyCancelClickListener implements View.OnClickListener {
    final LoginByPhoneModel model;
    final XyAccountVerifyDialog verifyDialog;

    VerifyCancelClickListener(LoginByPhoneModel model, XyAccountVerifyDialog verifyDialog) {
        this.model = model;
        this.verifyDialog = verifyDialog;
    }

    @Override
    public void onClick(View view) {
        verifyDialog.dismiss();
        model.failedLogin.postValue("");
    }
}
