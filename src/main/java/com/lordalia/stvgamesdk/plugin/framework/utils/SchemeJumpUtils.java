/*
 * Shared constants that name a scheme-jump prefix and its redirect-UI host.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

public class SchemeJumpUtils {
    public static final String COMMON_UTILS_SCHEME_JUMP_PREFIX = "common_utils";
    public static final String COMMON_UTILS_SCHEME_JUMP_HOST_REDIRECT_UI = "redirect_ui";
}
