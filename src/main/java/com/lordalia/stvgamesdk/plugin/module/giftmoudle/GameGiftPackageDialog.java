package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copying a gift code (a claimed gift's detail page, the "复制礼包码" of my gifts): the code goes
 * to the clipboard and CopyBoardDialog shows it. dialogType says where it was copied from: 0 a
 * gift's detail, 1 the my-gifts list.
 */
public class GameGiftPackageDialog {

    public static int dialogType;

    private GameGiftPackageDialog() {
    }

    /**
     * Nothing is copied or shown when the clipboard service is unavailable.
     */
    public static void copeString(Context context, String text) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb == null) {
            return;
        }
        cmb.setPrimaryClip(ClipData.newPlainText("sjy", text));
        new CopyBoardDialog(context, text).show();
    }
}
