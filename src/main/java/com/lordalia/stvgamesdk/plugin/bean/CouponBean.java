/*
 * A coupon entry whose details are read-only; focuse is the one field with a setter, so a list of
 * coupons can move the focus from one entry to another.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * A coupon of the coupon mall; focuse marks the one that takes the focus.
 */
public class CouponBean implements Serializable {
    private String couponId;
    private String couponName;
    private String couponType;
    private double couponAmount;
    private double minConsumeAmout;
    /**
     * False until setFocuse sets it, since a boolean field defaults to false.
     */
    private boolean focuse;

    public void setFocuse(boolean focuse) {
        this.focuse = focuse;
    }

    public boolean isFocuse() {
        return focuse;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponType() {
        return couponType;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public double getMinConsumeAmout() {
        return minConsumeAmout;
    }
}
