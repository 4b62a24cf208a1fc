/*
 * Holds a user's account profile and caches it as JSON in preferences. saveCache serializes an
 * instance through GsonUtil and stores it under CACHE_USER_INFO. It also stores it under
 * PHONE_LOGIN_CACHE_USER_INFO when the cached login type is 2. getUcUserInfo reads either key back
 * and parses it, so a read finds data only after a save under the same key, and a stored empty
 * string reads back as null. getNickName rewrites a fixed phrase to the current subject name, and
 * isBind combines phone, email and isProtectSet.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

public class UCUserInfo {
    /**
     * Preference key for the latest user info, written on every saveCache call.
     */
    public static final String CACHE_USER_INFO = "uc_cache_user_info";
    /**
     * Preference key written only when the cached login type is 2, so it can keep an older profile
     * after saves made under other login types.
     */
    public static final String PHONE_LOGIN_CACHE_USER_INFO = "uc_phone_cache_user_info";

    private String nickName;
    private String headPortrait;
    /**
     * Stored as a double, so fractional coin amounts keep their value.
     */
    private double yCoin;
    private String realName;
    /**
     * Kept as a String, not a boolean, so its values pass through from JSON unchanged.
     */
    private String isSetPwd;
    private String identity;
    private String phone;
    private String email;
    private int isReal;
    private String qq;//绑定的QQ
    private int isCompletePersonInfo;//是否完善资料(0 未完善, 1 已完善)
    private int isReceiveGiftBag;//是否领取礼包(0 未领取, 1 已领取)
    private boolean isProtectSet;//是否设置密保
    private int newPwdRequired;//新密码要求, 0 为用户中心密码规则, 1 为锁屏密码规则
    private int registerTimeInterval;//注册到当前时间的间隔秒数

    public UCUserInfo() {
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getIsCompletePersonInfo() {
        return isCompletePersonInfo;
    }

    public void setIsCompletePersonInfo(int isCompletePersonInfo) {
        this.isCompletePersonInfo = isCompletePersonInfo;
    }

    public int getIsReceiveGiftBag() {
        return isReceiveGiftBag;
    }

    public void setIsReceiveGiftBag(int isReceiveGiftBag) {
        this.isReceiveGiftBag = isReceiveGiftBag;
    }

    public int getIsReal() {
        return isReal;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public String getRealName() {
        return realName;
    }

    public int getRegisterTimeInterval() {
        return registerTimeInterval;
    }

    public void setRegisterTimeInterval(int registerTimeInterval) {
        this.registerTimeInterval = registerTimeInterval;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIsSetPwd() {
        return isSetPwd;
    }

    public void setIsSetPwd(String isSetPwd) {
        this.isSetPwd = isSetPwd;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickName() {
        // Replaces every occurrence of a fixed phrase with SubjectManager's subject name at read
        // time; the nickName field itself keeps the original text.
        if (nickName != null && nickName.contains("小y游戏")) {
            return nickName.replace("小y游戏", SubjectManager.getInstance().getSubjectName());

        }
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public double getyCoin() {
        return yCoin;
    }

    public void setyCoin(double yCoin) {
        this.yCoin = yCoin;
    }

    public boolean isProtectSet() {
        return isProtectSet;
    }

    public void setProtectSet(boolean protectSet) {
        isProtectSet = protectSet;
    }

    public int getNewPwdRequired() {
        return newPwdRequired;
    }

    public void setNewPwdRequired(int newPwdRequired) {
        this.newPwdRequired = newPwdRequired;
    }

    @Override
    public String toString() {
        return "UCUserInfo{" +
                "nickName='" + nickName + '\'' +
                ", headPortrait='" + headPortrait + '\'' +
                ", yCoin=" + yCoin +
                ", realName='" + realName + '\'' +
                ", isSetPwd='" + isSetPwd + '\'' +
                ", identity='" + identity + '\'' +
                ", phone='" + phone + '\'' +
                ", isReal=" + isReal +
                ", qq=" + qq +
                ", isCompletePersonInfo=" + isCompletePersonInfo +
                ", isReceiveGiftBag=" + isReceiveGiftBag +
                ", isProtectSet=" + isProtectSet +
                ", newPwdRequired=" + newPwdRequired +
                ", email=" + email +
                '}';
    }

    public static void saveCache(Context context, UCUserInfo info) {
        // A null info is stored as an empty string, which getUcUserInfo then treats as absent and
        // returns null for.
        PreferenceUitl.getInstance(context).saveString(CACHE_USER_INFO, info == null ? "" : GsonUtil.bean2Json(info));
        // 2: 手机号登录
        if (LoginMainPresenter.getLoginTypeCache() == 2) {
            // Writes the same JSON again, so the phone-login key follows the latest profile only
            // while that login type is cached.
            PreferenceUitl.getInstance(context).saveString(PHONE_LOGIN_CACHE_USER_INFO, info == null ? "" : GsonUtil.bean2Json(info));
        }
    }

    /**
     * type is the preference key to read, such as CACHE_USER_INFO or PHONE_LOGIN_CACHE_USER_INFO;
     * a missing or empty entry returns null before any parsing.
     */
    public static UCUserInfo getUcUserInfo(Context context, String type) {
        String cache = PreferenceUitl.getInstance(context).getString(type, "");
        if (TextUtils.isEmpty(cache)) {
            return null;
        }

        return GsonUtil.parseJsonToBean(cache, UCUserInfo.class);
    }

    /**
     * Same result as the two-argument form called with CACHE_USER_INFO.
     */
    public static UCUserInfo getUcUserInfo(Context context) {
        String cache = PreferenceUitl.getInstance(context).getString(CACHE_USER_INFO, "");
        if (TextUtils.isEmpty(cache)) {
            return null;
        }

        return GsonUtil.parseJsonToBean(cache, UCUserInfo.class);
    }

    /**
     * 是否绑定了手机、邮箱或密保
     *
     * @return
     */
    public boolean isBind() {
        // Example: an empty phone, a set email and isProtectSet false give true, while an empty
        // phone, an empty email and isProtectSet false give false.
        return (!TextUtils.isEmpty(phone) || !TextUtils.isEmpty(email) || isProtectSet());
    }
}
