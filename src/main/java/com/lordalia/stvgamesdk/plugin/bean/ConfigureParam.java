/*
 * Carries only an environment string, in a Serializable bean whose field has the same name,
 * config_env, as ConfigParam's.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * 配置环境信息
 */
public class ConfigureParam implements Serializable {

    private String config_env;

    public String getConfig_env() {
        return config_env;
    }

    public void setConfig_env(String config_env) {
        this.config_env = config_env;
    }


}
