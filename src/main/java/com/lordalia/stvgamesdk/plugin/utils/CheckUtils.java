package com.lordalia.stvgamesdk.plugin.utils;

/**
 * Checks of typed text.
 */
public class CheckUtils {

    /** True when the text is made of digits and letters only (and is not empty). */
    public static boolean isNumberOrLetter(String text) {
        return text != null && text.matches("[0-9A-Za-z]+");
    }
}
