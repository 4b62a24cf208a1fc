package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Intent;
import android.net.Uri;

import com.lordalia.stvgamesdk.plugin.Launcher;

/**
 * Opens the QQ app.
 */
public class QQUtil {

    /**
     * Opens the QQ group of the key in the QQ app; false when QQ (or a version that can) is not
     * installed.
     */
    public static boolean joinQQGroup(String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Launcher.activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
