/*
 * One recharge product: coin count, list price, discounted price and discount details, plus an
 * image URL, all read through getters.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * A recharge product: num coins for actualPrice; discountFlag "Y" with discountRate when discounted.
 */
public class YRechargeItem implements Serializable {
    private int num;
    private double actualPrice;
    /**
     * A separate field from actualPrice; nothing here derives one price from the other.
     */
    private double discountPrice;
    private String discountFlag;
    /**
     * Reads 0.0 when absent; it pairs with discountFlag "Y".
     */
    private double discountRate;
    private String discountName;
    private String imageUrl;

    public int getNum() {
        return num;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountFlag() {
        return discountFlag;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public String getDiscountName() {
        return discountName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
