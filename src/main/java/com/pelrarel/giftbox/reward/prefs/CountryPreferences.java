/*
 * Stores the last order e-mail, the chosen country's name and the picker's row in one private
 * preferences file. The country code is worked out when it is asked for, by looking the saved name
 * up in CountryManage's map. Writes use apply, so they return before the disk write finishes, but
 * later reads already see the new values.
 */
package com.pelrarel.giftbox.reward.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrarel.giftbox.reward.db.CountryManage;

import java.util.Locale;
import java.util.Map;

/** The e-mail and country last used for a gift-card order, and the picker's last row. */
public final class CountryPreferences {
    private static final String PREFS = "reward_country";

    private CountryPreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getSavedEmail(Context context) {
        // An empty string when no e-mail has been saved yet.
        return prefs(context).getString("email", "");
    }

    public static void saveEmail(Context context, String email) {
        prefs(context).edit().putString("email", email).apply();
    }

    public static void saveCountry(Context context, String countryName) {
        // Stored by name, not by code; getCountryCode turns it back into a code.
        prefs(context).edit().putString("country", countryName).apply();
    }

    /** The saved country's code, else the device's country. */
    public static String getCountryCode(Context context, CountryManage manage) {
        String name = prefs(context).getString("country", null);
        // The map is only fetched when a name has been saved.
        Map<String, String> countries = name == null ? null : manage.getCountries();
        // A name missing from the map falls back to the device's country, just as no saved name
        // does.
        if (countries != null && countries.get(name) != null) {
            return countries.get(name);
        }
        return Locale.getDefault().getCountry();
    }

    /** The picker's row, without the wheel's padding rows. */
    public static int getSelectedCountryIndex(Context context) {
        // 0, the first row, when no row has been saved yet.
        return prefs(context).getInt("country_index", 0);
    }

    public static void saveSelectedCountryIndex(Context context, int index) {
        prefs(context).edit().putInt("country_index", index).apply();
    }
}
