/*
 * Shows a confirm-or-cancel dialog about an upgrade, with a layout chosen by screen orientation.
 * The back key is ignored, so the dialog closes only through the click listeners that callers
 * attach to its buttons. On devices that are not phones, one button gets focus at once so that it
 * can be used by key input. Touch and key events are reported to PluginMessage before normal
 * dispatch, which records whether the user is on a touch screen or using keys.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;

public class UpgradeTipsDialog extends BaseDialog {
    String TAGG = "UpgradeTipsDialog";

    private TextView alertMsg;
    private Button alertOkBtn;
    private Button alertCancelBtn;
    private View roo_view;
    public UpgradeTipsDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayout() {
        Log.i(TAGG, "plugin_alert_dialog mContext" + (mContext == null ? "null" : "不为空"));
        // Portrait orientation gets its own layout, and every other orientation uses the default
        // layout.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.upgrade_dialog_view_portrait;
        } else {
            return R.layout.upgrade_dialog_view;
        }
    }

    @Override
    public void initView(View view) {
        Log.i(TAGG, "plugin_alert_dialog 4");
        alertMsg = (TextView) view.findViewById(R.id.tv_msg);
        Log.i(TAGG, "plugin_alert_dialog 5");
        alertOkBtn = (Button) view.findViewById(R.id.btn_ok);
        Log.i(TAGG, "plugin_alert_dialog 6");
        alertCancelBtn = (Button) view.findViewById(R.id.btn_cancel);
        Log.i(TAGG, "plugin_alert_dialog 7");
        roo_view = view.findViewById(R.id.roo_view);
        // Padding of 0 on both buttons leaves their look to the selector background.
        int padding = 0;
        alertOkBtn.setPadding(padding, padding, padding, padding);
        alertCancelBtn.setPadding(padding, padding, padding, padding);
        Log.i(TAGG, "plugin_alert_dialog 8");
        // Both branches use the same background, and only the phone branch enlarges the button
        // text to 18.
        if (DensityUtil.isPhone(null)) {
            alertOkBtn.setBackgroundResource(R.drawable.login_btu_selector);
            alertCancelBtn.setBackgroundResource(R.drawable.login_btu_selector);
            alertOkBtn.setTextSize(18f);
            alertCancelBtn.setTextSize(18f);
        } else {
            alertOkBtn.setBackgroundResource(R.drawable.login_btu_selector);
            alertCancelBtn.setBackgroundResource(R.drawable.login_btu_selector);
        }
        if (!DensityUtil.isPhone(null)) {
            // Channel matching ignores case. For the one channel named here the OK button gets
            // initial focus, and for every other channel the Cancel button gets it.
            if (Launcher.mChannel != null && Launcher.mChannel.equalsIgnoreCase("shiboyun")) {
                setFocusBtn(alertOkBtn);
            } else {
                setFocusBtn(alertCancelBtn);
            }
        }
    }

    @Override
    public void onBackPressed() {}

    private void setFocusBtn(Button button) {
        // The button is made focusable in touch mode too, so that requestFocus works even after
        // touch input.
        button.setFocusableInTouchMode(true);
        button.setFocusable(true);
        button.requestFocus();
    }

    public void setAlertMes(String msg) {
        // setAlertMes and the listener setters check their view for null and quietly do nothing if
        // the view is not bound yet. showCancleBtn and hideCancleBtn have no such check.
        if (alertMsg != null) {
            if (!TextUtils.isEmpty(msg)) {
                alertMsg.setText(msg);
            }
        }
    }

    public void setPositiveButton(View.OnClickListener okBtnClickListner) {
        if (alertOkBtn != null) {
            alertOkBtn.setOnClickListener(okBtnClickListner);
        }
    }

    public void setCancelButton(View.OnClickListener cancelBtnClickListner) {
        if (alertCancelBtn != null) {
            alertCancelBtn.setOnClickListener(cancelBtnClickListner);
        }
    }

    public void showCancleBtn() {
        alertCancelBtn.setVisibility(View.VISIBLE);
    }

    public void hideCancleBtn() {
        alertCancelBtn.setVisibility(View.GONE);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a finger lifting off the screen is reported, as false. Other tool types and touch
        // phases are passed on without a report.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = event.getActionIndex();
            int type = event.getToolType(index);
            if (type == MotionEvent.TOOL_TYPE_FINGER) {
                PluginMessage.onDeviceTypeMessage(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event, including both down and up, is reported before normal dispatch, and the
        // super result is still returned.
        PluginMessage.pushDeviceTypeByKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }
}
