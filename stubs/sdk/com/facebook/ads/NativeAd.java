// Stand-in for Facebook Audience Network 4.x (com.facebook.ads; not served by a registry here), written
// from the project's calls: a native ad; loadAd() fills it from the first "facebook" entry of
// stubs/sdk/ad_inventory.json, and a view registered for it reports each click to its listener.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

import standin.AdInventory;

public class NativeAd implements Ad {
    private AdListener listener;
    private AdInventory.Entry entry;

    /**
     * Ignores context and placementId; the library requests an ad for that placement.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Reads a local inventory file instead of requesting from the network, and reports errors as
     * plain strings.
     */
    public void loadAd() {
        String error = null;
        try {
            List<AdInventory.Entry> entries = AdInventory.read("facebook", 1);
            if (entries.isEmpty()) {
                error = "No fill";
            } else {
                entry = entries.get(0);
            }
        } catch (Exception e) {
            error = "no inventory: " + e;
        }
        final String message = error;
        AdInventory.deliver(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (message != null) {
                    listener.onError(NativeAd.this, message);
                } else {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public Image getAdCoverImage() {
        return entry == null ? null : new Image(entry.cover);
    }

    public Image getAdIcon() {
        return entry == null ? null : new Image(entry.icon);
    }

    public String getAdTitle() {
        return entry == null ? null : entry.name;
    }

    public String getAdBody() {
        return entry == null ? null : entry.description;
    }

    public String getAdCallToAction() {
        return entry == null ? null : entry.action;
    }

    public Rating getAdStarRating() {
        return entry == null || entry.rating <= 0 ? null : new Rating(entry.rating, 5);
    }

    /**
     * Only replaces the view's click listener; the library also tracks the ad's impression on the
     * view.
     */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Rating {
        private final double value;
        private final double scale;

        Rating(double value, double scale) {
            this.value = value;
            this.scale = scale;
        }

        public double getValue() {
            return value;
        }

        public double getScale() {
            return scale;
        }
    }
}
