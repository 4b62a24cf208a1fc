/*
 * Holds the SDK's global connection settings in static fields: credentials, channel, server host
 * and every endpoint URL derived from the host. An init overload must run before request code
 * reads these fields, because the URLs stay null until initUrl runs. init stores the credentials
 * and picks SERVER_HOST, where a stvgamesdk.cloud system property overrides the built-in default.
 * It then rebuilds all URLs and pushes the credentials and channel into HttpClient.
 */
package com.yd.yunapp.gameboxlib.impl.net;

import android.text.TextUtils;

import yunapp.gamebox.HttpClient;
import yunapp.gamebox.SdkSettings;

public class ServerUrl {
    private static String SERVER_HOST;
    
    public static String OLD_GAME_HOST;
    public static String GAME_HOST;
    public static String GAME_HOST_ACTION;

    public static String REPORT_URL;
    
    public static String GAME_LIST_URL;
    
    public static String DEVICE_CONNECT_URL;
    
    public static String QUEUE_JOIN_URL;
    
    public static String QUEUE_INFO_URL;
    
    public static String QUEUE_JUMP_URL;

    public static String QUEUE_EXIT_URL;
    
    public static String DISTRIBUTE_CHANNEL;
    
    public static String HTTP_API_APPKEY;
    public static String HTTP_API_APPSECRET;

    public static boolean IS_NEW_PASS = true;

    // 子渠道信息
    public static String SUB_CHANNEL;


    /**
     * @param appKey    sdk
     * @param appSecret sdk
     * @param channel   渠道标识
     */
    public static void init(String appKey, String appSecret, String channel) {
        // The shorter overloads chain down to the five-argument init, here with isNewPass true and
        // then isTestServer false.
        init(appKey, appSecret, channel, true);
    }

    /**
     * A non-empty lc also forces log level 3, and any failure inside SdkSettings is swallowed.
     */
    public static void initLc(String lc) {
        try {
            if (!TextUtils.isEmpty(lc)) {
                SdkSettings.setLogLevel(3);
                SdkSettings.setLc(lc);
            }
        } catch (Throwable e) {

        }

    }

    private static void initUrl(String channel) {
        // Paths are appended with no separator, so SERVER_HOST is expected to end in "/", as both
        // built-in defaults do.
        GAME_HOST = SERVER_HOST + "api/armcmapi/sdk/v1";

        OLD_GAME_HOST = SERVER_HOST + "api/v1";

        // bdwm渠道使用单独的地址
        if ("bdwm".equals(channel)) {
            // Only GAME_HOST_ACTION differs for that channel, which changes DEVICE_CONNECT_URL
            // alone.
            GAME_HOST_ACTION = SERVER_HOST + "cgaas/api";
        }else{
            GAME_HOST_ACTION = SERVER_HOST + "api/armcmapi/sdk/v1";
        }

        REPORT_URL = OLD_GAME_HOST + "/report/android";

        GAME_LIST_URL = GAME_HOST + "/app/list/page";

        DEVICE_CONNECT_URL = GAME_HOST_ACTION + "/device/connect/apply";

        QUEUE_JOIN_URL = GAME_HOST + "/queue/join";

        QUEUE_INFO_URL = GAME_HOST + "/queue/info";

        QUEUE_JUMP_URL = GAME_HOST + "/queue/jump";

        QUEUE_EXIT_URL = GAME_HOST + "/queue/exit";

    }

    public static void setSubChannel(String subChannel) {
        // An empty string reaches HttpClient as null, while SUB_CHANNEL keeps the raw value.
        if (!TextUtils.isEmpty(subChannel)) {
            HttpClient.setSubChannel(subChannel);
        } else {
            HttpClient.setSubChannel(null);
        }
        SUB_CHANNEL = subChannel;
    }


    /**
     * 重新初始化参数
     *
     * @param appKey    sdk
     * @param appSecret sdk
     * @param channel   渠道标识
     */
    public static void init(String appKey, String appSecret, String channel, boolean isNewPass) {
        init(appKey, appSecret, channel, isNewPass, false);
    }

    public static void init(String appKey, String appSecret, String channel, boolean isNewPass, boolean isTestServer) {
        HTTP_API_APPKEY = appKey;
        HTTP_API_APPSECRET = appSecret;

        // The test-server default applies only when isNewPass is true. With isNewPass false, the
        // production default is used whatever isTestServer says.
        IS_NEW_PASS = isNewPass;
        if (isNewPass) {
            if (isTestServer) {
                SERVER_HOST = System.getProperty("stvgamesdk.cloud", "http://10.117.142.17:8901/");
            } else {
                SERVER_HOST = System.getProperty("stvgamesdk.cloud", "https://cloud-api.example/");
            }
        } else {
            SERVER_HOST = System.getProperty("stvgamesdk.cloud", "https://cloud-api.example/");
        }

        // initUrl must come after the host is chosen, because every URL is built from SERVER_HOST.
        initUrl(channel);
        HttpClient.setCredentials(appKey, appSecret);
        HttpClient.setChannel(channel);

        DISTRIBUTE_CHANNEL = channel;
    }
}
