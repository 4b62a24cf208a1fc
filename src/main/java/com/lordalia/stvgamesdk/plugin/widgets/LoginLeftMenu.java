/*
 * A focusable, clickable menu entry for the login screen that inflates its layout into itself.
 * Setters change its icon, label and background. On selection changes it passes the selected state
 * to the icon and label. A last-login hint starts hidden, and showLoastLogin reveals it unless the
 * current channel is in UserLoginEvent.notAutoLogin or ChannelUtils.isMiguLogin() is true. Gaining
 * focus only writes a log line.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.Arrays;

public class LoginLeftMenu extends PercentRelativeLayout {

    private RelativeLayout plugin_login;

    private ImageView login_menu_icon;

    private TextView tv_btn_desc, tv_last_login;

    private static final String TAG = "LoginLeftMenu";

    public LoginLeftMenu(Context context) {
        this(context, null);
    }

    public LoginLeftMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // attachToRoot is false, so the inflated root is added below as one explicit child keeping
        // its own layout params.
        View rootView = mInflater.inflate(R.layout.layout_login_left_menu, this, false);
        this.addView(rootView);
        initView(rootView);

        // Lets the item itself take focus and clicks in both key and touch mode.
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void initView(View view) {
        tv_last_login = (TextView) view.findViewById(R.id.tv_last_login);
        // Stays hidden until showLoastLogin decides to show it.
        tv_last_login.setVisibility(View.GONE);
        // The view with this id must be a PercentRelativeLayout for this cast to succeed.
        plugin_login = (PercentRelativeLayout) view.findViewById(R.id.plugin_login);
        login_menu_icon = (ImageView) view.findViewById(R.id.login_menu_icon);
        tv_btn_desc = (TextView) view.findViewById(R.id.tv_btn_desc);
    }

    public void setIconImageResource(int resId) {
        this.login_menu_icon.setImageResource(resId);
    }

    public void setText(String text) {
        this.tv_btn_desc.setText(text);
    }

    public void setBackgroundRes(int res) {
        // res is a drawable resource id applied to this whole item.
        setBackgroundResource(res);
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        // Icon and label are set directly so their state-based drawables and text colors follow
        // this item's selection.
        login_menu_icon.setSelected(selected);
        tv_btn_desc.setSelected(selected);
    }

    /**
     * 是否显示登陆提示文字
     */
    public void showLoastLogin() {
        // Arrays.asList wraps the array so contains compares Launcher.mChannel by equals; a match,
        // or a Migu login, leaves the hint hidden.
        if (Arrays.asList(UserLoginEvent.notAutoLogin).contains(Launcher.mChannel)
                || ChannelUtils.isMiguLogin()) {
            Log.i("loginItemView", "jdoe don't need showLoginHint");
        } else {
            // Only switches GONE to VISIBLE, so once the hint is shown, further calls change
            // nothing.
            if (null != tv_last_login && tv_last_login.getVisibility() == View.GONE) {
                tv_last_login.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // Logs this view's toString so the focused item can be told apart from the others.
            LOG.i(TAG, "=======:" + this);
        }
    }
}
