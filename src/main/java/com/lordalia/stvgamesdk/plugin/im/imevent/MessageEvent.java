/*
 * A single-method callback that receives one message string.
 */
package com.lordalia.stvgamesdk.plugin.im.imevent;

public interface MessageEvent {
    void run(String message);
}
