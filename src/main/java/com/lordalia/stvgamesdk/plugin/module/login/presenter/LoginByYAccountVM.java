/*
 * Drives the account and password login page. initData loads the saved accounts from a file, fills
 * in the newest and tells the page whether to offer the switch control, and the popup lists the
 * saved accounts for picking. xyLogin checks the input and sends either the saved password hash or
 * the hash of the typed password. On success it moves the account to the newest place in the file
 * and records the session. Results and errors reach the page only through the lazily made live
 * values.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Account and password login of LoginByYAccountLayout, with the accounts logged in before on this
 * device (FileUtil.ACCOUNT_FILE_NAME: account to "md5 of the password_app name"), the last one
 * filled in and the others in a popup.
 */
public class LoginByYAccountVM extends BaseViewModel {
    /**
     * Shown in the password field for a saved password, which is then sent as saved.
     */
    static final String SAVED_PASSWORD = "......";
    private MutableLiveData<LoginResult> loginSuccessResult;
    private MutableLiveData<String> failedLogin;
    private MutableLiveData<String> account;
    private MutableLiveData<String> password;
    private MutableLiveData<String> userName;
    private MutableLiveData<Boolean> goneChangeAccountView;
    private MutableLiveData<Boolean> showChangeAccountView;
    /**
     * Account to saved value; replaced by the file's content in initData.
     */
    private LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<>(10);
    private String oName = "";
    /**
     * Built once by initPopWindow and kept; later calls only change its width.
     */
    private PopupWindow popupWindow;

    public MutableLiveData<LoginResult> getLoginSuccessResult() {
        if (loginSuccessResult == null) {
            loginSuccessResult = new MutableLiveData<>();
        }
        return loginSuccessResult;
    }

    public MutableLiveData<String> getFailedLogin() {
        if (failedLogin == null) {
            failedLogin = new MutableLiveData<>();
        }
        return failedLogin;
    }

    public MutableLiveData<String> getAccount() {
        if (account == null) {
            account = new MutableLiveData<>();
        }
        return account;
    }

    public MutableLiveData<String> getPassword() {
        if (password == null) {
            password = new MutableLiveData<>();
        }
        return password;
    }

    /**
     * The name in the account field, posted by the page on every edit.
     */
    public MutableLiveData<String> getUserName() {
        if (userName == null) {
            userName = new MutableLiveData<>();
        }
        return userName;
    }

    public MutableLiveData<Boolean> isGoneChangeAccountView() {
        if (goneChangeAccountView == null) {
            goneChangeAccountView = new MutableLiveData<>();
        }
        return goneChangeAccountView;
    }

    public MutableLiveData<Boolean> getShowChangeAccountView() {
        if (showChangeAccountView == null) {
            showChangeAccountView = new MutableLiveData<>();
        }
        return showChangeAccountView;
    }

    public String getOName() {
        return oName;
    }

    /**
     * Fills in the last account; the popup of other accounts is offered when there are some.
     */
    public void initData() {
        ctHashMap = FileUtil.getObjectFromFile(mContext, FileUtil.ACCOUNT_FILE_NAME);
        List<String> names = getSavedAccounts();
        // No saved account fills nothing and hides the switch control. One account is filled and
        // the control is hidden too, as the popup would offer nothing else. With more accounts the
        // newest is filled and the control shown.
        if (names.isEmpty()) {
            isGoneChangeAccountView().postValue(true);
            return;
        }
        showSavedAccount(names.get(0));
        if (names.size() > 1) {
            getShowChangeAccountView().postValue(true);
        } else {
            isGoneChangeAccountView().postValue(true);
        }
    }

    /**
     * Keys come newest first because the success path removes an account before putting it back.
     * With keys kept in put order the last login is last, and the reverse puts it at index 0. A
     * fresh list is returned, so changing it leaves the map alone.
     */
    private List<String> getSavedAccounts() {
        List<String> names = new ArrayList<>(ctHashMap.keySet());
        Collections.reverse(names);
        return names;
    }

    private void showSavedAccount(String name) {
        oName = name;
        getAccount().postValue(name);
        // The placeholder, not a password, goes into the field; xyLogin swaps it for the saved
        // hash.
        getPassword().postValue(SAVED_PASSWORD);
    }

    public void initPopWindow(int width) {
        if (popupWindow != null) {
            popupWindow.setWidth(width);
            return;
        }
        // The list holds the accounts as they are at first build; later calls do not rebuild it.
        ListView listView = new ListView(mContext);
        final List<String> names = getSavedAccounts();
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
        listView.setBackgroundColor(Color.parseColor("#f2242537"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                showSavedAccount(names.get(position));
            }
        });
        // Focusable, with a background drawable and outside touch on, so a tap outside the list
        // dismisses it.
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void showPopWindow(View anchor) {
        // The popup takes the anchor's width on each show, so the list matches the field's current
        // size.
        initPopWindow(anchor.getWidth());
        popupWindow.showAsDropDown(anchor);
    }

    public void onRegisterCompleted(String account, String password) {
        getAccount().postValue(account);
        getPassword().postValue(password);
    }

    public void xyLogin(final String account, String password) {
        if (TextUtils.isEmpty(account)) {
            getFailedLogin().postValue("账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            getFailedLogin().postValue("密码不能为空");
            return;
        }
        // Example: the field shows "......" and the account maps to "<hash>_<app name>"; split on
        // "_" keeps "<hash>", which is sent without hashing again. A typed password, or the
        // placeholder for an account with no saved entry, goes through the legality check and is
        // hashed.
        String saved = ctHashMap.get(account);
        final String pwdMd5;
        if (SAVED_PASSWORD.equals(password) && saved != null) {
            pwdMd5 = saved.split("_")[0];
        } else if (!Util.isPWDLegal(password)) {
            getFailedLogin().postValue(" 请输入6-16位数字或字母");
            return;
        } else {
            pwdMd5 = Util.md5(password);
        }
        String vMac = Launcher.getInstance().getInitInfo().getVMacNum() + "";
        Api.xyPasswordLogin(account, pwdMd5, vMac, "common", new JsonCallback<LoginResult>() {
            @Override
            public void onResponse(LoginResult result) {
                // Removing first makes the put move this account to the newest place, which
                // getSavedAccounts reads as first. The value pairs the hash with the app name, and
                // the whole map is written back to the file.
                ctHashMap.remove(account);
                ctHashMap.put(account, pwdMd5 + "_" + Utils.getAPPName(mContext));
                FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.ACCOUNT_FILE_NAME);
                UserLogin.setXYAccountName(result.getXyAccount());
                UserLogin.setUserNickName(result.getGameNickName());
                InitInfo.saveAotuLoginname(mContext, result.getXyAccount());
                PreferenceUitl.getInstance(mContext).saveBoolean("has_checked_privacy", true);
                // Both flags are set true here, unlike the visitor login, which sets them false.
                RecordStatusUtil.getInstance().setVisitorStatus(true);
                RecordStatusUtil.getInstance().setVisitor(true);
                // The page takes the result before the login closes the login windows.
                getLoginSuccessResult().setValue(result);
                Launcher.getInstance().callNativeLogin(result);
            }

            @Override
            public void onError(Exception e) {
                getFailedLogin().postValue(TextUtils.isEmpty(e.getMessage()) ? "登录失败，请稍后重试..." : e.getMessage());
            }
        });
    }
}
