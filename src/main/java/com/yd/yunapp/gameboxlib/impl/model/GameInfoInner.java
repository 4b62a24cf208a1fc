/*
 * Holds one game entry with its package, media URLs, play counts and times, and the user and uuid
 * ids. The request code reads gid as the "appId" sent to the server. createSimpleObject builds the
 * public GameInfo from a subset of the fields.
 */
package com.yd.yunapp.gameboxlib.impl.model;

import com.yd.yunapp.gameboxlib.GameInfo;

import java.util.List;

/**
 * The SDK's full game record as the server lists it; createSimpleObject gives the public GameInfo.
 */
public class GameInfoInner {
    /**
     * Sent to the server as the string "appId" in device requests.
     */
    private int gid;
    private String pkgName;
    private String name;
    private long size;
    private String iconUrl;
    private String bannerUrl;
    private String description;
    private String downloadUrl;
    private int playCount;
    /**
     * Play times in seconds; getRemainingTime subtracts usedTime from totalTime.
     */
    private int totalTime;
    private int usedTime;
    private String demoPkgName;
    /**
     * Not copied by createSimpleObject, like bannerUrl, description and demoPkgName.
     */
    private List<String> snapshotUrl;
    /**
     * Carried into GameInfo, from where acquireDevice sends it as "userId".
     */
    private String userID;
    private String uuid;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public String getDemoPkgName() {
        return demoPkgName;
    }

    public void setDemoPkgName(String demoPkgName) {
        this.demoPkgName = demoPkgName;
    }

    public List<String> getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(List<String> snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Seconds of play time left: total minus used.
     */
    public long getRemainingTime() {
        // The subtraction is done in int and then widened to long. With totalTime 3600 and
        // usedTime 1200 it gives 2400. With usedTime larger than totalTime the result is negative.
        return totalTime - usedTime;
    }

    public GameInfo createSimpleObject() {
        // Copies eleven fields; bannerUrl, description, demoPkgName and snapshotUrl are not
        // carried over to GameInfo.
        GameInfo info = new GameInfo();
        info.gid = gid;
        info.pkgName = pkgName;
        info.name = name;
        info.iconUrl = iconUrl;
        info.downloadUrl = downloadUrl;
        info.playCount = playCount;
        info.totalTime = totalTime;
        info.usedTime = usedTime;
        info.size = size;
        info.userID = userID;
        info.uuid = uuid;
        return info;
    }
}
