/*
 * Generic envelope of a server reply, with the payload typed by T; the class only exposes getters.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * The whole server reply: {"code":200,"status":1,"message":"","data":...}.
 */
public class BaseModel<T> implements Serializable {
    private int code;
    private int status;
    private String message;
    /**
     * Stays null unless the reply filled it, so callers check it before use.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
