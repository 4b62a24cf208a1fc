/*
 * Shows a dialog that reports an invalid or failed login token and forces the app to exit. While
 * the dialog is showing, the running game is stopped and CheckTokenManager's token-invalid flag is
 * set. The flag is cleared on dismiss. The OK button clears all cached login state, closes the
 * dialog and calls Launcher.exitSystem. Callers pick which message is shown with setTokenInvalid
 * or one of the setTokenError overloads.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.module.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.module.login.CheckTokenManager;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

public class TokenInvalidDialog extends BaseDialog {
    private PercentLinearLayout pl_box;
    private TextView tv_tips;
    private TextView tv_tips_error;
    private TextView tv_tips_guide;
    private Button btn_ok;

    public TokenInvalidDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    public int getLayout() {
        return R.layout.layout_token_invalid;
    }

    @Override
    public void initView(View view) {

        pl_box = (PercentLinearLayout) view.findViewById(R.id.pl_box);
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        tv_tips_error = (TextView) view.findViewById(R.id.tv_tips_error);
        tv_tips_guide = (TextView) view.findViewById(R.id.tv_tips_guide);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared first, then the dialog is dismissed, which clears the
                // invalid flag through the listener, and the app exits last, so no stored session
                // is left when the process ends.
                clearCache();
                dismiss();
                Launcher.getInstance().exitSystem();
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The game is stopped every time the dialog appears, so no game keeps running
                // behind the dialog.
                PlayerViewManager.getInstance().stopGame();
                CheckTokenManager.getInstance().setTokenInvalid(true);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CheckTokenManager.getInstance().setTokenInvalid(false);
            }
        });
    }

    /**
     * Stops the token-limit reporting before deleting the stored data. It then wipes the session
     * id, user name, token, cloud username, user-info cache and account cache, and releases the
     * cached VIP info. Finally it notifies logout observers, so that they react only after every
     * piece of stored state is gone.
     */
    private void clearCache() {
        //停止提交防防沉迷Token失效数据
        PostStateThread.getInstance().stopLoginLimit();
        //删除本地登录缓存
        Utils.clearSessionId();
        InitInfo.deleteUserName(mContext);
        InitInfo.saveUserTk(mContext,"");
        InitInfo.saveXyCloudUsername(mContext,"");
        UCUserInfo.saveCache(mContext,null);
        AsyncAccount.removeCache(mContext);
        CloudVipManager.getInstance().releaseVipInfo();
        UserLogoutObservable.getInstance().notifyChanged();
    }


    /**
     * The two modes switch which text views are shown. INVISIBLE keeps each hidden view's space,
     * so the dialog keeps the same size in both modes.
     */
    public void setTokenInvalid() {
        int v_visible = View.VISIBLE;
        int v_invisible = View.INVISIBLE;
        tv_tips_error.setVisibility(v_invisible);
        tv_tips.setVisibility(v_visible);
        tv_tips_guide.setVisibility(v_visible);
    }

    public void setTokenError() {
        int v_visible = View.VISIBLE;
        int v_invisible = View.INVISIBLE;
        tv_tips_error.setVisibility(v_visible);
        tv_tips.setVisibility(v_invisible);
        tv_tips_guide.setVisibility(v_invisible);
    }
    public void setTokenError(String text) {
        int v_visible = View.VISIBLE;
        int v_invisible = View.INVISIBLE;
        tv_tips_error.setVisibility(v_visible);
        // Each call appends a new line to the text already there. For example, the text "A"
        // followed by a call with "B" becomes "A\nB", and a later call with "C" gives "A\nB\nC".
        String old_text = tv_tips_error.getText().toString();
        String new_text = old_text+"\n"+text;
        tv_tips_error.setText(new_text);
        tv_tips.setVisibility(v_invisible);
        tv_tips_guide.setVisibility(v_invisible);
    }
}
