/*
 * Static helper. build copies the URL into a StringBuilder, appends the single pair, then appends
 * each map entry in the map's iteration order, all through append.
 */
package com.pelrarel.giftbox.wall.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * Builds a tracking URL: the given URL with a name=value pair and further parameters appended
 * to its query (empty names and a null map add nothing).
 */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    public static StringBuilder build(String url, String name, String value, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        append(builder, name, value);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                append(builder, entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    private static void append(StringBuilder builder, String name, String value) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        builder.append(builder.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(name)).append('=')
                .append(value == null ? "" : Uri.encode(value));
    }
}
