/*
 * Holds no state or behavior; it only fills the account login Model role.
 */
package com.lordalia.stvgamesdk.plugin.module.login.model;

import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginAccountContract;

public class LoginAccountModel implements LoginAccountContract.Model {

    public LoginAccountModel() {

    }


}
