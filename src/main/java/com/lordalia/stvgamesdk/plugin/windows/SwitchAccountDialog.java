/*
 * A startup dialog that shows the auto-login account. After 3 seconds it logs that account in
 * natively, unless the switch path was taken. The switch path first clears the stored session,
 * token, user and account data, then dismisses and notifies the listener. A main-thread handler
 * holds the delayed login, and dismissal cancels it, stops the spinner, resets the flag and always
 * calls onLogin. If there is no UserLogin or no auto-login result, show() goes straight to the
 * switch path.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.module.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.CircleLoadingView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class SwitchAccountDialog extends BaseDialog {


    private TextView tv_current_account;
    private CircleLoadingView loading;
    private PercentRelativeLayout switch_account_root;
    private Button btn_switch;
    /**
     * toLoginUI() sets this, and the delayed runnable checks it so it skips the native login.
     * Every dismiss resets it to false.
     */
    private boolean isSwitchATClicked = false;
    private OnSwitchListener onSwitchListener;

    /**
     * The handler uses the main looper, so the delayed runnable runs on the UI thread and can call
     * dismiss() and touch views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static final int DELAY_MILLIS = 3000;
    private Context mContext;

    public SwitchAccountDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayout() {
        return R.layout.switch_account_dialog;
    }

    @Override
    public void initView(View rootView) {
        tv_current_account = rootView.findViewById(R.id.tv_current_account);
        loading = rootView.findViewById(R.id.loading);
        switch_account_root = rootView.findViewById(R.id.switch_account_root);
        btn_switch = rootView.findViewById(R.id.btn_switch);

        //拉起游戏时不提示切换时，不显示切换按钮
        if (Launcher.launchBundle != null) {
            btn_switch.setVisibility(View.GONE);
        }
        // Any cached login type other than -1 marks the record as visitor before the user can act.
        if (LoginMainPresenter.getLoginTypeCache() != -1) {
            RecordStatusUtil.getInstance().setVisitor(true);
        }
        btn_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cached type 2 dismisses and notifies onClick without clearing any stored data.
                // Every other type goes through toLoginUI(), which clears the data first.
                if (LoginMainPresenter.getLoginTypeCache() == 2) {
                    dismiss();
                    if (onSwitchListener != null) {
                        onSwitchListener.onClick();
                    }
                } else {
                    toLoginUI();
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loading.stop();
                // Removing all callbacks cancels a pending delayed login. Dismissing at, say, 1 s
                // means callNativeLogin never runs.
                mHandler.removeCallbacksAndMessages(null);
                isSwitchATClicked = false;
                // This fires on every dismiss. In toLoginUI(), dismiss() comes before onClick(),
                // so the listener receives onLogin first and onClick second.
                if (onSwitchListener != null) {
                    onSwitchListener.onLogin();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        loading.start();
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin == null) {
            toLoginUI();
            return;
        }
        final LoginResult loginResult = userLogin.getAutoLoginResult();
        LOG.e("SwitchAccountDialog", "show :" + loginResult);
        if (loginResult != null) {
            String username = loginResult.getXyAccount();
            tv_current_account.setText("账号 " + username + " 登录中...");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When the delay passes without a switch, the account shown in the label is
                    // logged in natively.
                    if (!isSwitchATClicked) {
                        Launcher.getInstance().callNativeLogin(loginResult);
                    }
                    // The cast requires the dialog's context to be an Activity. Dismissal is
                    // skipped while that Activity is finishing.
                    if (mContext != null && !((Activity) mContext).isFinishing()) {
                        dismiss();
                    }
                }
            }, DELAY_MILLIS);
        } else {
            toLoginUI();
        }
    }

    private void toLoginUI() {
        // The flag is set before clearing, and dismiss() comes after all stored data is gone. The
        // dismiss listener's onLogin therefore sees the cleared state, and onClick follows it.
        isSwitchATClicked = true;
        PostStateThread.getInstance().stopLoginLimit();
        Utils.clearSessionId();
        InitInfo.deleteUserName(getContext());
        InitInfo.saveUserTk(getContext(), "");
        InitInfo.saveXyCloudUsername(getContext(), "");
        UCUserInfo.saveCache(getContext(), null);
        AsyncAccount.removeCache(getContext());
        FloatMenuBtnWindow.dismissFloatMenuBtn();
        YTSRuntime.getInstance().setCurrentLoginAccount(null);
        dismiss();
        if (onSwitchListener != null) {
            onSwitchListener.onClick();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A Dialog handles Back on key release. Returning false for the up event without calling
        // super keeps Back from closing this dialog.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }


    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    /**
     * onClick signals that the user is switching. onLogin is called on every dismiss, whichever
     * path led to it.
     */
    public interface OnSwitchListener {
        void onClick();

        void onLogin();
    }
}
