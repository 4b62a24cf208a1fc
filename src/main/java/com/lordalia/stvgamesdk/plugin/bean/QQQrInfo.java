/*
 * Holds the data for a QQ QR-code login: the code's URL, its ticket, a uuid and the expiry, given
 * both as a time string and as a number of seconds.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class QQQrInfo {


    private String qrCodeUrl;

    private String qqQrTicket;

    private String expireTime;

    private String uuid;

    private int expireSconds;


    /**
     * Sets every field at once; the no-argument constructor instead leaves the strings null and
     * expireSconds at 0 until the setters fill them.
     */
    public QQQrInfo(String qrCodeUrl, String qqQrTicket, String expireTime, String uuid, int expireSconds) {
        this.qrCodeUrl = qrCodeUrl;
        this.qqQrTicket = qqQrTicket;
        this.expireTime = expireTime;
        this.uuid = uuid;
        this.expireSconds = expireSconds;
    }

    public QQQrInfo() {
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getQqQrTicket() {
        return qqQrTicket;
    }

    public void setQqQrTicket(String qqQrTicket) {
        this.qqQrTicket = qqQrTicket;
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

    @Override
    public String toString() {
        // Includes every field, the ticket and uuid too, so anything that prints this object shows
        // them in full.
        return "QQQrInfo{" +
                "qrCodeUrl='" + qrCodeUrl + '\'' +
                ", qqQrTicket='" + qqQrTicket + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", uuid='" + uuid + '\'' +
                ", expireSconds=" + expireSconds +
                '}';
    }
}
