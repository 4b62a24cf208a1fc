/*
 * One verification screen serves four email flows, chosen by currentType: changing the bound
 * email, unbinding it, changing the password, and recovering the password. The get-code button
 * asks the presenter to send a code with a type string derived from currentType, and a successful
 * send starts a countdown on that button. For the unbind type, the unbind button sends the code
 * straight to emailUnbind. For every other type, the next button first checks the code with
 * emailCodeVerify; on success, checkEmailVerificationSuccess opens the follow-up dialog for that
 * type and closes this one. setCurrentType and setLastEmail must be called before show();
 * setAccount is read only in the recovery path.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.email;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventUnbindSuccess;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.module.login.RetrievePasswordStep4Dialog;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.MineLeftLayout;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserRePWDDialog;

public class EmailUpdateDialog extends BaseMvpDialog<EmailBindContract.View, EmailBindPresenter> implements EmailBindContract.View {
    //绑定邮箱修改邮箱{邮箱存在，进行修改验证}
    public static final int TYPE_BIND_EMAIL_CHANGE = 0;
    //绑定邮箱解除绑定{邮箱存在，进行解绑验证}
    public static final int TYPE_BIND_RELIEVE = 1;
    //2: 修改密码，邮箱验证码修改{邮箱存在，进行验证码核验}
    public static final int TYPE_EMAIL_CHANGE_PASSWORD = 2;
    //3：邮箱验证码找回密码{邮箱存在，进行验证码核验}
    public static final int TYPE_EMAIL_RETRIEVE_PASSWORD = 3;

    /**
     * Defaults to 0, TYPE_BIND_EMAIL_CHANGE, when setCurrentType is never called.
     */
    private int currentType;
    private String lastEmail;
    private CountDownButton btn_get_verify_code;
    private EditText et_verify_code;
    ScoreTopBarLayout top_back;
    private Button btn_next, btu_relieve_bind;
    private PercentRelativeLayout rl_left_layout;
    private TextView tv_bind_info;
    /**
     * Used only when recovery passes the verified code on to RetrievePasswordStep4Dialog.
     */
    private String account;

    public EmailUpdateDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected EmailBindPresenter createPresenter() {
        return new EmailBindPresenter(this);
    }

    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_change_email_dialog_portrait;
        } else {
            return R.layout.layout_change_email_dialog;
        }
    }

    @Override
    public void initView(View view) {
        tv_bind_info = view.findViewById(R.id.tv_bind_info);
        et_verify_code = view.findViewById(R.id.et_verify_code);
        btn_get_verify_code = view.findViewById(R.id.btn_get_verify_code);
        // The countdown is configured with 60 * 1000 = 60000 here but started only from
        // getEmailVerificationSuccess, after the server accepts the send request.
        btn_get_verify_code.init(60 * 1000);
        btn_get_verify_code.setFocusable(true);
        rl_left_layout = view.findViewById(R.id.rl_left_layout);
        top_back = view.findViewById(R.id.top_back);
        btn_next = view.findViewById(R.id.btn_next);
        btu_relieve_bind = view.findViewById(R.id.btu_relieve_bind);
        top_back.setTitleAndBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        MineLeftLayout leftLayout = view.findViewById(R.id.rl_mine_left_layout);
        leftLayout.getTopBarLayout().setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only input is refused locally; the trimmed text is what gets
                // verified.
                if (!TextUtils.isEmpty(et_verify_code.getText().toString().trim())) {
                    // Both password types verify with "changePwd", matching the type used when the
                    // code was requested; the remaining types use "changeBindOld". In unbind mode
                    // this button is hidden by onShow.
                    if (currentType == TYPE_EMAIL_RETRIEVE_PASSWORD || currentType == TYPE_EMAIL_CHANGE_PASSWORD) {
                        presenter.emailCodeVerify(lastEmail, et_verify_code.getText().toString().trim(), "changePwd");
                    } else {
                        presenter.emailCodeVerify(lastEmail, et_verify_code.getText().toString().trim(), "changeBindOld");
                    }
                } else {
                    ToastUtil.getInstance(mContext).makeText("验证码不能为空");
                }
            }
        });
        btu_relieve_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(et_verify_code.getText().toString().trim())) {
                    // Unbinding sends the code directly, without a separate verify step; success
                    // comes back through finish().
                    presenter.emailUnbind(lastEmail, et_verify_code.getText().toString().trim());
                } else {
                    ToastUtil.getInstance(mContext).makeText("验证码不能为空");
                }
            }
        });

        btn_get_verify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default "unbind" covers TYPE_BIND_RELIEVE and any unknown type; for example,
                // type 2 or 3 yields "changePwd" and type 0 yields "changeBindOld".
                String type = "unbind";
                if (getCurrentType() == TYPE_BIND_EMAIL_CHANGE) {
                    type = "changeBindOld";
                } else if (getCurrentType() == TYPE_EMAIL_CHANGE_PASSWORD || getCurrentType() == TYPE_EMAIL_RETRIEVE_PASSWORD) {
                    type = "changePwd";
                }
                presenter.getEmailVerificationCode(lastEmail, type);
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Exactly one of the two action buttons is visible, decided at show time from
                // currentType, so calling setCurrentType after show() does not swap them.
                if (getCurrentType() == TYPE_BIND_RELIEVE) {
                    btn_next.setVisibility(View.GONE);
                    btu_relieve_bind.setVisibility(View.VISIBLE);
                } else {
                    btn_next.setVisibility(View.VISIBLE);
                    btu_relieve_bind.setVisibility(View.GONE);
                }

                // Same mask argument as in EmailBindTipsDialog: the characters from '@' to the end
                // plus one.
                String protectedEmail = StringUtils.getStarString3(lastEmail, 1, lastEmail.length() - lastEmail.indexOf('@') + 1);
                tv_bind_info.setText(String.format("当前账号已绑定 %s，点击获取验证码 ", protectedEmail));
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                if (ucUserInfo != null && !TextUtils.isEmpty(ucUserInfo.getNickName())) {
                    leftLayout.setTvNickname(ucUserInfo.getNickName());
                    leftLayout.setIvUserIcon(ucUserInfo.getHeadPortrait());
                    String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
                    leftLayout.setTvUserId(String.format("ID:  %s",xyCloudUsername));
                }
            }
        });
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int type) {
        this.currentType = type;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    // Back on key-down dismisses the dialog and still passes the event to super.
                    dismiss();
                }
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setLastEmail(String lastEmail) {
        this.lastEmail = lastEmail;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public void getEmailVerificationSuccess() {
        // Moves focus to the code field so the user can type the received code while the button
        // counts down.
        et_verify_code.setFocusable(true);
        et_verify_code.requestFocus();
        btn_get_verify_code.start();
    }

    @Override
    public void checkEmailVerificationSuccess() {
        // The code is read from the field again when the response arrives and passed to the next
        // dialog: the old email and its verified code for a change, or account, email and code for
        // recovery. TYPE_BIND_RELIEVE matches no branch and only dismisses.
        if(currentType==TYPE_BIND_EMAIL_CHANGE){
            EmailBindDialog emailBindDialog = new EmailBindDialog(mContext);
            emailBindDialog.setCurrentType(1);
            emailBindDialog.setOldEmail(lastEmail);
            emailBindDialog.setOldEmailCode(et_verify_code.getText().toString().trim());
            emailBindDialog.show();
        }else if(currentType==TYPE_EMAIL_RETRIEVE_PASSWORD){
            RetrievePasswordStep4Dialog retrievePasswordStep4Dialog = new RetrievePasswordStep4Dialog(mContext);
            retrievePasswordStep4Dialog.initDataEmail(account, lastEmail, et_verify_code.getText().toString().trim());
            retrievePasswordStep4Dialog.show();
        }else if(currentType==TYPE_EMAIL_CHANGE_PASSWORD){
            UserRePWDDialog UserRePWDDialog = new UserRePWDDialog(mContext);
            UserRePWDDialog.setCurrentType(3);
            UserRePWDDialog.setEmailAndCode(lastEmail,et_verify_code.getText().toString().trim());
            UserRePWDDialog.show();
        }
        // Dismissed in every case, after any follow-up dialog has been shown.
        dismiss();
    }

    @Override
    public void finish() {
        // Reached after a successful unbind from this dialog; RxBus subscribers are notified
        // before the dialog closes.
        RxBus.getDefault().post(new EventUnbindSuccess());
        dismiss();
    }

    @Override
    public void showEmailSuffixList(String[] list) {

    }
}
