package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

/**
 * Builder of the plug-in's focus selectors, bound to a context.
 */
public class YSelector {
    private final Context context;

    private YSelector(Context context) {
        this.context = context;
    }

    public static YSelector of(Context context) {
        return new YSelector(context);
    }
}
