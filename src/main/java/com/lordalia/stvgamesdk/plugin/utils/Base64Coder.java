package com.lordalia.stvgamesdk.plugin.utils;

import android.util.Base64;

/**
 * Base64 of bytes, as the encrypted strings are sent.
 */
public class Base64Coder {

    /** The Base64 characters of the bytes, on one line. */
    public static char[] encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP).toCharArray();
    }
}
