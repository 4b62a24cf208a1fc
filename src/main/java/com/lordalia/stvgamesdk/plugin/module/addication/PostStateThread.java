package com.lordalia.stvgamesdk.plugin.module.addication;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Posts the login state of a player under the playtime limit (anti-addiction). Logging out and
 * switching accounts stop it; no code in the tree starts posting, so stopping has nothing to end.
 */
public class PostStateThread {
    private static final String TAG = "PostStateThread";
    private static final PostStateThread instance = new PostStateThread();

    public static PostStateThread getInstance() {
        return instance;
    }

    public void stopLoginLimit() {
        LOG.i(TAG, "stopLoginLimit");
    }
}
