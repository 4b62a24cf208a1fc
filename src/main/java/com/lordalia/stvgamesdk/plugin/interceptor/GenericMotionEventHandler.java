/*
 * Serves as the InvocationHandler for a proxied generic-motion callback. It treats the first
 * argument as a MotionEvent, copies its stick and hat axes into fields, pushes them through
 * PluginMessage, reports with code 2, and returns false as the proxied method's result.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ReportUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class GenericMotionEventHandler implements InvocationHandler {
    private float lx;
    private float ly;
    private float rx;
    private float ry;
    private float crossKeysX;
    private float crossKeysY;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        MotionEvent ev = null ;
        if (args != null && args.length > 0 ){
            // The first argument is assumed to be a MotionEvent; a different type throws
            // ClassCastException.
            ev = (MotionEvent) args[0];
        }
        return dispatchGenericMotionEvent(ev);
    }

    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // By Android's gamepad convention, X/Y is the left stick, Z/RZ the right stick and
        // HAT_X/HAT_Y the d-pad. The fields keep the last event's values.
        lx = event.getAxisValue(MotionEvent.AXIS_X);
        ly = event.getAxisValue(MotionEvent.AXIS_Y);
        rx = event.getAxisValue(MotionEvent.AXIS_Z);
        ry = event.getAxisValue(MotionEvent.AXIS_RZ);
        crossKeysX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
        crossKeysY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
        LOG.e("GenericMotionEventHand", "" + lx + ";  ly: " + ly + ";  rx: " + rx + ";   ry: " + ry + ";   crossKeysX: " + crossKeysX + ";   crossKeysY" + crossKeysY);
        PluginMessage.pushGenericMessage(lx, ly, rx, ry, crossKeysX, crossKeysY);
        ReportUtils.getInstance().report(2);
        // Returns false, meaning the event was not consumed, so normal dispatch goes on.
        return false;
    }


}
