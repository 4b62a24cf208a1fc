package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

import java.io.Serializable;

/**
 * A cloud VIP product. Prices are texts; firstBuy 1 is the first-buy price, 0 not;
 * productSubType 1 has no per-day price; onSale 1 is discounted; giftType non-zero has a gift.
 */
public class GoodsVip implements Serializable {
    private String productName;
    private String productDesc;
    private int productSubType;
    private String finalPrice;
    private String finalPayPrice;
    private String dayPrice;
    private int firstBuy;
    private int onSale;
    private int giftType;
    private String giftDesc;

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public int getProductSubType() {
        return productSubType;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public String getFinalPayPrice() {
        return finalPayPrice;
    }

    public String getDayPrice() {
        return dayPrice;
    }

    public int getOnSale() {
        return onSale;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    public boolean isFirstBuy() {
        return firstBuy == 1;
    }

    public boolean noFirstBuy() {
        return firstBuy == 0;
    }
}
