/*
 * A focusable login-option row that picks its content layout by screen orientation when
 * constructed, then shows an icon, a title and two optional hint lines. The constructor inflates
 * the layout, attaches it and caches the child views in init, so every setter and show/hide method
 * relies on that order having finished. Each hint line only moves between GONE and VISIBLE. The
 * login hint is held back for some channels.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.Arrays;

public class LoginItemView extends LoginItem {
    private Context mContext;


    private PercentRelativeLayout item_root;


    private ImageView iv_icon;


    private TextView tv_title;


    private TextView tv_visitor_hint, tv_login_hint;


    public LoginItemView(Context context) {
        this(context, null);
    }

    public LoginItemView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

    /**
     * Both shorter constructors end here. The orientation is read once, so rotating later does not
     * swap the layout. Both branches set the same background selector.
     */
    public LoginItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View v;
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            // Inflated with attachToRoot false, so the returned view is the layout's own root.
            // addView then attaches it as this view's child.
            v = LayoutInflater.from(mContext).inflate(R.layout.layout_login_touch_item_portrait, this, false);
            item_root = v.findViewById(R.id.item_root);
            setBackgroundResource(R.drawable.login_dialog_item_selector);
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.layout_login_touch_item, this, false);
            item_root = v.findViewById(R.id.item_root);
            int minWidth = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
            setBackgroundResource(R.drawable.login_dialog_item_selector);
        }
        addView(v);
        // init must follow inflation because it looks the child views up inside v. Until it runs,
        // iv_icon and tv_title are null for setIcon and setTitle.
        init(v);
        setFocusable(true);

    }


    /**
     * Builds a state list where the first matching entry wins: pressed, then focused but not
     * pressed, then the empty state set. The empty set matches any state, so it is the fallback.
     * Moving it first would hide the other two entries.
     */
    private StateListDrawable getToastSelector() {
        StateListDrawable bg = new StateListDrawable();
        int stroke = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
        bg.addState(new int[]{android.R.attr.state_pressed}, SelectorUtil.getDrawable(stroke, Color.parseColor("#D5D5D5")));
        bg.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused}, SelectorUtil.getDrawable(stroke, Color.parseColor("#D5D5D5")));
        bg.addState(new int[]{}, SelectorUtil.getDrawable(stroke, Color.parseColor("#cc353647")));
        return bg;

    }

    private void init(View v) {
        iv_icon = v.findViewById(R.id.iv_icon);
        tv_title = v.findViewById(R.id.tv_title);
        tv_visitor_hint = v.findViewById(R.id.tv_visitor_hint);
        tv_login_hint = v.findViewById(R.id.tv_login_hint);
    }

    @Override
    public void setIcon(int res) {
        iv_icon.setImageResource(res);
    }

    @Override
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void hideVisitorHint() {
        if (tv_visitor_hint != null && tv_visitor_hint.getVisibility() == View.VISIBLE) {
            tv_visitor_hint.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVisitorHint() {
        // Acts only when the hint is GONE, so a hint that is INVISIBLE is left as it is, and a
        // second call changes nothing.
        if (tv_visitor_hint != null && tv_visitor_hint.getVisibility() == View.GONE) {
            tv_visitor_hint.setVisibility(View.VISIBLE);
            tv_visitor_hint.setTextColor(getContext().getResources().getColor(R.color.Black));
        }
    }

    public void hideLoginHint() {
        if (tv_login_hint != null && tv_login_hint.getVisibility() == View.VISIBLE) {
            tv_login_hint.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoginHint() {
        // The hint appears only when Launcher.mChannel is not in UserLoginEvent.notAutoLogin
        // (compared with equals through Arrays.asList) and ChannelUtils.isMiguLogin() is false.
        // Otherwise the call only writes a log line.
        if (!Arrays.asList(UserLoginEvent.notAutoLogin).contains(Launcher.mChannel) && !ChannelUtils.isMiguLogin()) {
            if (tv_login_hint != null && tv_login_hint.getVisibility() == View.GONE) {
                tv_login_hint.setVisibility(View.VISIBLE);
                tv_login_hint.setTextColor(getContext().getResources().getColor(R.color.Black));
            }
        } else {
            Log.i("loginItemView", "dev don't need showLoginHint");
        }
    }
}
