/*
 * Empty implementation of the contract's Model interface, with no members.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.model;

import com.lordalia.stvgamesdk.plugin.module.addication.contract.AddictionContract;

public class AddictionModel implements AddictionContract.Model {

}
