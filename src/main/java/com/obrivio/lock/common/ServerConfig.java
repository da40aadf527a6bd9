/*
 * Reads the interstitial switch from the lock prefs; the Boolean default makes PrefsUtil use
 * getBoolean, so a missing key means allowed.
 */
package com.obrivio.lock.common;

import android.content.Context;

import com.obrivio.lock.util.PrefsUtil;

/** The server's switch for interstitial ads, stored by the host in the lock prefs ("ad_allowed"); on until it says no. */
public class ServerConfig {
    public static boolean isAdAllowed(Context context) {
        return (Boolean) PrefsUtil.get(context, "ad_allowed", true);
    }
}
