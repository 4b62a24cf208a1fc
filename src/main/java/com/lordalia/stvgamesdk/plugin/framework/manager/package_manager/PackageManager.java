/*
 * Gives one process-wide instance bound to an application context, and answers queries about this
 * app and installed packages by asking the platform package manager afresh on each call, with no
 * caching. Version name and version code both come from this app's own package info, read with no
 * flags. When the activity service is unavailable, running processes come back as null rather than
 * as an empty list.
 */
package com.lordalia.stvgamesdk.plugin.framework.manager.package_manager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.ServiceInfo;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries on the system package manager for this app. Lookups of something that is not installed
 * give null.
 */
public class PackageManager {
    private static volatile PackageManager sIns;

    private final Context mContext;

    private PackageManager(Context context) {
        // Prefers the application context so the singleton does not hold an activity; if
        // getApplicationContext returns null, it keeps the given context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * A process-wide instance; only the context of the first call is kept (as its application
     * context).
     */
    public static PackageManager getIns(Context context) {
        // Double-checked locking; sIns is volatile, so no thread can see a half-built instance.
        if (sIns == null) {
            synchronized (PackageManager.class) {
                if (sIns == null) {
                    sIns = new PackageManager(context);
                }
            }
        }
        return sIns;
    }

    private android.content.pm.PackageManager pm() {
        return mContext.getPackageManager();
    }

    /**
     * @return the permissions of the list that are not granted, in the order given
     */
    public List<String> checkPermission(String... permissions) {
        List<String> denied = new ArrayList<>();
        // A null array gives an empty list, the same result as when every permission is granted.
        if (permissions == null) {
            return denied;
        }
        for (String permission : permissions) {
            // Checks against this process's own pid and uid, so the answer is for this app as it
            // is running now.
            if (mContext.checkPermission(permission, Process.myPid(), Process.myUid())
                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? null : info.versionName;
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // Returns 0 when the package info can't be read.
        return info == null ? 0 : info.versionCode;
    }

    private PackageInfo getPackageInfo() {
        try {
            // Flags 0 is enough here, since only versionName and versionCode are read.
            return pm().getPackageInfo(mContext.getPackageName(), 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public List<PackageInfo> getAllInstalledPackage(int flag) {
        return pm().getInstalledPackages(flag);
    }

    public ActivityInfo getActivityInfo(ComponentName componentName, int flag) {
        try {
            return pm().getActivityInfo(componentName, flag);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public ServiceInfo getServiceInfo(ComponentName componentName, int flag) {
        try {
            return pm().getServiceInfo(componentName, flag);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public List<PermissionGroupInfo> getAllPermissionGroups(int flag) {
        return pm().getAllPermissionGroups(flag);
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flag) {
        try {
            return pm().getApplicationInfo(packageName, flag);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // getSystemService can return null; the caller then gets null and has to check for it.
        return am == null ? null : am.getRunningAppProcesses();
    }
}
