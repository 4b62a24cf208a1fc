package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.io.File;

/**
 * How this app runs, as the host sets it in the preference "runType" before launching the SDK:
 * "nativeApp" (the game runs on this device), "streamApp" (this device plays the game's stream, "播流")
 * or "cloudApp" (this is the game running on a cloud device). Also the cloud SDK type in use and
 * a few app facts the cloud side reports.
 */
public class CloudUtil {
    private static final String TAG = "CloudUtil";

    public static final String RUN_TYPE = "runType";
    public static final String RUN_TYPE_NATIVE = "nativeApp";
    public static final String RUN_TYPE_STREAM = "streamApp";
    public static final String RUN_TYPE_CLOUD = "cloudApp";
    /**
     * 套餐类型, e.g. "sub_pack_stream" for the stream of a sub package.
     */
    public static final String PACK_TYPE = "packType";

    /**
     * The cloud SDK type in use ("hmy", "bdy", "aly"); cleared while the app is in the background.
     */
    private static volatile String currentSdkType;

    private static String getRunType() {
        if (Launcher.activity == null) {
            return RUN_TYPE_NATIVE;
        }
        return PreferenceUitl.getInstance(Launcher.activity).getString(RUN_TYPE, RUN_TYPE_NATIVE);
    }

    /**
     * 是否是播流端应用
     */
    public static boolean isStreamApp() {
        return RUN_TYPE_STREAM.equals(getRunType());
    }

    /**
     * 是否运行在云端设备上
     */
    public static boolean isCloud() {
        return RUN_TYPE_CLOUD.equals(getRunType());
    }

    /**
     * 云端类型: "0" stream side, "1" cloud side, "" for a native app.
     */
    public static String getCloudType() {
        if (isCloud()) {
            return "1";
        }
        if (isStreamApp()) {
            return "0";
        }
        return "";
    }

    /**
     * 套餐类型 from the preference "packType"; "" when the host set none.
     */
    public static String getCloudPropert() {
        if (Launcher.activity == null) {
            return "";
        }
        return PreferenceUitl.getInstance(Launcher.activity).getString(PACK_TYPE, "");
    }

    /**
     * The channel the SDK was launched with, e.g. "huaweiyun_cloud"; never null.
     */
    public static String getChannelName(Context context) {
        return Launcher.mChannel == null ? "" : Launcher.mChannel;
    }

    public static int getAppid(Context context) {
        return Launcher.mAppId;
    }

    /**
     * The app name the SDK reports for the app id: the configured one of this app.
     */
    public static String getAppNameByAppId(String appId) {
        String appName = DatConfigManager.getInstance().getAppName();
        LOG.i(TAG, "appName of " + appId + ": " + appName);
        return appName == null ? "" : appName;
    }

    public static String getCurrentSdkType() {
        return currentSdkType;
    }

    public static void setCurrentSdkType(String sdkType) {
        currentSdkType = sdkType;
    }

    public static void clearSdkType() {
        currentSdkType = null;
    }

    /**
     * Starts the launch activity of the package; false when it has none.
     */
    public static boolean openApk(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            LOG.e(TAG, "no launch activity: " + packageName);
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFileMD5(File file) {
        return FileUtil.getFileMD5ToString(file);
    }
}
