/*
 * Maps an event name to a new event instance, creating a fresh object on every call. Names are
 * compared exactly and case-sensitively, a null name fails on equals, and an unknown name returns
 * null, so callers must check the result.
 */
package com.lordalia.stvgamesdk.plugin.business;

public class ObservableEventFactory {
    /**
     * 获取事件的实例
     */
    public static ObservableEvent getObservableEvent(String name) {
        // Some names come from the classes' NAME constants and others are literals here. For
        // example, LogoutEvent answers to "LogoutEventExit", not "logout".
        if (name.equals(LogoutEvent.NAME)) {
            return new LogoutEvent();
        }
        if (name.equals("userLogin")) {
            return new UserLoginEvent();
        }
        if (name.equals(AppDownloadEvent.NAME)) {
            return new AppDownloadEvent();
        }
        if (name.equals("userLogout")) {
            return new UserLogoutEvent();
        }
        if (name.equals(OnMessageEvent.NAME)) {
            return new OnMessageEvent();
        }
        if (name.equals(OnSceneChangeEvent.NAME)) {
            return new OnSceneChangeEvent();
        }
        if (name.equals("ThirdLoginEvent")) {
            return new ThirdLoginEvent();
        }
        if (name.equals(StvPayEvent.NAME)) {
            return new StvPayEvent();
        }
        if (name.equals("UserLogoutBySdkEvent")) {
            return new UserLogoutBySdkEvent();
        }
        if (name.equals(GameAccountEvent.NAME)) {
            return new GameAccountEvent();
        }
        return null;
    }
}
