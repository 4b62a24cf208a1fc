package com.lordalia.stvgamesdk.plugin.utils;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.Date;
import java.util.Locale;

/**
 * Account rules, md5 and money texts.
 */
public class Util {

    /** An account name: 6 to 20 digits or letters. */
    public static boolean isAccountLegal(String account) {
        return account != null && account.matches("[0-9A-Za-z]{6,20}");
    }

    /** A password: 6 to 16 digits or letters. */
    public static boolean isPWDLegal(String password) {
        return password != null && password.matches("[0-9A-Za-z]{6,16}");
    }

    /** The md5 of the UTF-8 text as 32 lower-case hex digits, as passwords are sent. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Two decimals: 6 gives "6.00". */
    public static String formatMoney(double money) {
        return String.format(Locale.US, "%.2f", money);
    }

    /** No needless decimals: 10.0 gives "10", 9.50 gives "9.5". */
    public static String formatIntMoney(double money) {
        return new BigDecimal(String.valueOf(money)).stripTrailingZeros().toPlainString();
    }

    /** The day of the date, "yyyy-MM-dd". */
    public static String getDateStr(Date date) {
        return DateUtil.getDateStr(date);
    }
}
