package com.normelor.yaptuoworkigidhd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, all kept as text in one preferences file.
 */
public class Preferences {
    private static final String PREF_NAME = "app_preferences";

    private SharedPreferences sharedPreferences;

    public Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void storeValue_inSharedPrefereces(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void storeValue_inSharedPrefereces(String key, boolean value) {
        storeValue_inSharedPrefereces(key, String.valueOf(value));
    }

    /**
     * Returns the stored text, "" when the key was never stored. Every value is stored as text,
     * so type is not needed to read it.
     */
    public String getVelue_fromSharedPreferences(String key, String type) {
        return sharedPreferences.getString(key, "");
    }
}
