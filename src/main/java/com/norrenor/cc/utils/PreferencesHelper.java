/*
 * Static, typed access to one private SharedPreferences file, "ptj_prefs".
 */
package com.norrenor.cc.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
    /**
     * Null until init runs; every find and save dereferences it, so init must be called first.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("ptj_prefs", Context.MODE_PRIVATE);
    }

    public static String find(String key, String def) {
        // Reading a key that was stored under another type throws ClassCastException rather than
        // returning def.
        return sp.getString(key, def);
    }

    public static boolean find(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public static int find(String key, int def) {
        return sp.getInt(key, def);
    }

    public static void save(String key, String value) {
        // apply() writes to disk in the background, while the in-memory value is visible at once.
        sp.edit().putString(key, value).apply();
    }

    public static void save(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static void save(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
