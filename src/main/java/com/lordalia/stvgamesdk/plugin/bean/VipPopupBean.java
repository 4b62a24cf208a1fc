package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * A cloud VIP popup: type 1 countdown to open, 2 renew, 3 expired; vipRemainTime in seconds,
 * delayTime when to show it.
 */
public class VipPopupBean implements Serializable {
    private int type;
    private int vipRemainTime;
    private int delayTime;

    public int getType() {
        return type;
    }

    public int getVipRemainTime() {
        return vipRemainTime;
    }

    public int getDelayTime() {
        return delayTime;
    }
}
