/*
 * Delivers messages to a Cocos2d-x Lua runtime through reflection, so the SDK does not need Cocos
 * linked in. The singleton caches Cocos2dxHelper.runOnGLThread when it is built. sendMessage posts
 * a MessageRunable through that method, and on the GL thread send calls the static
 * Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString. Without Cocos the lookup fails and sends
 * do nothing.
 */
package com.lordalia.stvgamesdk.plugin.engine;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LuaHelper {

    private static final String COCOS2DX_HELPER = "org.cocos2dx.lib.Cocos2dxHelper";
    private static final String COCOS2DX_JAVA_BRIDGE = "org.cocos2dx.lib.Cocos2dxLuaJavaBridge";

    private static final String TAG = "LuaHelper";

    private Method helperMethod;

    private static LuaHelper luaHelper = new LuaHelper();

    public static LuaHelper getInstance() {
        return luaHelper;
    }

    private LuaHelper() {
        try {
            // Failure leaves helperMethod null, so sendMessage silently skips.
            helperMethod = getStaticMethod(COCOS2DX_HELPER, "runOnGLThread", Runnable.class);
        } catch (Throwable e) {
        }
    }

    public void sendMessage(String name, String message) {
        try {
            if (helperMethod != null) {
                Runnable runnable = new MessageRunable(name, message);
                helperMethod.invoke(null, runnable);
                // Logged after posting, before the Lua call has run.
                Log.i(TAG, "sendMessage: run onGLThread");
            }
        } catch (Throwable e) {
        }
    }

    private boolean send(String name, String message) throws NoSuchMethodException, ClassNotFoundException, InvocationTargetException, IllegalAccessException {
        Method method = getStaticMethod(COCOS2DX_JAVA_BRIDGE, "callLuaGlobalFunctionWithString", String.class, String.class);
        // name selects the Lua global function and message is its single string argument;
        // GameEngine passes NativeAndroidMessage as the name.
        method.invoke(null, name, message);
        Log.i(TAG, "send: message " + message);
        return true;
    }

    private Method getStaticMethod(String className, String methodName, Class<?>... paramTypes) throws ClassNotFoundException, NoSuchMethodException {
        Class<?> clz = Class.forName(className);
        return clz.getMethod(methodName, paramTypes);
    }

    private class MessageRunable implements Runnable {

        private String mName;
        private String mMessage;

        public MessageRunable(String name, String message) {
            mName = name;
            mMessage = message;
        }

        @Override
        public void run() {
            try {
                // Errors raised on the GL thread are dropped without logging, unlike in the
                // JavaScript helper.
                Log.i(TAG, "send:" + send(mName, mMessage));
            } catch (Throwable e) {
            }
        }

    }

}
