package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * Base of the replies read whole: code 200 is success, message tells why otherwise.
 */
public class BaseResultData implements Serializable {
    private int code;
    private int status;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
