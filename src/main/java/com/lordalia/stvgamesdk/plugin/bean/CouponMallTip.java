/*
 * Pairs a broadcast message with a show flag, both stored as plain Strings.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class CouponMallTip {
    private String broadcastMsg;
    private String isShow;

    public String getBroadcastMsg() {
        return broadcastMsg;
    }

    public void setBroadcastMsg(String broadcastMsg) {
        this.broadcastMsg = broadcastMsg;
    }

    /**
     * Returns text, not a boolean, and is null until set.
     */
    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
