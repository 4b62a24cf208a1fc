// Stand-in for the maker's channel library com.lordalia.pay.virtual.XYSDK: no channel SDK (channel pay or channel
// login) is part of this build, so no channel pay is in use, the channel is not a phone channel, and a channel
// login has nothing to start.
package com.lordalia.pay.virtual;

import com.lordalia.pay.virtual.utils.LOG;

public class XYSDK {

    private static XYSDK instance;

    private XYSDK() {
    }

    public static synchronized XYSDK getInstance() {
        if (instance == null) {
            instance = new XYSDK();
        }
        return instance;
    }

    /** Whether the channel's own pay replaces the SDK's pay: no channel pay here. */
    public boolean isUseChannelPay() {
        return false;
    }

    /** Whether the channel is a phone channel: no channel here. */
    public boolean isPhoneChannel() {
        return false;
    }

    /** Starts the channel's own login: there is no channel login in this build. */
    public void login() {
        LOG.i("XYSDK", "login: no channel login in this build");
    }
}
