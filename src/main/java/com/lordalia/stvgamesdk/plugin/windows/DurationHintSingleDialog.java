/*
 * Shows a full-screen, non-cancelable dialog with a time hint, up to two configurable buttons and
 * a QR code layout, and closes itself after a successful VIP recharge. Once initView has bound the
 * views, the show listener registers the dialog with CloudVipManager and starts the QR layout, and
 * the dismiss listener stops the layout and unregisters the dialog. Setters that touch views do
 * nothing until initView has run, because the view fields are still null. Click listeners are only
 * stored here, and onStart attaches them to the buttons.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QrCodeLayout;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.StreamDialogHelper;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

/**
 * 时长提示框
 */

public class DurationHintSingleDialog extends BaseDialog implements CloudVipManager.OnVipChargeListener {
    private TextView hintPlayer;
    private TextView tv_hint_player_center;
    private Button btn_left, btn_right;
    private QrCodeLayout qrDownload;
    private PercentLinearLayout ll_root;
    private String btn_left_text;
    private String btn_right_text;
    /**
     * When true, a back press first runs the default handling and then asks Launcher to show its
     * exit prompt with code 0.
     */
    private boolean backPressQuit = false;
    /**
     * Read by onRechargeSuccess: when true, a successful recharge dismisses this dialog; when
     * false, the dialog stays open.
     */
    private boolean isNeedCloseDialog = true;
    private View.OnClickListener leftClick, rightClick;

    /**
     * Only the value 1 changes behaviour: each show() then sends Api.dataReport(2, 1, -1).
     */
    private int type = 0;

    private Activity mContext;


