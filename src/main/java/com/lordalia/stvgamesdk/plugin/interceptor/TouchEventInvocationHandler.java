package com.lordalia.stvgamesdk.plugin.interceptor;

import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Handler behind the touch interceptor that InterceptorCoreUtils gives the host, the touch
 * counterpart of KeyEventInvocationHandler.
 */
public class TouchEventInvocationHandler implements InvocationHandler {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The interceptor's only method is dispatchTouchEvent(MotionEvent); the Object methods
        // called on the proxy come here too and are answered by this handler.
        if (args != null && args.length == 1 && args[0] instanceof MotionEvent) {
            return dispatchTouchEvent((MotionEvent) args[0]);
        }
        return method.invoke(this, args);
    }

    /**
     * A finger lifting off the screen tells the game it runs on a touch device (as the SDK's
     * dialogs do). The touch is never consumed.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP
                && ev.getToolType(ev.getActionIndex()) == MotionEvent.TOOL_TYPE_FINGER) {
            PluginMessage.onDeviceTypeMessage(false);
        }
        return false;
    }
}
