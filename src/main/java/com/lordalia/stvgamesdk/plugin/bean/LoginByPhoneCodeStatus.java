/*
 * A single int flag with a getter and setter; no values are checked or interpreted in this class.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 用于接收手机验证码登录是否需要重新设置密码
 */
public class LoginByPhoneCodeStatus {
    private int newPwdRequired;

    public int getNewPwdRequired() {
        return newPwdRequired;
    }

    public void setNewPwdRequired(int newPwdRequired) {
        this.newPwdRequired = newPwdRequired;
    }
}
