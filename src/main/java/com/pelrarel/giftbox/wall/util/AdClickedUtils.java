/*
 * A singleton over a private preferences file named wall_clicks. Each key is a package name and
 * each value is an AdClickData serialized by JsonUtils. saveClick overwrites any earlier record
 * for the same package, getClick parses it back, and removeClick drops it once the install has
 * been reported.
 */
package com.pelrarel.giftbox.wall.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrarel.giftbox.util.JsonUtils;

/**
 * Keeps the click records of wall offers, one per package, in their own preferences file, so
 * that an install seen later (even after a restart) finds the offer's install callback.
 */
public class AdClickedUtils {
    private static AdClickedUtils instance;
    private final SharedPreferences prefs;

    private AdClickedUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("wall_clicks", Context.MODE_PRIVATE);
    }

    public static synchronized AdClickedUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AdClickedUtils(context);
        }
        return instance;
    }

    public void saveClick(AdClickData data) {
        // A record without a package name is dropped silently, because the package is its only
        // key. A second click on the same package replaces the first.
        if (data != null && data.getPkgName() != null) {
            prefs.edit().putString(data.getPkgName(), JsonUtils.toJson(data)).apply();
        }
    }

    /** The click record of a package, or null when its offer was not clicked. */
    public AdClickData getClick(String pkgName) {
        String json = prefs.getString(pkgName, null);
        return json == null ? null : JsonUtils.fromJson(json, AdClickData.class);
    }

    public void removeClick(String pkgName) {
        // apply() updates the in-memory preferences at once, so a later getClick in this process
        // sees the removal, and writes to disk in the background.
        prefs.edit().remove(pkgName).apply();
    }
}
