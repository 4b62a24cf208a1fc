package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * User info of the user center: flag "0" when found.
 */
public class UserInfoModule implements Serializable {
    private String flag;
    private String qq;

    public String getFlag() {
        return flag;
    }

    public String getQq() {
        return qq;
    }
}
