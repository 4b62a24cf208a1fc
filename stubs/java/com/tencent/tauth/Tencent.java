// Stand-in for the QQ SDK's entry point com.tencent.tauth.Tencent: a QQ sign-in answers as on a device without the
// QQ app (the listener gets onError), unless a test has handed in the answer of a completed sign-in with
// setNextLoginResponse, which the next login then passes to onComplete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static Tencent instance;
    private static Object nextLoginResponse;

    private final String appId;
    private boolean sessionValid;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null || (appId != null && !appId.equals(instance.appId))) {
            instance = new Tencent(appId);
        }
        return instance;
    }

    /**
     * For a test: the next login completes with this response (the QQ SDK gives a JSON object carrying
     * access_token, openid and the like) instead of failing for want of the QQ app.
     */
    public static synchronized void setNextLoginResponse(Object response) {
        nextLoginResponse = response;
    }

    /** Returns 0 when the sign-in completed, -1 when it could not be made. */
    public int login(Activity activity, String scope, IUiListener listener) {
        Object response;
        synchronized (Tencent.class) {
            response = nextLoginResponse;
            nextLoginResponse = null;
        }
        if (response != null) {
            sessionValid = true;
            if (listener != null) {
                listener.onComplete(response);
            }
            return 0;
        }
        if (listener != null) {
            listener.onError(new UiError(-1, "未安装QQ", "QQ sign-in is not available on this device"));
        }
        return -1;
    }

    public void logout(Context context) {
        sessionValid = false;
    }

    public boolean isSessionValid() {
        return sessionValid;
    }

    public boolean isQQInstalled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
