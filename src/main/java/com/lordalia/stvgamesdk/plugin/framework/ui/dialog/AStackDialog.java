/*
 * Tracks every started stack dialog in one static list shared by all instances. onStart pushes the
 * dialog to the front and onStop removes it, so index 0 is the most recently started dialog that
 * has not yet stopped.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedList;

public abstract class AStackDialog extends ABaseDialog {
    private static LinkedList<Dialog> mDialogStack = new LinkedList<>();

    public AStackDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mDialogStack.addFirst(this);
    }

    @Override
    protected void onStop() {
        mDialogStack.remove(this);
        super.onStop();
    }

    public boolean isDialogAtTopStack() {
        // getFirst throws NoSuchElementException when no stack dialog is currently started.
        return equals(mDialogStack.getFirst());
    }

    public int getDialogStackIndex() {
        int stackIndex = -1;
        for (Dialog dialog : mDialogStack) {
            stackIndex++;
            if (dialog.equals(this))
                return stackIndex;
        }
        return -1;
    }
}
