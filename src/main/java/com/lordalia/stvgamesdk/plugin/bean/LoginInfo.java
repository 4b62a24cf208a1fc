/*
 * Holds the configured login buttons, rebuilds them from JSON saved in preferences, and tells
 * whether exactly one login option other than type 1 is offered.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.List;

public class LoginInfo {

    private List<LoginBtnItem> loginBtnItems;
    private String someThing;

    public String getSomeThing() {
        return someThing;
    }

    public void setSomeThing(String someThing) {
        this.someThing = someThing;
    }

    public List<LoginBtnItem> getLoginBtnItems() {
        return loginBtnItems;
    }

    public void setLoginBtnItems(List<LoginBtnItem> loginBtnItems) {
        this.loginBtnItems = loginBtnItems;
    }

    public static List<LoginBtnItem> getLoginBtns(Context context) {
        // A missing key yields an empty string, which is still passed to the parser; whenever the
        // parser returns null, the method returns null rather than an empty list.
        String config = PreferenceUitl.getInstance(context).getString("UserLoginEventLoginBtn", "");
        LOG.i("获取登录按钮数据", config);
        LoginInfo loginInfo = GsonUtil.parseJsonToBean(config, LoginInfo.class);
        return loginInfo != null ?loginInfo.getLoginBtnItems() : null;
    }

    public static boolean isThirdLogin(Context context){
        List<LoginBtnItem> btnList = getLoginBtns(context);
        // Examples: a single type 3 button gives true, a single type 1 button gives false, and two
        // buttons or a null list give false.
        if (btnList != null && btnList.size() == 1){
            if (btnList.get(0).getLoginType() != 1){
                return true;
            }
        }
        return false;
    }
}
