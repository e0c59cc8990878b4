/*
 * Thin wrapper over one private preferences file named "settings", with get and set overloads for
 * strings and booleans.
 */
package com.quasarix.androidinforecover.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one preferences file.
 */
public class SharedPreferencesSettings {
    private final SharedPreferences settings;

    public SharedPreferencesSettings(Context context) {
        // Every instance opens the same file, so a value set through one instance is read by all
        // others.
        settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getPreferenceValue(String key, String defaultValue) {
        return settings.getString(key, defaultValue);
    }

    public boolean getPreferenceValue(String key, boolean defaultValue) {
        return settings.getBoolean(key, defaultValue);
    }

    public void setPreferenceValue(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so an
        // immediate get already sees the new value.
        settings.edit().putString(key, value).apply();
    }

    public void setPreferenceValue(String key, boolean value) {
        settings.edit().putBoolean(key, value).apply();
    }
}
