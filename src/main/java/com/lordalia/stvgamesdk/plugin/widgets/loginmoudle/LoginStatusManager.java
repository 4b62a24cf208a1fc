/*
 * Holds one shared LoginStatus in an eagerly created singleton. The status is null until
 * setLoginStatus is first called, and each later call replaces it.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;

public class LoginStatusManager {
    public static LoginStatusManager INSTANCE = new LoginStatusManager();

    private LoginStatusManager() {

    }

    public static LoginStatusManager getInstance() {
        return INSTANCE;
    }

    public void setLoginStatus(LoginStatus loginStatus) {
        this.mLoginStatus = loginStatus;
    }

    public LoginStatus getLoginStatus() {
        return mLoginStatus;
    }

    private LoginStatus mLoginStatus;
}
