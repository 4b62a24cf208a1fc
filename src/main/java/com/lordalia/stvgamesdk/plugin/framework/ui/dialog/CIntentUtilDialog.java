/*
 * Dialog layer offering shortcuts that start activities and services and send broadcasts, all
 * delegated to IntentUtil. The context handed over comes from getActivity, which unwraps the
 * dialog's context until it reaches an Activity.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.dialog;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.framework.utils.IntentUtil;

/**
 * Each helper passes the Activity behind getContext() on to IntentUtil, along with the given extras.
 */
abstract public class CIntentUtilDialog extends BLoggerDialog {

    public CIntentUtilDialog(Context context) {
        super(context);
    }

    /**
     * A dialog's context is typically a theme wrapper around the Activity, so the chain of base
     * contexts is followed. The loop ends at the first context that is not a wrapper and returns
     * null when no Activity lies in the chain; that null is then passed on to IntentUtil.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 跳转Activity
     *
     * @param activityClass
     * @param extras
     */
    public void jumpActivity(Class<? extends Activity> activityClass, Bundle extras) {
        // The Activity is resolved again on each call rather than cached.
        IntentUtil.jumpActivity(getActivity(), activityClass, extras);
    }

    public void jumpActivity(ComponentName componentName, Bundle extras) {
        IntentUtil.jumpActivity(getActivity(), componentName, extras);
    }

    public void jumpActivity(String action, Bundle extras) {
        IntentUtil.jumpActivity(getActivity(), action, extras);
    }

    public void jumpActivity(String packageName, String className, Bundle extras) {
        IntentUtil.jumpActivity(getActivity(), packageName, className, extras);
    }

    /**
     * 启动服务
     *
     * @param serviceClass
     * @param extras
     */
    public void startService(Class<? extends Service> serviceClass, Bundle extras) {
        IntentUtil.startService(getActivity(), serviceClass, extras);
    }

    public void sendBroadcast(String action, Bundle extras) {
        IntentUtil.sendBroadcast(getActivity(), action, extras);
    }

    /**
     * The permission is forwarded unchanged along with the action and extras.
     */
    public void sendOrderedBroadcast(String action, String permission, Bundle extras) {
        IntentUtil.sendOrderedBroadcast(getActivity(), action, permission, extras);
    }
}
