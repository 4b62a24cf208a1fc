package com.lordalia.stvgamesdk.plugin.utils;

/**
 * Format checks of what users type.
 */
public class RegexValidateUtil {
    private static final String EMAIL = "[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}";
    private static final String CELLPHONE = "1\\d{10}";

    /** An address such as name@example.com. */
    public static boolean checkEmail(String email) {
        return email != null && email.matches(EMAIL);
    }

    /** A mainland mobile number, 11 digits starting with 1. */
    public static boolean checkCellphone(String cellphone) {
        return cellphone != null && cellphone.matches(CELLPHONE);
    }
}
