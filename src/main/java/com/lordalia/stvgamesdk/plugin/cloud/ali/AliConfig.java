package com.lordalia.stvgamesdk.plugin.cloud.ali;

/**
 * The server's cloud game SDK configuration for one SDK type (Api.getAliConfig): the SDK's app key and
 * secret, and the user id and token the game is prepared with.
 */
public class AliConfig {
    private String appKey;
    private String appSecret;
    private String userId;
    private String token;

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "AliConfig{appKey='" + appKey + "', userId='" + userId + "'}";
    }
}
