// Stand-in for Haima cloud play message SDK send callback (com.cloudplay.messagesdk.SendListener).
package com.cloudplay.messagesdk;

public interface SendListener {
    void sendResult(boolean success, String message);
}
