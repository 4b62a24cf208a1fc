/*
 * Routes SDK messages to whichever game engine hosts the plugin. init reads a Unity target object
 * and method from JSON and pushes system details. sendMessage then hands each message to Hlsg
 * alone when the app id is 1007. Otherwise it goes to the Cocos JavaScript, Cocos Lua and Unity
 * bridges in turn, and each bridge does nothing when its engine is absent.
 */
package com.lordalia.stvgamesdk.plugin.engine;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class GameEngine {
    private static GameEngine gameEngine = new GameEngine();

    private GameEngine() {
    }

    public static GameEngine getInstance() {
        return gameEngine;
    }

    private String gameObjectName;
    private String functionName;

    public void init(String data) {
        try {
            LOG.i("gameEngine", data);
            // Malformed JSON is logged and skips the two pushes below; missing keys leave the
            // earlier values in place.
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("gameObjectName")) {
                gameObjectName = jsonObject.getString("gameObjectName");
            }

            if (jsonObject.has("functionName")) {
                functionName = jsonObject.getString("functionName");
            }
            PluginMessage.pushSystemSdkVersion();
            PluginMessage.pushCurrentDeviceType();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendMessage(String data) {


        if (Launcher.mAppId == 1007) {
            HlsgHelper.getInstance().sendMessage("HlsgMsg", data);

            return;
        }

        CocosHelper.getInstance().sendMessage("AndroidMsg", data);

        LuaHelper.getInstance().sendMessage("NativeAndroidMessage", data);

        unitySendMessage(data);
    }

    private void unitySendMessage(String data) {
        unitySendMessage(data, gameObjectName, functionName);
    }

    public void unitySendMessage(String data, String gameObjectName,
                                 String functionName) {

        // Until init has supplied both names, Unity delivery is skipped.
        if (TextUtils.isEmpty(gameObjectName)
                || TextUtils.isEmpty(functionName)) {
            return;
        }
        try {
            Class cls = Class.forName("com.unity3d.player.UnityPlayer");
            Method m = cls.getMethod("UnitySendMessage", String.class,
                    String.class, String.class);
            // Any reflection failure, including Unity not being present, is swallowed.
            m.invoke(null, gameObjectName, functionName, data);
        } catch (Throwable e) {
        }
    }

}
