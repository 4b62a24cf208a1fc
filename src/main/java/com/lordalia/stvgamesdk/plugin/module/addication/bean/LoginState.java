/*
 * Data holder for a login check result: whether login is allowed, a result message, and the
 * minutes remaining.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.bean;

public class LoginState {
    private int userLoginStatus;      //是否允许登录，1：允许，0：不允许
    private String message;       //返回结果提示
    /**
     * This is Integer rather than int, so it stays null when no remaining time was set instead of
     * reading as 0.
     */
    private Integer timeRemaining;//剩余时间(分钟)

    public int getUserLoginStatus() {
        return userLoginStatus;
    }

    public void setUserLoginStatus(int userLoginStatus) {
        this.userLoginStatus = userLoginStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getTimeRemaining() {
        return timeRemaining;
    }

    public void setTimeRemaining(Integer timeRemaining) {
        this.timeRemaining = timeRemaining;
    }

    @Override
    public String toString() {
        // This text includes only userLoginStatus and message; timeRemaining is not part of it.
        return "LoginState{" +
                "userLoginStatus=" + userLoginStatus +
                ", message='" + message + '\'' +
                '}';
    }
}
