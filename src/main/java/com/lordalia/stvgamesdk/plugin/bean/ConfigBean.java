/*
 * Holds one set of SDK configuration values as plain properties: an int app id plus string fields
 * for keys, ids, contact details, URLs and cloud-game limits. Each getter and setter reads or
 * writes its field directly, with no checks, conversion or defaults. Every string field therefore
 * starts as null, and realAppid as 0, until something sets it. ConfigParam carries an instance of
 * this class as its config part. toString builds a one-line dump of most, but not all, of the
 * fields.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * 配置实体
 */

public class ConfigBean implements Serializable {
    /**
     * The only numeric field. It stays 0 when never set, and toString prints it without quotes.
     */
    private int realAppid;
    /**
     * Held as text even though the name suggests a count. A caller that needs a number must parse
     * it and cope with null or non-numeric values.
     */
    private String cloudGameAutoExitSecond;
    private String customQqKey;


    /**
     * Stored and returned as raw text. This class does no key parsing or validation, so a
     * malformed value only shows up where the text is first used.
     */
    private String payRsaKey;
    private String customQq;
    private String customQqQr;
    private String gameCustomerTel;
    /**
     * umengAppKey and streamUmengAppKey are separate fields, as are talkingDataAppId and
     * streamTalkingDataAppId. Setting one of a pair never fills the other.
     */
    private String umengAppKey;
    private String appGameH5Url;
    /**
     * qqAppPayChannelId and wechatAppPayChannelId are independent strings. A null in one says
     * nothing about the other.
     */
    private String qqAppPayChannelId;
    private String talkingDataAppId;
    private String wxAppId;
    private String qqAppId;
    private String wechatAppPayChannelId;
    /**
     * Kept as one string. Any list format inside it is not split or checked here.
     */
    private String cloudGameForbiddenModel;
    private String gameCustomerQq;
    /**
     * cloudGameStorage and cloudGameRunningMem are strings too. No unit or format is enforced on
     * them.
     */
    private String cloudGameStorage;
    private String cloudGameRunningMem;
    private String buglyAppKey;
    private String streamUmengAppKey;
    private String streamTalkingDataAppId;
    /**
     * Text like the other limits, and left out of toString, as are workQqUrl and lcAddress.
     */
    private String tokenVerifyDuration;
    /**
     * A single string. This class never splits it into individual suffixes.
     */
    private String emailSuffixAutofill;
    private String workQqUrl;
    private String lcAddress;

    /**
     * Returns whatever was last set, or null. No fallback address is supplied here.
     */
    public String getLcAddress() {
        return lcAddress;
    }

    public void setLcAddress(String lcAddress) {
        this.lcAddress = lcAddress;
    }

    public String getWorkQqUrl() {
        return workQqUrl;
    }

    public void setWorkQqUrl(String workQqUrl) {
        this.workQqUrl = workQqUrl;
    }

    /**
     * Returns the primitive value, so "never set" and an explicit 0 cannot be told apart.
     */
    public int getRealAppid() {
        return realAppid;
    }

