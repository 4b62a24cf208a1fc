package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * A rebate (discount rate, 0.8 is 8 折) the user may use on an order.
 */
public class RebateBean implements Serializable {
    private String effectEndStr;
    private String gameStr;
    private String memo;
    private double discountRate;

    public String getEffectEndStr() {
        return effectEndStr;
    }

    public String getGameStr() {
        return gameStr;
    }

    public String getMemo() {
        return memo;
    }

    public double getDiscountRate() {
        return discountRate;
    }
}
