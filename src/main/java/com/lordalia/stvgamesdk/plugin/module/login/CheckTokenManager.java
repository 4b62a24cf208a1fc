/*
 * Singleton that waits the given delay on the main thread, then tries an automatic login with the
 * stored user token. It shows TokenInvalidDialog however the attempt ends; only the dialog's
 * wording depends on the result. The tokenInvalid flag is held here for callers to set and read,
 * and startCheck never changes it.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.TokenInvalidDialog;

/**
 * Checks the login token when the cloud game reports a token error: a token the server no longer
 * logs in with shows TokenInvalidDialog as invalid (confirming logs out), otherwise the dialog
 * shows the error.
 */
public class CheckTokenManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final CheckTokenManager instance = new CheckTokenManager();
    /**
     * True while TokenInvalidDialog is shown; no game starts then.
     */
    public boolean tokenInvalid;
    /**
     * Bound to the main looper, so the delayed task and the dialog it builds start on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CheckTokenManager() {
    }

    public static CheckTokenManager getInstance() {
        return instance;
    }

    public void setTokenInvalid(boolean tokenInvalid) {
        this.tokenInvalid = tokenInvalid;
    }

    /**
     * The same check with no error text, so a token that still logs in shows the dialog's default
     * error message.
     */
    public void startCheck(int delayMillis) {
        startCheck(delayMillis, null);
    }

    /**
     * delayMillis goes straight to postDelayed. errorText matters only when the auto-login
     * succeeds, where it replaces the default message.
     */
    public void startCheck(int delayMillis, final String errorText) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Api.autoLogin(InitInfo.getUserTk(Launcher.activity), new JsonCallback<LoginResult>() {
                    @Override
                    public void onResponse(LoginResult response) {
                        TokenInvalidDialog dialog = new TokenInvalidDialog(Launcher.activity);
                        // Null and empty text both fall back to the dialog's own message.
                        if (TextUtils.isEmpty(errorText)) {
                            dialog.setTokenError();
                        } else {
                            dialog.setTokenError(errorText);
                        }
                        dialog.show();
                    }

                    @Override
                    public void onError(Exception e) {
                        TokenInvalidDialog dialog = new TokenInvalidDialog(Launcher.activity);
                        dialog.setTokenInvalid();
                        dialog.show();
                    }
                });
            }
        }, delayMillis);
    }
}
