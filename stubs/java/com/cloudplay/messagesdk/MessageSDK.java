// Stand-in for Haima cloud play message SDK (com.cloudplay.messagesdk.MessageSDK): not running in the
// cloud, so isRunningCloud() is false; a send is answered through its SendListener with the message given.
package com.cloudplay.messagesdk;

public class MessageSDK {
    private static MessageSDK instance;
    private MessageHandler handler;

    public static synchronized MessageSDK getInstance(String packageName, String appKey) {
        if (instance == null) {
            instance = new MessageSDK();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
    }

    public void sendMessage(String message, SendListener listener) {
        if (listener != null) {
            listener.sendResult(true, message);
        }
    }

    public void setMessageHandler(MessageHandler handler) {
        this.handler = handler;
    }

    public boolean isRunningCloud() {
        return false;
    }
}
