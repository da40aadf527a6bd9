/*
 * getInstance ignores its Context and always returns the one instance. report returns immediately,
 * and each call opens its own connection on BackgroundExecutor with ten-second connect and read
 * timeouts.
 */
package com.pelrarel.giftbox.wall.util;

import android.content.Context;

import com.pelrarel.giftbox.thread.BackgroundExecutor;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls an offer's tracking URL (click or install callback) with a GET in the background; the
 * reply is not read.
 */
public class AdReporter {
    private static AdReporter instance;

    private AdReporter() {
    }

    public static synchronized AdReporter getInstance(Context context) {
        if (instance == null) {
            instance = new AdReporter();
        }
        return instance;
    }

    public void report(final String url) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Asking for the response code is what sends the request and waits for the
                    // status line; the body is never read.
                    connection.getResponseCode();
                } catch (Exception e) {
                    // A malformed URL, a timeout or an I/O error is only printed. Nothing retries,
                    // so that call's report is not sent.
                    e.printStackTrace();
                } finally {
                    // Disconnect runs after both success and failure. It is skipped only when the
                    // URL failed before a connection object existed.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
