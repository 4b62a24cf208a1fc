/*
 * Mutable holder for one sub-package: its id, total size, resource count, minimum space, the
 * amount downloaded so far and an ordered LinkedList of ResListsEntity items. Every size is an
 * int, so values are capped at Integer.MAX_VALUE in whatever unit callers use.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.LinkedList;

public class SubPackListEntity {
    private int id;
    private int totalSize;
    private int resNum;
    private int minSpace;
    private int downloadedSize;
    /**
     * The getter and setter use the concrete LinkedList type, so callers must pass that type, not
     * any List.
     */
    private LinkedList<ResListsEntity> resLists;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return 最小所需空间
     */
    public int getMinSpace() {
        return minSpace;
    }

    public void setMinSpace(int minSpace) {
        this.minSpace = minSpace;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getResNum() {
        return resNum;
    }

    public void setResNum(int resNum) {
        this.resNum = resNum;
    }

    public LinkedList<ResListsEntity> getResLists() {
        return resLists;
    }

    public void setResLists(LinkedList<ResListsEntity> resLists) {
        this.resLists = resLists;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(int downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    @Override
    public String toString() {
        return "SubPackListEntity{" +
                "id=" + id +
                ", totalSize=" + totalSize +
                ", resNum=" + resNum +
                ", minSpace=" + minSpace +
                ", resLists=" + resLists +
                '}';
    }
}
