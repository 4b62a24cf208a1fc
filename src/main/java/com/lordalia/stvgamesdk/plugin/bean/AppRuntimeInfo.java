/*
 * Builds a text panel of the running app's settings and keeps it in two places. addAppInfo writes
 * each setting as a bracketed line through appendKeyValue. It saves the text in preferences under
 * RUNTIMEINFO when Launcher.activity is set, and passes it to LogRuntime in a LogBean.
 * getRuntimeinfo reads the saved text back. The reflection helpers read static constants from
 * classes that may be absent and fall back to a default when the lookup fails.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.core.PluginFrameworkInfo;
import com.lordalia.stvgamesdk.plugin.net.LogRuntime;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.GameConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

import java.io.Serializable;
import java.lang.reflect.Field;

public class AppRuntimeInfo implements Serializable {
    private Context mContext;

    public AppRuntimeInfo(Context context) {
        mContext = context;
    }

    /**
     * The call order below fixes the line order in the panel; each value is read at call time, so
     * every call records current settings and replaces the saved copy.
     */
    public void addAppInfo() {
        StringBuilder sb = new StringBuilder();
        appendKeyValue(sb, "AppVersionCode", Utils.appVersionCode(mContext));
        appendKeyValue(sb, "AppVersionName", Utils.appVersionName(mContext));
        appendKeyValue(sb, "PackageName", mContext.getPackageName());
        appendKeyValue(sb, "YTS版本", getYTSHostVersion());
        appendKeyValue(sb, "Dat版本", PluginConstants.SDK_VERSION_NAME);
        appendKeyValue(sb, "AppID", Launcher.mAppId);
        appendKeyValue(sb, "Channel", Launcher.mChannel);
        appendKeyValue(sb, "GameZip版本", GameConfigManager.getInstance().getCurrentVersion());
        appendKeyValue(sb, "应用类型", getAppType());
        appendKeyValue(sb, "招商支付开关", DatConfigManager.getInstance().isZhaoShangPayOpen());
        appendKeyValue(sb, "是否支持微信小程序", DatConfigManager.getInstance().hasWXLaunchMiniProgram());
        appendKeyValue(sb, "游戏服务器域名", ApiConstant.HOST_USER);
        appendKeyValue(sb, "用户中心服域名", ApiConstant.USER_IP);
        appendKeyValue(sb, "登录服务器域名", ApiConstant.USER_LOGIN);
        appendKeyValue(sb, "轮询服务器域名", ApiConstant.USER_PULSE);
        appendKeyValue(sb, "云游戏服务域名", ApiConstant.USER_CLOUD);
        appendKeyValue(sb, "支付后台服域名", ApiConstant.BASE_URL);
        // The run-mode line reads streaming environment when CloudUtil.isStreamApp() is true and
        // full-package environment otherwise.
        if (CloudUtil.isStreamApp()) {
            appendKeyValue(sb, "当前运行模式", "播流环境");
        } else {
            appendKeyValue(sb, "当前运行模式", "整包环境");
        }
        // Without an activity nothing is saved, and getRuntimeinfo keeps returning the older text
        // or an empty string.
        if (Launcher.activity != null) {
            PreferenceUitl.getInstance(Launcher.activity).saveString(RUNTIMEINFO, sb.toString());
        }
        //将应用信息添加到logBean中
        LogBean bean = new LogBean("应用信息面板");
        bean.setContent(sb.toString());
        bean.setSb(new StringBuffer());
        bean.appendLog(sb.toString());
        LogRuntime.getInstance().addLog(bean);
    }

    private static final String RUNTIMEINFO = "AppRuntimeInfo";

    public static String getRuntimeinfo() {
        String info = "";
        if (Launcher.activity != null) {
            info = PreferenceUitl.getInstance(Launcher.activity).getString(RUNTIMEINFO, "");
        }
        return info;
    }

    /**
     * Reads the static boolean IS_TEST by reflection, true giving the test label and false the
     * production one; any lookup or cast failure is caught and leaves the unknown label.
     */
    public static String getHMYEnv() {
        String envTitle = "未知";
        try {
            Class<?> clazz = Class.forName("com.lordalia.cloud.Constant");
            Field field = clazz.getField("IS_TEST");
            boolean obj = (boolean) (field.get(null));
            envTitle = obj ? "测试环境" : "正式环境";
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return envTitle;
    }

    private String getAppType() {
        return CloudUtil.getCloudPropert();
    }

    /**
     * The value is joined by string concatenation, so null prints as null; for example key AppID
     * with value 123 gives 【 AppID 】==【 123 】 followed by a newline.
     */
    private void appendKeyValue(StringBuilder sb, String key, Object value) {
        sb.append("【 " + key + " 】==【 " + value + " 】");
        sb.append("\n");
    }

    /**
     * 获取YTS版本，取不到时返回插件框架版本
     */

    public static String getYTSHostVersion() {
        String version = "";
        // Any reflection failure, including a non-String value, is caught and leaves version
        // empty, and an empty or null version falls back to the plugin framework version.
        try {
            Class<?> clazz = Class.forName("com.lordalia.ysdk.BuildConfig");
            Field field = clazz.getField("YTSHostVersion");
            version = (String) field.get(null);
        } catch (Throwable t) {

        }
        if (!TextUtils.isEmpty(version)) {
            return version;
        }
        return PluginFrameworkInfo.getFrameworkVersionName();
    }
}
