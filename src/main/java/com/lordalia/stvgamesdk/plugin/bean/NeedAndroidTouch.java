/*
 * Wraps a single needAndroidTouch string, which is null until set, with one getter and one setter.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 是否需要触屏功能
 */

public class NeedAndroidTouch {

    private String needAndroidTouch;

    public String getNeedAndroidTouch() {
        return needAndroidTouch;
    }

    public void setNeedAndroidTouch(String needAndroidTouch) {
        this.needAndroidTouch = needAndroidTouch;
    }
}
