package com.lordalia.stvgamesdk.plugin.module.scoremoudle.model;

import com.lordalia.stvgamesdk.plugin.module.scoremoudle.contract.ScoreCenterContract;

/**
 * Empty model for the score center, with no state and no logic.
 */
public class ScoreCenterModel implements ScoreCenterContract.Model {
}
