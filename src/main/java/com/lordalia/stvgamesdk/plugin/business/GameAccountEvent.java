/*
 * Forwards a game account payload holding role and server fields. On one channel the role id is
 * first cut to 32 characters. In cloud mode the four role and server fields go over IPC as a
 * "setGameAccount" message, and the role id is also saved in CloudManager. Otherwise the account
 * JSON is saved through GameAccount.saveAccountInfo and, when
 * UserLogoutBySdkEvent.isThirdLoginChannel() holds, broadcast in an intent.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.content.Intent;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.CloudManager;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class GameAccountEvent extends ObservableEvent {

    public static final String NAME = "GameAccountEvent";

    @Override
    public void run() {
        // The rest of run() dereferences this result, so the payload must parse to a non-null
        // GameAccount.
        GameAccount gameAccount = GsonUtil.parseJsonToBean(getData(), GameAccount.class);
        if (Launcher.mChannel.equalsIgnoreCase("tcl")) {
            // Ids longer than 32 characters keep only their first 32: a 40-character id loses its
            // last 8. Null or shorter ids pass through unchanged.
            if (gameAccount.getRoleId() != null && gameAccount.getRoleId().length() > 32) {
                gameAccount.setRoleId(gameAccount.getRoleId().substring(0, 32));
                LOG.i(NAME,"gameAccount: " + gameAccount.getRoleId());
            }
        }
        //云端处理
        if (CloudUtil.isCloud()) {
            LOG.i(NAME, "LogoutEvent is cloud");
            ApiEventMsg apiEventMsg = new ApiEventMsg("setGameAccount");
            Map<String, Object> map = new HashMap<>();
            map.put("roleName", gameAccount.getRoleName());
            map.put("roleId", gameAccount.getRoleId());
            map.put("serverId", gameAccount.getServerId());
            map.put("serverName", gameAccount.getServerName());
            apiEventMsg.setValue(map);
            IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(apiEventMsg));
            LOG.i(NAME, "LogoutEvent send message end");
            CloudManager.init().saveRoleId(gameAccount.getRoleId());
        } else {
            // The one JSON string is logged, persisted and broadcast, so all three carry identical
            // content, including any trimmed role id.
            String gameAccountJson = GsonUtil.bean2Json(gameAccount);
            LOG.i(NAME, gameAccountJson);
            GameAccount.saveAccountInfo(gameAccountJson);
            if (UserLogoutBySdkEvent.isThirdLoginChannel()) {
                Intent intent1 = new Intent();
                intent1.putExtra("loginRole", gameAccountJson);
                intent1.setAction("com.lordalia.ysdk.GameAccount");
                // The broadcast needs a held activity; without one it is skipped, but the log line
                // below still runs.
                if (com.lordalia.stvgamesdk.plugin.Launcher.activity != null) {
                    com.lordalia.stvgamesdk.plugin.Launcher.activity.sendBroadcast(intent1);
                }
                Log.i(NAME, "Third channel send GameAccount message " + gameAccountJson);
            }
        }
    }
}
