/*
 * Holds one game's switches for register, login and pay, each a status string meant to match
 * DISABLE "0" or ENABLE "1". Each action also has display text, and the class adds an image URL
 * and a description. The class only stores values, so callers check a switch by comparing, for
 * example ENABLE.equals(getLoginStatus()), which is false for a null status. toString prints all
 * nine fields.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 是否是离线游戏，游戏的开关状态
 */

public class OfflineGame {

    /**
     * The constants are Strings, not ints, so status checks must use equals rather than ==.
     */
    public static final String DISABLE = "0";
    public static final String ENABLE = "1";

    private String appId;
    private String registerStatus;  //  0 禁用，  1 启用
    private String registerTextShow;
    private String loginStatus;   //  0 禁用，  1 启用
    private String loginTextShow;
    private String imgUrl;
    private String payStatus; //  0 禁用，  1 启用
    private String payTextShow;
    /**
     * The accessors keep this spelling: getDescption and setDescption.
     */
    private String descption;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(String registerStatus) {
        this.registerStatus = registerStatus;
    }

    public String getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getDescption() {
        return descption;
    }

    public void setDescption(String descption) {
        this.descption = descption;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getRegisterTextShow() {
        return registerTextShow;
    }

    public void setRegisterTextShow(String registerTextShow) {
        this.registerTextShow = registerTextShow;
    }

    public String getLoginTextShow() {
        return loginTextShow;
    }

    public void setLoginTextShow(String loginTextShow) {
        this.loginTextShow = loginTextShow;
    }

    public String getPayTextShow() {
        return payTextShow;
    }

    public void setPayTextShow(String payTextShow) {
        this.payTextShow = payTextShow;
    }

    /**
     * Quotes every value, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "OfflineGame{" +
                "appId='" + appId + '\'' +
                ", registerStatus='" + registerStatus + '\'' +
                ", registerTextShow='" + registerTextShow + '\'' +
                ", loginStatus='" + loginStatus + '\'' +
                ", loginTextShow='" + loginTextShow + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", payTextShow='" + payTextShow + '\'' +
                ", descption='" + descption + '\'' +
                '}';
    }
}
