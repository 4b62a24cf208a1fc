package com.lordalia.stvgamesdk.plugin.constant;

/**
 * 服务器地址与渠道名。所有服务器都在一个基地址下，取自设置 "stvgamesdk.server"（如 http://127.0.0.1:PORT，
 * 启动与测试把它指向替身服务器）；请求每次都用 server() 读取，所以设置改了就生效。
 */
public class ApiConstant {
    private static final String SERVER_SETTING = "stvgamesdk.server";
    /** The product's portal host, as in ShareDialog and UserAgreementDialog. */
    private static final String DEFAULT_SERVER = "https://www.game-portal.example";

    public static final String CHANNEL_SHIBOYUN_XIAOY = "shiboyun_xiaoy";
    public static final String CHANNEL_YISHITENG = "yishiteng";

    /** 支付后台服；the hosts below are the same server, shown by AppRuntimeInfo. */
    public static String BASE_URL = server();
    /** 游戏服务器 */
    public static String HOST_USER = BASE_URL;
    /** 用户中心服 */
    public static String USER_IP = BASE_URL;
    /** 登录服务器 */
    public static String USER_LOGIN = BASE_URL;
    /** 轮询服务器 */
    public static String USER_PULSE = BASE_URL;
    /** 云游戏服务 */
    public static String USER_CLOUD = BASE_URL;

    /** The base address as set now, without a trailing '/'. */
    public static String server() {
        String server = System.getProperty(SERVER_SETTING, DEFAULT_SERVER);
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }
}
