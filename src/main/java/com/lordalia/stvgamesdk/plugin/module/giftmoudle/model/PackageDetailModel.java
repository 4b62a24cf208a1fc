/*
 * Empty Model for the package detail contract; it holds no state.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.model;

import com.lordalia.stvgamesdk.plugin.module.giftmoudle.contract.PackageDetailContract;

public class PackageDetailModel implements PackageDetailContract.Model {
}
