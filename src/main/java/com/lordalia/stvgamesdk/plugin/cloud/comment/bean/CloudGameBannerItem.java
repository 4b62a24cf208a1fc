package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

import java.io.Serializable;

/**
 * A game of the cloud VIP banner.
 */
public class CloudGameBannerItem implements Serializable {

    public String icon;
    public String gameName;
}
