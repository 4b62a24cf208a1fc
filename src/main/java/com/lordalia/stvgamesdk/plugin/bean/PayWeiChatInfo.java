/*
 * Holds the three values used for WeChat Pay: wxAppId, partner_id and appKey. All three are given
 * at construction and can be replaced later through setters.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 微信支付用到的信息
 */

public class PayWeiChatInfo {

    private String wxAppId;
    private String partner_id;
    private String appKey;

    /**
     * The only constructor, so every instance needs all three values up front. Each is stored as
     * given with no checks, null included.
     */
    public PayWeiChatInfo(String wxAppId, String partner_id, String appKey) {
        this.wxAppId = wxAppId;
        this.partner_id = partner_id;
        this.appKey = appKey;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
