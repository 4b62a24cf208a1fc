/*
 * Installs key and touch event interceptors on a LaunchParameter. Each setter builds a
 * java.lang.reflect.Proxy in the given class loader and routes every call on it to a plugin
 * invocation handler. The proxy implements the interfaces declared directly by the matching bridge
 * Impl class, and the setter then registers it on the parameter. Any failure is caught rather than
 * passed to the caller, including a class loader that cannot see those interfaces.
 */
package com.lordalia.stvgamesdk.plugin.core;

import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.interceptor.TouchEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.ysdk.bridge.DispatchKeyEventInterceptor;
import com.lordalia.ysdk.bridge.DispatchKeyEventInterceptorImpl;
import com.lordalia.ysdk.bridge.DispatchTouchEventInterceptor;
import com.lordalia.ysdk.bridge.DispatchTouchEventInterceptorImpl;
import com.lordalia.ysdk.bridge.LaunchParameter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * 设置拦截类
 */
public class InterceptorCoreUtils {

    private static InterceptorCoreUtils instance;

    private InterceptorCoreUtils() {

    }

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static InterceptorCoreUtils getInstance() {
        if (instance == null) {
            instance = new InterceptorCoreUtils();
        }
        return instance;
    }


    public void setKeyEventInterceptor(LaunchParameter lp, ClassLoader classLoader) {
        try {
            LOG.i("setKeyEventInterceptor", "start");
            InvocationHandler genericKeyInvocationHandler = new KeyEventInvocationHandler();
            // getInterfaces lists only interfaces declared directly on the Impl class, so the cast
            // below works only if DispatchKeyEventInterceptor is one of them.
            Object genericKeyEventInterceptorInstance = Proxy.newProxyInstance(classLoader,
                    DispatchKeyEventInterceptorImpl.class.getInterfaces(), genericKeyInvocationHandler);
            lp.setDispatchKeyEventInterceptor((DispatchKeyEventInterceptor) genericKeyEventInterceptorInstance);
            LOG.i("setKeyEventInterceptor", "end");
        } catch (Throwable e) {
            e.printStackTrace();
            // The key setter logs the failure message as well as printing the stack trace.
            LOG.i("setKeyEventInterceptor", "error：" + e.getMessage());
        }
    }


    /**
     * Mirrors the key setter for touch events, but failures are only printed, not logged.
     */
    public void setTouchEventInterceptor(LaunchParameter lp, ClassLoader classLoader) {
        try {
            InvocationHandler touchEventInvocationHandler = new TouchEventInvocationHandler();
            Object dispatchTouchEventInterceptorImpl = Proxy.newProxyInstance(classLoader,
                    DispatchTouchEventInterceptorImpl.class.getInterfaces(), touchEventInvocationHandler);
            lp.setDispatchTouchEventInterceptor((DispatchTouchEventInterceptor) dispatchTouchEventInterceptorImpl);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
