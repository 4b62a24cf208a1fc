/*
 * Shows a channel-account login button and a privacy view, with the channel icon chosen by
 * ChannelUtils. A click on the button is passed to the LoginClickListener set through
 * setLoginClickListener, but only after privacyView.checkAgreementStatus returns true, and nothing
 * happens while no listener is set. Focus routing sends left moves to the next-focus listener and
 * keeps up moves on the button.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PrivacyView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/**
 * 渠道账号登录
 */
public class LoginByChannelLayout extends YTSFragment implements View.OnClickListener {

    private static final String TAG = "LoginByChannelLayout";
    private Button go_login;
    PrivacyView privacyView;
    /**
     * Set through setLoginClickListener and null until then; onClick checks it before calling it.
     */
    private LoginClickListener loginClickListener;

    public LoginByChannelLayout(Context context) {
        // mContext is not declared here, so it is a field inherited from YTSFragment.
        mContext = context;
    }

    public interface LoginClickListener {
        void onLoginClick();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_by_y_channel_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        go_login = view.findViewById(R.id.go_login);
        go_login.setOnClickListener(this);
        privacyView = view.findViewById(R.id.privacyView);

        ImageView iv_channel = view.findViewById(R.id.iv_channel);

        // Migu is checked first; when neither channel matches, iv_channel keeps whatever image the
        // layout gives it.
        if (ChannelUtils.isMiguLogin()){
            iv_channel.setImageResource(R.drawable.icon_login_channel_migu);
        } else if (ChannelUtils.isXiaomiThird()){
            iv_channel.setImageResource(R.drawable.icon_login_channel_xiaomi);
        }

        CustomRelativeLayout root_view = view.findViewById(R.id.root_view);
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View source, int direction) {
                if (direction == View.FOCUS_LEFT) {
                    // A left move from the checkbox or the login button goes to the next-focus
                    // listener's view when one is set; other cases return null.
                    if (source.getId() == R.id.cb_agree_agreement || source == go_login) {
                        if (getOnNextFocusViewListener() != null) {
                            return getOnNextFocusViewListener().nextFocusView();
                        }
                    }
                } else if (direction == View.FOCUS_UP) {
                    if (source == go_login) {
                        // Returning the button itself keeps focus on it when up is pressed.
                        return go_login;
                    }
                }
                return null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_login) {
            // The login is passed on only when the agreement check returns true.
            if (privacyView.checkAgreementStatus()) {
                if (loginClickListener != null){
                    loginClickListener.onLoginClick();
                }
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public View getFirstFocusView() {
        // Focus always starts on the login button.
        return go_login;
    }

    @Override
    public boolean needNextFocusView(View view, int direction) {
        // True only for a left move from the login button, the same case that the root listener
        // hands off.
        if (direction == View.FOCUS_LEFT && view == go_login) {
            return true;
        }
        return false;
    }

    public void setLoginClickListener(LoginClickListener loginClickListener) {
        this.loginClickListener = loginClickListener;
    }
}
