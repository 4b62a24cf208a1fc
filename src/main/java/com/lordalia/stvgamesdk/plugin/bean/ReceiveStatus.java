/*
 * Result holding a receive status code and a message.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class ReceiveStatus {

    /**
     * A boxed Integer, so an absent status stays null instead of becoming 0.
     */
    private Integer receiveStatus;
    private String resultMessage;

    public Integer getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(Integer receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
