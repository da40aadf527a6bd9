/*
 * Every call reads the same private preferences file through the application context, so any
 * context can be passed and none is kept. Writes use apply, which updates the in-memory values at
 * once and saves to disk later, so a read right after a put already sees the new value.
 */
package com.pelrarel.giftbox.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings kept in their own preferences file.
 */
public final class ConfigUtil {
    private static final String PREFS = "giftbox_config";

    private ConfigUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        // 0 when the key is missing, so use hasKey to tell a stored 0 from no value.
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** The stored text, or null. */
    public static String getValue(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean hasKey(Context context, String key) {
        return prefs(context).contains(key);
    }
}
