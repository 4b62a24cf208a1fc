/*
 * Carries a user's remaining-time data: prompt texts, remaining reserved time, daily and
 * per-session durations and remainders, a strategy type and the interval for asking again. It has
 * only getters, setters and toString, so every value is whatever the filler of the object set, or
 * the field default.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A bare instance reports strategy type 3, daily and single durations of 1 and remainders of 0
 * until the setters change them; the other numbers start at 0 and the texts at null.
 */
public class AvailableTime {
    /**
     * 提示信息
     */
    private String msg;
    /**
     * 辅助提示信息
     */
    private String assistMsg;
    /**
     * 剩余预约时长
     */
    private int haveRemainDuration;
    /**
     * 时长不足提示标记
     */
    private int isPrompt;
    /**
     * 用户策略类型
     */
    private int userStrategyType = 3;
    /**
     * 单天使用时长
     */
    private int singleDayDuration = 1;
    /**
     * 今日剩余时长
     */
    private int singleDayRemain = 0;
    /**
     * 单次使用时长
     */
    private int singleDuration = 1;
    /**
     * 本次剩余时长
     */
    private int singleTimeRemain = 0;
    /**
     * 请求剩余时长的间隔
     */
    private int remainInterval;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAssistMsg() {
        return assistMsg;
    }

    public void setAssistMsg(String assistMsg) {
        this.assistMsg = assistMsg;
    }

    public int getHaveRemainDuration() {
        return haveRemainDuration;
    }

    public void setHaveRemainDuration(int haveRemainDuration) {
        this.haveRemainDuration = haveRemainDuration;
    }

    public int getIsPrompt() {
        return isPrompt;
    }

    public void setIsPrompt(int isPrompt) {
        this.isPrompt = isPrompt;
    }

    /**
     * Returns 3 when never set.
     */
    public int getUserStrategyType() {
        return userStrategyType;
    }

    public void setUserStrategyType(int userStrategyType) {
        this.userStrategyType = userStrategyType;
    }

    /**
     * Starts at 1, not 0, as does singleDuration.
     */
    public int getSingleDayDuration() {
        return singleDayDuration;
    }

    public void setSingleDayDuration(int singleDayDuration) {
        this.singleDayDuration = singleDayDuration;
    }

    /**
     * Starts at 0, as does singleTimeRemain, so a fresh object shows no time left today or this
     * session.
     */
    public int getSingleDayRemain() {
        return singleDayRemain;
    }

    public void setSingleDayRemain(int singleDayRemain) {
        this.singleDayRemain = singleDayRemain;
    }

    public int getSingleDuration() {
        return singleDuration;
    }

    public void setSingleDuration(int singleDuration) {
        this.singleDuration = singleDuration;
    }

    public int getSingleTimeRemain() {
        return singleTimeRemain;
    }

    public void setSingleTimeRemain(int singleTimeRemain) {
        this.singleTimeRemain = singleTimeRemain;
    }

    /**
     * Interval for requesting remaining time again; 0 unless set.
     */
    public int getRemainInterval() {
        return remainInterval;
    }

    public void setRemainInterval(int remainInterval) {
        this.remainInterval = remainInterval;
    }

    /**
     * Labelled AvailableTimeData and lists all ten fields.
     */
    @Override
    public String toString() {
        return "AvailableTimeData{" +
                "msg='" + msg + '\'' +
                ", assistMsg='" + assistMsg + '\'' +
                ", haveRemainDuration=" + haveRemainDuration +
                ", isPrompt=" + isPrompt +
                ", userStrategyType=" + userStrategyType +
                ", singleDayDuration=" + singleDayDuration +
                ", singleDayRemain=" + singleDayRemain +
                ", singleDuration=" + singleDuration +
                ", singleTimeRemain=" + singleTimeRemain +
                ", remainInterval=" + remainInterval +
                '}';
    }

}
