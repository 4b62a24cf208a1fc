/*
 * Mutable holder for a WeChat QR code response: the code URL, a ticket, a uuid, and the expiry
 * given both as a string and as an int count of seconds.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 获取微信二维码信息
 */

public class WxQrInfo {
    private String qrCodeUrl;
    private String wxQrTicket;
    /**
     * expireTime is text and expireSconds is a number; nothing here derives one from the other, so
     * both must come from the filled data.
     */
    private String expireTime;
    private String uuid;
    private int expireSconds;//过期时间(秒)

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getWxQrTicket() {
        return wxQrTicket;
    }

    public void setWxQrTicket(String wxQrTicket) {
        this.wxQrTicket = wxQrTicket;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getExpireSconds() {
        return expireSconds;
    }

    public void setExpireSconds(int expireSconds) {
        this.expireSconds = expireSconds;
    }
}
