package com.lordalia.stvgamesdk.plugin.framework.ui.dialog;

import android.content.Context;

/**
 * Second step of the framework dialog chain (A..H), between the stack dialog and the intent
 * helpers.
 */
abstract public class BLoggerDialog extends AStackDialog {

    public BLoggerDialog(Context context) {
        super(context);
    }
}
