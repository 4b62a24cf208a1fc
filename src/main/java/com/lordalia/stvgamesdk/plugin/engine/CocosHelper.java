/*
 * Forwards named messages from Java into a Cocos2d-x JavaScript runtime, finding it by reflection
 * so the SDK runs without Cocos linked in. The eagerly built singleton looks up
 * Cocos2dxHelper.runOnGLThread once. sendMessage wraps each message in a MessageRunable posted
 * through that method, and on the GL thread send evaluates a postEvent script through the
 * JavaScript bridge. When Cocos is absent the lookup fails quietly and every send does nothing.
 */
package com.lordalia.stvgamesdk.plugin.engine;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CocosHelper {

    private static final String COCOS2DX_HELPER = "org.cocos2dx.lib.Cocos2dxHelper";
    private static final String COCOS2DX_JAVA_BRIDGE = "org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge";

    private static final String TAG = "CocosHelper";

    private Method helperMethod;

    private static CocosHelper cocosHelper = new CocosHelper();

    public static CocosHelper getInstance() {
        return cocosHelper;
    }

    private CocosHelper() {
        try {
            // Any failure here leaves helperMethod null, which sendMessage treats as no Cocos
            // engine being present.
            helperMethod = getStaticMethod(COCOS2DX_HELPER, "runOnGLThread", Runnable.class);
            Log.i(TAG, "helperMethod:" + helperMethod);
        } catch (Throwable e) {
        }
    }

    public void sendMessage(String name, String message) {
        try {
            if (helperMethod != null) {
                Runnable runnable = new MessageRunable(name, message);
                // runOnGLThread is static, so the receiver is null; the script runs later on the
                // GL thread, not here.
                helperMethod.invoke(null, runnable);
            }
        } catch (Throwable e) {
        }
    }

    private boolean send(String name, String message) throws NoSuchMethodException, ClassNotFoundException, InvocationTargetException, IllegalAccessException {
        Method method = getStaticMethod(COCOS2DX_JAVA_BRIDGE, "evalString", String.class);
        // For name AndroidMsg and message a'b this builds
        // TVEventMgr.Instance().postEvent('AndroidMsg','a\'b' ).
        String command = "TVEventMgr.Instance().postEvent('" + escapeJs(name) + "','" + escapeJs(message) + "' )";
        Log.i(TAG, "command:" + message);
        method.invoke(null, command);
        return true;
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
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
                Log.i(TAG, "send:" + send(mName, mMessage));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

}
