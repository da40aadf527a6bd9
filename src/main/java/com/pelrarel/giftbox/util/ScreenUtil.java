/*
 * adjust must run before setContentView, because requestWindowFeature throws once content is set.
 * loadAdSettings stores every numeric field of the server's answer as an int under its own key, so
 * each ad place reads its type back with ConfigUtil.getInt. The presence of luck_ad_type marks the
 * settings as loaded.
 */
package com.pelrarel.giftbox.util;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.callback.TaskListener;

import java.util.Map;

/**
 * Window set-up of the screens.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    /** Before the content is set: a screen without a title bar. */
    public static void adjust(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** An overlay screen: full screen, over the status bar. */
    public static void init(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Loads the ad settings (which ad each place shows: luck_ad_type...) from the server into
     * ConfigUtil; without refresh, only when none were loaded yet.
     */
    public static void loadAdSettings(boolean refresh, Context context) {
        // The application context is held by the callback, so a pending request keeps no screen
        // alive.
        final Context app = context.getApplicationContext();
        // Only luck_ad_type is checked: if an earlier answer stored it, no request is made.
        if (!refresh && ConfigUtil.hasKey(app, "luck_ad_type")) {
            return;
        }
        ApiClient.post(app, "ad/settings", null, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                JsonObject settings = JsonUtils.fromJson(response, JsonObject.class);
                for (Map.Entry<String, JsonElement> setting : settings.entrySet()) {
                    // Only numbers are kept; text, null, arrays and objects are skipped, and a
                    // fraction such as 1.5 is stored as 1 by getAsInt.
                    if (setting.getValue().isJsonPrimitive() && setting.getValue().getAsJsonPrimitive().isNumber()) {
                        ConfigUtil.putInt(app, setting.getKey(), setting.getValue().getAsInt());
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Failure is only logged; settings stored earlier, if any, stay in use.
                Logger.log("ad_settings", "not loaded: " + code + " " + message);
            }
        });
    }
}
