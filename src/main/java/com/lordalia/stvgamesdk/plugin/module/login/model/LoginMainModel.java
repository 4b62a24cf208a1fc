/*
 * Holds no state or behavior; it only fills the main login Model role.
 */
package com.lordalia.stvgamesdk.plugin.module.login.model;

import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginMainContract;

public class LoginMainModel implements LoginMainContract.Model {

    public LoginMainModel() {

    }
}
