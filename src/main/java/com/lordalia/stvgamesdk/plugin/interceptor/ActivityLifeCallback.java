/*
 * Hooks the application's activity lifecycle to record in preferences whether the launcher
 * activity is in the foreground and whether exit is allowed. For the channels in needExitArray, it
 * ends the process once the last tracked activity stops on a non-phone device.
 * listenActivityLifeCallback must be called for any tracking to start, and it returns without
 * registering if the application can't be obtained. Other activities are tracked only after the
 * launcher first pauses. When the launcher stops, the current sdk type is saved and cleared, and
 * it is restored on the launcher's next resume.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityLifeCallback {
    /**
     * Activities started since tracking began and not yet stopped, keyed by toString. needExit
     * requires this map to be empty.
     */
    private Map<String, Activity> activitys = new HashMap<>();
    /**
     * Activities to finish on exit; each entry is removed only when that activity is destroyed.
     */
    private Map<String, Activity> activitysRunning = new HashMap<>();
    private boolean startListener = false;
    private String currentSdkType = "";
    public static final String BACKGROUND_STATUS_KEY = "background_status_key";
    /**
     * Launcher starts minus launcher stops. The preference becomes true when the count reaches 1
     * and false when it drops back to 0.
     */
    private AtomicInteger countInteger = new AtomicInteger();
    private String[] needExitArray = new String[]{"haixin", "tcl", "xiapu"};

    public void listenActivityLifeCallback() {
        Application application = BaseApplication.getApplicationByReflection();
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LOG.i(NEED_EXIT, "onActivityCreated:" + activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LOG.i(NEED_EXIT, "onActivityStarted:" + activity);
                // This is a reference comparison, so only the exact Launcher.activity instance
                // counts.
                if (activity == Launcher.activity) {
                    countInteger.incrementAndGet();
                    if (countInteger.get() == 1) {
                        PreferenceUitl.getInstance(activity.getApplicationContext())
                                .saveBoolean(BACKGROUND_STATUS_KEY, true);
                    }
                }
                if (startListener) {
                    activitys.put(activity.toString(), activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LOG.i(NEED_EXIT, "onActivityResumed:" + activity);
                if (activity == Launcher.activity) {
                    setExitStatus(true);
                    //设置当前使用sdk类型
                    if (!TextUtils.isEmpty(currentSdkType)) {
                        CloudUtil.setCurrentSdkType(currentSdkType);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LOG.i(NEED_EXIT, "onActivityPaused:" + activity);
                if (activity == Launcher.activity) {
                    // Never reset, so tracking stays on after the launcher first pauses.
                    startListener = true;
                    activitysRunning.put(activity.toString(), activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LOG.i(NEED_EXIT, "onActivityStopped:" + activity);
                LOG.i(NEED_EXIT, "Launcher mainActivity:" + Launcher.activity);
                if (activity == Launcher.activity) {
                    //stop时表示应用进入后台执行，清空当前使用sdk类型对应的结果
                    currentSdkType = CloudUtil.getCurrentSdkType();
                    CloudUtil.clearSdkType();
                    countInteger.decrementAndGet();
                    if (countInteger.get() == 0) {
                        PreferenceUitl.getInstance(activity.getApplicationContext())
                                .saveBoolean(BACKGROUND_STATUS_KEY, false);
                    }
                }
                // activitysRunning drops an activity when it is destroyed, so the exit loop finishes
                // every activity recorded since the launcher first paused that is not yet destroyed.
                activitysRunning.putAll(activitys);
                if (startListener) {
                    // The stopping activity is removed before needExit runs, so it does not count
                    // itself. For example, after the launcher pauses, B starts and activitys is
                    // {B}; the launcher then stops and B still blocks exit; once B stops, the map
                    // is empty and the process exits if the channel matches.
                    activitys.remove(activity.toString());
                    if (Arrays.asList(needExitArray).contains(Launcher.mChannel) && needExit()) {
                        // A stream app finishes only the activity that is stopping; otherwise
                        // every recorded, unfinished activity is finished.
                        if (CloudUtil.isStreamApp()) {
                            activity.finish();
                            LOG.i(NEED_EXIT, "onActivityStopped:finish");
                        } else {
                            LOG.i(NEED_EXIT, "onActivityStopped:exit");
                            for (Activity tActivity : activitysRunning.values()) {
                                if (tActivity != null && !tActivity.isFinishing()) {
                                    tActivity.finish();
                                }
                            }
                        }
                        MQTTHelper.close();
                        // Ends the process right after MQTT closes, without waiting for the
                        // finished activities to be torn down.
                        System.exit(0);
                    } else {
                        LOG.i(NEED_EXIT, "apk type :" + CloudUtil.isStreamApp() + " " +
                                "needExit:" + needExit() + " appid:" + Launcher.mAppId);
                    }

                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LOG.i(NEED_EXIT, "onActivitySaveInstanceState:" + activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LOG.i(NEED_EXIT, "onActivityDestroyed:" + activity);
                activitysRunning.remove(activity.toString());
            }
        });
    }

    /**
     * 判断是否需要退出当前sdk service
     */
    public boolean needExit() {
        LOG.i(NEED_EXIT, "activitys size:" + activitys.size());
        // Exit needs three things: no tracked activity, a non-phone device, and the stored exit
        // flag set to true.
        return activitys.size() == 0 && !DensityUtil.isPhone(Launcher.activity) && getExitStatus();
    }

    /**
     * Used both as the log tag and as the preference key for the exit flag.
     */
    private static final String NEED_EXIT = "need_exit";

    public static void setExitStatus(boolean status) {
        PreferenceUitl.getInstance(Launcher.activity).saveBoolean(NEED_EXIT, status);
    }

    /**
     * Returns true when the flag has never been saved.
     */
    public static boolean getExitStatus() {
        return PreferenceUitl.getInstance(Launcher.activity).getBoolean(NEED_EXIT, true);
    }
}
