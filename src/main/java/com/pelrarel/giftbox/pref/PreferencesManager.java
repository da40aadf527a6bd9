/*
 * Wraps Android SharedPreferences for the file "pref_file" with typed get and put helpers keyed by
 * string, and lazily builds a PreferencesEditor for the separate "GUIDEGIFT_PREF_SETTING" file.
 * Callers normally go through getInstance, which hands back one shared object built from the first
 * Context it receives. Each put writes one key and commits it at once. Each get falls back to the
 * caller's default when the key is empty or absent.
 */
package com.pelrarel.giftbox.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.Map;

public class PreferencesManager {
    /**
     * Set on the first getInstance call and reused after that; the public constructor can still
     * create separate instances over the same file.
     */
    private static PreferencesManager instance = null;
    private SharedPreferences prefs;
    private Context context;

    private PreferencesEditor settingsPrefs;

    public PreferencesManager(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences("pref_file", Context.MODE_PRIVATE);
    }

    /**
     * The context from the first call is kept for the life of the process; contexts passed on
     * later calls are ignored.
     */
    public static PreferencesManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesManager(context);
        }
        return instance;
    }

    public PreferencesEditor getSettingsPrefs() {
        if (settingsPrefs == null) {
            // On API 11 and above the settings file is opened with MODE_MULTI_PROCESS, and below
            // that with MODE_PRIVATE. The choice is made once, on the first call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                settingsPrefs = new PreferencesEditor(context, "GUIDEGIFT_PREF_SETTING", Context.MODE_MULTI_PROCESS);
            } else {
                settingsPrefs = new PreferencesEditor(context, "GUIDEGIFT_PREF_SETTING", Context.MODE_PRIVATE);
            }
        }
        return settingsPrefs;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so such keys write nothing and return
     * false. commit() writes synchronously and returns whether the write reached storage.
     */
    public boolean putInt(String key, int value) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences.Editor prefsPrivateEditor = prefs.edit();

        prefsPrivateEditor.putInt(key, value);

        return prefsPrivateEditor.commit();
    }

    /**
     * Returns defaultValue for an empty key or a key never stored; for example, getInt("level", 1)
     * gives 1 on a fresh install.
     */
    public int getInt(String key, int defaultValue) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return prefs.getInt(key, defaultValue);
    }
    
    public boolean putLong(String key, long value) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
        prefsPrivateEditor.putLong(key, value);
        return prefsPrivateEditor.commit();
    }
    
    public Long getLong(String key, long defaultValue) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return prefs.getLong(key, defaultValue);
    }

    public boolean putBoolean(String key, boolean b) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences.Editor prefsPrivateEditor = prefs.edit();

        prefsPrivateEditor.putBoolean(key, b);

        return prefsPrivateEditor.commit();
    }

    public Boolean getBoolean(String key, boolean defaultValue) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean putString(String key, String value) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences.Editor prefsPrivateEditor = prefs.edit();

        prefsPrivateEditor.putString(key, value);

        return prefsPrivateEditor.commit();
    }

    public String getString(String key, String defaultValue) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return prefs.getString(key, defaultValue);
    }

    /**
     * Commits the removal synchronously; removing a key that was never stored leaves the file
     * unchanged.
     */
    public void remove(String key) {
        prefs.edit().remove(key).commit();

    }

    /**
     * The map comes straight from SharedPreferences, and callers must not modify it.
     */
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public boolean contains(String key) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return false;
        }

        return prefs.contains(key);
    }

}
