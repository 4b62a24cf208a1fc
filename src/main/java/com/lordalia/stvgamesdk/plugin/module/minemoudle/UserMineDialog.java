package com.lordalia.stvgamesdk.plugin.module.minemoudle;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

/**
 * The mine center that the portrait panel's header and the visitor bind hint open: the user
 * center on its mine page, where the phone, the e-mail and the secret question are bound.
 */
public class UserMineDialog {

    private UserMineDialog() {
    }

    public static void showMineCenter(Context context) {
        UserCenterDialog.showUserCenter(context, UserCenterDialog.PAGE_MINE);
    }
}
