// Stand-in for the host's touch interceptor of com.lordalia.ysdk.bridge: the host hands each touch event to it first;
// true means the SDK consumed the event.
package com.lordalia.ysdk.bridge;

import android.view.MotionEvent;

public interface DispatchTouchEventInterceptor {

    boolean dispatchTouchEvent(MotionEvent event);
}
