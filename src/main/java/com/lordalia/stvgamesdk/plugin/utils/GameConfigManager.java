package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.bean.ResRootPath;

/**
 * The game's own package of resources (the game zip).
 */
public class GameConfigManager {
    private static GameConfigManager instance;

    public static synchronized GameConfigManager getInstance() {
        if (instance == null) {
            instance = new GameConfigManager();
        }
        return instance;
    }

    /** The version of the resources the game reported, "" before it reports one. */
    public String getCurrentVersion() {
        ResRootPath path = ResUpgradeManager.getInstance().getResRootPath();
        return path == null ? "" : String.valueOf(path.getResVersion());
    }
}
