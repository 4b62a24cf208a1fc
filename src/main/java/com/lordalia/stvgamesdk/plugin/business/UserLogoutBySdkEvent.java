package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * The channel's SDK logged its user out: on a channel that logs in through its own account the
 * SDK's user goes too (Launcher.showExit(1)); elsewhere the channel's account is not the SDK's and
 * the event is only logged.
 */
public class UserLogoutBySdkEvent extends ObservableEvent {
    private static final String TAG = "UserLogoutBySdkEvent";

    @Override
    public void run() {
        if (isThirdLoginChannel()) {
            LOG.i(TAG, "third login channel, logout");
            Launcher.getInstance().showExit(1);
        } else {
            LOG.i(TAG, "not a third login channel, ignored");
        }
    }

    /**
     * True when this channel logs in through its own account: the login buttons configured for it
     * are a single one that is not WeChat (LoginInfo.isThirdLogin). False before the SDK is
     * launched.
     */
    public static boolean isThirdLoginChannel() {
        if (Launcher.activity == null) {
            return false;
        }
        return LoginInfo.isThirdLogin(Launcher.activity);
    }
}
