package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

import java.io.File;

/**
 * File helpers of the framework.
 */
public class FileUtil {

    /**
     * Creates the directory and its missing parents.
     *
     * @return whether the directory exists afterwards
     */
    public static boolean createDirs(File dir) {
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Opens the system installer for the apk at the given path (under the app's files folder), as a
     * content URI of the manifest's FileProvider that the installer is let read.
     */
    public static void install(String apkPath) {
        File apk = new File(apkPath);
        Context context = BaseApplication.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
