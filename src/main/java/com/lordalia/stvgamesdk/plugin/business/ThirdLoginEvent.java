package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 三方登录: the host's "ThirdLoginEvent" starts the login through the channel's own account, as the
 * login screens' third-party button does.
 */
public class ThirdLoginEvent extends ObservableEvent {
    private static final String TAG = "ThirdLoginEvent";

    @Override
    public void run() {
        LOG.i(TAG, "run");
        Launcher.getInstance().thirdLogin();
    }
}
