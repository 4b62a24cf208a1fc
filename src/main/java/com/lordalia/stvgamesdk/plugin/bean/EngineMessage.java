/*
 * Wraps a single engine error message string with a getter and setter. The message is null until
 * set.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Describe:引擎异常信息
 */
public class EngineMessage {
    private String engineMessage;

    public String getEngineMessage() {
        return engineMessage;
    }

    public void setEngineMessage(String engineMessage) {
        this.engineMessage = engineMessage;
    }
}