    public DurationHintSingleDialog(@NonNull Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        mContext = (Activity) context;
        // Non-cancelable, so the base back handling does not close the dialog; only dismiss() or
        // closeDialog() does.
        setCancelable(false);
        getWindow().setWindowAnimations(-1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The window is stretched to match the parent in both directions over a transparent
        // background, so the layout's root view decides what is drawn.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

    }

    public void setLeftClick(View.OnClickListener leftClick) {
        this.leftClick = leftClick;
    }

    public void setRightClick(View.OnClickListener rightClick) {
        this.rightClick = rightClick;
    }

    public String getBtn_left_text() {
        return btn_left_text;
    }

    /**
     * The text is stored only when the button exists; before initView the call is ignored and
     * getBtn_left_text keeps returning the old value.
     */
    public void setBtn_left_text(String btn_left_text) {
        if (btn_left != null) {
            this.btn_left_text = btn_left_text;
            btn_left.setText(btn_left_text);
        }
    }

    public String getBtn_right_text() {
        return btn_right_text;
    }

    /**
     * Same rule as the left button: before initView both the stored text and the button text stay
     * unchanged.
     */
    public void setBtn_right_text(String btn_right_text) {
        if (btn_right != null) {
            this.btn_right_text = btn_right_text;
            btn_right.setText(btn_right_text);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNeedCloseDialog() {
        return isNeedCloseDialog;
    }

    public void setNeedCloseDialog(boolean needCloseDialog) {
        isNeedCloseDialog = needCloseDialog;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_single_hint;
    }


    /**
     * Writes the same text to both hint views, so setContentCenter can switch between them without
     * setting the text again; must run after initView.
     */
    public void getHintTime(String time) {
        LOG.i("gxl", "initView: " + time);
        hintPlayer.setText(time);
        tv_hint_player_center.setText(time);
    }

    /**
     * Shows the centred text when isCenter is true, otherwise the top one.
     */
    public void setContentCenter(boolean isCenter) {
        hintPlayer.setVisibility(isCenter ? View.GONE : View.VISIBLE);
        tv_hint_player_center.setVisibility(isCenter ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initView(View parent) {
        ll_root = parent.findViewById(R.id.ll_root);
        qrDownload = parent.findViewById(R.id.qr_code_layout);
        hintPlayer = parent.findViewById(R.id.tv_hint_player);
        tv_hint_player_center = parent.findViewById(R.id.tv_hint_player_center);
        btn_left = parent.findViewById(R.id.btn_left);
        setFocusBtn(btn_left);
        btn_right = parent.findViewById(R.id.btn_right);
        // The top-aligned hint is the default until a caller asks for the centred one.
        setContentCenter(false);
        // Stopping the QR layout and unregistering here pair with the start and register calls in
        // the show listener, so both run once per show and dismiss cycle.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrDownload.stop();
                CloudVipManager.getInstance().unregisterOnVipChargeListener(DurationHintSingleDialog.this);
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                CloudVipManager.getInstance().registerOnVipChargeListener(DurationHintSingleDialog.this);
                qrDownload.start();
            }
        });
    }

    public void setShowPosition(int position) {
        if (qrDownload != null) {
            qrDownload.setShowPosition(position);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The wrappers read leftClick and rightClick at click time, so a listener set after
        // onStart still applies, and a null listener makes the click do nothing.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClick != null)
                    leftClick.onClick(v);
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClick != null)
                    rightClick.onClick(v);
            }
        });
        // Focus goes to the first visible button, preferring the left one, so key navigation
        // starts on a usable control.
        if (btn_left.getVisibility() == View.VISIBLE) {
            setFocusBtn(btn_left);
        } else if (btn_right.getVisibility() == View.VISIBLE) {
            setFocusBtn(btn_right);
        }
    }


    @Override
    public void show() {
        super.show();
        switch (type) {
            case 1:
                Api.dataReport(2, 1, -1);
                break;
        }
    }


    @Override
    public void dismiss() {
        // Unregistering before super.dismiss stops recharge callbacks at once, without waiting for
        // the dismiss listener.
        CloudVipManager.getInstance().unregisterOnVipChargeListener(this);
        super.dismiss();
    }

    private void setFocusBtn(Button btn) {
        btn.setFocusableInTouchMode(true);
        btn.setFocusable(true);
        btn.requestFocus();
    }

    public void setFullBackground(int resid) {
        if (ll_root != null) {
            ll_root.setBackgroundResource(resid);
        }
    }

    public void setRightVisible(boolean isVisible) {
        if (btn_right != null)
            btn_right.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setLeftVisible(boolean isVisible) {
        if (btn_left != null)
            btn_left.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setBackPressQuit(boolean isQuit) {
        this.backPressQuit = isQuit;
    }

    @Override
    public boolean isShowing() {
        boolean isShowing = super.isShowing();
        if (isShowing == false) {
            StreamDialogHelper.getInstance().closeDialog();
        }
        return isShowing;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (backPressQuit) {
            Launcher.getInstance().showExit(0);
        }
    }

    /**
     * Maps message types 0 to 12 to their time-limit strings; any other value returns -1, which is
     * not a resource id, so callers must check for it before using the result.
     */
    public int getMsgStringRes(int msgType) {
        switch (msgType) {
            case 0:
                return R.string.tips_time_strict;
            case 1:
                return R.string.tips_time_strict1;
            case 2:
                return R.string.tips_time_strict2;
            case 3:
                return R.string.tips_time_strict3;
            case 4:
                return R.string.tips_time_strict4;
            case 5:
                return R.string.tips_time_strict5;
            case 6:
                return R.string.tips_time_strict6;
            case 7:
                return R.string.tips_time_strict7;
            case 8:
                return R.string.tips_time_strict8;
            case 9:
                return R.string.tips_time_strict9;
            case 10:
                return R.string.tips_time_strict10;
            case 11:
                return R.string.tips_time_strict11;
            case 12:
                return R.string.tips_time_strict12;

        }

        return -1;
    }

    @Override
    public void onRechargeSuccess() {
        if (isNeedCloseDialog) {
            closeDialog();
        }
    }

    /**
     * Failures are ignored, so the dialog stays open.
     */
    @Override
    public void onRechargeFailure(int code, String msg) {
    }

    private void closeDialog(){
        if(isShowing()){
            dismiss();
        }
    }
}
