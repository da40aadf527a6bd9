/*
 * Wraps one private SharedPreferences file in a put and a get that choose their typed call by the
 * runtime type of the value or the default. put saves with apply, which updates the in-memory
 * values at once and writes to disk later, so a get in the same process right after a put already
 * sees the new value.
 */
package com.obrivio.lock.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The component's settings, in the SharedPreferences file "obrivio_lock": the placement ids the
 * ad cards load ("placement_id", "screen_lock_placement_id") and the interstitial's counters.
 * The value's type (Long, Integer, Boolean, else String) picks the setter and getter.
 */
public class PrefsUtil {
    public static final String FILE = "obrivio_lock";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type, null included, is stored as its String.valueOf form, so null is
            // stored as the text "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object def) {
        SharedPreferences prefs = prefs(context);
        if (def instanceof Long) {
            return prefs.getLong(key, (Long) def);
        } else if (def instanceof Integer) {
            return prefs.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) def);
        }
        // Here the default must be a String or null. In every branch the stored value must have
        // the same type as the default, because SharedPreferences getters throw ClassCastException
        // on a mismatch.
        return prefs.getString(key, (String) def);
    }
}
