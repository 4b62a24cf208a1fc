/*
 * Holds no state or behavior; it only fills the phone recovery Model role.
 */
package com.lordalia.stvgamesdk.plugin.module.login.model;

import com.lordalia.stvgamesdk.plugin.module.login.contract.RetrievePhoneContract;

public class RetrievePhoneModel implements RetrievePhoneContract.Model{

    public RetrievePhoneModel() {

    }

}
