/*
 * Glide disk cache factory that places an LRU cache in an image_cache folder under the temp
 * directory.
 */
package com.pelrarel.giftbox.image;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

/**
 * The image disk cache: 50 MB in the app's cache folder, which Android names as
 * java.io.tmpdir (the factory is given no Context).
 */
public class GlideDiskCacheFactory implements DiskCache.Factory {
    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes; past this, least recently used entries are evicted.
     */
    private static final int SIZE = 50 * 1024 * 1024;

    public GlideDiskCacheFactory(GiftCardGlideModule module) {
    }

    @Override
    public DiskCache build() {
        return DiskLruCacheWrapper.get(new File(System.getProperty("java.io.tmpdir"), "image_cache"), SIZE);
    }
}
