package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.ConfigBean;
import com.lordalia.stvgamesdk.plugin.cloud.CloudFileConfig;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The configuration that comes with the plug-in (the "dat"): the assets file dat_config.json
 * holding a ConfigParam, {"config_param": {ConfigBean fields and switches}, "online_param": {...},
 * "config_env": "release"|"test"}. It is read once, when an activity is there to read assets
 * with; without the file every value is empty or off.
 * The long-connection address comes from the setting "stvgamesdk.ws" (as IMManager's default
 * does), else from the file, else from the server setting of ApiConstant.
 */
public class DatConfigManager {
    private static final String CONFIG_ASSET = "dat_config.json";
    private static final String WS_SETTING = "stvgamesdk.ws";

    private static DatConfigManager instance;

    private boolean loaded;
    private ConfigBean configBean = new ConfigBean();
    private JsonObject configParam = new JsonObject();
    private JsonObject onlineParam = new JsonObject();
    private String configEnv;

    private DatConfigManager() {
    }

    public static synchronized DatConfigManager getInstance() {
        if (instance == null) {
            instance = new DatConfigManager();
        }
        if (!instance.loaded && Launcher.activity != null) {
            instance.load(Launcher.activity);
        }
        return instance;
    }

    private void load(Context context) {
        loaded = true;
        InputStream in = null;
        try {
            in = context.getAssets().open(CONFIG_ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            JsonObject root = JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
            if (root.has("config_param") && root.get("config_param").isJsonObject()) {
                configParam = root.getAsJsonObject("config_param");
                configBean = new Gson().fromJson(configParam, ConfigBean.class);
            }
            if (root.has("online_param") && root.get("online_param").isJsonObject()) {
                onlineParam = root.getAsJsonObject("online_param");
            }
            if (root.has("config_env") && root.get("config_env").isJsonPrimitive()) {
                configEnv = root.get("config_env").getAsString();
            }
        } catch (Exception e) {
            LOG.i("DatConfigManager", "no " + CONFIG_ASSET + ": " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The online parameters the configuration carries (read by OnlineConfigHelper). */
    JsonObject getOnlineParams() {
        return onlineParam;
    }

    private boolean isSwitchOn(String key) {
        JsonElement value = configParam.get(key);
        if (value == null || !value.isJsonPrimitive()) {
            return false;
        }
        String text = value.getAsString();
        return "1".equals(text) || "true".equalsIgnoreCase(text) || "open".equalsIgnoreCase(text);
    }

    public String getAppName() {
        return Launcher.mAppName;
    }

    public String getQqAppId() {
        return configBean.getQqAppId();
    }

    /** The QQ login is offered when the configuration has a QQ app id. */
    public boolean isQqLogin() {
        return !TextUtils.isEmpty(configBean.getQqAppId());
    }

    public String getLcAddress() {
        String address = System.getProperty(WS_SETTING);
        if (TextUtils.isEmpty(address)) {
            address = configBean.getLcAddress();
        }
        if (TextUtils.isEmpty(address)) {
            address = ApiConstant.server().replaceFirst("^http", "ws") + "/ws";
        }
        return address;
    }

    /** The official QQ group. */
    public String getServiceQQ() {
        return configBean.getCustomQq();
    }

    /** QR code image of the official QQ group. */
    public String getServiceQQQr() {
        return configBean.getCustomQqQr();
    }

    /** The key that opens the QQ group in the QQ app. */
    public String getServiceQQKey() {
        return configBean.getCustomQqKey();
    }

    /** The business QQ of customer service. */
    public String getGameCustomerQQ() {
        return configBean.getGameCustomerQq();
    }

    /** QR code image of the business QQ. */
    public String getWorkQQUrl() {
        return configBean.getWorkQqUrl();
    }

    public String getServicePhoneNumber() {
        return configBean.getGameCustomerTel();
    }

    /** Email suffixes offered while typing an address, ';' separated. */
    public String getEmailSuffixAutoFill() {
        return configBean.getEmailSuffixAutofill();
    }

    /** Which files and preferences of the game the cloud side backs up (cloudGameStorage). */
    public CloudFileConfig getCloudFileConfig() {
        String storage = configBean.getCloudGameStorage();
        if (TextUtils.isEmpty(storage)) {
            return null;
        }
        try {
            return new Gson().fromJson(storage, CloudFileConfig.class);
        } catch (Exception e) {
            LOG.e("DatConfigManager", "cloudGameStorage: " + e);
            return null;
        }
    }

    /** 1 for the test environment (config_env "test"), 0 otherwise. */
    public int getDomainType() {
        return "test".equalsIgnoreCase(configEnv) ? 1 : 0;
    }

    public boolean hasTargetClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public boolean hasWXLaunchMiniProgram() {
        return hasTargetClass("com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram");
    }

    public boolean isRemoteInputOpened() {
        return isSwitchOn("remoteInputOpen");
    }

    public boolean isYtsFunctionOpen() {
        return isSwitchOn("ytsFunctionOpen");
    }

    public boolean isZhaoShangPayOpen() {
        return isSwitchOn("zhaoShangPayOpen");
    }
}
