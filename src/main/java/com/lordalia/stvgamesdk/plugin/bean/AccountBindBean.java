package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * Reply of the account and QQ bind calls: code 200 is bound (201 waiting for the scan, 4004 the
 * QR code expired), exists 1 when a user name is already taken, codeUrl and sessionId the QQ
 * bind QR code and the session that polls it.
 */
public class AccountBindBean implements Serializable {
    private int code;
    private String message;
    private int exists;
    private String sessionId;
    private String codeUrl;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getExists() {
        return exists;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCodeUrl() {
        return codeUrl;
    }
}
