/*
 * Swaps the Resources an Activity uses so that plugin and external resources can be looked up
 * through it. injectResource picks one of two strategies from the simple class name of the
 * activity's base context. If that name contains PluginContext, a new Resources is built from the
 * plugin's source APK plus ResHelper's external resource directory and written into the context's
 * mPluginResources field. For any other base context, ResHelper's Resources is written into the
 * mResources fields of both the activity and its ContextImpl base, and both theme fields are
 * cleared. Reflection failures are caught and printed rather than passed to the caller.
 */
package com.lordalia.stvgamesdk.plugin.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ResourceUtils {

    private static final String TAG = "ResourceUtils";

    private static ResourceUtils instance;

    private ResourceUtils() {

    }

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static ResourceUtils getInstance() {
        if (instance == null) {
            instance = new ResourceUtils();
        }
        return instance;
    }

    public void injectResource(Activity launcher, ClassLoader classLoader) {
        // A null activity is ignored. classLoader is used only on the non-plugin path, to load
        // ContextImpl.
        if (launcher == null) {
            return;
        }
        Context pluginContext = launcher.getBaseContext();
        LOG.i(TAG, "baseContext : " + pluginContext.getClass().getSimpleName());
        if (pluginContext.getClass().getSimpleName().contains("PluginContext")) {
            injectByHookPluginContext(launcher);
        } else {
            injectByHookActivity(launcher, classLoader);
        }

    }

    private void injectByHookPluginContext(Activity launcher) {
        try {
            Context pluginContext = launcher.getBaseContext();
            LOG.i("wj", "pluginContext:" + pluginContext);

            // The class is loaded by its full name through the activity's own class loader. The
            // field get and set calls work only if the base context is an instance of that class.
            Class<?> cls = launcher.getClassLoader().loadClass("com.xy51.box.plugin.activity.PluginContext");
            Field mResources = cls.getDeclaredField("mPluginResources");
            Field mApplicationInfo = cls.getDeclaredField("mApplicationInfo");
            mResources.setAccessible(true);
            mApplicationInfo.setAccessible(true);
            LOG.i("wj", "mResources:" + mResources.get(pluginContext) + " mApplicationInfo:" + mApplicationInfo);
            ApplicationInfo info = (ApplicationInfo) mApplicationInfo.get(pluginContext);
            // The new AssetManager gets the plugin APK first, taken from sourceDir in the
            // context's ApplicationInfo, and the external directory second.
            AssetManager asset = AssetManager.class.newInstance();
            Method addAssetPath = asset.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(asset, info.sourceDir);
            LOG.i("wj", "设置插件的资源" + info.sourceDir);

            String resFilePath = ResHelper.resFile(launcher).getAbsolutePath();
            addAssetPath.invoke(asset, resFilePath);
            LOG.i("wj", "设置dat资源resFilePath--->" + resFilePath);

            Resources newRes = new Resources(asset, launcher.getResources().getDisplayMetrics(), launcher.getResources().getConfiguration());
            LOG.i("wj", "新resource：" + newRes);

            mResources.set(pluginContext, newRes);
            new Smith(launcher, "pluginResources").set(newRes);
            new Smith(launcher, "mResources").set(newRes);
            LOG.i("wj", "替换后：" + mResources.get(pluginContext));
            new Smith(launcher, "mTheme").set(null);

            // Looks up and inflates a layout through the activity's resources after the swap, only
            // to log the results. getIdentifier returns 0 when nothing matches, and inflating id 0
            // throws, which the Throwable catch absorbs.
            int layoutId = launcher.getResources().getIdentifier("layout_pay_type_select", "layout", "com.xy51.snsgz2.youzu");
            LOG.i("wj", "layout:" + layoutId);
            View contentView = View.inflate(launcher, layoutId, null);
            LOG.i("wj", "contentView:" + contentView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a resource id by name and type in the context's own package; returns 0 when nothing
     * matches.
     */
    public static int getResId(Context activity, String resName, String resType) {
        Resources resources = activity.getResources();
        // 取得包名（即资源文件的包名）
        String packageName = activity.getPackageName();
        Log.i(TAG, "packageName:" + packageName);
        // 取得资源标识符
        return resources.getIdentifier(resName, resType, packageName);
    }

    private void injectByHookActivity(Activity launcher, ClassLoader classLoader) {
        Field mResField = null;
        Class<?> aClass = launcher.getClass();
        // Walks up the class hierarchy until some class declares mResources, printing a
        // NoSuchFieldException for each class that does not. The finally block advances aClass
        // even on the successful break, but aClass is not read afterwards. mResField stays null if
        // no class declares the field.
        while (aClass != null) {
            try {
                mResField = aClass.getDeclaredField("mResources");
                mResField.setAccessible(true);
                break;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                aClass = aClass.getSuperclass();
            }
        }
        // theme is never assigned, so both theme fields below are set to null.
        android.content.res.Resources.Theme theme = null;
        Field mThemeField = null;
        Class<?> aClass2 = launcher.getClass();

        // Same search, looking for the first class that declares mTheme.
        while (aClass2 != null) {
            try {
                mThemeField = aClass2.getDeclaredField("mTheme");
                mThemeField.setAccessible(true);
                break;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                aClass2 = aClass2.getSuperclass();
            }
        }
        // If ResHelper's init failed or no mTheme field was found, nothing is written and both
        // conditions are logged instead.
        Resources externalRes = ResHelper.getInstance(launcher).getResources();
        if (externalRes != null && mThemeField != null) {
            try {
                // The field writes need the base context to be a ContextImpl. Otherwise they throw
                // IllegalArgumentException, which these catches do not handle.
                Class<?> contextImplClass = classLoader.loadClass("android.app.ContextImpl");
                Field mResourcesField = contextImplClass.getDeclaredField("mResources");
                Field mTHemeField = contextImplClass.getDeclaredField("mTheme");
                mResourcesField.setAccessible(true);
                mTHemeField.setAccessible(true);
                Context baseContext = (Context) new Smith(launcher, "mBase").get();
                mResourcesField.set(baseContext, externalRes);
                // The activity's own mResources is written only if the search found it; the base
                // context is updated either way.
                if (mResField != null) {
                    mResField.set(launcher, externalRes);
                }

                // Clearing both theme fields means a theme requested later is built again, instead
                // of reusing one made from the old resources.
                mThemeField.set(launcher, theme);
                mTHemeField.set(baseContext, theme);
                LOG.self().hzw("设置外置资源成功");

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        } else {
            LOG.self().hzw("externalRes == null-->" + (externalRes == null));
            LOG.self().hzw("themeField == null-->" + (mThemeField == null));
        }
    }
}
