/*
 * Carries a single UIName string, null until set, through one getter and one setter.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class OnScreenChange {

    private String UIName;

    public String getUIName() {
        return UIName;
    }

    public void setUIName(String UIName) {
        this.UIName = UIName;
    }
}
