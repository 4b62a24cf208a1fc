package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * The scene the game entered.
 */
public class ScreenName implements Serializable {
    private String sceneName;

    public String getSceneName() {
        return sceneName;
    }
}
