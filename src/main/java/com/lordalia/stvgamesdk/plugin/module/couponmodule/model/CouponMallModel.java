/*
 * Empty implementation of the contract's Model role, which declares no methods.
 */
package com.lordalia.stvgamesdk.plugin.module.couponmodule.model;

import com.lordalia.stvgamesdk.plugin.module.couponmodule.contract.CouponMallContract;

public class CouponMallModel implements CouponMallContract.Model {

}
