/*
 * Describes one coupon the user owns, filled through setters and read through getters, with no
 * logic of its own. Several values come as a raw field plus a display string: effectStart with
 * effectStartStr, effectEnd with effectEndStr, distanceDays with distanceDaysStr, and couponFlag
 * with couponFlagStr. The class never keeps these pairs in step, so whoever fills it must set both
 * halves. Primitive fields default to 0 or false and object fields to null when never set.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

//我的优惠券实体类
public class MineCoupon {

    private String couponId;
    private String couponCode;
    private String couponName;
    private String couponType;
    /**
     * couponRate, couponAmount and minConsumeAmout are doubles stored exactly as given; no
     * rounding or range check happens here.
     */
    private double couponRate;
    private double couponAmount;
    private double minConsumeAmout;
    private String useGameStr;
    /**
     * Plain ints that default to 0 when never set; their text forms live separately in
     * effectStartStr and effectEndStr.
     */
    private int effectStart;
    private int effectEnd;
    private String couponImgUrl;
    private String couponFlag;
    private String couponFlagStr;
    private String applicationTimeStr;
    private String effectStartStr;
    private String effectEndStr;
    /**
     * Read through isFocuse and written through setFocuse; defaults to false.
     */
    private boolean focuse;
    /**
     * Stays 0 unless setDeviceType is called, so an unset value cannot be told apart from an
     * explicit 0.
     */
    private int deviceType;
    private int distanceDays;
    private String distanceDaysStr;
    /**
     * Null until setMemos is called; the setter stores the given list reference.
     */
    private List<MemosBean> memos;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDistanceDays() {
        return distanceDays;
    }

    public void setDistanceDays(int distanceDays) {
        this.distanceDays = distanceDays;
    }

    public String getDistanceDaysStr() {
        return distanceDaysStr;
    }

    public void setDistanceDaysStr(String distanceDaysStr) {
        this.distanceDaysStr = distanceDaysStr;
    }

    public boolean isFocuse() {
        return focuse;
    }

    public void setFocuse(boolean focuse) {
        this.focuse = focuse;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public double getCouponRate() {
        return couponRate;
    }

    public void setCouponRate(double couponRate) {
        this.couponRate = couponRate;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public double getMinConsumeAmout() {
        return minConsumeAmout;
    }

    public void setMinConsumeAmout(double minConsumeAmout) {
        this.minConsumeAmout = minConsumeAmout;
    }

    public String getUseGameStr() {
        return useGameStr;
    }

    public void setUseGameStr(String useGameStr) {
        this.useGameStr = useGameStr;
    }

    public int getEffectStart() {
        return effectStart;
    }

    public void setEffectStart(int effectStart) {
        this.effectStart = effectStart;
    }

    public int getEffectEnd() {
        return effectEnd;
    }

    public void setEffectEnd(int effectEnd) {
        this.effectEnd = effectEnd;
    }

    public String getCouponImgUrl() {
        return couponImgUrl;
    }

    public void setCouponImgUrl(String couponImgUrl) {
        this.couponImgUrl = couponImgUrl;
    }

    public String getCouponFlag() {
        return couponFlag;
    }

    public void setCouponFlag(String couponFlag) {
        this.couponFlag = couponFlag;
    }

    public String getCouponFlagStr() {
        return couponFlagStr;
    }

    public void setCouponFlagStr(String couponFlagStr) {
        this.couponFlagStr = couponFlagStr;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it change this coupon.
     */
    public List<MemosBean> getMemos() {
        return memos;
    }

    public void setMemos(List<MemosBean> memos) {
        this.memos = memos;
    }

    public String getApplicationTimeStr() {
        return applicationTimeStr;
    }

    public void setApplicationTimeStr(String applicationTimeStr) {
        this.applicationTimeStr = applicationTimeStr;
    }

    public String getEffectStartStr() {
        return effectStartStr;
    }

    public void setEffectStartStr(String effectStartStr) {
        this.effectStartStr = effectStartStr;
    }

    public String getEffectEndStr() {
        return effectEndStr;
    }

    public void setEffectEndStr(String effectEndStr) {
        this.effectEndStr = effectEndStr;
    }
}
