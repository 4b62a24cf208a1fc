/*
 * Phone-number login dialog. initView places a LoginByPhoneLayout page in the fl_core container
 * through a page manager. The page is shown once, when the view is set up, and the manager is
 * finished when the dialog is dismissed. A login-complete listener registered with the shared
 * login object forwards completion to the caller's listener and closes the dialog. Back goes to
 * the page manager first. Subclasses change only the layout, so any layout they supply must keep
 * the view ids looked up here.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByPhoneLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Phone login in a window (touch, landscape): the phone page of the TV chooser, closed with the
 * listener told when the login completes.
 */
public class LoginByPhoneDialog extends BaseDialog {
    /**
     * Optional caller listener; null is allowed and is checked before use.
     */
    private final LoginTvDialog.LoginCompleteListener listener;
    private YTSFragmentManager pageManager;
    private LoginByPhoneLayout phoneLayout;

    public LoginByPhoneDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_by_phone_dialog;
    }

    /**
     * Builds the title bar, whose action only closes the dialog, then the page, then the
     * completion and dismiss hooks.
     */
    @Override
    public void initView(View view) {
        ((ScoreTopBarLayout) view.findViewById(R.id.tv_login_by_phone_tips)).setTitleAndAction("手机号登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        pageManager = new YTSFragmentManager();
        pageManager.setUp((ViewGroup) view.findViewById(R.id.fl_core));
        // The page receives this dialog. phoneLayout stays null until this line runs.
        phoneLayout = new LoginByPhoneLayout(mContext, this);
        pageManager.show(phoneLayout);
        // Registered on the shared login object each time the view is built, so completion reaches
        // this dialog whichever step of the page finishes the login.
        Launcher.getInstance().getUserLogin().addLoginCompleteListener(new LoginTvDialog.LoginCompleteListener() {
            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onComplete();
                }
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Lets the page manager end the pages it shows together with the dialog.
                pageManager.onFinish();
            }
        });
    }

    /**
     * A login with another number than the saved one: the fields start empty.
     */
    public void clearPhone() {
        // phoneLayout is assigned in initView, so calling this before the view is built throws a
        // NullPointerException.
        phoneLayout.setNewPhoneLogin(true);
    }

    @Override
    public void onBackPressed() {
        // The manager handles back first. The dialog closes only when the manager returns false.
        if (!pageManager.onBackPressed()) {
            dismiss();
        }
    }
}
