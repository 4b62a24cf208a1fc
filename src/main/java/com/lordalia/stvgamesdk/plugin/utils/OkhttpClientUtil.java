/*
 * Holds timeout constants for write, read and connection, and the private constructor prevents
 * instances.
 */
package com.lordalia.stvgamesdk.plugin.utils;

public class OkhttpClientUtil {
    public static final int TIMEOUT_WRITE = 10;
    public static final int TIMEOUT_READ = 30;
    public static final int TIMEOUT_CONNECTION = 15;

    private OkhttpClientUtil() {
    }

}
