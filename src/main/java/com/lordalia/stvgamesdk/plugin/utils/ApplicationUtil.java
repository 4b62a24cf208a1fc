/*
 * Reads install-time facts about another package by name: a channel string from its manifest
 * meta-data and its version code. Each lookup first calls isAvilible, which scans the list of
 * installed packages, and falls back to "" or -1 when the package is absent or the lookup throws.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;

import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ApplicationUtil {
    /**
     * Returns "" when the package is not installed, has no meta-data, lacks the key, or vanishes
     * between the two checks.
     */
    public static String getAppChannel(Context context, String packageName,
                                       String channelKey) {
        String appChannelNo = "";
        if (!isAvilible(context, packageName)) {
            return appChannelNo;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageItemInfo applicationInfo = packageManager
                    .getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null
                    && applicationInfo.metaData.containsKey(channelKey)) {
                // Bundle.getString returns the default when the stored value is not a string, so a
                // numeric value such as 1001 in the manifest yields "".
                appChannelNo = applicationInfo.metaData.getString(channelKey, "");
            }
            Logger.i("获取的应用渠道为 == " + appChannelNo);
        } catch (PackageManager.NameNotFoundException e) {
            appChannelNo = "";
        }
        return appChannelNo;
    }

    /**
     * Returns -1 both when the package is missing and when the lookup throws
     * NameNotFoundException.
     */
    public static int getAppVersionCode(Context context, String packageName) {
        if (!isAvilible(context, packageName)) {
            return -1;
        }
        PackageManager pm = context.getPackageManager();
        int versionCode = -1;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_META_DATA);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }


    /**
     * Builds every installed name into a list and then searches it, so the cost grows with the
     * number of packages; the result covers only packages the caller is allowed to see.
     */
    public static boolean isAvilible(Context context, String pakageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        return packageNames.contains(pakageName);
    }
}
