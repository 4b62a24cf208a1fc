/*
 * Carries the detail of one gift package as mutable fields with plain getters and setters, and is
 * handed with a hasGift flag to PackageDetailContract.View.getPackageDetailSuccess. Setters store
 * values as given with no checks. Every field keeps its Java default until set: null for each
 * String, 0 for receivingStatus and false for copyPackageNum.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.model;

public class GiftPackageDetailBean {

    private String packageImg;
    private String serialNum;
    private String packageId;
    private String packageContent;
    private String packageTitle;
    private String packageDrainage;
    /**
     * Plain int with no range enforced here, and the class defines no constants for its values.
     */
    private int receivingStatus;
    private String receiveRemarks;
    /**
     * Held as a String, not a number, so any arithmetic on it must parse it first.
     */
    private String exchangeRate;
    /**
     * Begin and end times are stored as display strings rather than dates, so comparing them as
     * times needs parsing first.
     */
    private String endTimeStr;
    private String beginTimeStr;
    private String remarks;
    private String tips;
    /**
     * Its getter uses the boolean is-prefix, isCopyPackageNum, rather than getCopyPackageNum.
     */
    private boolean copyPackageNum;

    public String getPackageImg() {
        return packageImg;
    }

    public void setPackageImg(String packageImg) {
        this.packageImg = packageImg;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageContent() {
        return packageContent;
    }

    public void setPackageContent(String packageContent) {
        this.packageContent = packageContent;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }

    public String getPackageDrainage() {
        return packageDrainage;
    }

    public void setPackageDrainage(String packageDrainage) {
        this.packageDrainage = packageDrainage;
    }

    public int getReceivingStatus() {
        return receivingStatus;
    }

    public void setReceivingStatus(int receivingStatus) {
        this.receivingStatus = receivingStatus;
    }

    public String getReceiveRemarks() {
        return receiveRemarks;
    }

    public void setReceiveRemarks(String receiveRemarks) {
        this.receiveRemarks = receiveRemarks;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getBeginTimeStr() {
        return beginTimeStr;
    }

    public void setBeginTimeStr(String beginTimeStr) {
        this.beginTimeStr = beginTimeStr;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isCopyPackageNum() {
        return copyPackageNum;
    }

    public void setCopyPackageNum(boolean copyPackageNum) {
        this.copyPackageNum = copyPackageNum;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Builds one line of text with each String value in single quotes and receivingStatus
     * unquoted; a null field prints as null.
     */
    @Override
    public String toString() {
        return "GiftPackageDetailBean{" +
                ", packageImg='" + packageImg + '\'' +
                ", serialNum='" + serialNum + '\'' +
                ", packageId='" + packageId + '\'' +
                ", packageContent='" + packageContent + '\'' +
                ", packageTitle='" + packageTitle + '\'' +
                ", packageDrainage='" + packageDrainage + '\'' +
                ", receivingStatus=" + receivingStatus +
                ", exchangeRate='" + exchangeRate + '\'' +
                ", endTimeStr='" + endTimeStr + '\'' +
                ", beginTimeStr='" + beginTimeStr + '\'' +
                ", remarks='" + remarks + '\'' +
                ", tips='" + tips + '\'' +
                '}';
    }
}
