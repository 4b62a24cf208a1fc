package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * Base of the replies that carry a flag ("success", "0", "200" ... as each call defines) with
 * a message; some calls put their text in resultMessage.
 */
public class BaseResult implements Serializable {
    private String flag;
    private String message;
    private String resultMessage;

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
