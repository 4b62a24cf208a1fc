/*
 * Runs a QQ sign-in from the authorization step through to the SDK's own login. login() shows a
 * loading dialog and starts the shared QQLoginHelper, which calls back into this object.
 * onComplete pulls the access token from the QQ result, getUnionId exchanges it for openid and
 * unionid, and loginByQQReqult sends all three to the server. A successful server reply is handed
 * to Launcher, then the dialog is hidden, the login type and visitor flag are stored and the
 * completion listener is notified. The error and cancel callbacks hide the same loading dialog.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin implements QQLoginHelper.QQLoginOnclick {

    /**
     * The helper is one shared instance, so the constructor replaces whatever callback target it
     * held; only the most recently constructed QQLogin receives QQ results.
     */
    private QQLoginHelper qqLoginHelper;
    private Context context;
    private LoadingView loadingView;
    private LoginTvDialog.LoginCompleteListener listener;

    /**
     * Leaves helper, context and listener unset, so login() and showLoadingView need the
     * two-argument constructor.
     */
    public QQLogin() {
    }

    public QQLogin(Context context, LoginTvDialog.LoginCompleteListener listener) {
        this.context = context;
        this.listener = listener;
        qqLoginHelper = QQLoginHelper.getInstance();
        qqLoginHelper.setQQLoginOnclick(this);
    }

    /**
     * The dialog is shown before authorization starts so it covers the QQ flow; the outcome
     * arrives later through onComplete, onError, onCancel or onWarning.
     */
    public void login() {
        showLoadingView();
        qqLoginHelper.login();
    }

    /**
     * On a reply holding both openid and unionid this hands off to loginByQQReqult, which hides
     * the dialog once the server answers.
     */
    public void getUnionId(String accessToken) {
        Api.getUnionId(accessToken, new Api.ApiCallback() {
            @Override
            public void onResponse(Object response) {
                LOG.i("gxl", "onResponse: " + response);
                JSONObject json = null;
                try {
                    json = new JSONObject(response.toString());
                    String openId = json.getString("openid");
                    String uninonId = json.getString("unionid");
                    loginByQQReqult(accessToken, openId, uninonId);
                } catch (JSONException e) {
                    e.printStackTrace();

                    Log.d("gxl", "onResponse:    数据异常====");
                    // json stays null when the reply is not JSON at all, so there is no error code
                    // to read.
                    if (json == null) {
                        hideLoadingView();
                        return;
                    }
                    // Reached when the response parsed as JSON but lacked openid or unionid. Any
                    // error code hides the loading view; 100048 and 100016 also show a toast.
                    try {
                        int error = json.getInt("error");
                        Log.d("gxl", "onResponse: " + error);
                        hideLoadingView();
                        if (error == 100048 || error == 100016) {
                            ToastUtil.show(Launcher.activity, "暂时无法使用QQ登录，请用其它的登录方式");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        hideLoadingView();
                        Log.d("gxl", "onResponse: 数据异常");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                LOG.i("gxl", "onError: " + e.toString());
                hideLoadingView();
            }
        });

    }


    /**
     * 使用QQ授权数据登录
     */
    public void loginByQQReqult(String accessToken, String openId, String uninonId) {
        // The server receives the three values under the keys accessToken, openId and unionId.
        final Map<String, String> paramsData = new HashMap<>();
        paramsData.put("accessToken", accessToken);
        paramsData.put("openId", openId);
        paramsData.put("unionId", uninonId);
        LOG.i("gxl", "LoginByQQReqult: login reqult data params = " + paramsData);
        Api.getQQData(paramsData, new JsonCallback<LoginResult>() {
            @Override
            public void onResponse(LoginResult loginResult) {
                LOG.i("gxl", "onResponse:  QQ login success " + loginResult);
                if (loginResult != null) {
                    // The native login runs before the dialog is hidden and the status is stored,
                    // and the listener is told last; setVisitorStatus(true) also clears the saved
                    // visitor account, as RecordStatusUtil shows.
                    Launcher.getInstance().callNativeLogin(loginResult);
                    hideLoadingView();
                    LoginMainPresenter.saveLoginTypeCache(5);
                    RecordStatusUtil.getInstance().setVisitorStatus(true);
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                LOG.i("gxl", "onError: QQ login fail " + e.toString());
                hideLoadingView();

            }
        });
    }

    /**
     * The dialog is created on first use and reused after that, and the isShowing check keeps a
     * second call from showing it again.
     */
    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(context);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so every exit path can
     * call it.
     */
    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }


    @Override
    public void onComplete(Object o) {
        LOG.i("gxl", "onComplete: " + o.toString());
        // Expects the QQ result to be JSON with an access_token string; a parse failure is only
        // printed and no union id request is made.
        try {
            JSONObject json = new JSONObject(o.toString());
            String accessToken = (String) json.get("access_token");
            getUnionId(accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError() {
        LOG.i("gxl", "onError: ");
        hideLoadingView();
    }

    @Override
    public void onCancel() {
        LOG.i("gxl", "onCancel: 取消登录");
        hideLoadingView();
    }

    @Override
    public void onWarning(int i) {
        LOG.i("gxl", "onWarning: " + i);
    }
}
