// Stand-in for the host's default key interceptor of com.lordalia.ysdk.bridge: it consumes nothing, so the host
// handles every key itself. The SDK builds its proxy from the interfaces this class implements.
package com.lordalia.ysdk.bridge;

import android.view.KeyEvent;

public class DispatchKeyEventInterceptorImpl implements DispatchKeyEventInterceptor {

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }
}
