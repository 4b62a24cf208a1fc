// Stand-in for Alibaba cloud game PaaS SDK (com.alibaba.cloudgame.ACGGamePaaSService): the streaming
// engine is not rebuilt. It keeps the listeners it is given, answers init with the "init done" event
// (10/103010) and prepare with the "prepared" event (20/201010) the way the SDK reports them, and
// otherwise records nothing and renders nothing. receive() hands data the game in the cloud sent (Base64 of its
// message, as the cloud side's RemoteData sends it) to the listeners as the device message event (40/403010), as
// the SDK does when it arrives (a run's own call).
package com.alibaba.cloudgame;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.alibaba.cloudgame.model.CGGamePrepareObj;
import com.alibaba.cloudgame.service.model.CGKeyboardEventObj;
import com.alibaba.cloudgame.service.model.CGMouseEventObj;
import com.alibaba.cloudgame.service.plugin_protocol.CGRemoteBusUserNotifyListener;
import com.alibaba.cloudgame.service.protocol.CGPaaSListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ACGGamePaaSService {
    private static final ACGGamePaaSService INSTANCE = new ACGGamePaaSService();
    private static final List<CGPaaSListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final CoreManager CORE = new CoreManager();
    private static final ControllerManager CONTROLLER = new ControllerManager();
    private static final InteractManager INTERACT = new InteractManager();

    public static ACGGamePaaSService getInstance() {
        return INSTANCE;
    }

    public void addListener(CGPaaSListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(CGPaaSListener listener) {
        LISTENERS.remove(listener);
    }

    public static CoreManager getCoreManager() {
        return CORE;
    }

    public static ControllerManager getControllerManager() {
        return CONTROLLER;
    }

    public static InteractManager getInteractManager() {
        return INTERACT;
    }

    public static void receive(byte[] data) {
        fire("40", "403010", data, "onInfo");
    }

    private static void fire(String eventType, String eventCode, Object message, String level) {
        for (CGPaaSListener listener : LISTENERS) {
            listener.onGameEvent("stand-in", eventType, eventCode, message, level);
        }
    }

    public static class CoreManager {
        public void init(Context context, String appKey, String appSecret) {
            fire("10", "103010", "", "onInfo");
        }

        public void init(Context context, String appKey, String appSecret, Map<String, String> scriptEngines) {
            init(context, appKey, appSecret);
        }

        public void start(Context context, FrameLayout container) {
        }

        public void prepare(CGGamePrepareObj prepareObj) {
            fire("20", "201010", "", "onInfo");
        }

        public void stop() {
        }

        public void resume() {
        }

        public void pause() {
        }
    }

    public static class ControllerManager {
        public void setDefaultGamepadIndex(int index) {
        }

        public void setHidConfig(String hid, boolean enable) {
        }

        public void releaseControllerView() {
        }

        public void customKeyboardEvent(CGKeyboardEventObj eventObj) {
        }

        public void customMouseEvent(CGMouseEventObj eventObj) {
        }

        public void defaultKeyDown(int keyCode, KeyEvent event) {
        }

        public void defaultKeyUp(int keyCode, KeyEvent event) {
        }

        public void defaultGenericMotionEvent(MotionEvent event) {
        }

        public void defaultTouchEvent(MotionEvent event) {
        }
    }

    public static class InteractManager {
        public String getGameSession() {
            return "";
        }

        public void setRemoteBusUserAuthorizate(CGRemoteBusUserNotifyListener listener) {
        }

        public void setGamingConfig(com.alibaba.fastjson.JSONObject config) {
        }

        public void retryConnectServer() {
        }

        public void sendDataToGame(byte[] data) {
        }
    }
}
