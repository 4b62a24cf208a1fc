package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * Coupons the user can use now, as the coupon prompt shows them.
 */
public class AvailableCouponBean implements Serializable {
    private AvailableCouponData data;

    /**
     * msg: the coupon tip, msg1: the new-coupon tip, available: how many coupons can be used.
     */
    public static class AvailableCouponData implements Serializable {
        private String msg;
        private String msg1;
        private int available;

        public String getMsg() {
            return msg;
        }

        public String getMsg1() {
            return msg1;
        }

        public int getAvailable() {
            return available;
        }
    }
}
