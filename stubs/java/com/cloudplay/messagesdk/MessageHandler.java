// Stand-in for Haima cloud play message SDK receive callback (com.cloudplay.messagesdk.MessageHandler).
package com.cloudplay.messagesdk;

import com.cloudplay.messagesdk.entity.MessageInfo;

public interface MessageHandler {
    void onReceiveMessage(MessageInfo messageInfo);
}
