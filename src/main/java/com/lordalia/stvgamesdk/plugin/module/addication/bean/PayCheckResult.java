/*
 * Data holder for a payment limit check: an int flag and a message, neither validated.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.bean;

public class PayCheckResult {
    /**
     * This is 0, the not-restricted value, until it is set.
     */
    private int payWarrant;//pay_warrant 付费限额 1:受限（超越限额） 0:未受限
    private String message; //返回结果信息

    public int getPayWarrant() {
        return payWarrant;
    }

    public void setPayWarrant(int payWarrant) {
        this.payWarrant = payWarrant;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
