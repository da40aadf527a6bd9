/*
 * Gets a bitmap for a URL off the UI thread. It looks first in the static LruCache, then in a disk
 * file named by the URL's hash, and only then goes to the network. A download is written to a
 * .part file and renamed into place. A decoded bitmap goes into the memory cache; if nothing
 * decodes, the disk file is deleted so that the next attempt starts again. onPostExecute runs on
 * the UI thread with the result.
 */
package com.obrivio.lock.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.obrivio.lock.util.AdLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an ad image through a memory cache and a disk cache (cacheDir/lock_images), shared by
 * every task so that a prefetch pays off. The bitmap goes into the target ImageView, then to the
 * callback on the UI thread (null when it could not be had).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

    public interface ImageLoadCallback {
        void onImageLoaded(Bitmap bitmap);
    }

    /**
     * Sized in bitmap bytes, not entries; e.g. one 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes,
     * about half of the 8 MiB.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final String url;
    private final ImageLoadCallback callback;
    private final ImageView imageView;
    private final File cacheDir;

    /**
     * The first two constructors take their context from the view, so the view must not be null.
     * The Context constructor is for loading with no view and no callback.
     */
    public ImageLoadTask(String url, ImageLoadCallback callback, ImageView imageView) {
        this(imageView.getContext(), url, callback, imageView);
    }

    public ImageLoadTask(ImageView imageView, String url) {
        this(imageView.getContext(), url, null, imageView);
    }

    public ImageLoadTask(Context context, String url) {
        this(context, url, null, null);
    }

    private ImageLoadTask(Context context, String url, ImageLoadCallback callback, ImageView imageView) {
        this.url = url;
        this.callback = callback;
        this.imageView = imageView;
        this.cacheDir = new File(context.getCacheDir(), "lock_images");
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        if (url == null || url.length() == 0) {
            return null;
        }
        Bitmap bitmap = CACHE.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        // The file name is the URL's hashCode in hex, so two URLs with the same hash share one
        // file.
        File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
        try {
            if (!file.exists()) {
                cacheDir.mkdirs();
                // Writing into a separate .part file keeps a half-finished download from being
                // taken for a complete cache file.
                File part = new File(cacheDir, file.getName() + ".part");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, and the loop also stops on 0.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                part.renameTo(file);
            }
            bitmap = BitmapFactory.decodeFile(file.getPath());
        } catch (IOException e) {
            // Network and file errors are only logged. bitmap stays null and falls into the delete
            // branch below.
            AdLogger.log("ImageLoadTask", "load failed " + url + ": " + e);
        }
        if (bitmap != null) {
            CACHE.put(url, bitmap);
        } else {
            // Deletes a cache file that did not decode, so it is fetched again next time.
            file.delete();
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // On failure the view keeps whatever it showed, but the callback is still called, with
        // null.
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        if (callback != null) {
            callback.onImageLoaded(bitmap);
        }
    }
}
