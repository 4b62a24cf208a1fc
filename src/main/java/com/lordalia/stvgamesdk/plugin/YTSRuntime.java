package com.lordalia.stvgamesdk.plugin;

import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;

/**
 * What the SDK knows of the current session at run time: the account that is logged in
 * (Launcher.callNativeLogin sets it, logout and the account switch clear it), and the accounts
 * saved on this device.
 */
public class YTSRuntime {

    private static YTSRuntime instance;

    private LoginResult currentLoginAccount;

    private YTSRuntime() {
    }

    public static synchronized YTSRuntime getInstance() {
        if (instance == null) {
            instance = new YTSRuntime();
        }
        return instance;
    }

    /**
     * Null while nobody is logged in.
     */
    public LoginResult getCurrentLoginAccount() {
        return currentLoginAccount;
    }

    public void setCurrentLoginAccount(LoginResult currentLoginAccount) {
        this.currentLoginAccount = currentLoginAccount;
    }

    /**
     * The saved accounts (account name to password tag), read from the account file each time so
     * that a save made by another screen is seen. Null before the SDK is launched, when there is
     * no context to read it with.
     */
    public static LRULinkedHashMap<String, String> getCtHashMap() {
        if (Launcher.activity == null) {
            return null;
        }
        return FileUtil.getObjectFromFile(Launcher.activity, FileUtil.ACCOUNT_FILE_NAME);
    }
}
