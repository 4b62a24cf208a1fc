/*
 * Shows a hint dialog for visitor accounts with two buttons. The play button simply closes the
 * dialog. The bind button opens the phone-binding dialog or the user center, depending on tipType,
 * and then closes. getLayout picks the layout by screen orientation. initView sets a background
 * built by SelectorUtil with a size from DisplayHelper and gives focus to the bind button. The
 * text setters only take effect after initView has found the views; before that they do nothing.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.UserMineDialog;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

/**
 * 限制使用弹窗
 */
public class VisitorBindHintDialog extends BaseDialog implements View.OnClickListener {

    /**
     * These views are found in initView, and the text setters check them for null first.
     */
    private PercentLinearLayout roo_view;
    private Button login_visitor_play;//继续试玩
    private Button login_visitor_bind;//去绑定
    private TextView alert_dia_msg;//提示文字
    /**
     * 0 opens the phone-binding dialog. Any other value opens the user center.
     */
    private int tipType;//提示类型
    public VisitorBindHintDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Portrait gets its own layout, and every other orientation uses the default one.
        return DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_visitor_bind_hint_protrait_dialog : R.layout.layout_visitor_bind_hint_dialog;
    }


    @Override
    public void initView(View ret) {
        roo_view = (PercentLinearLayout) ret.findViewById(R.id.roo_view);
        roo_view.setBackgroundDrawable(SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(12), mContext.getResources().getColor(R.color.window_bg)));
        login_visitor_play = (Button) ret.findViewById(R.id.login_visitor_play);
        login_visitor_bind = (Button) ret.findViewById(R.id.login_visitor_bind);
        alert_dia_msg = (TextView) ret.findViewById(R.id.alert_dia_msg);
        login_visitor_play.setOnClickListener(this);
        login_visitor_bind.setOnClickListener(this);
        // Forces the message visible in case the layout marks it GONE.
        setShowView(alert_dia_msg);
        //设置默认获取焦点按钮
        setFocusBtn(login_visitor_bind);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_visitor_play) {//继续试玩
            dismiss();
        } else if (id == R.id.login_visitor_bind) {//去处理
            if (tipType == 0) {//游客用户使用限制
                LoginVisitorBindDialog bindPhoneDialog = new LoginVisitorBindDialog(getContext());
                bindPhoneDialog.show();
            } else {//游客用户绑定限制
                UserMineDialog.showMineCenter(mContext);
            }
            // Both branches show the next window first and then close this dialog.
            dismiss();
        } else if (id == R.id.delete_phone_number) {
        }
    }


    /**
     * Making the button focusable in touch mode lets requestFocus work on touch devices, so the
     * bind button starts selected for D-pad users.
     */
    private void setFocusBtn(Button btn) {
        btn.setFocusableInTouchMode(true);
        btn.setFocusable(true);
        btn.requestFocus();
    }

    /**
     * 如果当前界面不可见，重新设置为可见
     *
     * @param view
     */
    public void setShowView(View view) {
        // Only GONE views are changed. INVISIBLE views are left as they are.
        if (view != null && view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置提示提示按钮文字
     *
     * @param text 提示文字内容
     */
    public void setGoButtonText(String text) {
        // This sets the text of the keep-playing button.
        if (login_visitor_play != null) {
            login_visitor_play.setText(text);
        }
    }

    /**
     * 设置提示文字
     *
     * @param text 提示内容
     */
    public void setAlertText(String text) {
        if (alert_dia_msg != null) {
            alert_dia_msg.setText(text);
        }
    }

    /**
     * 设置dialog 展示类型
     *
     * @param tipType 0：游客用户使用限制弹窗；1、游客用户绑定限制弹窗
     */
    public void setTipType(int tipType) {
        // The value is read only when the bind button is clicked, so it can be set at any time
        // before that.
        this.tipType = tipType;
    }
}
