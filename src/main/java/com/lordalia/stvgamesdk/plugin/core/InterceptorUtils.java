/*
 * Installs key and touch event interceptors by writing proxies straight into fields of an
 * Activity. Each setter looks up a field declared on the activity's runtime class and loads the
 * bridge Impl class by name through the supplied class loader. It then builds a Proxy that
 * implements that class's interfaces and forwards calls to a plugin invocation handler. Finally it
 * makes the field accessible and stores the proxy in it. A missing class, a missing field or an
 * access failure is printed, and the field keeps its old value.
 */
package com.lordalia.stvgamesdk.plugin.core;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.interceptor.TouchEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class InterceptorUtils {

    private static InterceptorUtils instance;

    private InterceptorUtils() {

    }

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static InterceptorUtils getInstance() {
        if (instance == null) {
            instance = new InterceptorUtils();
        }
        return instance;
    }

    public void setKeyEventInterceptor(Activity activity, ClassLoader classLoader) {
        try {
            Class aClass = activity.getClass();
            LOG.self().hzw("aClass-->" + aClass);
            // getDeclaredField searches only the runtime class itself, so a field declared on a
            // superclass throws NoSuchFieldException here.
            Field field = aClass.getDeclaredField("dispatchKeyEventInterceptor");
            InvocationHandler genericKeyInvocationHandler = new KeyEventInvocationHandler();
            Class<?> dispatchKeyEventInterceptorImpl = classLoader.loadClass("com.lordalia.ysdk.bridge.DispatchKeyEventInterceptorImpl");
            // Unchecked failures are not handled by the catches below and reach the caller.
            // Examples are an interface not visible from classLoader, or a field whose type
            // rejects the proxy.
            Object genericKeyEventInterceptorInstance = Proxy.newProxyInstance(classLoader, dispatchKeyEventInterceptorImpl.getInterfaces(), genericKeyInvocationHandler);
            field.setAccessible(true);
            field.set(activity, genericKeyEventInterceptorInstance);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    public void setTouchEventInterceptor(Activity activity, ClassLoader classLoader) {
        try {
            Class aClass = activity.getClass();
            LOG.self().hzw("aClass-->" + aClass);
            // Same steps as the key setter, using the touch field and the touch Impl class.
            Field field = aClass.getDeclaredField("dispatchTouchEventInterceptor");
            InvocationHandler touchEventInvocationHandler = new TouchEventInvocationHandler();
            Class<?> dispatchTouchEventInterceptorImpl = classLoader.loadClass("com.lordalia.ysdk.bridge.DispatchTouchEventInterceptorImpl");
            Object dispatchTouchEventInterceptorImplInstance = Proxy.newProxyInstance(classLoader, dispatchTouchEventInterceptorImpl.getInterfaces(), touchEventInvocationHandler);
            field.setAccessible(true);
            field.set(activity, dispatchTouchEventInterceptorImplInstance);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

}
