package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Styled texts of amounts.
 */
public class SpanUtil {
    private static final String YUAN = "￥";

    /**
     * "￥" with a smaller sign before the amount. Type 0 is a coupon that takes off the amount; any
     * other type cannot be used that way, and its text is greyed.
     */
    public static CharSequence getString(Context context, String amount, int type) {
        SpannableString text = new SpannableString(YUAN + amount);
        text.setSpan(new RelativeSizeSpan(0.6f), 0, YUAN.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (type != 0) {
            text.setSpan(new ForegroundColorSpan(Color.GRAY), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
