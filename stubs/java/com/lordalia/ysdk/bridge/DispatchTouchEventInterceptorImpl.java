// Stand-in for the host's default touch interceptor of com.lordalia.ysdk.bridge: it consumes nothing, so the host
// handles every touch itself. The SDK builds its proxy from the interfaces this class implements.
package com.lordalia.ysdk.bridge;

import android.view.MotionEvent;

public class DispatchTouchEventInterceptorImpl implements DispatchTouchEventInterceptor {

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
