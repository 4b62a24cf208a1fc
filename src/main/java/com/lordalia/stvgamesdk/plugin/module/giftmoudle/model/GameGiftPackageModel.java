/*
 * Empty Model for the gift-package contract; it adds no members.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.model;

import com.lordalia.stvgamesdk.plugin.module.giftmoudle.contract.GameGiftPackageContract;

public class GameGiftPackageModel implements GameGiftPackageContract.Model {
}
