package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * On install of the full version's package, clears the two install flags and opens it.
 * Removals are only logged.
 */
public class InstallBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction() must not be null here, or the receiver throws.
        if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            // The data URI is "package:<name>"; its scheme-specific part is the name.
            String packageName = intent.getData().getSchemeSpecificPart();
            LOG.i("sjy","安装了:" +packageName + "包名的程序");
            // The full version's package, as the login's InitInfo names it.
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            if(userLogin != null && packageName.equals(userLogin.getInitInfo().getPkg_name())) {
                PreferenceUitl.getInstance(context).saveBoolean("try_install",false);
                PreferenceUitl.getInstance(context).saveBoolean("refuse_install",false);
                CloudUtil.openApk(context, packageName);
            }


        }
        if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            LOG.i("sjy","卸载了:" +intent.getDataString() + "包名的程序");
        }
    }
}
