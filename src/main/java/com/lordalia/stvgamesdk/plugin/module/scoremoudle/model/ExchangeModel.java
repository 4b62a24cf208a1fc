package com.lordalia.stvgamesdk.plugin.module.scoremoudle.model;

import com.lordalia.stvgamesdk.plugin.module.scoremoudle.contract.ExchangeContract;

/**
 * Empty model for the exchange screen, with no state and no logic.
 */
public class ExchangeModel implements ExchangeContract.Model {
}
