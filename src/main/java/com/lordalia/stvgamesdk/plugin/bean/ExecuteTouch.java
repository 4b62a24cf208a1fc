package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * A touch the game asks for: executeTouch 1 taps at (x, y).
 */
public class ExecuteTouch implements Serializable {
    private int executeTouch;
    private float x;
    private float y;

    public int getExecuteTouch() {
        return executeTouch;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
