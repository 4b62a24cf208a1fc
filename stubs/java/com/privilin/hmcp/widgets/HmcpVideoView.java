// Stand-in for Haima (PriviLin) cloud game player view (com.privilin.hmcp.widgets.HmcpVideoView): no video
// is streamed. play() answers the listener with onSuccess() as the SDK does once the stream starts; messages
// sent to the game go nowhere; receive() hands a message of the game in the cloud to the listener's onMessage, as
// the SDK does when one arrives (a run's own call).
package com.privilin.hmcp.widgets;

import android.content.Context;
import android.widget.FrameLayout;

import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.listeners.HmcpPlayerListener;

public class HmcpVideoView extends FrameLayout {
    private HmcpPlayerListener listener;

    public HmcpVideoView(Context context) {
        super(context);
    }

    public void setHmcpPlayerListener(HmcpPlayerListener listener) {
        this.listener = listener;
    }

    public void play(String packageName) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void receive(String payload) {
        if (listener != null) {
            Message message = new Message();
            message.payload = payload;
            listener.onMessage(message);
        }
    }

    public void sendMessage(String payload) {
    }

    public void onSwitchResolution(int index) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void stop() {
    }
}
