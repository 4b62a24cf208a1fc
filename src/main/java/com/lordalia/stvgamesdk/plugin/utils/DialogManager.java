package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs kept open for the current user, closed together when the user is logged out.
 * Nothing in the plug-in registers a dialog here yet, so clear() finds none.
 */
public class DialogManager {
    private static DialogManager instance;

    private final List<Dialog> dialogs = new ArrayList<>();

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /** Dismisses every dialog still showing and forgets them all. */
    public void clear() {
        for (Dialog dialog : new ArrayList<>(dialogs)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
    }
}
