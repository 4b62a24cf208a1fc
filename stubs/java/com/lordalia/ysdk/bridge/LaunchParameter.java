// Stand-in for the host's launch parameter of com.lordalia.ysdk.bridge: what the host hands to Launcher.launch
// (its activity, app id, channel, app name, TV or not, extra objects such as its Observable and SDKInterface, its
// class loader) and where the SDK leaves the key and touch interceptors the host consults.
package com.lordalia.ysdk.bridge;

import android.app.Activity;

public class LaunchParameter {

    private final Activity activity;
    private final int appId;
    private final String channel;
    private final String appName;
    private final boolean isTv;
    private final Object[] extras;
    private ClassLoader classLoader;
    private DispatchKeyEventInterceptor dispatchKeyEventInterceptor;
    private DispatchTouchEventInterceptor dispatchTouchEventInterceptor;

    public LaunchParameter(Activity activity, int appId, String channel, String appName, boolean isTv,
                           Object[] extras) {
        this.activity = activity;
        this.appId = appId;
        this.channel = channel;
        this.appName = appName;
        this.isTv = isTv;
        this.extras = extras;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isTv() {
        return isTv;
    }

    public Object[] getExtras() {
        return extras;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public DispatchKeyEventInterceptor getDispatchKeyEventInterceptor() {
        return dispatchKeyEventInterceptor;
    }

    public void setDispatchKeyEventInterceptor(DispatchKeyEventInterceptor dispatchKeyEventInterceptor) {
        this.dispatchKeyEventInterceptor = dispatchKeyEventInterceptor;
    }

    public DispatchTouchEventInterceptor getDispatchTouchEventInterceptor() {
        return dispatchTouchEventInterceptor;
    }

    public void setDispatchTouchEventInterceptor(DispatchTouchEventInterceptor dispatchTouchEventInterceptor) {
        this.dispatchTouchEventInterceptor = dispatchTouchEventInterceptor;
    }
}
