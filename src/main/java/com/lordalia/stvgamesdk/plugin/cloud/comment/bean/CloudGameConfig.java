package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

import java.io.Serializable;

/**
 * What the cloud game starts with: the user's level, the vendor's game id and the game session.
 */
public class CloudGameConfig implements Serializable {

    public int userLevel;
    public String thirdAppId;
    public String gameSession;
}
