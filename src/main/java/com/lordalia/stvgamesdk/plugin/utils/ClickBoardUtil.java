/*
 * Puts plain text on the system clipboard under the label "text"; when no clipboard service is
 * returned, the copy is skipped silently.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The clipboard.
 */
public class ClickBoardUtil {

    public static void copy2ClickBoard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
