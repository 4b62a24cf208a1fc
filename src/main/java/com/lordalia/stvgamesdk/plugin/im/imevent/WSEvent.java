/*
 * Redeclares MessageEvent's run(String) unchanged and adds no other members.
 */
package com.lordalia.stvgamesdk.plugin.im.imevent;

public interface WSEvent extends MessageEvent {
    @Override
    void run(String message);
}
