/*
 * Callback that ConfirmBeforeTipDialog runs on confirm, receiving the tapped button.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle;

import android.view.View;

public interface ConfirmCallback {
    void onConfirm(View v);
}
