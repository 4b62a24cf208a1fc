/*
 * Bundles a ConfigBean, an OnlineConfigParam and an environment string into one Serializable
 * object, with accessors that store or return each reference unchanged.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

public class ConfigParam implements Serializable {


    /**
     * Field names are snake_case while the accessors are camelCase. Anything that binds by field
     * name sees config_param, not configParam.
     */
    private ConfigBean config_param;
    private OnlineConfigParam online_param;
    private String config_env;

    public ConfigBean getConfigParam() {
        return config_param;
    }

    public void setConfigParam(ConfigBean config_param) {
        this.config_param = config_param;
    }

    public OnlineConfigParam getOnlineParam() {
        return online_param;
    }

    public void setOnlineParam(OnlineConfigParam online_param) {
        this.online_param = online_param;
    }

    public String getConfigEnv() {
        return config_env;
    }

    public void setConfigEnv(String config_env) {
        this.config_env = config_env;
    }


}