    public void setRealAppid(int realAppid) {
        this.realAppid = realAppid;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public String getGameCustomerQq() {
        return gameCustomerQq;
    }

    public void setGameCustomerQq(String gameCustomerQq) {
        this.gameCustomerQq = gameCustomerQq;
    }

    public String getTalkingDataAppId() {
        return talkingDataAppId;
    }

    public void setTalkingDataAppId(String talkingDataAppId) {
        this.talkingDataAppId = talkingDataAppId;
    }

    /**
     * Returns the stored text as is. Nothing here turns it into a key object.
     */
    public String getPayRsaKey() {
        return payRsaKey;
    }

    public void setPayRsaKey(String payRsaKey) {
        this.payRsaKey = payRsaKey;
    }

    public String getCustomQqQr() {
        return customQqQr;
    }

    public void setCustomQqQr(String customQqQr) {
        this.customQqQr = customQqQr;
    }

    public String getWechatAppPayChannelId() {
        return wechatAppPayChannelId;
    }

    public void setWechatAppPayChannelId(String wechatAppPayChannelId) {
        this.wechatAppPayChannelId = wechatAppPayChannelId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getCustomQqKey() {
        return customQqKey;
    }

    public void setCustomQqKey(String customQqKey) {
        this.customQqKey = customQqKey;
    }

    public String getCloudGameForbiddenModel() {
        return cloudGameForbiddenModel;
    }

    public void setCloudGameForbiddenModel(String cloudGameForbiddenModel) {
        this.cloudGameForbiddenModel = cloudGameForbiddenModel;
    }

    public String getCustomQq() {
        return customQq;
    }

    public void setCustomQq(String customQq) {
        this.customQq = customQq;
    }

    /**
     * Returns the text unparsed. For a value such as "300" the caller still gets a String, and
     * gets null when the config omitted it.
     */
    public String getCloudGameAutoExitSecond() {
        return cloudGameAutoExitSecond;
    }

    public void setCloudGameAutoExitSecond(String cloudGameAutoExitSecond) {
        this.cloudGameAutoExitSecond = cloudGameAutoExitSecond;
    }

    public String getGameCustomerTel() {
        return gameCustomerTel;
    }

    public void setGameCustomerTel(String gameCustomerTel) {
        this.gameCustomerTel = gameCustomerTel;
    }

    public String getUmengAppKey() {
        return umengAppKey;
    }

    public void setUmengAppKey(String umengAppKey) {
        this.umengAppKey = umengAppKey;
    }

    public String getAppGameH5Url() {
        return appGameH5Url;
    }

    public void setAppGameH5Url(String appGameH5Url) {
        this.appGameH5Url = appGameH5Url;
    }

    public String getQqAppPayChannelId() {
        return qqAppPayChannelId;
    }

    public void setQqAppPayChannelId(String qqAppPayChannelId) {
        this.qqAppPayChannelId = qqAppPayChannelId;
    }

    public String getCloudGameStorage() {
        return cloudGameStorage;
    }

    public void setCloudGameStorage(String cloudGameStorage) {
        this.cloudGameStorage = cloudGameStorage;
    }

    public String getCloudGameRunningMem() {
        return cloudGameRunningMem;
    }

    public void setCloudGameRunningMem(String cloudGameRunningMem) {
        this.cloudGameRunningMem = cloudGameRunningMem;
    }

    public String getBuglyAppKey() {
        return buglyAppKey;
    }

    public void setBuglyAppKey(String buglyAppKey) {
        this.buglyAppKey = buglyAppKey;
    }

    public String getStreamUmengAppKey() {
        return streamUmengAppKey;
    }

    public void setStreamUmengAppKey(String streamUmengAppKey) {
        this.streamUmengAppKey = streamUmengAppKey;
    }

    public String getStreamTalkingDataAppId() {
        return streamTalkingDataAppId;
    }

    public void setStreamTalkingDataAppId(String streamTalkingDataAppId) {
        this.streamTalkingDataAppId = streamTalkingDataAppId;
    }

    /**
     * Returns the raw string. Converting it into a time span is left to the caller.
     */
    public String getTokenVerifyDuration() {
        return tokenVerifyDuration;
    }

    public void setTokenVerifyDuration(String tokenVerifyDuration) {
        this.tokenVerifyDuration = tokenVerifyDuration;
    }

    public String getEmailSuffixAutofill() {
        return emailSuffixAutofill;
    }

    public void setEmailSuffixAutofill(String emailSuffixAutofill) {
        this.emailSuffixAutofill = emailSuffixAutofill;
    }

    @Override
    public String toString() {
        // Concatenates fields in a fixed order and wraps each string field in single quotes. A
        // null field prints as null, e.g. qqAppId='null'. realAppid and emailSuffixAutofill get no
        // quotes, so an empty emailSuffixAutofill shows as "emailSuffixAutofill=" with nothing
        // after it. tokenVerifyDuration, workQqUrl and lcAddress are not included.
        return "ConfigBean{" +
                "qqAppId='" + qqAppId + '\'' +
                ", gameCustomerQq='" + gameCustomerQq + '\'' +
                ", talkingDataAppId='" + talkingDataAppId + '\'' +
                ", payRsaKey='" + payRsaKey + '\'' +
                ", customQqQr='" + customQqQr + '\'' +
                ", wechatAppPayChannelId='" + wechatAppPayChannelId + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", customQqKey='" + customQqKey + '\'' +
                ", cloudGameForbiddenModel='" + cloudGameForbiddenModel + '\'' +
                ", customQq='" + customQq + '\'' +
                ", cloudGameAutoExitSecond='" + cloudGameAutoExitSecond + '\'' +
                ", gameCustomerTel='" + gameCustomerTel + '\'' +
                ", umengAppKey='" + umengAppKey + '\'' +
                ", appGameH5Url='" + appGameH5Url + '\'' +
                ", qqAppPayChannelId='" + qqAppPayChannelId + '\'' +
                ", cloudGameStorage='" + cloudGameStorage + '\'' +
                ", cloudGameRunningMem='" + cloudGameRunningMem + '\'' +
                ", buglyAppKey='" + buglyAppKey + '\'' +
                ", streamUmengAppKey='" + streamUmengAppKey + '\'' +
                ", streamTalkingDataAppId='" + streamTalkingDataAppId + '\'' +
                ", realAppid=" + realAppid +
                ", emailSuffixAutofill=" + emailSuffixAutofill +
                '}';
    }
}
