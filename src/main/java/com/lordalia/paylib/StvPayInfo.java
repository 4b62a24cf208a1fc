/*
 * A plain holder for one order, filled field by field through its setters. It has no checks, so a
 * field that was never set is null or 0. QRCodeDialog reads it for what it shows, and
 * QRCodePresenter reads it for the server request that makes the order.
 */
package com.lordalia.paylib;

import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;

/**
 * The order to pay, as the game (or MainActivity, PlayerViewManager, AndroidtoJs) fills it and
 * StvPayEvent passes it on as JSON. Amounts are in yuan. totalFee is the price; cashFee is what
 * is paid after the chosen discount and discountPrice the discounted price shown (0 means no
 * discount). payType 0 is the SDK's own pay, 2 the channel's pay.
 */
public class StvPayInfo {
    /**
     * The game's own order id, sent as orderId when the server order is made. The number that
     * StvPay reports on success is the one the server returns, not this field.
     */
    private String orderId;
    private String goodsId;
    private String cpName;
    private String body;
    private String detail;
    private String attach;
    private String notifyUrl;
    /** "TV" or "Phone" */
    private String tvOrPhone;
    /**
     * Launcher.stvPay reads this to choose between the SDK's pay and the channel's pay. Every
     * result passes it back unchanged through StvPay.payCallback. It is not the wallet code
     * (PayType) that the player picks.
     */
    private int payType;
    private double totalFee;
    private int goodsType;
    /**
     * A value of 0 or less means unset, and QRCodeDialog.getAmount then uses totalFee. For
     * example, totalFee 6.0 with cashFee 0 charges 6.0. With cashFee 4.5 it charges 4.5 and shows
     * a discount of 1.5.
     */
    private double cashFee;
    /**
     * The pay dialog does not read this. The presenter only sends it to the server as
     * discountPrice, and the dialog's discount line is totalFee minus the amount charged.
     */
    private double discountPrice;
    /** The server's discounts for this order, when it offered some. */
    private DiscountInfos discountInfos;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getTvOrPhone() {
        return tvOrPhone;
    }

    public void setTvOrPhone(String tvOrPhone) {
        this.tvOrPhone = tvOrPhone;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public double getCashFee() {
        return cashFee;
    }

    public void setCashFee(double cashFee) {
        this.cashFee = cashFee;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public DiscountInfos getDiscountInfos() {
        return discountInfos;
    }

    public void setDiscountInfos(DiscountInfos discountInfos) {
        this.discountInfos = discountInfos;
    }

    @Override
    public String toString() {
        // Launcher.stvPay logs this string, which leaves out discountInfos.
        return "StvPayInfo{" +
                "orderId='" + orderId + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", cpName='" + cpName + '\'' +
                ", body='" + body + '\'' +
                ", detail='" + detail + '\'' +
                ", attach='" + attach + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", tvOrPhone='" + tvOrPhone + '\'' +
                ", payType=" + payType +
                ", totalFee=" + totalFee +
                ", goodsType=" + goodsType +
                ", cashFee=" + cashFee +
                ", discountPrice=" + discountPrice +
                '}';
    }
}
