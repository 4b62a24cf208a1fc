package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * On install, clears the two install flags and opens the package when the data string matches.
 * Removals are only logged.
 */
public class InstallBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction() must not be null here, or the receiver throws.
        if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            // getDataString() returns the data URI as text, in the form "package:<name>".
            String packageName = intent.getDataString();
            LOG.i("sjy","安装了:" +packageName + "包名的程序");
            if("MainPresenter.packageName".equals(packageName)) {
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
