/*
 * Holds one menu or recommendation entry's configuration as plain mutable fields with getters and
 * setters, and orders entries only by their number field. compareTo reads number alone, so lists
 * of entries sort in ascending number order and every other field is ignored when ordering. Two
 * entries with the same number compare as 0, and a stable sort such as Collections.sort keeps them
 * in their incoming order. The list setters store the reference they are given and the getters
 * return that same reference, so changes a caller makes to a returned list show up in this object.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * 配置的主信息
 */

public class MainConfig implements Comparable<MainConfig> {

    //状态
    private String status;
    /**
     * Null until set; the class does no null or empty handling for any of the four list fields.
     */
    private List<String> allowChannels;
    private List<String> ignoreChannels;
    private List<String> devicePlatform;
    private List<String> systemPlatform;
    //排序序号
    private int number;
    private String title;
    private String describe;
    private String appName;
    private String appPlatform;
    private String downloadUrl;
    private String recomm;
    private String recommPkg;
    //图片
    private String recommImg;
    //总开关
    private SyncSwitch menuSwitch;
    //单独开关
    private boolean isOpen;
    //模板图片链接
    private String templateIconUrl;

    /**
     * Compares with explicit less-than and greater-than checks rather than subtraction, which
     * could overflow. For example, this.number = Integer.MIN_VALUE and o.number = 1 would wrap to
     * a positive difference, yet this code still returns -1.
     */
    @Override
    public int compareTo(@NonNull MainConfig o) {
        // @NonNull is only an annotation, so a null o still throws NullPointerException at
        // o.getNumber(). Example: numbers 3 and 7 give -1 here, so 3 sorts first.
        int myNum = this.number;
        int useNum = o.getNumber();
        if (myNum < useNum) {
            return -1;
        } else if (myNum > useNum) {
            return 1;
        }
        return 0;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getAllowChannels() {
        return allowChannels;
    }

    public void setAllowChannels(List<String> allowChannels) {
        this.allowChannels = allowChannels;
    }

    public List<String> getIgnoreChannels() {
        return ignoreChannels;
    }

    public void setIgnoreChannels(List<String> ignoreChannels) {
        this.ignoreChannels = ignoreChannels;
    }

    public List<String> getDevicePlatform() {
        return devicePlatform;
    }

    public void setDevicePlatform(List<String> devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public List<String> getSystemPlatform() {
        return systemPlatform;
    }

    public void setSystemPlatform(List<String> systemPlatform) {
        this.systemPlatform = systemPlatform;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPlatform() {
        return appPlatform;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getRecomm() {
        return recomm;
    }

    public void setRecomm(String recomm) {
        this.recomm = recomm;
    }

    public String getRecommPkg() {
        return recommPkg;
    }

    public void setRecommPkg(String recommPkg) {
        this.recommPkg = recommPkg;
    }

    public String getRecommImg() {
        return recommImg;
    }

    public void setRecommImg(String recommImg) {
        this.recommImg = recommImg;
    }

    public SyncSwitch getMenuSwitch() {
        return menuSwitch;
    }

    public void setMenuSwitch(SyncSwitch menuSwitch) {
        this.menuSwitch = menuSwitch;
    }

    public void setOpen(boolean open) {
        this.isOpen = open;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public String getTemplateIconUrl() {
        return templateIconUrl;
    }

    public void setTemplateIconUrl(String templateIconUrl) {
        this.templateIconUrl = templateIconUrl;
    }

    /**
     * Prints status through recommImg only, leaving out menuSwitch, isOpen and templateIconUrl.
     * Null fields print as the text null, and the lists print through their own toString.
     */
    @Override
    public String toString() {
        return "MainConfig{" +
                "status='" + status + '\'' +
                ", allowChannels=" + allowChannels +
                ", ignoreChannels=" + ignoreChannels +
                ", devicePlatform=" + devicePlatform +
                ", systemPlatform=" + systemPlatform +
                ", number=" + number +
                ", title='" + title + '\'' +
                ", describe='" + describe + '\'' +
                ", appName='" + appName + '\'' +
                ", appPlatform='" + appPlatform + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", recomm='" + recomm + '\'' +
                ", recommPkg='" + recommPkg + '\'' +
                ", recommImg='" + recommImg + '\'' +
                '}';
    }
}
