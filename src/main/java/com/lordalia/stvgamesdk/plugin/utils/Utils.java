package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;

import org.json.JSONArray;

/**
 * Facts about the app and the device, and the checks read from the online parameters.
 */
public class Utils {
    /** Where the login session id is kept in the plug-in's store. */
    private static final String SESSION_ID = "sessionId";

    public static int appVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String appVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's name as the launcher shows it. */
    public static String getAPPName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /** The device's Android id. */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The MAC address the wifi reports, "" when there is none. */
    public static String getLocalMacAddressFromWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /** The name of the SIM's operator, "" without one. */
    public static String getOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperatorName();
        return operator == null ? "" : operator;
    }

    /** Forgets the login session kept on the device. */
    public static void clearSessionId() {
        PreferenceUitl preferences = PreferenceUitl.getInstance(Launcher.activity);
        if (preferences != null) {
            preferences.saveString(SESSION_ID, "");
        }
    }

    /** Whether the customer-service QQ group is shown; the online parameter "show_services_info" "0" hides it. */
    public static boolean showServicesInfo() {
        return !"0".equals(OnlineConfigHelper.getInstance().getOnlineConfigParams("show_services_info"));
    }

    /** True when the online parameter "force_use_xiaoy_pay" (a JSON array) lists the current channel. */
    public static boolean useXiaoYPay(Context context) {
        String channels = OnlineConfigHelper.getInstance().getOnlineConfigParams("force_use_xiaoy_pay");
        if (TextUtils.isEmpty(channels) || Launcher.mChannel == null) {
            return false;
        }
        try {
            JSONArray array = new JSONArray(channels);
            for (int i = 0; i < array.length(); i++) {
                if (Launcher.mChannel.equalsIgnoreCase(array.optString(i))) {
                    return true;
                }
            }
        } catch (Exception e) {
            LOG.e("Utils", "force_use_xiaoy_pay: " + e);
        }
        return false;
    }
}
