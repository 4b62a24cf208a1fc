/*
 * Carries a coupon view event name; the constructor accepts any string, including the two
 * constants below.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

public class EventCoupon {

    public final static String MALL_COUPON_HAS_VIEW = "coupon_mall_has_view";

    public final static String MY_COUPON_HAS_VIEW = "my_coupon_has_view";



    public String event;

    public EventCoupon(String event){
        this.event = event;
    }

}
