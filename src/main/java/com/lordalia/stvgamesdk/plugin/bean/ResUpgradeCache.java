/*
 * Tracks a resource upgrade: a current id, a completion flag and the list of ResListsEntity
 * records. saveCache and getCache store and load the whole object as one JSON string in
 * preferences under the key ResUpgradeCache, using Launcher.activity as the context.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResUpgradeCache implements Serializable {

    private int currentId;
    private boolean upgradeComplete;
    private List<ResListsEntity> resLists;
    private static final String CACHE_KEY = "ResUpgradeCache";

    public ResUpgradeCache(){
        // Starts with an empty list so addResListsEntity works on a new cache without a null
        // check.
        resLists = new ArrayList<>();
    }

    public int getCurrentId() {
        return currentId;
    }

    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }

    public boolean isUpgradeComplete() {
        return upgradeComplete;
    }

    public void setUpgradeComplete(boolean upgradeComplete) {
        this.upgradeComplete = upgradeComplete;
    }

    public List<ResListsEntity> getResLists() {
        return resLists;
    }

    public void addResListsEntity(List<ResListsEntity> added){
        // Appends in order and keeps duplicates; added must not be null because addAll rejects
        // null.
        resLists.addAll(added);
    }

    public static void saveCache(ResUpgradeCache resUpgradeCache){
        PreferenceUitl instance = PreferenceUitl.getInstance(Launcher.activity);
        // Replaces any earlier cache under the same key with the whole object.
        instance.saveString(CACHE_KEY,GsonUtil.bean2Json(resUpgradeCache));
    }

    public static ResUpgradeCache getCache() {
        PreferenceUitl instance = PreferenceUitl.getInstance(Launcher.activity);
        // Falls back to the given default when nothing was saved, so callers must handle the parse
        // result for a cache that was never stored.
        String json = instance.getString(CACHE_KEY, "");
        ResUpgradeCache resUpgradeCache = GsonUtil.parseJsonToBean(json,ResUpgradeCache.class);
        return resUpgradeCache;

    }




}
