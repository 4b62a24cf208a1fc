/*
 * Carries one slice of a synced file: the file's full path, the slice content, an md5, the slice's
 * index and a count. All five fields have setters, but only the content and the index have getters
 * here.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

import java.io.Serializable;

/**
 * One slice of a file synced between the stream and the cloud side.
 */
public class SyncReceive implements Serializable {
    private String fullPath;
    private String fileValue;
    private String md5;
    private int sliceIndex;
    private int count;

    public String getFileValue() {
        return fileValue;
    }

    public int getSliceIndex() {
        return sliceIndex;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public void setFileValue(String fileValue) {
        this.fileValue = fileValue;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSliceIndex(int sliceIndex) {
        this.sliceIndex = sliceIndex;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
