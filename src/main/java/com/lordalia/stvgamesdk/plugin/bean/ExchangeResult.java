package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * Reply of a points exchange: flag 1 exchanged, 0 no points task done yet, 2 not enough points.
 */
public class ExchangeResult implements Serializable {
    private int flag;

    public int getFlag() {
        return flag;
    }
}
