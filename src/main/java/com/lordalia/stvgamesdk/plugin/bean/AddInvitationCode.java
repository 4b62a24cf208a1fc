package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * Reply of recording the invitation code a new account was registered with.
 */
public class AddInvitationCode implements Serializable {
    private String xyAccount;
    private String userInvitationCode;
}
