/*
 * Phone-code step of password retrieval: shows the masked bound phone, lets the user ask the
 * presenter for an SMS code, then submits the typed code. A successful check passes the returned
 * token, with account and phone, to RetrievePasswordStep4Dialog. setNumber must be called before
 * show, because the show listener formats the phone and both click actions read account and phone.
 * The countdown on the code button starts only after the presenter reports that the code was sent.
 * A "com.lordalia.close.page" broadcast dismisses the dialog; its receiver is registered on show
 * and unregistered on dismiss.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.module.login.contract.RetrievePhoneContract;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RetrievePhonePresenter;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class RetrievePasswordByPhoneDialog extends BaseMvpDialog<RetrievePhoneContract.View, RetrievePhonePresenter> implements RetrievePhoneContract.View, View.OnClickListener {

    private static final String TAG = "RetrievePasswordByPhoneLayout";

    private CloseBroadcast closeBroadcast;
    private String account;
    private String phone;
    private EditText etVerifyCode;
    private CountDownButton getVerify;
    private TextView tvTips;
    /**
     * Holds the constructor's context; it is used for the receiver, toasts, the focus check and
     * the next dialog.
     */
    private Context mContext;

    public RetrievePasswordByPhoneDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getLayout() {
        // Orientation is read from Launcher.activity, not from the dialog's own context.
        return DeviceState.getOrientation(Launcher.activity) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? R.layout.layout_retrieve_password_by_phone_portrait : R.layout.layout_retrieve_password_by_phone;
    }

    @Override
    protected RetrievePhonePresenter createPresenter() {
        return new RetrievePhonePresenter(this);
    }

    /**
     * Must run before show: the show listener and both click actions use these values.
     */
    public void setNumber(String account, String phone) {
        this.account = account;
        this.phone = phone;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout mRetrieveTopbar = view.findViewById(R.id.tv_login_by_phone_tips);
        tvTips = view.findViewById(R.id.tv_retrieve_password_by_phone_tips);
        Button btuOk = view.findViewById(R.id.btu_ok);
        getVerify = view.findViewById(R.id.tv_retrieve_password_get_verify_code);
        etVerifyCode = view.findViewById(R.id.et_verify_code);
        // Sets the countdown length once here; getVerifySuccess calls start() only after a code
        // has been sent.
        getVerify.init(60 * 1000);
        etVerifyCode.requestFocus();
        getVerify.setOnClickListener(this);
        btuOk.setOnClickListener(this);
        // Kept in a field so the show and dismiss listeners use the same receiver.
        closeBroadcast = new CloseBroadcast();
        mRetrieveTopbar.setTitleAndBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The tip is built at show time rather than in initView, so a phone set through
                // setNumber after construction still reaches the text.
                String accountLimit = StringUtils.getStarString3(phone, 3, 4);
                tvTips.setText(String.format("当前账号已绑定：%s，点击获取验证码", accountLimit));
                IntentFilter intentFilter = new IntentFilter("com.lordalia.close.page");
                mContext.registerReceiver(closeBroadcast, intentFilter);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mContext.unregisterReceiver(closeBroadcast);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, told apart by view id.
        int id = v.getId();

        if (id == R.id.tv_retrieve_password_get_verify_code) {
            // No loading view is shown for this request; onError handles failures of both this
            // request and the code check.
            presenter.getVerifyCode(account, phone);
        } else if (id == R.id.btu_ok) {
            checkSMSCode();
        }
    }

    private void checkSMSCode() {
        showLoadingView();
        String verifyCode = etVerifyCode.getText().toString().trim();
        // The argument order here is phone, account, the reverse of getVerifyCode(account, phone).
        presenter.checkSmsCode(phone, account, verifyCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getVerifySuccess() {
        hideLoadingView();
        // Focus moves to the code field only when DensityUtil.isPhone returns false.
        if (!DensityUtil.isPhone(mContext)) {
            etVerifyCode.requestFocus();
        }
        getVerify.start();
    }

    @Override
    public void onError(String msg) {
        hideLoadingView();
        ToastUtil.show(mContext, msg);
    }

    @Override
    public void checkSmsSuccess(String token) {
        hideLoadingView();
        // This dialog is not dismissed, so it stays open beneath step 4 until a close broadcast or
        // the back key.
        RetrievePasswordStep4Dialog retrievePasswordStep4Dialog = new RetrievePasswordStep4Dialog(mContext);
        retrievePasswordStep4Dialog.initData(account, phone, token);
        retrievePasswordStep4Dialog.show();
    }

    private class CloseBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(intent.getAction())) return;
            if ("com.lordalia.close.page".endsWith(intent.getAction())) {
                dismiss();
            }
        }
    }

}
