package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Discounts for an order: discountFlag "N" when none applies, discountPrice the price after the
 * default discount, defaultDiscount the discount chosen by the server, rebate and usableCoupon the
 * rebates and coupons the user may pick.
 */
public class DiscountInfos implements Serializable {
    private String discountFlag;
    private double discountPrice;
    private DefaultDiscount defaultDiscount;
    private List<RebateBean> rebate;
    private List<UsableCouponBean> usableCoupon;

    public String getDiscountFlag() {
        return discountFlag;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public DefaultDiscount getDefaultDiscount() {
        return defaultDiscount;
    }

    public List<RebateBean> getRebate() {
        return rebate;
    }

    public List<UsableCouponBean> getUsableCoupon() {
        return usableCoupon;
    }

    /**
     * totalAmount: what the order costs with the default discount.
     */
    public static class DefaultDiscount implements Serializable {
        private double totalAmount;

        public double getTotalAmount() {
            return totalAmount;
        }
    }
}
