/*
 * Full-screen, non-cancelable hint dialog whose only way out is one exit button. The caller sets
 * the text as HTML after the view exists. A static field keeps one dialog per context, and every
 * dismissal sends a message to the host through Launcher.presenter when one is set.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;

public class DurationHintDayDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Hides the base class's context with the Activity the dialog was built for.
     * showDurationHintDayDialog compares this field by identity.
     */
    private Activity mContext;
    private TextView hintDayPlayler;
    private Button DayHintExit;
    private static DurationHintDayDialog instance;

    public DurationHintDayDialog(@NonNull Context context) {
        super(context);
        // Because of the cast, any context that is not an Activity throws ClassCastException here.
        mContext = (Activity) context;
        // The back key and outside touches do not close the dialog. Only the exit button does.
        setCancelable(false);
        Window window = getWindow();
        window.setWindowAnimations(-1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The window is stretched to match its parent in both directions, with no padding and a
        // transparent background.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }
    /**
     * Renders str as HTML into the hint text view, so initView must already have run.
     */
    public void getHintTime(String str){

        hintDayPlayler.setText(Html.fromHtml(str));
    }

    /**
     * A new dialog is created when the context differs from the previous call's. Later calls with
     * the same context return the same dialog without showing it.
     */
    public static DurationHintDayDialog showDurationHintDayDialog(Context context) {
        if (instance == null || instance.mContext != context) {
            instance = new DurationHintDayDialog(context);
        }

        return instance;
    }
    /**
     * Null until showDurationHintDayDialog has run once.
     */
    public static DurationHintDayDialog getInstance() {
        return instance;
    }
    @Override
    public int getLayout() {
        return R.layout.layout_day_hint;
    }

    @Override
    public void initView(View mRootView) {
        DayHintExit = (Button)mRootView.findViewById(R.id.btn_day_exit);
        hintDayPlayler = (TextView)mRootView.findViewById(R.id.tv_hint_day_playler);

        DayHintExit.setOnClickListener(this);
        setFocusBtn(DayHintExit);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_day_exit) {
            dismiss();
        }
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // After closing, the host is sent message 4115 whenever a presenter exists. This happens
        // on the exit button and on any other dismiss call.
        super.dismiss();
        if (Launcher.presenter != null) {
            Launcher.presenter.sendMsg2Host(4115);
        }

    }
    private  void setFocusBtn(Button focusBtn) {
        // Being focusable in touch mode lets requestFocus succeed on touch screens too, so the
        // exit button starts out focused.
        focusBtn.setFocusableInTouchMode(true);
        focusBtn.setFocusable(true);
        focusBtn.requestFocus();
    }
}
