package com.lordalia.stvgamesdk.plugin.framework.ui.dialog;

import android.content.Context;

/**
 * Step of the framework dialog chain (A..H) between the intent helpers and the package helpers.
 */
abstract public class GHandlerDialog extends CIntentUtilDialog {

    public GHandlerDialog(Context context) {
        super(context);
    }
}
