/*
 * Recharge event holding an order number, fixed at construction because no setter exists.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

public class EventRecharge {

    public EventRecharge(String orderNo){
        this.orderNo = orderNo;
    }

    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

}
