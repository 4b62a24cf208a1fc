/*
 * Mutable holder for a message string and an int exitType, with a toString that prints both.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class TimeOutMsg {

    private String msg;
    private int exitType;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getExitType() {
        return exitType;
    }

    public void setExitType(int exitType) {
        this.exitType = exitType;
    }

    @Override
    public String toString() {
        return "TimeOutMsg{" +
                "msg='" + msg + '\'' +
                ", exitType=" + exitType +
                '}';
    }
}
