/*
 * Wraps the Tencent QQ SDK in one shared instance. The constructor builds the Tencent client from
 * the configured QQ app id, plus one IUiListener that forwards each SDK callback to the
 * QQLoginOnclick set last. login() starts authorization with that listener, and getIUiListener
 * returns the same object. Callbacks that arrive while no target is set are dropped.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQLoginHelper {

    private static final String TAG = "QQLoginHelper";
    private static QQLoginHelper qqLoginHelper;
    private Tencent tencent;
    private IUiListener iUiListener;
    /**
     * Read when the instance is created, so Launcher must already hold a context by the first
     * getInstance() call.
     */
    private Context context = Launcher.getInstance().getContext();
    private QQLoginOnclick listener;

    public QQLoginHelper() {
        Log.d(TAG, "QQLoginHelper: appid 参数 ：" + DatConfigManager.getInstance().getQqAppId());
        tencent = Tencent.createInstance(DatConfigManager.getInstance().getQqAppId(), context);
        iUiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Log.d(TAG, "onComplete: " + o.toString());
                if (listener != null) {
                    listener.onComplete(o);
                }
            }

            @Override
            public void onError(UiError uiError) {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onWarning(int i) {
                if (listener != null) {
                    listener.onWarning(i);
                }
            }
        };
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards, so the Tencent
     * client is built only once here.
     */
    public static QQLoginHelper getInstance() {
        if (qqLoginHelper == null) {
            qqLoginHelper = new QQLoginHelper();
        }
        return qqLoginHelper;
    }

    public void isSessionValid() {
        if (tencent.isSessionValid()) {
            tencent = Tencent.createInstance(DatConfigManager.getInstance().getQqAppId(), context);
        }
    }

    public boolean isInstallQQ() {
        return tencent.isQQInstalled(context);
    }

    public void logout() {
        if (tencent != null)
            tencent.logout(context);
    }

    public IUiListener getIUiListener() {
        return iUiListener;
    }


    /**
     * 登录
     */
    public void login() {
        // The login UI is launched from Launcher.activity, not from the stored context.
        tencent.login(Launcher.activity, "all", iUiListener);
    }

    /**
     * Replaces any earlier target; only one receives callbacks at a time.
     */
    public void setQQLoginOnclick(QQLoginOnclick listener) {
        this.listener = listener;
    }

    /**
     * onComplete receives the raw SDK result object unchanged.
     */
    public interface QQLoginOnclick {
        void onComplete(Object o);

        void onError();

        void onCancel();

        void onWarning(int i);
    }
}
