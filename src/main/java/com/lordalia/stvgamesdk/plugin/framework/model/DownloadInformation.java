/*
 * Holds the state of one download as plain fields, each with a getter and a setter. No setter
 * checks anything, so nothing keeps the full path in line with the directory and file name, or
 * keeps the downloaded length at or below the full length. Until they are set, the numbers are 0,
 * the strings are null and complete is false.
 */
package com.lordalia.stvgamesdk.plugin.framework.model;

/**
 * One download record: where the file goes, where it comes from and how far it has got.
 */
public class DownloadInformation {
    private String downloadRootDir;
    private String downloadFileName;
    private String downloadFullPath;
    private String downloadUrl;
    /**
     * Set only through its own setter; making downloadedContentLength equal to fileFullLength does
     * not set it.
     */
    private boolean downloadComplete;
    /**
     * Stays 0 until it is set, so any progress ratio computed against it has to allow for a
     * divisor of zero.
     */
    private long fileFullLength;
    private long downloadedContentLength;
    private long lastModifyTime;

    public String getDownloadRootDir() {
        return downloadRootDir;
    }

    public void setDownloadRootDir(String downloadRootDir) {
        this.downloadRootDir = downloadRootDir;
    }

    public String getDownloadFileName() {
        return downloadFileName;
    }

    public void setDownloadFileName(String downloadFileName) {
        this.downloadFileName = downloadFileName;
    }

    public String getDownloadFullPath() {
        return downloadFullPath;
    }

    public void setDownloadFullPath(String downloadFullPath) {
        this.downloadFullPath = downloadFullPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isDownloadComplete() {
        return downloadComplete;
    }

    public void setDownloadComplete(boolean downloadComplete) {
        this.downloadComplete = downloadComplete;
    }

    public long getFileFullLength() {
        return fileFullLength;
    }

    public void setFileFullLength(long fileFullLength) {
        this.fileFullLength = fileFullLength;
    }

    public long getDownloadedContentLength() {
        return downloadedContentLength;
    }

    public void setDownloadedContentLength(long downloadedContentLength) {
        this.downloadedContentLength = downloadedContentLength;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
