// Stand-in for the host's key interceptor of com.lordalia.ysdk.bridge: the host hands each key event to it first;
// true means the SDK consumed the event.
package com.lordalia.ysdk.bridge;

import android.view.KeyEvent;

public interface DispatchKeyEventInterceptor {

    boolean dispatchKeyEvent(KeyEvent event);
}
