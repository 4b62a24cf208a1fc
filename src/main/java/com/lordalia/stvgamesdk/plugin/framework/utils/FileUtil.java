package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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
     * Opens the system installer for the apk at the given path.
     */
    public static void install(String apkPath) {
        File apk = new File(apkPath);
        Context context = BaseApplication.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
