/*
 * Wraps common Intent launches: activities by class, component, action or class name, for-result
 * starts, services, and plain or ordered broadcasts. Each launch returns silently when the calling
 * Activity is null and copies an optional Bundle into the extras. getYGameHallIntent works
 * differently: it builds a launcher intent for a game hall app chosen by device type and does not
 * start it.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.Launcher;

public class IntentUtil {

    /**
     * 跳转
     */
    public static void jumpActivity(Activity from, Class<? extends Activity> to, Bundle bundle) {
        // A null caller means nothing is started and no exception is raised; every launcher below
        // follows this same rule.
        if (from == null) {
            return;
        }

        Intent intent = new Intent(from, to);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        from.startActivity(intent);
    }

    public static void jumpActivity(Activity from, ComponentName componentName, Bundle bundle) {
        if (from == null) {
            return;
        }

        Intent intent = new Intent();
        // Only the component is set, so the target is explicit and no action or category is
        // needed.
        intent.setComponent(componentName);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        from.startActivity(intent);
    }

    public static void jumpActivity(Activity from, String action, Bundle bundle) {
        if (from == null) {
            return;
        }

        Intent intent = new Intent();
        // This is an implicit intent: if no installed activity handles the action, startActivity
        // throws ActivityNotFoundException.
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        from.startActivity(intent);
    }

    public static void jumpActivity(Activity from, String packageName, String actOfCompleteCls, Bundle bundle) {
        if (from == null) {
            return;
        }

        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClassName(packageName, actOfCompleteCls);
        from.startActivity(intent);
    }

    public static void jumpActivityForResult(Activity from, Class<? extends Activity> to, Bundle bundle, int requestCode) {
        if (from == null) {
            return;
        }

        Intent intent = new Intent(from, to);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The same requestCode comes back to from's onActivityResult, which lets the caller match
        // the result to this launch.
        from.startActivityForResult(intent, requestCode);
    }

    public static void startService(Activity from, Class<? extends Service> to, Bundle bundle) {
        if (from == null) {
            return;
        }

        Intent intent = new Intent(from, to);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        from.startService(intent);
    }

    public static void sendBroadcast(Activity from, String action, Bundle bundle) {
        if (from == null) {
            return;
        }

        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        from.sendBroadcast(intent);
    }

    public static void sendOrderedBroadcast(Activity from, String action, String receiverPermission, Bundle bundle) {
        if (from == null) {
            return;
        }

        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Only receivers that hold receiverPermission get the broadcast; a null permission places
        // no restriction.
        from.sendOrderedBroadcast(intent, receiverPermission);
    }

    // TV devices use the TV game hall package, others the mobile one
    public static Intent getYGameHallIntent() {
        // The result is used without a null check, so Launcher must already hold an Activity when
        // this runs.
        Activity activity = Launcher.getInstance().getContext();
        String packageName =
                com.lordalia.stvgamesdk.plugin.utils.DensityUtil.isTvOption(activity)?"com.lordalia.xiaoy":"com.xy51.xiaoy";

        // This returns null when the chosen package is not installed, and the method then returns
        // that null to the caller.
        Intent intent = activity.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            // setFlags replaces any flags already on the intent, leaving only NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }
}
