package com.lordalia.stvgamesdk.plugin.cloud;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * Cloud-side record of the game role in play: GameAccountEvent saves its id, and the file backup puts
 * it in front of per-role file names ("_save.dat" is read from "42_save.dat").
 */
public class CloudManager {
    private static final String KEY_ROLE_ID = "cloud_role_id";
    private static volatile CloudManager instance;

    private CloudManager() {
    }

    public static CloudManager init() {
        if (instance == null) {
            synchronized (CloudManager.class) {
                if (instance == null) {
                    instance = new CloudManager();
                }
            }
        }
        return instance;
    }

    /**
     * "" until a role has been saved.
     */
    public String getRoleId() {
        return PreferenceUitl.getInstance(Launcher.activity).getString(KEY_ROLE_ID, "");
    }

    public void saveRoleId(String roleId) {
        PreferenceUitl.getInstance(Launcher.activity).saveString(KEY_ROLE_ID, roleId);
    }
}
