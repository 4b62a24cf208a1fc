/*
 * Lists eight dialog kinds, each carrying an integer code from 1 to 8 stored in value.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.dialog;

public enum DialogType {
    PROGRESS_DIALOG(1),
    MESSAGE_DIALOG(2),
    CONFIRM_DIALOG(3),
    THREE_BUTTON_DIALOG(4),
    LIST_DIALOG(5),
    SINGLE_CHOICE_DIALOG(6),
    MULTIPLE_CHOICE_DIALOG(7),
    INPUT_DIALOG(8);
    private int value;

    DialogType(int value) {
        this.value = value;
    }
}
