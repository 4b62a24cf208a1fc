/*
 * Holds the cloud side's login record: status, login type, user name and access token. All four
 * fields have getters, but only the status can be changed, through setLoginStatus.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

import java.io.Serializable;

/**
 * The login the cloud side keeps: loginStatus 1 logged in, 0 not.
 */
public class LoginInfo4Cloud implements Serializable {
    private int loginStatus;
    private int loginType;
    private String userName;
    private String accessToken;

    public int getLoginStatus() {
        return loginStatus;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }
}
