package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.bean.ResRootPath;

/**
 * Resources of a split game: where the game unzips its resource package and which version it has,
 * as the game reports with its apkSplitEvent.
 */
public class ResUpgradeManager {
    private static ResUpgradeManager instance;

    private ResRootPath resRootPath;

    public static synchronized ResUpgradeManager getInstance() {
        if (instance == null) {
            instance = new ResUpgradeManager();
        }
        return instance;
    }

    public void setResRootPath(ResRootPath resRootPath) {
        LOG.i("ResUpgradeManager", "setResRootPath: " + resRootPath);
        this.resRootPath = resRootPath;
    }

    /** The root path reported last, null before the game reports one (read by GameConfigManager). */
    ResRootPath getResRootPath() {
        return resRootPath;
    }
}
