package com.lordalia.stvgamesdk.plugin.module.scoremoudle;

import java.io.Serializable;

/**
 * The video task: starNumber of endNumber videos watched, id and adUrl the next one; empty "Y" when
 * there is one to play.
 */
public class ScoreTaskBean implements Serializable {
    private String id;
    private String adUrl;
    private int starNumber;
    private int endNumber;
    private String empty;

    public String getId() {
        return id;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public int getStarNumber() {
        return starNumber;
    }

    public int getEndNumber() {
        return endNumber;
    }

    public String getEmpty() {
        return empty;
    }
}
