package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * Reply of the quick account: flag "success" with the generated account; alreadyLogin tells
 * whether a password was set for it.
 */
public class XYFastAccount implements Serializable {
    private String flag;
    private String account;
    private String alreadyLogin;

    public String getFlag() {
        return flag;
    }

    public String getAccount() {
        return account;
    }

    public String getAlreadyLogin() {
        return alreadyLogin;
    }
}
