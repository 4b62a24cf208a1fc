/*
 * Holds a token check reply: whether the token is valid, and an xyAccount string.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class CheckTokenResult {

    private boolean isValid;
    private String xyAccount;

    /**
     * Getter for isValid, named isIsValid; false until set.
     */
    public boolean isIsValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public String getXyAccount() {
        return xyAccount;
    }

    public void setXyAccount(String xyAccount) {
        this.xyAccount = xyAccount;
    }

    @Override
    public String toString() {
        return "CheckTokenResult{" +
                "isValid=" + isValid +
                ", xyAccount='" + xyAccount + '\'' +
                '}';
    }
}
