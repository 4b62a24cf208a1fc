/*
 * Holds no state or behavior; it only fills the registration Model role.
 */
package com.lordalia.stvgamesdk.plugin.module.login.model;

import com.lordalia.stvgamesdk.plugin.module.login.contract.RegisterContract;

public class RegisterModel implements RegisterContract.Model {

    public RegisterModel() {
    }

}
