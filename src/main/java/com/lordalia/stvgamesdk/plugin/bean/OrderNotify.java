/*
 * Carries one order notification: the strings orderNo, exterOrderNo and payFlag plus an int
 * orderStatus, all set and read through plain accessors.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class OrderNotify {

    private String orderNo;
    private String exterOrderNo;
    private String payFlag;
    /**
     * As an int, orderStatus defaults to 0 when never set, which looks the same as an explicit 0.
     */
    private int orderStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getExterOrderNo() {
        return exterOrderNo;
    }

    public void setExterOrderNo(String exterOrderNo) {
        this.exterOrderNo = exterOrderNo;
    }

    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

}
