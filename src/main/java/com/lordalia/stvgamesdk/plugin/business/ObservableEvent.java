package com.lordalia.stvgamesdk.plugin.business;

/**
 * An event the SDK runs: the host's events reach it by name through ObservableEventFactory, and
 * the SDK's own screens build some directly. setData takes the event's payload as JSON text, and
 * run() does what the event asks with it.
 */
public abstract class ObservableEvent {

    private String data;

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The payload set before run(), or null when the event came without one.
     */
    public String getData() {
        return data;
    }

    public abstract void run();
}
