package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The wallet: yCoin the balance, items the recharge products.
 */
public class YRecharge implements Serializable {
    private double yCoin;
    private List<YRechargeItem> items;

    public double getyCoin() {
        return yCoin;
    }

    public List<YRechargeItem> getItems() {
        return items;
    }
}
