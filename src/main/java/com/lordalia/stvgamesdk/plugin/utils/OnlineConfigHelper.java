package com.lordalia.stvgamesdk.plugin.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lordalia.stvgamesdk.plugin.bean.MainConfigNew;

import java.util.ArrayList;
import java.util.List;

/**
 * The online parameters: switches and channel lists set in the back office, carried by the
 * plug-in's configuration (the "online_param" of DatConfigManager). A parameter holding JSON is
 * handed out as its JSON text.
 */
public class OnlineConfigHelper {
    /** The parameter holding the templates of the main config. */
    private static final String MAIN_CONFIG = "mainConfig";

    private static OnlineConfigHelper instance;

    public static synchronized OnlineConfigHelper getInstance() {
        if (instance == null) {
            instance = new OnlineConfigHelper();
        }
        return instance;
    }

    /** The parameter's value, "" when it is not set. */
    public String getOnlineConfigParams(String key) {
        JsonElement value = DatConfigManager.getInstance().getOnlineParams().get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The templates of the main config, empty when none are set. */
    public List<MainConfigNew> getConfigOnlineParamsData() {
        JsonElement value = DatConfigManager.getInstance().getOnlineParams().get(MAIN_CONFIG);
        List<MainConfigNew> list = null;
        try {
            if (value != null && value.isJsonArray()) {
                list = new Gson().fromJson(value, new TypeToken<List<MainConfigNew>>() {
                }.getType());
            } else if (value != null && value.isJsonPrimitive()) {
                list = new Gson().fromJson(value.getAsString(), new TypeToken<List<MainConfigNew>>() {
                }.getType());
            }
        } catch (Exception e) {
            LOG.e("OnlineConfigHelper", MAIN_CONFIG + ": " + e);
        }
        return list != null ? list : new ArrayList<MainConfigNew>();
    }
}
