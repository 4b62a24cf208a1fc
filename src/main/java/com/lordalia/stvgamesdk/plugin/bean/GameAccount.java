/*
 * Models a game role by role name, role id, server id and server name. It also keeps one account
 * record as a string in preferences under ACCOUNT_KEY. saveAccountInfo writes the given string as
 * is, and getAccountInfo reads it back and parses it as JSON into a new GameAccount. Both static
 * methods need Launcher.getInstance() to be non-null. Otherwise saveAccountInfo does nothing and
 * getAccountInfo returns null, so they only work once the launcher instance exists.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

public class GameAccount{
    private static final String TAG = "GameAccount";
    public static final String ACCOUNT_KEY = "gameAccount";
    private String roleName;
    private String roleId;
    private String serverId;
    private String serverName;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Leaves serverName null. Use the four-argument form when the server name is known.
     */
    public GameAccount(String roleName, String roleId, String serverId) {
        this.roleName = roleName;
        this.roleId = roleId;
        this.serverId = serverId;
    }

    public GameAccount(String roleName, String roleId, String serverId, String serverName) {
        this.roleName = roleName;
        this.roleId = roleId;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    /**
     * Nothing here checks that the string is JSON. getAccountInfo is where it gets parsed into a
     * GameAccount.
     */
    public static void saveAccountInfo(String gameAccount) {
        if (Launcher.getInstance() == null) {
            return;
        }
        PreferenceUitl.getInstance(Launcher.getInstance().getContext()).saveString(ACCOUNT_KEY, gameAccount);
    }

    public static GameAccount getAccountInfo() {
        if (Launcher.getInstance() == null) {
            return null;
        }
        String string = PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getString(ACCOUNT_KEY, "");
        // The read uses an empty default, so an absent key or an empty saved value takes this
        // branch and returns null without parsing.
        if(StringUtils.isEmpty(string)){
            return null;
        }else{
            Log.e(TAG,string);
            GameAccount gameAccount = GsonUtil.parseJsonToBean(string, GameAccount.class);
            return gameAccount;
        }
    }
}
