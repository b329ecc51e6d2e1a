/*
 * Wraps a named SharedPreferences file, opened in private mode, with typed getters and setters;
 * getDefault opens the "<package>_preferences" file. Every instance uses the Application stored by
 * init, so init must run before open or getDefault, or the constructor throws a
 * NullPointerException. Setters use apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.calvara.app.locale;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class Prefs {
    private static Application application;

    public static Prefs open(String name) {
        return new Prefs(name);
    }

    /**
     * A new wrapper is made on every call, but the platform returns the same SharedPreferences for
     * a given name, so wrappers see each other's writes.
     */
    public static Prefs getDefault() {
        return open(getDefaultPrefsName(application));
    }

    private static String getDefaultPrefsName(@NonNull Context context) {
        return context.getPackageName() + "_preferences";
    }


    /**
     * Must be called with the Application before any other method of this class.
     */
    public static void init(@NonNull Application app) {
        application = app;
    }

    private SharedPreferences preferences;
    private Prefs(String name) {
        this.preferences = application.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * On the default file this also removes the stored muid and the server time offset.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Under SharedPreferences rules, a null value removes the key.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
