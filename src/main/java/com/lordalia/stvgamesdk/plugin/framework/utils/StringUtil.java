package com.lordalia.stvgamesdk.plugin.framework.utils;

/**
 * String helpers of the framework.
 */
public class StringUtil {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null-safe comparison: two nulls are equal, a null and a string are not.
     */
    public static boolean equals(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) {
            return a == b;
        }
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    /**
     * Keeps only the digits, e.g. "120MB" gives "120".
     */
    public static String subNumByStr(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[^0-9]", "");
    }
}
