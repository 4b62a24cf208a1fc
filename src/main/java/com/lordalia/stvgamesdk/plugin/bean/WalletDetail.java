/*
 * Mutable holder for one wallet record. It keeps the commodity code, id, name, title and count,
 * and the consumed amount both as a double and as preformatted text. It also keeps the trade type
 * with its display text, the creation time as an int and as text, and a focuse flag.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 钱包详情实体类
 */

public class WalletDetail {

    private boolean focuse;//是否为已关注

    private String commodCode;
    private String commodId;
    private String commodName;
    private String title;
    private int commodNum;
    /**
     * The double and its Str twin are separate fields, and setting one never updates the other, so
     * whoever fills them must keep them consistent.
     */
    private double consumeFundNum;
    private String consumeFundNumStr;

    /**
     * tradeType holds a raw String code and tradeTypeStr its display form; the two are set
     * independently.
     */
    private String tradeType;
    private String tradeTypeStr;

    /**
     * An int, so values are capped at Integer.MAX_VALUE; createTimeStr is kept separately and is
     * never derived from it here.
     */
    private int createTime;
    private String createTimeStr;

    public String getCommodId() {
        return commodId;
    }

    public void setCommodId(String commodId) {
        this.commodId = commodId;
    }

    public String getCommodCode() {
        return commodCode;
    }

    public void setCommodCode(String commodCode) {
        this.commodCode = commodCode;
    }

    public String getCommodName() {
        return commodName;
    }

    public void setCommodName(String commodName) {
        this.commodName = commodName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCommodNum() {
        return commodNum;
    }

    public void setCommodNum(int commodNum) {
        this.commodNum = commodNum;
    }

    public double getConsumeFundNum() {
        return consumeFundNum;
    }

    public void setConsumeFundNum(double consumeFundNum) {
        this.consumeFundNum = consumeFundNum;
    }

    public String getConsumeFundNumStr() {
        return consumeFundNumStr;
    }

    public void setConsumeFundNumStr(String consumeFundNumStr) {
        this.consumeFundNumStr = consumeFundNumStr;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeTypeStr() {
        return tradeTypeStr;
    }

    public void setTradeTypeStr(String tradeTypeStr) {
        this.tradeTypeStr = tradeTypeStr;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public boolean isFocuse() {
        return focuse;
    }

    public void setFocuse(boolean focuse) {
        this.focuse = focuse;
    }
}
