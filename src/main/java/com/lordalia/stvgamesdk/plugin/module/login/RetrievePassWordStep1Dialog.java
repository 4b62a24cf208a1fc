/*
 * First step of password retrieval: the user types an account or bound phone number, the presenter
 * checks it, and on success RetrievePasswordStep2Dialog opens in retrieve-before-login mode. That
 * next dialog gets the phone, email and protection flag from the returned XYBindInfo. On failure
 * the presenter's message is shown as a toast. While the dialog is visible it listens for the
 * "com.lordalia.close.page" broadcast and dismisses itself when one arrives; the receiver is
 * registered in the show listener and unregistered in the dismiss listener, so those two must stay
 * paired.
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

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.module.login.contract.RetrievePasswordContract;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RetrievePasswordPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class RetrievePassWordStep1Dialog extends BaseMvpDialog<RetrievePasswordContract.View, RetrievePasswordPresenter> implements RetrievePasswordContract.View {

    private EditText etRetrievePasswordAccount;
    private Button btuRetrievePasswordNext;

    public RetrievePassWordStep1Dialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RetrievePasswordPresenter createPresenter() {
        return new RetrievePasswordPresenter(this);
    }

    @Override
    public int getLayout() {
        // Uses the portrait layout only when DeviceState reports SCREEN_ORIENTATION_PORTRAIT; any
        // other orientation value gets the default layout.
        return DeviceState.getOrientation(mContext) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? R.layout.layout_retrieve_password_portrait : R.layout.layout_retrieve_password;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout tv_retrieve_password_tips = view.findViewById(R.id.tv_retrieve_password_tips);
        tv_retrieve_password_tips.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        etRetrievePasswordAccount = view.findViewById(R.id.et_retrieve_account);
        // The hint joins fixed text with the account description that SubjectManager supplies.
        etRetrievePasswordAccount.setHint("请输入绑定手机号或" + SubjectManager.getInstance().getAccountDesc());
        etRetrievePasswordAccount.requestFocus();
        btuRetrievePasswordNext = view.findViewById(R.id.btu_retrieve_password_next);
        btuRetrievePasswordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAccount();
            }
        });
        etRetrievePasswordAccount.requestFocus();
        // Both listeners capture this one receiver instance, so the dismiss listener unregisters
        // the same object that the show listener registered.
        final CloseBroadcast closeBroadcast = new CloseBroadcast();
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                IntentFilter intentFilter = new IntentFilter("com.lordalia.close.page");
                mContext.registerReceiver(closeBroadcast, intentFilter);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Relies on the show listener having registered this receiver first.
                mContext.unregisterReceiver(closeBroadcast);
            }
        });
    }


    private void confirmAccount() {
        // Only trimming happens here; an empty string is still sent, and any validation is left to
        // the presenter.
        String account = etRetrievePasswordAccount.getText().toString().trim();
        // The loading view is shown before the request, and each result callback hides it.
        showLoadingView();
        presenter.confirmAccount(account);
    }

    @Override
    public void confirmAccountSuccess(XYBindInfo xyBindInfo) {
        hideLoadingView();
        // 账号校验成功后，
        String lastAccount = etRetrievePasswordAccount.getText().toString().trim();
        // The account passed on is read again from the field at success time, not taken from the
        // value that was sent to the presenter.
        RetrievePasswordStep2Dialog retrievePasswordStep2Dialog = new RetrievePasswordStep2Dialog(mContext);
        retrievePasswordStep2Dialog.setUIDialogType(lastAccount, xyBindInfo.getPhone(), xyBindInfo.getEmail(), xyBindInfo.isProtectSet(),RetrievePasswordStep2Dialog.TYPE_RETRIEVE_LOGIN_BEFORE);
        // Runs after setUIDialogType so the title and row labels match TYPE_RETRIEVE_LOGIN_BEFORE,
        // which gives the "找回密码" text.
        retrievePasswordStep2Dialog.loadingUIDialogType();
        retrievePasswordStep2Dialog.show();

    }

    @Override
    public void confirmAccountFailed(String msg) {
        hideLoadingView();
        ToastUtil.show(mContext, msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back on key-down dismisses the dialog, and the event is still passed on to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }


    private class CloseBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(intent.getAction())) return;
            // Checks that the constant ends with the action; the exact action the filter registers
            // meets this.
            if ("com.lordalia.close.page".endsWith(intent.getAction())) {
                dismiss();
            }
        }
    }
}
