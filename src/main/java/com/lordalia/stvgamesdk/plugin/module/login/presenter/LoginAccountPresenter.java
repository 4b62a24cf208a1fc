/*
 * Presenter for account-and-password login. initData loads the saved accounts from a file and
 * fills the view with the newest one. The popup lists all saved accounts for picking. login checks
 * the input, sends a password hash to the server, and on success saves the account and reports the
 * login. Each saved entry maps a name to its password hash joined with the app name by an
 * underscore. A field showing the SAVED_PASSWORD placeholder logs in with the stored hash instead
 * of a typed password.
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
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginAccountContract;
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
 * Account and password login of the portrait LoginByAccountPortraitDialog, as LoginByYAccountVM
 * does it for the TV page: the accounts logged in before are offered and the login reported.
 */
public class LoginAccountPresenter extends BasePresenter<LoginAccountContract.View> implements LoginAccountContract.Presenter {
    /**
     * Maps account name to "hash_appname", created with size argument 10. initData replaces it
     * with the map read from file.
     */
    private LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<>(10);
    private PopupWindow popupWindow;

    public LoginAccountPresenter(BaseMvpDialog dialog) {
        super(dialog);
    }

    @Override
    public void initData() {
        // The map read from file replaces the empty one, so the account list reflects what earlier
        // logins stored.
        ctHashMap = FileUtil.getObjectFromFile(mContext, FileUtil.ACCOUNT_FILE_NAME);
        List<String> names = getSavedAccounts();
        // With no saved accounts the fields stay empty and the account switcher is hidden.
        if (names.isEmpty()) {
            getView().goneChangeAccountView();
            return;
        }
        getView().setAccount(names.get(0));
        // The placeholder stands for the stored hash; login recognises it and does not hash it
        // again.
        getView().setPassword(LoginByYAccountVM.SAVED_PASSWORD);
        // The switcher appears only when there is more than one account to choose from.
        if (names.size() > 1) {
            getView().showChangeAccountView();
        } else {
            getView().goneChangeAccountView();
        }
    }

    private List<String> getSavedAccounts() {
        // Reverses the map's order so its last entry comes first. login re-puts a name after each
        // success to move it to the end.
        List<String> names = new ArrayList<>(ctHashMap.keySet());
        Collections.reverse(names);
        return names;
    }

    @Override
    public void initPopWindow(int width) {
        // Later calls only resize the existing popup, so its list keeps the names read when it was
        // first built.
        if (popupWindow != null) {
            popupWindow.setWidth(width);
            return;
        }
        ListView listView = new ListView(mvpDialog.getContext());
        // Final so the click listener maps a position back to the same list the adapter shows.
        final List<String> names = getSavedAccounts();
        listView.setAdapter(new ArrayAdapter<>(mvpDialog.getContext(), android.R.layout.simple_list_item_1, names));
        listView.setBackgroundColor(Color.parseColor("#f2242537"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hidePopWindow();
                getView().setAccount(names.get(position));
                getView().setPassword(LoginByYAccountVM.SAVED_PASSWORD);
            }
        });
        // A focusable popup; with a background set and outside touches allowed, a touch outside
        // the list closes it.
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    @Override
    public void showPopWindow(View view) {
        // Builds the popup on first use, or matches its width to the anchor, then shows it below
        // the anchor.
        initPopWindow(view.getWidth());
        popupWindow.showAsDropDown(view);
    }

    @Override
    public void hidePopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void showLoginDialog() {
        mvpDialog.showLoadingView();
    }

    @Override
    public void hideLoginDialog() {
        mvpDialog.hideLoadingView();
    }

    @Override
    public void login(final String username, String password) {
        if (TextUtils.isEmpty(username)) {
            getView().loginFailed("账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            getView().loginFailed("密码不能为空");
            return;
        }
        String saved = ctHashMap.get(username);
        final String pwdMd5;
        // The placeholder is used only when a hash is saved under this exact name. The hash is the
        // text before the first underscore; for example, a saved "abc_App" gives "abc".
        if (LoginByYAccountVM.SAVED_PASSWORD.equals(password) && saved != null) {
            pwdMd5 = saved.split("_")[0];
        } else if (!Util.isPWDLegal(password)) {
            getView().loginFailed(" 请输入6-16位数字或字母");
            return;
        } else {
            pwdMd5 = Util.md5(password);
        }
        // Concatenating with "" turns the value into its text form for the request.
        String vMac = Launcher.getInstance().getInitInfo().getVMacNum() + "";
        Api.xyPasswordLogin(username, pwdMd5, vMac, "common", new JsonCallback<LoginResult>() {
            @Override
            public void onResponse(LoginResult result) {
                // The entry is removed before it is put back, so the name moves to the end of the
                // order and initData offers it first next time.
                ctHashMap.remove(username);
                // Saves the same hash that was sent to the server, so a later placeholder login
                // sends it unchanged.
                ctHashMap.put(username, pwdMd5 + "_" + Utils.getAPPName(mContext));
                FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.ACCOUNT_FILE_NAME);
                UserLogin.setXYAccountName(result.getXyAccount());
                UserLogin.setUserNickName(result.getGameNickName());
                InitInfo.saveAotuLoginname(mContext, result.getXyAccount());
                PreferenceUitl.getInstance(mContext).saveBoolean("has_checked_privacy", true);
                RecordStatusUtil.getInstance().setVisitorStatus(true);
                RecordStatusUtil.getInstance().setVisitor(true);
                Launcher.getInstance().callNativeLogin(result);
                getView().loginSuccess();
            }

            @Override
            public void onError(Exception e) {
                // An exception with no message gets the generic retry text.
                getView().loginFailed(TextUtils.isEmpty(e.getMessage()) ? "登录失败，请稍后重试..." : e.getMessage());
            }
        });
    }
}
