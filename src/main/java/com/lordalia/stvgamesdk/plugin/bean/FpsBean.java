/*
 * Holds one float frame-rate reading with a plain getter and setter. The reading is 0.0 until set.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 实时帧率数据
 */

public class FpsBean {
    private float currentFPS;


    public float getCurrentFPS() {
        return currentFPS;
    }

    public void setCurrentFPS(float currentFPS) {
        this.currentFPS = currentFPS;
    }
}
