/*
 * Reports this plugin framework's fixed version and reads the underlying framework's version
 * constants by reflection.
 */
package com.lordalia.stvgamesdk.plugin.core;

import java.lang.reflect.Field;

public class PluginFrameworkInfo {
    // 插件框架的版本号
    public static final int PLUGIN_VERSION_CODE = 105;
    // 插件框架的版本名
    public static final String PLUGIN_VERSION_NAME = "1.0.5";

    /**
     * 获取底层ysdk框架的版本号
     */
    public static int getFrameworkVersion() {
        // Stays 0 when the constant class or field is missing or unreadable. For a static field,
        // getInt ignores its argument.
        int version = 0;
        try {
            Class<?> cls = Class.forName("com.lordalia.ysdk.core.XYFrameworkConstant");
            Field field = cls.getField("XY_FRAMEWORK_VERSION");
            version = field.getInt(cls);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取底层ysdk框架的版本名称
     */
    public static String getFrameworkVersionName() {
        // Stays empty when the class or field cannot be read, and the error is swallowed without
        // printing.
        String versionName = "";
        try {
            Class<?> cls = Class.forName("com.lordalia.ysdk.core.XYFrameworkConstant");
            Field field = cls.getField("XY_FRAMEWORK_VERSION_NAME");
            versionName = (String) field.get(null);
        } catch (Throwable e) {

        }
        return versionName;
    }

}
