/*
 * Shows the user's profile panel with avatar and nickname, and opens the avatar picker and the
 * nickname editor from it. The two child dialogs are created once in the constructor and reused;
 * showIcons and the name button skip show when the child is already visible. While this dialog is
 * showing it is registered with UserInfoChangeObservable. onChanged, setUserInfo and onShow all go
 * through updateUserInfo, which ignores calls while the dialog is hidden. Where
 * DensityUtil.isPhone is false, the avatar background becomes focusable and scales up on focus or
 * press.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.InfoChange;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.widgets.CircleIconBg;
import com.lordalia.stvgamesdk.plugin.widgets.CircleImageView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class UserCenterInfoDialog extends BaseDialog implements InfoChange {

    private TopBarLayout top_layout;
    private CircleImageView iv_info_icon;
    private PercentRelativeLayout rl_icon;
    private TextView tv_user_name;
    private Button btn_update_name;
    private UserCenterIconDialog iconDialog;
    private UserChangeNickNameDialog nickNameDialog;
    private CircleIconBg iv_icon_bg;
    /**
     * Last value passed to setUserInfo; onShow reads the cached UCUserInfo rather than this field.
     */
    private UCUserInfo userInfo;

    public UserCenterInfoDialog(@NonNull Context context) {
        super(context);
        // Built once, so repeated opens reuse the same picker and editor instead of creating new
        // dialogs.
        iconDialog = new UserCenterIconDialog(context);
        nickNameDialog = new UserChangeNickNameDialog(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_uc_info_dialog;
    }

    @Override
    public void initView(View view) {
        rl_icon = (PercentRelativeLayout) view.findViewById(R.id.rl_icon);
        iv_info_icon = (CircleImageView) view.findViewById(R.id.iv_info_icon);
        iv_icon_bg = (CircleIconBg) view.findViewById(R.id.iv_icon_bg);
        // Border width is 0.2% of baseRealScreenSize[0], truncated: 1920 gives 3.84, drawn as 3.
        iv_info_icon.setBorderWidth((int) (0.002 * baseRealScreenSize[0]));
        iv_info_icon.setBorderColor(Color.parseColor("#ffffff"));
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        btn_update_name = (Button) view.findViewById(R.id.btn_update_name);
        btn_update_name.setBackgroundDrawable(SelectorUtil.getToastSelector(mContext));
        top_layout = (TopBarLayout) view.findViewById(R.id.top_layout);
        // Focus, touch scaling and the picker click on the background are added only when
        // DensityUtil.isPhone reports false; otherwise only iv_info_icon opens the picker.
        if (!DensityUtil.isPhone(mContext)) {
            iv_icon_bg.setFocusable(true);
            iv_icon_bg.setClickable(true);
            iv_icon_bg.setFocusableInTouchMode(true);
            iv_icon_bg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        scaleAmination(rl_icon, 1.0f, 1.05f);
                    } else {
                        scaleAmination(rl_icon, 1.05f, 1.0f);
                    }
                }
            });
            iv_icon_bg.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A press enlarges the icon area to 105%. Release and cancel both shrink it
                    // back, so an aborted touch does not leave it enlarged.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        scaleAmination(rl_icon, 1.0f, 1.05f);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        scaleAmination(rl_icon, 1.05f, 1.0f);
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        scaleAmination(rl_icon, 1.05f, 1.0f);

                    }
                    // Returning false lets the view continue its own touch handling, so the click
                    // listener below still fires.
                    return false;
                }
            });
            iv_icon_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showIcons();
                }
            });
        }
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                if (ucUserInfo != null) {
                    updateUserInfo(ucUserInfo);
                }
                // Registered on each show and removed on each dismiss, so change notifications
                // reach this dialog only while it is visible.
                UserInfoChangeObservable.getInstance().registerObserver(UserCenterInfoDialog.this);
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UserInfoChangeObservable.getInstance().unregisterObserver(UserCenterInfoDialog.this);
            }
        });

        iv_info_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIcons();
            }
        });
        btn_update_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips show when the editor is already open, so repeated clicks do not show it
                // again.
                if (nickNameDialog.isShowing())
                    return;
                nickNameDialog.show();
            }
        });
        top_layout.setTitleAndAction("个人资料", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void showIcons() {
        if (iconDialog.isShowing())
            return;
        iconDialog.show();
    }

    /**
     * 更新用户数据
     */
    public void updateUserInfo(UCUserInfo ucUserInfo) {
        // Updates are ignored while the dialog is hidden; the next show refreshes the view from
        // the cached profile. Callers must pass a non-null profile.
        if (!isShowing()) {
            return;
        }
        String icon = ucUserInfo.getHeadPortrait();
        String name = ucUserInfo.getNickName();
        // Glide loads the avatar with the application context and centre-crops it to fill the
        // circular view.
        Glide.with(getContext().getApplicationContext()).load(icon).centerCrop().into(iv_info_icon);
        tv_user_name.setText(name);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Scales X and Y together over 200 ms. Each call starts at from rather than at the current
     * scale, so a new call can make the view jump before it animates.
     */
    private void scaleAmination(View view, float from, float to) {
        ObjectAnimator alphaX = ObjectAnimator.ofFloat(view, "scaleX", from, to);
        ObjectAnimator alphaY = ObjectAnimator.ofFloat(view, "scaleY", from, to);
        AnimatorSet set = new AnimatorSet();
        set.play(alphaX).with(alphaY);
        set.setDuration(200);
        set.start();
    }

    public void setUserInfo(UCUserInfo userInfo) {
        this.userInfo = userInfo;
        // The value is stored even while the dialog is hidden, but the views change only if it is
        // showing.
        updateUserInfo(userInfo);
    }

    @Override
    public void onChanged(UCUserInfo data) {
        updateUserInfo(data);
    }
}
