package com.lordalia.stvgamesdk.plugin.framework.ui.dialog;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.framework.utils.IntentUtil;

/**
 * Each helper passes getContext() cast to Activity on to IntentUtil, along with the given extras.
 */
abstract public class CIntentUtilDialog extends BLoggerDialog {

    public CIntentUtilDialog(Context context) {
        super(context);
    }

    /**
     * 跳转Activity
     *
     * @param activityClass
     * @param extras
     */
    public void jumpActivity(Class<? extends Activity> activityClass, Bundle extras) {
        IntentUtil.jumpActivity((Activity) getContext(), activityClass, extras);
    }

    public void jumpActivity(ComponentName componentName, Bundle extras) {
        IntentUtil.jumpActivity((Activity) getContext(), componentName, extras);
    }

    public void jumpActivity(String action, Bundle extras) {
        IntentUtil.jumpActivity((Activity) getContext(), action, extras);
    }

    public void jumpActivity(String packageName, String className, Bundle extras) {
        IntentUtil.jumpActivity((Activity) getContext(), packageName, className, extras);
    }

    /**
     * 启动服务
     *
     * @param serviceClass
     * @param extras
     */
    public void startService(Class<? extends Service> serviceClass, Bundle extras) {
        IntentUtil.startService((Activity) getContext(), serviceClass, extras);
    }

    public void sendBroadcast(String action, Bundle extras) {
        IntentUtil.sendBroadcast((Activity) getContext(), action, extras);
    }

    public void sendOrderedBroadcast(String action, String permission, Bundle extras) {
        IntentUtil.sendOrderedBroadcast((Activity) getContext(), action, permission, extras);
    }
}
