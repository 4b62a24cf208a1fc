package com.lordalia.paylib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * paylib's view of the plug-in's key-value store: it opens the same SharedPreferences file as
 * com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl, since both pass the same keys
 * ("try_install", "refuse_install", "xyCloudUserName") to each other.
 */
public class PreferenceUitl {
    private final SharedPreferences preferences;

    private PreferenceUitl(Context context) {
        preferences = context.getSharedPreferences(
                com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceUitl getInstance(Context context) {
        return new PreferenceUitl(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
