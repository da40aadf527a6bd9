/*
 * Glide module that installs a GlideDiskCacheFactory, built with this module, as Glide's disk
 * cache, and registers no extra components.
 */
package com.pelrarel.giftbox.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

public class GiftCardGlideModule implements GlideModule{

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // custom disk cache
        builder.setDiskCache(new GlideDiskCacheFactory(this));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }

}
