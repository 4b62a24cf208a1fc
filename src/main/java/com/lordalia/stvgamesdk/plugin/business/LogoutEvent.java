package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class LogoutEvent extends ObservableEvent {
    public static final String NAME = "LogoutEventExit";

    @Override
    public void run() {
        LOG.i(NAME, "LogoutEvent start");
        // The payload is a bare integer exit type. It goes either to the cloud side as the string
        // "type" ("0"/"1", as the stream side reads it) in a "logout" message, or to the local exit
        // handler.
        Integer type = GsonUtil.parseJsonToBean(getData(), Integer.class);
        LOG.i("exit Type", type + "");
        //云端处理
        if (CloudUtil.isCloud()) {
            LOG.i(NAME, "LogoutEvent is cloud");
            ApiEventMsg apiEventMsg = new ApiEventMsg("logout");
            Map<String, Object> map = new HashMap<>();
            map.put("type", String.valueOf(type));
            apiEventMsg.setValue(map);
            IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(apiEventMsg));
            LOG.i(NAME, "LogoutEvent send message end");
        } else {
            Launcher.getInstance().onShowExit(type);
        }
    }
}
