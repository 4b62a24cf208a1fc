package com.lordalia.stvgamesdk.plugin.utils;

/**
 * Mainland China mobile numbers: 11 digits starting with 1.
 */
public class PhoneFormatCheckUtils {

    /** The digits of a typed number: spaces and dashes go, as does a leading +86 / 86 country code. */
    public static String formatPhoneNum(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replaceAll("[\\s-]", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("86") && digits.length() == 13) {
            digits = digits.substring(2);
        }
        return digits;
    }

    public static boolean isPhoneLegal(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
