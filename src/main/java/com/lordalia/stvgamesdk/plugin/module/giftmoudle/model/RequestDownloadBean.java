package com.lordalia.stvgamesdk.plugin.module.giftmoudle.model;

import java.io.Serializable;

/**
 * Where the XiaoY app is downloaded: the apk for phones, the h5 page for a QR code.
 */
public class RequestDownloadBean implements Serializable {
    private String androidApkUrl;
    private String h5Url;

    public String getAndroidApkUrl() {
        return androidApkUrl;
    }

    public String getH5Url() {
        return h5Url;
    }
}
