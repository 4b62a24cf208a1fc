/*
 * Application base that stores app-wide static settings during onCreate: the context, a host URL
 * and an error-recording flag, the last two taken from subclass hooks. When the flag is true, a
 * CrashHandler becomes the default uncaught exception handler. getApplication falls back to the
 * Launcher activity's application when no context has been stored.
 */
package com.lordalia.stvgamesdk.plugin.framework;

import android.app.Application;
import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.framework.handler.CrashHandler;

public abstract class BaseApplication extends Application {

    private static Context mApplication ;

    /**
     * 业务接口地址
     */
    private static String mBaseHostUrl;

    /**
     * 是否记录错误日志
     */
    private static boolean mIsRecordException;

    /**
     * 获得以模块的网络请求域名
     */
    public abstract String createBaseHostUrl();

    public abstract boolean isRecordException();

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;

        mBaseHostUrl = createBaseHostUrl();

        mIsRecordException = isRecordException();

        // With the flag false, the default uncaught handler is left unchanged.
        if (mIsRecordException) {
            //设置该CrashHandler为程序的默认处理器
            CrashHandler catchHandler = new CrashHandler();
            Thread.setDefaultUncaughtExceptionHandler(catchHandler);
        }
    }

    /**
     * 设置Application
     */
    public static void setApplication(Context app) {
        mApplication = app;
    }

    public static Context getApplication() {
        // The stored context is tried first, then Launcher.activity's application; the result is
        // null if neither exists.
        if (mApplication == null) {
            Application application = getApplicationByReflection();
            if (application != null) {
                return application.getApplicationContext();
            } else {
                return mApplication;
            }
        } else {
            // Returns the application context even if setApplication was given an Activity.
            return mApplication.getApplicationContext();
        }
    }


    /**
     * The value is null until onCreate has run.
     */
    public static String getBaseHostUrl() {
        return mBaseHostUrl;
    }

    public static boolean isRecordingException() {
        return mIsRecordException;
    }

    /**
     * 通过Launcher的Activity得到Application对象
     */
    public static Application getApplicationByReflection () {
        if (Launcher.activity == null) {
            return null;
        }
        return Launcher.activity.getApplication();
    }
}
