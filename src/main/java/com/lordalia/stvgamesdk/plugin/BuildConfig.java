package com.lordalia.stvgamesdk.plugin;

/**
 * Build settings of the SDK plug-in, kept as a plain class (the Maven build generates none).
 */
public final class BuildConfig {
    /**
     * Turns on LOG's output (LOG.DEBUG); off in this build.
     */
    public static final boolean TVDEBUG = false;
    /**
     * The SDK's version, reported to the server as sdkVer/sdkVerInt through Launcher.
     */
    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 1;

    private BuildConfig() {
    }
}
