package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * The pointer the game asks for: showPointer 1 shows it at (x, y).
 */
public class ShowPointer implements Serializable {
    private int showPointer;
    private float x;
    private float y;

    public int getShowPointer() {
        return showPointer;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
