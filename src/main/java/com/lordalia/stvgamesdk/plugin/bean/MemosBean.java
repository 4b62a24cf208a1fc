package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * One usage rule of a coupon.
 */
public class MemosBean implements Serializable {
    private String ruleMemo;

    public String getRuleMemo() {
        return ruleMemo;
    }
}
