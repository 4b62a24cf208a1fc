/*
 * Builds a separate Resources object that combines the app's installed package with external
 * resources stored under its files directory. The constructor runs once through getInstance and
 * creates a fresh AssetManager by reflection. It adds the package path when one is found, then the
 * external resource path, and wraps the result with the context's display metrics and
 * configuration. If any step throws, mResources and mAssetManager stay null, so callers must check
 * for null.
 */
package com.lordalia.stvgamesdk.plugin.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class ResHelper {
    private static ResHelper instance;
    private Resources mResources;
    private AssetManager mAssetManager;

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static ResHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ResHelper(context);
        }
        return instance;
    }

    private ResHelper(Context context) {
        init(context);
    }

    /**
     * 初始化真正加载apk的资源
     */
    private void init(Context context) {
        try {
            AssetManager asset = AssetManager.class.newInstance();
            // addAssetPath is reached by reflection on the AssetManager class, and each path
            // passed to it is added as a lookup source.
            Method addAssetPath = asset.getClass().getMethod("addAssetPath", String.class);
            String resFilePath = resFile(context).getAbsolutePath();
            String baseApkPath = baseApkPath(context);
            if (!TextUtils.isEmpty(baseApkPath)) {
                LOG.self().hzw("重设原生资源--->" + baseApkPath);
                addAssetPath.invoke(asset, baseApkPath);
            }
            LOG.self().hzw("设置外置资源resFilePath--->" + resFilePath);
            addAssetPath.invoke(asset, resFilePath);
            mResources = new Resources(asset,
                    context.getResources().getDisplayMetrics(),
                    context.getResources().getConfiguration());
            mAssetManager = mResources.getAssets();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 外置资源路径
     *
     * @param context c
     * @return path
     */
    public static File resFile(Context context) {
        // The child path is joined onto the files directory. For example, /data/data/pkg/files
        // plus /sdk/res gives /data/data/pkg/files/sdk/res.
        return new File(context.getFilesDir(), "/sdk/res");
    }

    /**
     * 当前包
     *
     * @param context 上下文
     * @return path
     */
    public String baseApkPath(Context context) {
        String baseApkPath = "";
        try {
            baseApkPath = context.getApplicationContext().getPackageResourcePath();
            // When the context reports no path, the first line of output from the pm path command
            // is used instead.
            if (baseApkPath == null) {
                String cmd = "pm path " + context.getPackageName();
                Process reader = Runtime.getRuntime().exec(cmd);
                BufferedReader br = new BufferedReader(new InputStreamReader(reader.getInputStream()));
                baseApkPath = br.readLine();
                LOG.i("getRuntime baseApkPath", baseApkPath);
            }
            LOG.i("getApplication baseApkPath", baseApkPath);
            // Drops everything before the first slash, so package:/data/app/x/base.apk becomes
            // /data/app/x/base.apk. A path that already starts with a slash is unchanged.
            baseApkPath = baseApkPath.substring(baseApkPath.indexOf("/"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baseApkPath;
    }

    /**
     * 获取AssetManager
     */
    public AssetManager getAssetManager() {
        // Null if init failed.
        return mAssetManager;
    }

    /**
     * 获取Resources
     */
    public Resources getResources() {
        return mResources;
    }
}
