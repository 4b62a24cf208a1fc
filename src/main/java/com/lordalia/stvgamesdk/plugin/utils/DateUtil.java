package com.lordalia.stvgamesdk.plugin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them ("yyyy-MM-dd HH:mm:ss") and as screens show them.
 */
public class DateUtil {
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /** The date of a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") text, null when it is not one. */
    public static Date toDateTime(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(text);
            } catch (ParseException ignored) {
                return null;
            }
        }
    }

    /** "yyyy-MM-dd" of the date, "" for none. */
    public static String formatDate(Date date) {
        return formatDate(date, DATE_FORMAT);
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** The day of the date, "yyyy-MM-dd", as kept to tell one day from the next. */
    public static String getDateStr(Date date) {
        return formatDate(date, DATE_FORMAT);
    }
}
