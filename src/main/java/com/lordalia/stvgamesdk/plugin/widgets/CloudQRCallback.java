/*
 * Callback with a single no-argument method, onFinish, used to signal completion.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

public interface CloudQRCallback {
    public void onFinish();
}
