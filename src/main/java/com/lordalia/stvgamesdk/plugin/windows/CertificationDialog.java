/*
 * Checks run in order: empty name, empty ID number, then the pattern, each stopping with its own
 * toast. A valid entry shows the loading view and goes through the overridable submit(String,
 * String, JsonCallback). That call's callback hides the loading view. Then it either closes the
 * dialog and calls ok(), or leaves the dialog open after a failure toast.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/**
 * 实名认证：the user enters a real name and an 18-digit ID number (17 digits, then a digit or X),
 * which are checked here and sent to the server. Once the server takes them the dialog closes and
 * ok() is called; cancel or Back close it and call cancel().
 */
public class CertificationDialog extends BaseDialog implements View.OnClickListener {
    /**
     * String.matches needs the whole string to match, so seventeen 1s followed by x passes while a
     * 17-digit entry does not.
     */
    private static final String ID_CARD_REGEX = "\\d{17}[\\dXx]";
    private CertificationDialogCallback callback;
    /**
     * Protected so a subclass constructor can change the title once super() has built the views.
     */
    protected TextView tvTitle;
    private EditText etName;
    private EditText etIdCard;

    /**
     * callback is assigned only after super() returns, so initView, which runs inside the
     * BaseDialog constructor, cannot use it; it may be null, and each use checks.
     */
    public CertificationDialog(@NonNull Context context, CertificationDialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_certification_dialog;
    }

    @Override
    public void initView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_certification_title);
        etName = (EditText) view.findViewById(R.id.et_real_name);
        etIdCard = (EditText) view.findViewById(R.id.et_id_card);
        Button btnCancel = (Button) view.findViewById(R.id.btn_certification_cancel);
        Button btnSubmit = (Button) view.findViewById(R.id.btn_certification_submit);
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        etName.requestFocus();
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_certification_submit) {
            submit();
        } else {
            // Any click other than submit, that is cancel, behaves like Back: dismiss, then
            // callback.cancel().
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
        if (callback != null) {
            callback.cancel();
        }
    }

    private void submit() {
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(mContext, "请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.show(mContext, "请输入身份证号码");
            return;
        }
        if (!idCard.matches(ID_CARD_REGEX)) {
            ToastUtil.show(mContext, "请输入正确的身份证号码");
            return;
        }
        showLoadingView();
        // Upper-casing sends a trailing x as X.
        submit(name, idCard.toUpperCase(), new JsonCallback<String>() {
            @Override
            public void onResponse(String message) {
                hideLoadingView();
                // An empty server message falls back to a default success toast.
                ToastUtil.show(mContext, TextUtils.isEmpty(message) ? "提交成功" : message);
                dismiss();
                if (callback != null) {
                    callback.ok();
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoadingView();
                // On failure the dialog stays open with the entered values for another try.
                ToastUtil.show(mContext, "提交失败：" + e.getMessage());
            }
        });
    }

    /**
     * Sends the checked name and ID number; CertificationModifyDialog sends them as a change.
     */
    protected void submit(String name, String idCard, JsonCallback<String> jsonCallback) {
        Api.submitRealName(mContext, name, idCard, jsonCallback);
    }

    public interface CertificationDialogCallback {
        void ok();

        void cancel();
    }
}
