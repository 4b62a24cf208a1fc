package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * Reply of the account registration: code 200 registered, 401 account exists, 400 bad
 * parameters, 500/600 failed, 301 refused with message.
 */
public class AccountRegResult implements Serializable {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
