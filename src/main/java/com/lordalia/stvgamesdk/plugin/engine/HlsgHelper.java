/*
 * Passes messages to the Hlsg game's static tvBridgeCallToJs(String), resolved by reflection and
 * invoked on the caller's thread.
 */
package com.lordalia.stvgamesdk.plugin.engine;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HlsgHelper {
    private static final String TAG = "HlsgHelper";

    private static final String CLASSNAME = "com.hoolai.sango2.MainJniHelper";

    private static final String METHODNAME = "tvBridgeCallToJs";

    private static HlsgHelper helper = new HlsgHelper();

    public static HlsgHelper getInstance() {
        return helper;
    }

    private HlsgHelper() {

    }

    public void sendMessage(String name, String message) {
        Method method = null;
        try {
            // name is only logged; just the message reaches the game method.
            Log.i(TAG, name + ":" + message);

            // The lookup is repeated for every message, not cached.
            method = getStaticMethod(CLASSNAME, METHODNAME, String.class);
            // The four checked reflection failures are printed rather than thrown, so a missing
            // class makes the send a no-op; other throwables propagate to the caller.
            method.invoke(null, message);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private Method getStaticMethod(String className, String methodName, Class<?>... paramTypes) throws ClassNotFoundException, NoSuchMethodException {
        Class<?> clz = Class.forName(className);
        return clz.getMethod(methodName, paramTypes);
    }
}
