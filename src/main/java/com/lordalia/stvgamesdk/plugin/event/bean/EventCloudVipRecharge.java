/*
 * Carries a recharge event name in a public field; the constructor accepts any string, not only
 * the two constants.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

public class EventCloudVipRecharge {


    public static final String RECHARGE_SUCCESS_OK  = "recharge_success_ok";

    public static final String STV_PAYMENT_SUCCESS  = "stv_payment_success";

    public String event;

    public EventCloudVipRecharge (String event){
        this.event = event;
    }

}
