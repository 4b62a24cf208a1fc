/*
 * Dialog layer that forwards package, permission and process queries to the project's
 * PackageManager helper, not the Android one, obtained through getIns(getContext()) on each call.
 * It also declares a permission request code and an empty permission-result hook for subclasses to
 * override.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.dialog;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.ServiceInfo;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.framework.manager.package_manager.PackageManager;

import java.util.List;

public abstract class HPackageUtilDialog extends GHandlerDialog {
    /**
     * Binary literal 0b1100101, which equals 101; protected and static, so all subclasses share
     * the one value.
     */
    protected static final int REQUEST_PERMISSION_CODE = 0b1100101;

    public HPackageUtilDialog(Context context) {
        super(context);
    }

    /**
     * 获取未被允许的权限
     *
     * @param permissions
     * @return
     */
    public List<String> checkPermission(String... permissions) {
        return PackageManager.getIns(getContext()).checkPermission(permissions);
    }

    /**
     * 权限请求结果回调，默认不做处理
     *
     * @param permissions
     * @param grantResults
     */
    protected void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /**
     * 获取包名
     *
     * @return
     */
    public String getPackageName() {
        // Each accessor below follows this pattern: look up the helper for the dialog's context
        // and return its answer unchanged, so any null result or exception comes straight from the
        // helper.
        return PackageManager.getIns(getContext()).getPackageName();
    }

    public String getVersionName() {
        return PackageManager.getIns(getContext()).getVersionName();
    }

    public int getVersionCode() {
        return PackageManager.getIns(getContext()).getVersionCode();
    }

    /**
     * The flag is passed through untouched, as in the other info lookups below.
     */
    public List<PackageInfo> getAllInstalledPackage(int flag) {
        return PackageManager.getIns(getContext()).getAllInstalledPackage(flag);
    }

    public ActivityInfo getActivityInfo(ComponentName componentName, int flag) {
        return PackageManager.getIns(getContext()).getActivityInfo(componentName, flag);
    }

    public ServiceInfo getServiceInfo(ComponentName componentName, int flag) {
        return PackageManager.getIns(getContext()).getServiceInfo(componentName, flag);
    }

    public List<PermissionGroupInfo> getAllPermissionGroups(int flag) {
        return PackageManager.getIns(getContext()).getAllPermissionGroups(flag);
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flag) {
        return PackageManager.getIns(getContext()).getApplicationInfo(packageName, flag);
    }

    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        return PackageManager.getIns(getContext()).getRunningAppProcesses();
    }
}
