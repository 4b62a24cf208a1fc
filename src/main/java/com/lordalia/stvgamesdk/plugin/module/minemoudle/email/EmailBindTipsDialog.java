/*
 * Shows which email the account is bound to and offers two ways forward: changing the binding or,
 * after a confirmation dialog, removing it. Either path opens an EmailUpdateDialog set to the
 * matching type and carrying lastEmail, then dismisses this dialog after a 200 ms delay. lastEmail
 * must be set through setLastEmail before show(), because the show listener reads its length and
 * '@' position to build the displayed text. The user's nickname, avatar and ID fill the left panel
 * only when a nickname is stored.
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
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.ConfirmBeforeTipDialog;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.ConfirmCallback;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.MineLeftLayout;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class EmailBindTipsDialog extends BaseDialog{
    private String lastEmail;

    /**
     * A single instance, so the delayed post from dismissCurrent can be cancelled by the dismiss
     * override.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public EmailBindTipsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Orientation is read when the layout is requested, choosing either the portrait or the
        // landscape resource.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_email_bind_tips_dialog_portrait;
        }else {
            return R.layout.layout_email_bind_tips_dialog;
        }
    }

    @Override
    public void initView(View view) {
        TextView tvTips = view.findViewById(R.id.tv_bind_email_tips);
        Button btuChangeBind = view.findViewById(R.id.btu_change_bind);
        Button btuRelieveBind = view.findViewById(R.id.btu_relieve_bind);
        MineLeftLayout leftLayout = view.findViewById(R.id.rl_mine_left_layout);
        leftLayout.getTopBarLayout().setTitleAndAction("绑定邮箱", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btuChangeBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailUpdateDialog emailUpdateDialog = new EmailUpdateDialog(mContext);
                emailUpdateDialog.setCurrentType(EmailUpdateDialog.TYPE_BIND_EMAIL_CHANGE);
                emailUpdateDialog.setLastEmail(lastEmail);
                emailUpdateDialog.show();
                dismissCurrent();
            }
        });

        btuRelieveBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unbinding goes through a confirmation first; the tip warns that after unbinding,
                // the email can no longer be used to recover the password. The EmailUpdateDialog
                // opens only from onConfirm.
                ConfirmBeforeTipDialog confirmBeforeTipDialog = new ConfirmBeforeTipDialog(mContext);
                confirmBeforeTipDialog.setTvTip("解绑成功后，此账号将无法使用该邮箱找回密码。");
                confirmBeforeTipDialog.setConfirmCallback(new ConfirmCallback() {
                            @Override
                            public void onConfirm(View view) {
                                EmailUpdateDialog emailUpdateDialog = new EmailUpdateDialog(mContext);
                                emailUpdateDialog.setCurrentType(EmailUpdateDialog.TYPE_BIND_RELIEVE);
                                emailUpdateDialog.setLastEmail(lastEmail);
                                emailUpdateDialog.show();
                                dismissCurrent();
                            }
                        })
                        .show();
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                String protectedEmail = StringUtils.getStarString3(lastEmail, 1, lastEmail.length() - lastEmail.indexOf('@') + 1);
                tvTips.setText(String.format("账号已绑定: %s", protectedEmail));

                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                // The left panel keeps its layout defaults unless stored user info with a
                // non-empty nickname exists.
                if (ucUserInfo != null && !TextUtils.isEmpty(ucUserInfo.getNickName())) {
                    leftLayout.setTvNickname(ucUserInfo.getNickName());
                    leftLayout.setIvUserIcon(ucUserInfo.getHeadPortrait());
                    String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
                    leftLayout.setTvUserId(String.format("ID:  %s",xyCloudUsername));
                }
            }
        });
    }

    private void dismissCurrent() {
        // Dismissal is posted on the decor view 200 ms later rather than done at once, after the
        // next dialog's show() has been called.
        getWindow().getDecorView().postDelayed(dismissRunnable, 200L);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down dismisses the dialog, and the event still goes on to super.onKeyDown.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch (keyCode){
                case KeyEvent.KEYCODE_BACK:{
                    dismiss();
                }
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setLastEmail(String lastEmail){
        this.lastEmail = lastEmail;
    }

    @Override
    public void dismiss() {
        // Cancels a pending delayed dismiss so it cannot run again after this dialog is already
        // closed.
        getWindow().getDecorView().removeCallbacks(dismissRunnable);
        super.dismiss();
    }
}
