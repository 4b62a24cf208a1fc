/*
 * Read-only holder for one gift-center package. It has no setters and no constructor arguments, so
 * its fields can only be filled reflectively, for example by a JSON parser or by Java
 * deserialization.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.model;

import java.io.Serializable;

/**
 * A gift package of the gift center; receivingStatus "1" once received.
 */
public class GiftPackageBean implements Serializable {
    private String packageId;
    private String packageTitle;
    private String packageContent;
    private String packageImg;
    private String receivingStatus;

    public String getPackageId() {
        return packageId;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public String getPackageContent() {
        return packageContent;
    }

    public String getPackageImg() {
        return packageImg;
    }

    public String getReceivingStatus() {
        return receivingStatus;
    }
}
