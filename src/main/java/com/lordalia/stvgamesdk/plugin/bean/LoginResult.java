/*
 * Serializable result of a login, carrying account identifiers, the login type, the user token and
 * the game-side account and nickname. It holds no logic: each field is set and read through its
 * accessor, and toString prints all eight fields.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the derived one, and older
 * serialized instances then stop reading back.
 */
public class LoginResult implements Serializable {

    /**
     * xyAccount and syhdUserId are separate identifier strings, each null until its setter runs.
     */
    private String xyAccount;
    private String syhdUserId;
    private String userName;
    /**
     * loginType and xyAccountIsNew are raw ints with no checks here, and both read 0 until set.
     */
    private int loginType;
    // 用户登录凭证
    private String userTk;
    // 游戏用户账号
    private String gameAccount;
    // 游戏用户昵称
    private String gameNickName;
    private int xyAccountIsNew;

    public String getXyAccount() {
        return xyAccount;
    }

    public void setXyAccount(String xyAccount) {
        this.xyAccount = xyAccount;
    }

    public String getSyhdUserId() {
        return syhdUserId;
    }

    public void setSyhdUserId(String syhdUserId) {
        this.syhdUserId = syhdUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getUserTk() {
        return userTk;
    }

    public void setUserTk(String userTk) {
        this.userTk = userTk;
    }

    public String getGameAccount() {
        return gameAccount;
    }

    public void setGameAccount(String gameAccount) {
        this.gameAccount = gameAccount;
    }

    public String getGameNickName() {
        return gameNickName;
    }

    public void setGameNickName(String gameNickName) {
        this.gameNickName = gameNickName;
    }

    public int getXyAccountIsNew() {
        return xyAccountIsNew;
    }

    public void setXyAccountIsNew(int xyAccountIsNew) {
        this.xyAccountIsNew = xyAccountIsNew;
    }

    @Override
    public String toString() {
        return "LoginResult{" +
                "xyAccount='" + xyAccount + '\'' +
                ", syhdUserId='" + syhdUserId + '\'' +
                ", userName='" + userName + '\'' +
                ", loginType=" + loginType +
                ", userTk='" + userTk + '\'' +
                ", gameAccount='" + gameAccount + '\'' +
                ", gameNickName='" + gameNickName + '\'' +
                ", xyAccountIsNew=" + xyAccountIsNew +
                '}';
    }
}
