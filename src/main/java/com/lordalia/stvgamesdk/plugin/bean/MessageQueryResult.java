/*
 * Carries a push message query result as three strings, redFlag, cycleTime and resultMessage, each
 * stored as text with no parsing. Any numeric meaning of cycleTime is left to the caller.
 */
package com.lordalia.stvgamesdk.plugin.bean;

//空中推送消息实体类
public class MessageQueryResult {

    private String redFlag;
    private String cycleTime;
    private String resultMessage;

    public String getRedFlag() {
        return redFlag;
    }

    public void setRedFlag(String redFlag) {
        this.redFlag = redFlag;
    }

    public String getCycleTime() {
        return cycleTime;
    }

    public void setCycleTime(String cycleTime) {
        this.cycleTime = cycleTime;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    /**
     * Wraps each value in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "MessageQueryResult{" +
                "redFlag='" + redFlag + '\'' +
                ", cycleTime='" + cycleTime + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }
}
