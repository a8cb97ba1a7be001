/*
 * Static access to one private preferences file named after the package, holding string, boolean
 * and int values by key. init must run before any read, write or clear, because they all use the
 * preferences it sets.
 */
package com.zaldemex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings (login, module, user details), kept in one SharedPreferences file.
 */
public class SharedPref {
    private static SharedPreferences mSharedPref;

    private SharedPref() {
    }

    public static void init(Context context) {
        // The application context keeps the static field from holding an activity.
        mSharedPref = context.getApplicationContext().getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String read(String key, String defValue) {
        return mSharedPref.getString(key, defValue);
    }

    public static void write(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        mSharedPref.edit().putString(key, value).apply();
    }

    public static boolean read(String key, boolean defValue) {
        return mSharedPref.getBoolean(key, defValue);
    }

    public static void write(String key, boolean value) {
        mSharedPref.edit().putBoolean(key, value).apply();
    }

    public static int readInt(String key, int defValue) {
        return mSharedPref.getInt(key, defValue);
    }

    public static void writeInt(String key, int value) {
        mSharedPref.edit().putInt(key, value).apply();
    }

    static void clear() {
        mSharedPref.edit().clear().apply();
    }
}
