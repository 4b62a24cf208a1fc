/*
 * Describes an update check reply: whether an update exists, its type, notes, size, version,
 * release time, download address, force and forbidden flags, a jump address, an md5, a pack type
 * and a list of sub-packs. The yes/no values isUpdate, isForce and isForbidden are strings, so
 * callers compare text, while updateType is an int. It holds no logic beyond getters, setters and
 * toString.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * updateType defaults to 2, so an object whose type is never set reports 2; every other field
 * starts null.
 */
public class CheckVersion implements Serializable {

    private String isUpdate; //是否更新
    private int updateType = 2; //更新类型
    private String note;
    private String size;
    private String version;
    private String releaseTime;
    private String updateUrl;
    private String isForce;
    private String isForbidden;
    private String jumpUrl;
    private String md5;
    private String packType;
    private List<SubPackListEntity> subPackList;

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * Returns 2 unless setUpdateType was called.
     */
    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    /**
     * Download address as given; nothing here validates it.
     */
    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public String getIsForbidden() {
        return isForbidden;
    }

    public void setIsForbidden(String isForbidden) {
        this.isForbidden = isForbidden;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * Returned as stored; nothing here checks a file against it.
     */
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPackType() {
        return packType;
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    /**
     * Null when no list was set, so check before iterating.
     */
    public List<SubPackListEntity> getSubPackList() {
        return subPackList;
    }

    public void setSubPackList(List<SubPackListEntity> subPackList) {
        this.subPackList = subPackList;
    }

    /**
     * Sub-packs are printed through the list's own toString, one element at a time.
     */
    @Override
    public String toString() {
        return "CheckVersion{" +
                "isUpdate='" + isUpdate + '\'' +
                "updateType='" + updateType + '\'' +
                ", note='" + note + '\'' +
                ", size='" + size + '\'' +
                ", version='" + version + '\'' +
                ", releaseTime='" + releaseTime + '\'' +
                ", updateUrl='" + updateUrl + '\'' +
                ", isForce='" + isForce + '\'' +
                ", isForbidden='" + isForbidden + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", md5='" + md5 + '\'' +
                ", md5='" + packType + '\'' +
                ", subPackList=" + subPackList +
                '}';
    }
}
