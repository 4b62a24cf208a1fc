/*
 * Holds one exchange rule as values readable through getters only; no method here changes them.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * A points-for-coins rule: integralNumber points buy yNumber coins.
 */
public class Exchange implements Serializable {
    private String id;
    /**
     * Both counts are ints, so an absent value reads as 0.
     */
    private int integralNumber;
    private int yNumber;

    public String getId() {
        return id;
    }

    public int getIntegralNumber() {
        return integralNumber;
    }

    public int getYNumber() {
        return yNumber;
    }
}
