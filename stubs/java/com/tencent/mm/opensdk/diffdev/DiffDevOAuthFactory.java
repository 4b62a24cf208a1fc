// Stand-in for WeChat's com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory: hands out the one IDiffDevOAuth. The code
// starts no WeChat sign-in through it (its binding QR comes from the game's server), so there is never one in
// progress for detach to stop.
package com.tencent.mm.opensdk.diffdev;

public class DiffDevOAuthFactory {

    private static IDiffDevOAuth instance;

    private DiffDevOAuthFactory() {
    }

    public static synchronized IDiffDevOAuth getDiffDevOAuth() {
        if (instance == null) {
            instance = new IDiffDevOAuth() {
                @Override
                public void detach() {
                    // No sign-in was started through this stand-in, so there is nothing to stop.
                }
            };
        }
        return instance;
    }
}
