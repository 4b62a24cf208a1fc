package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

/**
 * Changing the certified real name (the info page's "not myself" and "resubmit"): the same entry
 * and checks as CertificationDialog, sent as a change that the server reviews.
 */
public class CertificationModifyDialog extends CertificationDialog {

    public CertificationModifyDialog(@NonNull Context context, CertificationDialogCallback callback) {
        super(context, callback);
        tvTitle.setText("修改实名信息");
    }

    @Override
    protected void submit(String name, String idCard, JsonCallback<String> jsonCallback) {
        Api.modifyRealName(mContext, name, idCard, jsonCallback);
    }
}
