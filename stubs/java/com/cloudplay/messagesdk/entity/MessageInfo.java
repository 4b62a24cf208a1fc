// Stand-in for Haima cloud play message SDK message (com.cloudplay.messagesdk.entity.MessageInfo): a plain holder.
package com.cloudplay.messagesdk.entity;

public class MessageInfo {
    private String payload;

    public String getPayload() {
        return payload;
    }
}
