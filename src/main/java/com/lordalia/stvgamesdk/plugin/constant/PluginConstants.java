package com.lordalia.stvgamesdk.plugin.constant;

public class PluginConstants {
    /**
     * Version name of this SDK plug-in, shown as "v" + name in the side panel and as the Dat
     * version in the runtime info.
     */
    public static final String SDK_VERSION_NAME = "1.0.0";
}
