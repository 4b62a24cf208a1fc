package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

import java.io.Serializable;

/**
 * A paid cloud VIP order: giftType 1 came with the gift giftDesc.
 */
public class VipOrderInfo implements Serializable {
    private int giftType;
    private String giftDesc;

    public int getGiftType() {
        return giftType;
    }

    public String getGiftDesc() {
        return giftDesc;
    }
}
