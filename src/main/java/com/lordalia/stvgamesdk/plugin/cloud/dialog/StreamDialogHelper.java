package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.app.Dialog;

/**
 * Keeps the one tip dialog the stream side shows at a time (idle hint, idle end): showing another closes
 * the current one first.
 */
public class StreamDialogHelper {
    private static final StreamDialogHelper INSTANCE = new StreamDialogHelper();

    private Dialog currentDialog;

    private StreamDialogHelper() {
    }

    public static StreamDialogHelper getInstance() {
        return INSTANCE;
    }

    public void showDialog(Dialog dialog) {
        closeDialog();
        currentDialog = dialog;
        dialog.show();
    }

    public void closeDialog() {
        if (currentDialog != null) {
            if (currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
            currentDialog = null;
        }
    }
}
