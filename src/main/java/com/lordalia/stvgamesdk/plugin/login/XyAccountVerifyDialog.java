/*
 * Shows a full-screen, non-cancelable dialog that asks for a two-character code and checks it
 * against the start of a password stored in preferences for the given account and app. The OK
 * button runs the callback from setPositiveButton only after the check passes; otherwise the
 * entered code is cleared and a toast is shown. The cancel button's listener comes from
 * setCancelButton, and the back key simply clicks that button. Touch and key events are also
 * passed to PluginMessage so it can track which kind of input device is in use.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.VerifyCodeLayout;

public class XyAccountVerifyDialog extends Dialog {

    private View contentView;
    private Context mContext;
    private View.OnClickListener btnOkCallBack;
    private Button alertOkBtn;
    private Button alertCancelBtn;
    private String account;
    private PercentRelativeLayout roo_view;
    private final VerifyCodeLayout verifyCodeLayout;


    public static XyAccountVerifyDialog getInstance(Context context, String account) {
        return new XyAccountVerifyDialog(context, account);
    }


    /**
     * The window feature must be requested before setContentView adds content. Width and height
     * are set to MATCH_PARENT so the transparent window covers the screen.
     */
    public XyAccountVerifyDialog(Context context, String account) {
        super(context, R.style.plugin_alert_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        getWindow().setWindowAnimations(-1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        this.account = account;

        mContext = context;

        contentView = View.inflate(mContext, R.layout.dialog_xyaccount_verify,
                null);
        alertOkBtn = (Button) contentView.findViewById(R.id.alert_dia_ok);
        alertCancelBtn = (Button) contentView
                .findViewById(R.id.alert_dia_cancel);
        roo_view = contentView.findViewById(R.id.roo_view);
        roo_view.setBackgroundDrawable(SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(12), mContext.getResources().getColor(R.color.window_bg)));
        alertOkBtn.setPadding(0, 0, 0, 0);
        alertCancelBtn.setPadding(0, 0, 0, 0);

        setContentView(contentView);

        // On non-phone devices one button takes focus so a remote or pad can act at once: OK when
        // Launcher.mChannel is set, otherwise cancel.
        if (!DensityUtil.isPhone(null))//PAD默认获取焦点的按钮
        {
            if (Launcher.mChannel!=null)
                setFocusBtn(alertOkBtn);
            else
                setFocusBtn(alertCancelBtn);
        }

        alertOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener reads the field when clicked, so assigning verifyCodeLayout after
                // setting the listener works. Example: entry "ab" with stored value "abcd" passes
                // and runs btnOkCallBack. "ax" clears the boxes and shows the error toast, and any
                // length other than 2 gets the format toast.
                String code = verifyCodeLayout.getVerifyCode();
                if(verifyCodeLayout.getVerifyCode().length() == 2){
                    // The key joins the account, a fixed marker and the app name, so each account
                    // and app pair has its own stored value.
                    String numpwd_key = account + "_xyAccountPwd_" + Utils.getAPPName(mContext);
                    String numpwd = PreferenceUitl.getInstance(mContext).getString(numpwd_key, "");
                    if(numpwd.startsWith(code)){
                        if (btnOkCallBack != null)
                            btnOkCallBack.onClick(v);
                    }else {
                        verifyCodeLayout.clearShowCode();
                        ToastUtil.show(mContext,"密码校验错误，请您再次尝试");
                    }
                }else{
                    verifyCodeLayout.clearShowCode();
                    ToastUtil.show(mContext,"输入格式不正确");
                }
            }
        });
        verifyCodeLayout = contentView.findViewById(R.id.vc_account_verify_layout);
        // Code entry gets focus only once the dialog is actually showing.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                verifyCodeLayout.setCodeFocus();
            }
        });
    }

    private void setFocusBtn(Button btn) {
        btn.setFocusableInTouchMode(true);
        btn.setFocusable(true);
        btn.requestFocus();
    }

    /**
     * The callback is not attached to the button. The OK listener above calls it only after a
     * successful check, and does nothing more if none was set.
     */
    public void setPositiveButton(View.OnClickListener callback) {
        btnOkCallBack = callback;
    }

    public void setCancelButton(View.OnClickListener callback) {
        if (alertCancelBtn != null) {
            alertCancelBtn.setOnClickListener(callback);
        }
    }

    public void hideCancleBtn() {
        alertCancelBtn.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Since the dialog is not cancelable, back acts only through the cancel button. With no
        // listener set through setCancelButton, pressing back does nothing.
        alertCancelBtn.callOnClick();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A finger lift tells PluginMessage the user is on touch; stylus or mouse lifts are not
        // reported. The event is always passed on afterwards.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int toolType = event.getToolType(event.getActionIndex());
            if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
                PluginMessage.onDeviceTypeMessage(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        PluginMessage.pushDeviceTypeByKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

}
