/*
 * Carries a gift package event name, such as GIFT_CENTER_LIST_HAS_VIEW; any string is accepted.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

public class EventGiftPackage {

    public static final String GIFT_CENTER_LIST_HAS_VIEW = "gift_center_list_has_view";

    public String event;

    public EventGiftPackage(String event) {
        this.event = event;
    }

}
