/*
 * Login completion event, built either from a LoginResult or from an event name.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

import com.lordalia.stvgamesdk.plugin.bean.LoginResult;

public class EventLoginComplete {

    public static final String LOGIN_COMPLETE  = "login_complete";

    /**
     * Stays empty when built from a LoginResult; mLoginResult stays null when built from a name.
     */
    public String event = "";

    private LoginResult mLoginResult;

    public EventLoginComplete (LoginResult loginResult){
        this.mLoginResult = loginResult;
    }

    public EventLoginComplete (String event){
        this.event = event;
    }

    public LoginResult getLoginResult() {
        return mLoginResult;
    }

}
