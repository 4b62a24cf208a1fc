/*
 * Shows which phone number the account is bound to, with that number masked, and offers two
 * actions: change the number or unbind it. Both actions open a PhoneConfirmDialog that carries
 * lastPhone. This dialog then closes itself 500 ms later through dismissRunnable, which is posted
 * on its decor view. Unbinding first goes through a ConfirmBeforeTipDialog and only continues if
 * the user confirms there. lastPhone must be set through setLastPhone before show, because the
 * masked text and the user panel are filled in the show listener. Every dismiss removes any
 * pending dismissRunnable before closing.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle;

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
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.PhoneConfirmDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * 绑定手机
 */

public class BindPhoneTipsDialog extends BaseDialog {

    //上次手机
    private String lastPhone;
    private int currentType;


    public BindPhoneTipsDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Picks the portrait layout only when the device reports portrait orientation; any other value
     * falls back to the landscape layout.
     */
    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_bind_phone_tips_dialog_portrait;
        }
        return R.layout.layout_bind_phone_tips_dialog;
    }

    @Override
    public void initView(View parent) {
        TextView tvTips = (TextView) parent.findViewById(R.id.tv_bind_phone_tips);
        Button changeButton = (Button) parent.findViewById(R.id.btu_change_bind);
        Button relieveButton = (Button) parent.findViewById(R.id.btu_relieve_bind);
        MineLeftLayout leftLayout = parent.findViewById(R.id.rl_mine_left_layout);
        // The top bar inside the user panel and the separate top_back bar get the same title, and
        // both close only this dialog.
        leftLayout.getTopBarLayout().setTitleAndAction("绑定手机", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        // Change path: opens the confirm-phone step with the current number and queues this
        // dialog's own close rather than closing it at once.
        changeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                PhoneConfirmDialog dialog = new PhoneConfirmDialog(mContext);
                dialog.setCurrentType(PhoneConfirmDialog.TYPE_CONFIRM_PHONE);
                dialog.setLastPhone(lastPhone);
                dialog.show();
                //限制时间，防抖
                dismissCurrent();
            }
        });
        // Unbind path: nothing happens until the tip dialog's confirm fires. A cancel there leaves
        // this dialog open with no PhoneConfirmDialog shown.
        relieveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new ConfirmBeforeTipDialog(mContext)
                        .setConfirmCallback(new ConfirmCallback() {
                            @Override
                            public void onConfirm(View view) {
                                PhoneConfirmDialog dialog = new PhoneConfirmDialog(mContext);
                                dialog.setCurrentType(PhoneConfirmDialog.TYPE_CONFIRM_RELIEVE_PHONE);
                                dialog.setLastPhone(lastPhone);
                                // Only the unbind flow relabels the next button, so the change
                                // flow keeps that dialog's default label.
                                dialog.setNextText("解除");
                                dialog.show();
                                //限制时间，防抖
                                dismissCurrent();
                            }
                        }).show();
            }
        });
        ScoreTopBarLayout topBarLayout = parent.findViewById(R.id.top_back);
        topBarLayout.setTitleAndAction("绑定手机", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        // Text is filled when the dialog is shown, not in initView, so a setLastPhone call made
        // after construction but before show is still picked up.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                String phoneStar = StringUtils.getStarString3(lastPhone, 3, 4);
                tvTips.setText(String.format("账号已绑定: %s", phoneStar));

                //设置用户信息
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                // Nickname, avatar and ID are written only when user info exists and has a
                // non-empty nickname; otherwise the panel keeps its layout defaults.
                if (ucUserInfo != null && !TextUtils.isEmpty(ucUserInfo.getNickName())) {
                    leftLayout.setTvNickname(ucUserInfo.getNickName());
                    leftLayout.setIvUserIcon(ucUserInfo.getHeadPortrait());
                    String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
                    leftLayout.setTvUserId(String.format("ID:  %s", xyCloudUsername));
                }
            }
        });
    }

    /**
     * One shared instance, so dismiss can remove exactly the callback that dismissCurrent posted.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * Runs on the UI thread after 500 ms, unless dismiss removes it first.
     */
    private void dismissCurrent() {
        getWindow().getDecorView().postDelayed(dismissRunnable, 500);
    }

    /**
     * Back closes the dialog on key down, and the event is still handed to the superclass, whose
     * result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    break;

                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Call before show; the show listener reads this value to build the masked tip.
     */
    public void setLastPhone(String lastPhone) {
        this.lastPhone = lastPhone;
    }

    @Override
    public void dismiss() {
        // Clearing the queued runnable first keeps a manual close from being followed by a second
        // dismiss 500 ms later.
        getWindow().getDecorView().removeCallbacks(dismissRunnable);
        super.dismiss();
    }
}
