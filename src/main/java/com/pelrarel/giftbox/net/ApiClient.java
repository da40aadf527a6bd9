/*
 * Sends every server request. post copies the parameters, adds the saved uid, serializes the map
 * to JSON and POSTs it to the server URL plus the path on BackgroundExecutor. The reply must be
 * JSON whose result object has status 0; anything else becomes onFailure. Both outcomes are posted
 * back through BackgroundExecutor.post. The uid lives in the giftbox_login preferences, alongside
 * LoginUtil's flags.
 */
package com.pelrarel.giftbox.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.thread.BackgroundExecutor;
import com.pelrarel.giftbox.util.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The one request helper: POSTs a JSON body to the server URL plus a path on a background
 * thread, and hands the reply back on the main thread. The body names the user by the uid
 * that login gave.
 */
public final class ApiClient {
    private static final String PREFS = "giftbox_login";
    private static final String KEY_UID = "uid";
    /**
     * Null until setServerUrl is called; getServerUrl then falls back to the string resource.
     */
    private static String serverUrl;

    private ApiClient() {
    }

    /** Points the requests at another server; the string resource server_url is the default. */
    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl(Context context) {
        return serverUrl != null ? serverUrl : context.getString(R.string.server_url);
    }

    public static String getUid(Context context) {
        return prefs(context).getString(KEY_UID, null);
    }

    public static void saveUid(Context context, String uid) {
        prefs(context).edit().putString(KEY_UID, uid).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Alternating keys and values, for a request body. */
    public static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        // Pairs are read two at a time and an odd trailing key is dropped: params("a", 1, "b")
        // gives {a=1}.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return params;
    }

    public static void post(Context context, String path, Map<String, Object> params, final TaskListener listener) {
        // Copied so the uid can be added without changing the caller's map, and so null parameters
        // still send a body.
        final Map<String, Object> body = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
        String uid = getUid(context);
        // A uid the caller put in the parameters wins over the saved one.
        if (uid != null && !body.containsKey(KEY_UID)) {
            body.put(KEY_UID, uid);
        }
        // Plain concatenation: no separator is added between the URL and the path.
        final String url = getServerUrl(context) + path;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String reply;
                try {
                    // Network errors and non-200 statuses thrown by send land here with code -1.
                    reply = send(url, JsonUtils.toJson(body));
                } catch (Exception e) {
                    deliverFailure(listener, -1, String.valueOf(e.getMessage()));
                    return;
                }
                int status;
                String msg;
                try {
                    // Any reply that is not an object holding a result object with a numeric
                    // status, e.g. HTML or {}, fails as "bad reply".
                    JsonObject result = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("result");
                    status = result.get("status").getAsInt();
                    msg = result.has("msg") ? result.get("msg").getAsString() : "";
                } catch (RuntimeException e) {
                    deliverFailure(listener, -1, "bad reply");
                    return;
                }
                // Server refusals carry the server's own status and message, e.g. status 3 with
                // its msg goes to onFailure(3, msg).
                if (status != 0) {
                    deliverFailure(listener, status, msg);
                    return;
                }
                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // Listeners get the whole raw reply and parse it themselves.
                        listener.onSuccess(reply);
                    }
                });
            }
        });
    }

    private static void deliverFailure(final TaskListener listener, final int code, final String message) {
        // Failures are posted too, so every listener call goes through the same post path.
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(code, message);
            }
        });
    }

    private static String send(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds each for connecting and for reading.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Any status other than 200 is thrown, so even a 201 or a 204 fails.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads in 4 KB chunks until the stream reports its end.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs on every path, including thrown errors.
            connection.disconnect();
        }
    }
}
