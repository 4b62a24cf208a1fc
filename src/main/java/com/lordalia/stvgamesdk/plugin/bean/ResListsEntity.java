/*
 * Record of one downloadable resource archive: its URL, MD5, size and group, plus separate
 * download and unzip progress. It extends LitePalSupport from the bundled litepal package, and its
 * toString lists every field.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import com.xy51.litepal.crud.LitePalSupport;

public class ResListsEntity extends LitePalSupport {

    /**
     * Download and unzip use the same numbers, 0, 1 and 2, for normal, underway and complete; a
     * new record starts at 0 for both because int fields default to 0.
     */
    public static final int DOWNLOAD_NORMAL = 0;
    public static final int DOWNLOAD_UNDERWAY = 1;
    public static final int DOWNLOAD_COMPLETE = 2;
    public static final int UNZIP_NORMAL = 0;
    public static final int UNZIP_UNDERWAY = 1;
    public static final int UNZIP_COMPLETE = 2;

    private long id;
    /**
     * 如果groupId相同，说明是同一个资源包
     */
    private long groupId;
    /**
     * MD5 and size are kept as strings, so size arithmetic needs parsing first and an MD5 check is
     * a string match.
     */
    private String resMd5;
    private String resSize;
    private String resUrl;
    /**
     * 是否已经下载，默认为0，下载中为1，下载完成为2
     */
    private int downloadStatus;
    /**
     * 是否已经解压，默认为0，解压中为1，解压完成为2
     */
    private int unzipStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getResMd5() {
        return resMd5;
    }

    public void setResMd5(String resMd5) {
        this.resMd5 = resMd5;
    }

    public String getResSize() {
        return resSize;
    }

    public void setResSize(String resSize) {
        this.resSize = resSize;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getUnzipStatus() {
        return unzipStatus;
    }

    public void setUnzipStatus(int unzipStatus) {
        this.unzipStatus = unzipStatus;
    }

    @Override
    public String toString() {
        // Prints every field, including both status numbers, e.g. downloadStatus=2 with
        // unzipStatus=1 for an archive that is downloaded and still unzipping.
        return "ResListsEntity{" +
                "id=" + id +
                ", groupId=" + groupId +
                ", resMd5='" + resMd5 + '\'' +
                ", resSize='" + resSize + '\'' +
                ", resUrl='" + resUrl + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", unzipStatus=" + unzipStatus +
                '}';
    }
}
