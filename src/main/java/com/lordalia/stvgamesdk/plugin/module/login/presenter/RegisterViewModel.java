/*
 * Drives the account registration and visitor-account binding screens. Each action validates the
 * typed fields locally, shows one shared loading dialog, sends the request through Api, then hides
 * the dialog and reports the outcome through LiveData fields. A successful registration also may
 * cache a password prefix, posts the plain account and password, and fires an invitation-code
 * request whose result is only logged. The LiveData fields are created only by their getters,
 * while register and bind post to the failure and success fields directly, so observers must call
 * the getters before either action runs.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.AccountRegResult;
import com.lordalia.stvgamesdk.plugin.bean.AddInvitationCode;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.module.login.contract.RegisterContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;

import java.util.HashMap;
import java.util.Map;

public class RegisterViewModel extends BaseViewModel implements RegisterContract.Presenter {
    MutableLiveData<AccountRegResult> registerSuccess;
    MutableLiveData<Map<String, String>> registerAccountInfo;
    MutableLiveData<String> registerFailed;
    MutableLiveData<AccountBindBean> bindSuccess;
    MutableLiveData<String> bindFailed;

    /**
     * Single dialog shared by register and bind; it is created with mContext on the first show and
     * reused afterwards.
     */
    private LoadingView loadingView;
    //加载Dialog
    public void showLoadingView() {
        if (null == loadingView)
            loadingView = new LoadingView(mContext);
        // This guard keeps a second request from calling show on a dialog that is already on
        // screen.
        if (!loadingView.isShowing())
            loadingView.show();
    }

    public void hideLoadingView() {
        // Does nothing if no request has ever shown the dialog or it is already dismissed, so
        // every callback path can call it unconditionally.
        if (loadingView != null && loadingView.isShowing())
            loadingView.dismiss();
    }


    /**
     * Lazy creation: the field stays null until this getter runs, and each later call returns the
     * same instance, so observers and the posting code share it; the four getters below follow the
     * same pattern.
     */
    public MutableLiveData<AccountRegResult> getRegisterSuccess() {
        if(registerSuccess == null)
            registerSuccess = new MutableLiveData<>();
        return registerSuccess;
    }
    public MutableLiveData<Map<String, String>> getRegisterAccountInfo() {
        if(registerAccountInfo == null)
            registerAccountInfo = new MutableLiveData<>();
        return registerAccountInfo;
    }
    public MutableLiveData<String> getRegisterFailed() {
        if(registerFailed == null)
            registerFailed = new MutableLiveData<>();
        return registerFailed;
    }
    public MutableLiveData<AccountBindBean> getBindSuccess() {
        if(bindSuccess == null)
            bindSuccess = new MutableLiveData<>();
        return bindSuccess;
    }
    public MutableLiveData<String> getBindFailed() {
        if(bindFailed == null)
            bindFailed = new MutableLiveData<>();
        return bindFailed;
    }

    @Override
    public void register(String username, String password, String rePassword, String invitationCode) {
        if (TextUtils.isEmpty(username)) {
            registerFailed.postValue( "账号不能为空");
            return;
        }
        // Both checks are joined with &&, so this fires only when both fields are empty; a single
        // empty field passes here and is caught later by the equality check.
        if (TextUtils.isEmpty(password) && TextUtils.isEmpty(rePassword)) {
            registerFailed.postValue( "密码不能为空");
            return;
        }
        if (!Util.isAccountLegal(username)) {
            registerFailed.postValue(" 请输入6-20位数字或字母");
            return;
        }
        // Rejects only when both entries fail Util.isPWDLegal; if just one fails, the two strings
        // differ and the next check reports a mismatch instead.
        if (!Util.isPWDLegal(password) && !Util.isPWDLegal(rePassword)) {
            registerFailed.postValue(" 请输入6-16位数字或字母");
            return;
        }
        if (!rePassword.equals(password)) {
            registerFailed.postValue("两次密码不一致，请重新输入");
            return;
        }
        // Only the MD5 digest of the password goes into the registration request; the plain text
        // is kept for the success handling below.
        String md5Pwd = Util.md5(password);
        showLoadingView();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userName", username);
        hashMap.put("password", md5Pwd);
        hashMap.put("reg", "1");
        Api.xyAccountReg(hashMap, new JsonCallback<AccountRegResult>() {
            @Override
            public void onError(Exception e) {
                // The exception message is posted for observers, and a generic toast is shown as
                // well.
                hideLoadingView();
               registerFailed.postValue(e.getMessage());
                e.printStackTrace();
                ToastUtil.show(mContext, "未知错误");
            }
            @Override
            public void onResponse(AccountRegResult accountRegResult) {
                hideLoadingView();
                if (accountRegResult != null) {
                    // Server codes map to fixed messages, and 301 forwards the server's own
                    // message; any code not listed posts nothing, so the only visible effect is
                    // the dismissed dialog.
                    switch (accountRegResult.getCode()) {
                        case 200:
                            ToastUtil.show(mContext, accountRegResult.getMessage());
                            getRegisterSuccess().postValue(accountRegResult);

                            // 存数据: only the first two characters, which XyAccountVerifyDialog checks
                            if (ChannelUtils.isKukai()) {
                                PreferenceUitl.getInstance(mContext).saveString(username + "_xyAccountPwd_" + Utils.getAPPName(mContext) , password.substring(0, 2));
                            }

                            // This new map shadows the request map, so observers get the plain
                            // password rather than the MD5 digest sent to the server.
                            Map<String, String> hashMap = new HashMap<>();
                            hashMap.put("userName", username);
                            hashMap.put("password", password);
                            registerAccountInfo.postValue(hashMap);
                            // Runs only after a 200 result, with the same username; its outcome
                            // does not change the success already posted.
                            doAddInvitationCode(username,invitationCode);
                            break;
                        case 401:
                            registerFailed.postValue("账号已存在，请重新输入");
                            break;
                        case 400:
                            registerFailed.postValue("参数错误");
                            break;
                        case 600:
                        case 500:
                            registerFailed.postValue("注册失败");
                            break;
                        case 301:
                            registerFailed.postValue(accountRegResult.getMessage());
                            break;
                        default:
                            break;
                    }
                } else {
                    // A null parse result gets its own failure message, distinct from the network
                    // error path.
                    registerFailed.postValue("注册结果异常");
                }
            }
        });
    }

    @Override
    public void bind(String accountName, String pwd, String rePwd,String invitationCode) {
        String orgAccount = accountName;
        // Same checks and messages as register, chained with else-if; each failure posts to
        // bindFailed and returns before any request is made.
        if (TextUtils.isEmpty(orgAccount)) {
            bindFailed.postValue("账号不能为空");
            return;
        } else if (TextUtils.isEmpty(pwd) && TextUtils.isEmpty(rePwd)) {
            bindFailed.postValue("密码不能为空");
            return;
        }  else if (!Util.isAccountLegal(orgAccount)) {
            bindFailed.postValue( " 请输入6-20位数字或字母");
            return;
        }   else if (!Util.isPWDLegal(pwd) && !Util.isPWDLegal(rePwd)) {
            bindFailed.postValue( " 请输入6-16位数字或字母");
            return;
        }  else if (!pwd.equals(rePwd)) {
            bindFailed.postValue("两次密码不一致，请重新输入");
            return;
        }
        String password = Util.md5(pwd);
        // The visitor account to bind is read from preferences; with nothing saved, the request
        // carries a null xyAccount.
        String bindAccount = PreferenceUitl.getInstance(mContext).getString("xyAccount", null);
        Map<String, String> bindMap = new HashMap<>();
        bindMap.put("name", orgAccount);
        // The key here is passWord, not register's password, and the value is the MD5 digest.
        bindMap.put("passWord", password);
        bindMap.put("xyAccount", bindAccount);
        LOG.i("AccountBind", "bind: name=" + orgAccount + ", xyAccount=" + bindAccount);
        showLoadingView();
        Api.getVisitorBind(bindMap, new JsonCallback<AccountBindBean>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
                LOG.i("AccountBind", "onError: account bind msg " + e.getMessage());
                bindFailed.postValue(e.getMessage());
            }
            @Override
            public void onResponse(AccountBindBean accountBindBean) {
                hideLoadingView();
                LOG.i("AccountBind", "onResponse: account bind msg = " + accountBindBean.toString());
                // Any parsed response is posted as success; its contents are not inspected here,
                // so observers must check them.
                bindSuccess.postValue(accountBindBean);
            }
        });
    }

    @Override
    public void startPolling(String data) {

    }

    @Override
    public void stopPolling() {

    }
    /*
     *  添加用户邀请码
     * */
    private void doAddInvitationCode(String account, String invitationCode) {
        // An empty or null code skips the request and only logs. Otherwise the code is sent with
        // the account, and both callbacks only log, reporting nothing to the UI.
        if (!TextUtils.isEmpty(invitationCode)) {
            Map<String, String> map = new HashMap<>();
            map.put("xyAccount", account);
            map.put("userInvitationCode", invitationCode);
            Api.addUserInvitationRecord(map, new JsonCallback<AddInvitationCode>() {
                @Override
                public void onError(Exception e) {
                    Log.i("AccountRegister", "添加邀请码未知错误");
                }

                @Override
                public void onResponse(AddInvitationCode invitationCode) {
                    Log.i("AccountRegister", "添加邀请码" );
                }
            });
        } else {
            Log.i("AccountRegister", "邀请码未填写");
        }
    }
}
