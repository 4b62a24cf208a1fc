/*
 * Mutable holder for the answer to a check on whether a phone number is already registered. It
 * holds the phone, a String flag code, whether an account exists, a result message, whether
 * protection is set, an email and a safety level kept as a String.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 和校验手机号是否注册相关账号
 */

public class XYBindInfo {
    private String phone;
    /**
     * The code is a String, so compare it with equals against values such as "1" or "99", not as a
     * number.
     */
    private String flag;//(1表示已有平台账号)(2表示已有渠道账号)(3表示已有平台小米账号);(4表示已有平台渠道账号);(5表示已有渠道小米账号;)(6表示已有渠道易接账号;)(7表示已有渠道搜狗渠道账号)(8表示已有渠道QQ账号)(9表示已有渠道微信账号);(10表示已有渠道微博账号);(11创蓝;(12 加密校验)(99异常)
    private boolean isExist;
    private String resultMessage;
    private boolean isProtectSet;
    private String email;//邮箱
    private String safetyLevel;//安全等级  "0"

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * The getter named isIsExist pairs with setIsExist around the isExist field.
     */
    public boolean isIsExist() {
        return isExist;
    }

    public void setIsExist(boolean exist) {
        isExist = exist;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public boolean isProtectSet() {
        return isProtectSet;
    }

    public void setProtectSet(boolean protectSet) {
        isProtectSet = protectSet;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSafetyLevel() {
        return safetyLevel;
    }

    public void setSafetyLevel(String safetyLevel) {
        this.safetyLevel = safetyLevel;
    }
}
