package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plug-in's key-value store, one SharedPreferences file of the application. paylib's
 * PreferenceUitl opens the same file, so a value saved through either one is read by the other.
 */
public class PreferenceUitl {
    /** The one preferences file both PreferenceUitl classes use. */
    public static final String PREFERENCE_NAME = "stvgamesdk_plugin";

    private static PreferenceUitl instance;

    private final Context context;
    private final SharedPreferences preferences;

    private PreferenceUitl(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Bound to the application of the given context; a null context gives the instance made last.
     */
    public static synchronized PreferenceUitl getInstance(Context context) {
        if (context != null) {
            Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (instance == null || instance.context != application) {
                instance = new PreferenceUitl(application);
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
