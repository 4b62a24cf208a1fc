/*
 * Generic confirmation dialog with an icon, a tip text, a confirm button and a cancel button,
 * built from a layout chosen by orientation. Chained setters change the icon and the texts and
 * register a ConfirmCallback. Confirm runs the callback, then closes the dialog 500 ms later
 * through a runnable posted on the decor view. Cancel and back close it at once, and dismiss
 * always removes any pending runnable first. Every setter except setConfirmCallback writes to
 * views found in initView, so those views must exist before such a setter is called.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class ConfirmBeforeTipDialog extends BaseDialog {

    private ImageView iconTip;
    private TextView tvTip;
    private Button btnConfirm;
    /**
     * Declared as TextView; the Button cast in initView fits because Button extends TextView.
     */
    private TextView btnCancel;
    private ConfirmCallback confirmCallback;

    public ConfirmBeforeTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.dialog_confirm_before_tip_portrait;
        } else {
            return R.layout.dialog_confirm_before_tip;
        }
    }

    @Override
    public void initView(View parent) {
        iconTip = (ImageView) parent.findViewById(R.id.icon_tip);
        tvTip = (TextView) parent.findViewById(R.id.tv_tip);
        btnConfirm = (Button) parent.findViewById(R.id.btn_confirm);
        btnCancel = (Button) parent.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The callback runs before the close is queued, and a null callback still closes the
        // dialog.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmCallback != null) {
                    confirmCallback.onConfirm(v);
                }
                //防抖
                dismissCurrent();
            }
        });
    }

    private void dismissCurrent() {
        getWindow().getDecorView().postDelayed(dismissRunnable, 500);
    }

    /**
     * Glide loads the drawable resource id asynchronously into the icon view.
     */
    public ConfirmBeforeTipDialog setIconTip(int iconResId) {
        Glide.with(mContext).load(iconResId).into(iconTip);
        return this;
    }

    /**
     * A null or empty text keeps the tip from the layout. The two button setters below follow the
     * same rule.
     */
    public ConfirmBeforeTipDialog setTvTip(String text) {
        if(!TextUtils.isEmpty(text)) {
            tvTip.setText(text);
        }
        return this;
    }

    public ConfirmBeforeTipDialog setBtnConfirm(String text) {
        if (!TextUtils.isEmpty(text)) {
            btnConfirm.setText(text);
        }
        return this;
    }

    public ConfirmBeforeTipDialog setBtnCancel(String text) {
        if (!TextUtils.isEmpty(text)) {
            btnCancel.setText(text);
        }
        return this;
    }

    /**
     * Touches no view, so unlike the other setters it works before the layout is built.
     */
    public ConfirmBeforeTipDialog setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
        return this;
    }

    /**
     * Back closes immediately on key down, skipping the confirm delay; the event still reaches the
     * superclass.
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

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * Removes the queued runnable so a close during the 500 ms window doesn't trigger a second
     * dismiss.
     */
    @Override
    public void dismiss() {
        getWindow().getDecorView().removeCallbacks(dismissRunnable);
        super.dismiss();
    }
}
