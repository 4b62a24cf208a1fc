package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;

/**
 * The visitor's account, kept under "xyAccount" where the bind screens read it.
 */
public class VisitorStoreUtil {
    private static final String XY_ACCOUNT = "xyAccount";

    private static VisitorStoreUtil instance;

    public static synchronized VisitorStoreUtil getInstance() {
        if (instance == null) {
            instance = new VisitorStoreUtil();
        }
        return instance;
    }

    public void saveXyAccount(String xyAccount) {
        PreferenceUitl.getInstance(Launcher.activity).saveString(XY_ACCOUNT, xyAccount);
    }
}
