/*
 * Both methods tie the request to the context's lifecycle through Glide.with. display adds a
 * placeholder resource shown while loading and an error resource shown for a failed load.
 */
package com.pelrarel.giftbox.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images from the network into views through Glide.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    public static void display(Context context, ImageView view, String url, int placeholder, int error) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(view);
    }
}
