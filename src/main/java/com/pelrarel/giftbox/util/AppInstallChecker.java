/*
 * Thin helpers over PackageManager, resources and ConnectivityManager. Most of them turn a missing
 * package, handler or service into false, empty text or no action instead of an exception. The
 * store helper builds its intent with buildIntent, which picks the app link or the web address by
 * whether any activity resolves it.
 */
package com.pelrarel.giftbox.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;

/**
 * Installed apps, this app's version and language, and the network state.
 */
public final class AppInstallChecker {
    private AppInstallChecker() {
    }

    public static boolean isInstalled(Context context, String pkg) {
        try {
            // Flags 0, since only existence matters; NameNotFoundException is the not-installed
            // answer.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            // NEW_TASK lets any context, the application included, start the app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** The app's store page: the market app if there is one, else the web store. */
    public static void openInStore(Context context, String pkg) {
        Intent intent = buildIntent(context, "market://details?id=" + pkg,
                "https://play.google.com/store/apps/details?id=" + pkg);
        // The context may not be an activity, so the intent needs its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.log("AppInstallChecker", "no store for " + pkg);
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty text when the lookup fails.
            return "";
        }
    }

    public static String getLanguage(Context context) {
        // Language code of the configured locale only, e.g. "en", without the country.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected yet also counts as offline.
        return info != null && info.isConnected();
    }

    /** A view intent for the app link when an app handles it, else for the web address. */
    public static Intent buildIntent(Context context, String appUri, String webUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
        // resolveActivity is null when no installed activity handles the app link; the same intent
        // then carries the web address instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse(webUrl));
        }
        return intent;
    }

    public static boolean isValidEmail(String email) {
        // null is invalid; otherwise the whole text must match the platform's email pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
