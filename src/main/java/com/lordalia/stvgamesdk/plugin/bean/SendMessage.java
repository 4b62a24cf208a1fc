package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * Reply of sending an SMS code: type 1 sent, otherwise message tells why not.
 */
public class SendMessage implements Serializable {
    private int type;
    private String message;

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
