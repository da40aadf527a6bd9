/*
 * Keeps login state in the giftbox_login preferences. requireLogin posts to the login path, saves
 * the returned uid through ApiClient and sets the logged-in and novice flags. isLoggedIn needs
 * both a saved uid and the flag. setLoginFlag lets other code clear the flag so that the next
 * check logs in again.
 */
package com.pelrarel.giftbox.main.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrarel.giftbox.bean.UserBean;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;

/**
 * Login: the server gives the uid that every later request carries. A login flag, cleared when
 * the app sees the session fail, says whether to load data or log in again.
 */
public final class LoginUtil {
    /** The answer to requireLogin, on the main thread. */
    public interface LoginListener {
        void onLoginSuccess();

        void onLoginFailed(String message);
    }

    /**
     * ApiClient stores the uid in the same preferences file, so the flags and the uid live
     * together.
     */
    private static final String PREFS = "giftbox_login";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_NOVICE = "novice_guide";

    private LoginUtil() {
    }

    public static boolean isLoggedIn(Context context) {
        // A uid alone is not enough: a cleared flag sends the caller back through login.
        return ApiClient.getUid(context) != null && prefs(context).getBoolean(KEY_LOGGED_IN, false);
    }

    /** True once after the login of a new user, whom the server asks to guide to the Earn tab. */
    public static boolean needsRedirect(Context context) {
        boolean novice = prefs(context).getBoolean(KEY_NOVICE, false);
        // Removed on read, so a second call returns false until the next login sets the flag
        // again.
        prefs(context).edit().remove(KEY_NOVICE).apply();
        return novice;
    }

    public static void setLoginFlag(Context context, boolean loggedIn) {
        prefs(context).edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    /** Logs in (again, with the saved uid if there is one) and calls the listener back. */
    public static void requireLogin(Context context, final LoginListener listener) {
        // The application context outlives the calling screen while the request is in flight.
        final Context app = context.getApplicationContext();
        ApiClient.post(app, "login", null, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                UserBean user = JsonUtils.fromJson(response, UserBean.class);
                if (user == null || user.getUid() == null) {
                    // A reply without a uid is reported as a failure, so no flag is set.
                    onFailure(-1, "bad reply");
                    return;
                }
                ApiClient.saveUid(app, user.getUid());
                prefs(app).edit().putBoolean(KEY_LOGGED_IN, true)
                        .putBoolean(KEY_NOVICE, user.getNovice_guide() == 1).apply();
                listener.onLoginSuccess();
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onLoginFailed(message);
            }
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
