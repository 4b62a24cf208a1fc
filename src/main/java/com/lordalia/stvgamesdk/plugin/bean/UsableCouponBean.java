/*
 * A coupon usable on an order, read through getters; its amounts are doubles, memos lists its
 * usage rules, and deviceType limits the devices it applies to.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A coupon usable on an order (same shape as MineCoupon); deviceType 1 is for phones only.
 */
public class UsableCouponBean implements Serializable {
    private String couponId;
    private String couponType;
    private double couponAmount;
    private double minConsumeAmout;
    private String useGameStr;
    private String effectEndStr;
    /**
     * Reads 0 when absent, which is not the phones-only value 1.
     */
    private int deviceType;
    /**
     * Null unless set, so callers check it before iterating the rules.
     */
    private List<MemosBean> memos;

    public String getCouponType() {
        return couponType;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public double getMinConsumeAmout() {
        return minConsumeAmout;
    }

    public String getUseGameStr() {
        return useGameStr;
    }

    public String getEffectEndStr() {
        return effectEndStr;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public List<MemosBean> getMemos() {
        return memos;
    }
}
