/*
 * Drives phone-number login for the UI. Each entry point posts an empty string to the loading
 * LiveData, calls the network Api, and reports back through LiveData holders that the view
 * observes. A failed request posts a message to refresh. A successful login stores the returned
 * user token and then posts to loginResult. Code login with a password also records the md5 hash
 * for that phone number in a static map that is saved to a local file. The set* helpers post
 * straight to their fields, so the matching getter must run first to create each LiveData.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginByPhoneCodeStatus;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.PhoneFormatCheckUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class LoginByPhoneModel extends BaseViewModel {

    private static final String TAG = "LoginByPhoneModel";
    /**
     * Each LiveData is created on the first call to its getter; refresh carries the error text
     * that failed requests report.
     */
    private MutableLiveData<String> refresh;
    /**
     * Package-private so the verify-dialog cancel listener in this package can post to it
     * directly.
     */
    MutableLiveData<String> failedLogin;
    private MutableLiveData<LoginResult> loginResult;
    private MutableLiveData<Boolean> isPrivacyChecked;
    private MutableLiveData<String> showLoadingView;
    private MutableLiveData<SendMessage> sendMessageResult;
    private MutableLiveData<LoginByPhoneCodeStatus> getPhoneCodeStatus;
    /**
     * Static, so every instance shares it: phone number mapped to a "hash_appName" value, replaced
     * wholesale by the file contents in initData and phonePasswordLogin.
     */
    private static LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<>(10);


    void setRefresh(String msg) {
        refresh.postValue(msg);
    }

    void setLoginResult(LoginResult result) {
        loginResult.postValue(result);
    }

    void setSendMessageResult(SendMessage res) {
        sendMessageResult.postValue(res);
    }

    public MutableLiveData<String> getRefresh() {
        if (refresh == null) {
            refresh = new MutableLiveData<>();
        }
        return refresh;
    }

    public MutableLiveData<String> getFailedLogin() {
        if (failedLogin == null) {
            failedLogin = new MutableLiveData<>();
        }
        return failedLogin;
    }

    public MutableLiveData<Boolean> isPrivacyChecked() {
        if (isPrivacyChecked == null) {
            isPrivacyChecked = new MutableLiveData<>();
        }
        return isPrivacyChecked;
    }

    public MutableLiveData<String> getShowLoadingView() {
        if (showLoadingView == null) {
            showLoadingView = new MutableLiveData<>();
        }
        return showLoadingView;
    }

    public MutableLiveData<LoginResult> getLoginResult() {
        if (loginResult == null) {
            loginResult = new MutableLiveData<>();
        }
        return loginResult;
    }

    public MutableLiveData<LoginByPhoneCodeStatus> getPhoneCodeStatus() {
        if (getPhoneCodeStatus == null) {
            getPhoneCodeStatus = new MutableLiveData<>();
        }
        return getPhoneCodeStatus;
    }


    public MutableLiveData<SendMessage> getSendMessage() {
        if (sendMessageResult == null) {
            sendMessageResult = new MutableLiveData<>();
        }
        return sendMessageResult;
    }

    /**
     * Loads the saved map from the file, so saveToLocal adds to the existing entries instead of
     * rewriting the file with only the new one.
     */
    public void initData() {
        ctHashMap = getInfoFromLocal();
    }


    /**
     * Requests an SMS code with the purpose "login"; the server reply goes to sendMessageResult,
     * and an exception's message goes to refresh.
     */
    public void messageLogin(String number) {
        getShowLoadingView().postValue("");
        com.lordalia.stvgamesdk.plugin.net.Api.sendMessage(number, "login", new JsonCallback<SendMessage>() {
            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback", "getPhoneCode onError:" + e.getMessage());
                setRefresh(e.getMessage());
            }

            @Override
            public void onResponse(SendMessage response) {
                setSendMessageResult(response);
            }
        });
    }

    /**
     * Checks, in order, for an empty number, an empty code and then the number format, showing a
     * toast and returning at the first failure; a password is optional here.
     */
    public void phoneCodeLogin(String resultNumber, String resultCode, String password) {
        if (TextUtils.isEmpty(resultNumber)) {
            ToastUtil.show(mContext, "手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(resultCode)) {
            ToastUtil.show(mContext, "验证码不能为空");
            return;
        }
        if (!PhoneFormatCheckUtils.isPhoneLegal(resultNumber)) {
            ToastUtil.show(mContext, "请输入正确的手机号");
            return;
        }
        // The number is remembered before the request, so it is stored even when the login later
        // fails.
        PreferenceUitl.getInstance(mContext).saveString("LoginSmsWindowNumber", resultNumber);
        getShowLoadingView().postValue("");
        InitInfo initInfo = Launcher.getInstance().getInitInfo();
        // "-1" is sent when no password is given, otherwise its md5 hash; for example, a code-only
        // login posts password=-1.
        String pwdMd5 = "-1";
        if (!TextUtils.isEmpty(password)) {
            pwdMd5 = Util.md5(password);
        }
        LOG.i(TAG, " ------ isPWDLogin false number ===> " + resultNumber);
        Map<String, String> map = new HashMap<>();
        map.put("phone", resultNumber);
        map.put("code", resultCode);
        map.put("appName", DatConfigManager.getInstance().getAppName());
        map.put("password", pwdMd5);
        map.put("uuidInt", initInfo.getUuidInt() + "");
        // Effectively-final copy so the anonymous callback can read the chosen hash.
        final String pwd = pwdMd5;
        com.lordalia.stvgamesdk.plugin.net.Api.messageLogin(map, new com.lordalia.stvgamesdk.plugin.net.JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                String msg;
                if (e instanceof ResultException) {
                    msg = ((ResultException) e).getMessage();
                } else {
                    msg = e.getMessage();
                }
                // A null or empty exception message falls back to a fixed retry text.
                setRefresh(TextUtils.isEmpty(msg) ? "登录失败，请稍后重试..." : msg);
            }

            @Override
            public void onResponse(LoginResult response) {
                // Only logins that set a password are cached; the value joins the hash and the app
                // name, for example hash h with app Game gives "h_Game".
                if (!TextUtils.isEmpty(password)) {
                    saveToLocal(resultNumber, pwd + "" + "_" + Utils.getAPPName(mContext), Utils.getAPPName(mContext));
                }
                // The token is stored before the result is posted, so it is saved by the time
                // observers of loginResult run.
                String userTk = response.getUserTk();
                if (!TextUtils.isEmpty(userTk)) {
                    InitInfo.savePhoneUserTk(mContext, userTk);
                }
                setLoginResult(response);
            }
        });
    }

    /**
     * Validates an empty number, an empty password and then the number format, toasting and
     * returning at the first failure; only then is the number saved, the map reloaded and the hash
     * sent.
     */
    public void phonePasswordLogin(String number, String password) {
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show(mContext, "手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(mContext, "密码不能为空");
            return;
        }
        if (!PhoneFormatCheckUtils.isPhoneLegal(number)) {
            ToastUtil.show(mContext, "请输入正确的手机号");
            return;
        }
        PreferenceUitl.getInstance(mContext).saveString("LoginSmsWindowNumber", number);
        // Reloads the cached map from the file before logging in.
        ctHashMap = getInfoFromLocal();
        LOG.i("LoginDebug", "ctHashMap size:" + ctHashMap.size());
        final String pwdMd5 = Util.md5(password);
        ChannelUtils.isKukai();
        toPhonePasswordLogin(number, pwdMd5, password);
    }

    /**
     * Takes an already hashed password, so the retry listener can repeat the request with the same
     * hash without validating again.
     */
    public void toPhonePasswordLogin(String number, final String pwdMd5, final String password) {
        getShowLoadingView().postValue("");
        // The getVMacNum value from InitInfo is sent as a string, together with the fixed argument
        // "common".
        String vMac = Launcher.getInstance().getInitInfo().getVMacNum() + "";
        com.lordalia.stvgamesdk.plugin.net.Api.xyPasswordLogin(number, pwdMd5, vMac, "common", new com.lordalia.stvgamesdk.plugin.net.JsonCallback<LoginResult>() {

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                String msg;
                if (e instanceof ResultException) {
                    msg = ((ResultException) e).getMessage();
                } else {
                    msg = e.getMessage();
                }
                setRefresh(TextUtils.isEmpty(msg) ? "服务器正忙，请稍后重试..." : msg);
            }

            @Override
            public void onResponse(LoginResult response) {
                LOG.i("JsonCallback", "密码登录 ---  currentThread:" + Thread.currentThread().getName());
                String userTk = response.getUserTk();
                if (!TextUtils.isEmpty(userTk)) {
                    InitInfo.savePhoneUserTk(mContext, userTk);
                }
                setLoginResult(response);
            }
        });
    }

    /**
     * Asks the server whether this phone needs a new password; the status goes to
     * getPhoneCodeStatus and errors go to refresh. Unlike the login methods, it does no input
     * checking.
     */
    public void getIsNeedSetPassword(String phone) {
        getShowLoadingView().postValue("");
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        Api.isNeedNewPwd(map, new JsonCallback<LoginByPhoneCodeStatus>() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                String msg;
                if (e instanceof ResultException) {
                    msg = ((ResultException) e).getMessage();
                } else {
                    msg = e.getMessage();
                }
                setRefresh(TextUtils.isEmpty(msg) ? "服务器正忙，请稍后重试..." : msg);
            }

            @Override
            public void onResponse(LoginByPhoneCodeStatus response) {
                getPhoneCodeStatus().postValue(response);
            }
        });
    }

    /**
     * Reads the persisted map from PHACCOUNT_FILE_NAME; callers assign the result to ctHashMap.
     */
    public LRULinkedHashMap<String, String> getInfoFromLocal() {
        return FileUtil.getObjectFromFile(mContext, FileUtil.PHACCOUNT_FILE_NAME);
    }

    private void saveToLocal(String name, String pwd, String gameStr) {
        LOG.i(TAG, "save ==== name:" + name + ",gamestr:" + gameStr);
        // Removing first makes the put a fresh insertion, so a repeat save re-inserts the entry
        // rather than updating it in place.
        if (ctHashMap.containsKey(name)) {
            ctHashMap.remove(name);
        }
        ctHashMap.put(name, pwd);
        // The whole map is written back each time, so the file matches ctHashMap after every save.
        FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.PHACCOUNT_FILE_NAME);
    }
}
