/*
 * Wraps one SharedPreferences file. Reads go straight to the file, while every put is staged on a
 * single shared editor until commit or apply saves the batch. Nothing reaches storage until one of
 * those two is called.
 */
package com.pelrarel.giftbox.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A preferences file with one editor, made on the first write and saved by commit or apply.
 */
public class PreferencesEditor {
    private final SharedPreferences prefs;
    /**
     * Null until the first put, commit or apply. After that, the same editor is kept for this
     * object's life, so later puts are staged on it again and need another commit or apply.
     */
    private SharedPreferences.Editor editor;

    public PreferencesEditor(Context context, String name, int mode) {
        prefs = context.getSharedPreferences(name, mode);
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    public void putString(String key, String value) {
        editor().putString(key, value);
    }

    public void putInt(String key, int value) {
        editor().putInt(key, value);
    }

    /**
     * Writes synchronously and returns whether the save succeeded; apply queues the same write and
     * returns nothing.
     */
    public boolean commit() {
        return editor().commit();
    }

    public void apply() {
        editor().apply();
    }
}
