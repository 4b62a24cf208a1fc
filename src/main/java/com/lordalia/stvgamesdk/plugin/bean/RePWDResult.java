/*
 * Result of a password reset call, holding a flag, a user token and a result message, all kept as
 * strings.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class RePWDResult  {


    /**
     * flag : 0
     */

    private String flag;
    private String userTk;
    private String resultMessage;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getUserTk() {
        return userTk;
    }

    public void setUserTk(String userTk) {
        this.userTk = userTk;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
