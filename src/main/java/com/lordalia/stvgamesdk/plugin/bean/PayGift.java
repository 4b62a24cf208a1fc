/*
 * One gift of a payment reply; its name and count are readable through getters.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * A gift awarded for a payment.
 */
public class PayGift implements Serializable {
    private String giftName;
    private String giftIcon;
    /**
     * Reads 0 when absent.
     */
    private int giftNum;

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }
}
