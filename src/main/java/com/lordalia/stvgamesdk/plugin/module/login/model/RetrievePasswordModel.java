/*
 * Holds no state or behavior; it only fills the recovery Model role.
 */
package com.lordalia.stvgamesdk.plugin.module.login.model;

import com.lordalia.stvgamesdk.plugin.module.login.contract.RetrievePasswordContract;

public class RetrievePasswordModel implements RetrievePasswordContract.Model{

    public RetrievePasswordModel() {

    }

}
