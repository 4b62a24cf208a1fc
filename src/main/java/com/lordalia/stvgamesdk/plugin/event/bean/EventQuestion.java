package com.lordalia.stvgamesdk.plugin.event.bean;

/**
 * Secret-question events: an item (position counted from 1) took the question qId, or the
 * secret-question dialog has been shown.
 */
public class EventQuestion {

    private String qId;

    private int position;

    private boolean show;

    public EventQuestion(String qId, int position) {
        this.qId = qId;
        this.position = position;
    }

    public EventQuestion(boolean show) {
        this.show = show;
    }

    public String getqId() {
        return qId;
    }

    public int getPosition() {
        return position;
    }
}
