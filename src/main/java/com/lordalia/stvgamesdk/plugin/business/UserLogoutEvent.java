package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 注销: the host's "userLogout" event logs the current user out, as the menu's "测试注销" does
 * (Launcher.showExit(1)); the host hears of it through logoutSuccess.
 */
public class UserLogoutEvent extends ObservableEvent {
    private static final String TAG = "UserLogoutEvent";

    @Override
    public void run() {
        LOG.i(TAG, "run");
        Launcher.getInstance().showExit(1);
    }
}
