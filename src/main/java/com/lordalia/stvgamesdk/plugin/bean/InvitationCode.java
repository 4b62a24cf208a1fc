/*
 * Holds one invitation code string; it has no logic, and the value stays null until it is set.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class InvitationCode {
    private String userInvitationCode;

    public String getUserInvitationCode() {
        return userInvitationCode;
    }

    public void setUserInvitationCode(String userInvitationCode) {
        this.userInvitationCode = userInvitationCode;
    }
}
