/*
 * Holds no state or behavior; it only fills the phone login Model role.
 */
package com.lordalia.stvgamesdk.plugin.module.login.model;

import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginPhoneContract;

public class LoginPhoneModel implements LoginPhoneContract.Model {

    public LoginPhoneModel() {

    }

}
