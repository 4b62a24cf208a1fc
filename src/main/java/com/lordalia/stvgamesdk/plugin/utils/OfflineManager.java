/*
 * Fetches the offline-game settings for this app and channel once and caches the response for
 * later checks. init sends the request asynchronously. Until onResponse stores the result,
 * getOffineGame returns null and closeLogin returns false.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.OfflineGame;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.util.HashMap;

public class OfflineManager {

    private static final String TAGG = "OfflineManager";

    private static OfflineManager offlineManager = new OfflineManager();

    private boolean hasCalled;

    public static OfflineManager getInstance() {
        return offlineManager;
    }

    private OfflineGame offlineGame;


    private OfflineManager() {
    }

    public void init() {
        if (hasCalled) {
            return;
        }
        // Set before the request is made, so later init calls do not retry a request that failed
        // or threw.
        hasCalled = true;
        try {
            HashMap<String, String> args = new HashMap<>();
            args.put("appId", String.valueOf(Launcher.mAppId));
            args.put("channel", Launcher.mChannel);
            Api.offlineGame(args, new JsonCallback<OfflineGame>() {

                @Override
                public void onError(Exception error) {
                    LOG.i(TAGG, "error:" + error.getMessage());
                }

                @Override
                public void onResponse(OfflineGame response) {
                    offlineGame = response;
                    LOG.i(TAGG, "offlineGame:" + offlineGame);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public OfflineGame getOffineGame() {
        return offlineGame;
    }

    //   true:关闭免登陆  false:正常
    public boolean closeLogin() {
        // True once a response exists whose login status is anything other than "1", including
        // null.
        if (offlineGame != null && !"1".equals(offlineGame.getLoginStatus())) {
            return true;
        }
        return false;
    }

}
