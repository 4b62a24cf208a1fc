/*
 * Marker event for a cancelled payment; it carries no data.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

public class EventCanclePay {

    public EventCanclePay() {
    }

}
