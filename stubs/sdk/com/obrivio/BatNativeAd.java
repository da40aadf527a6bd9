// Stand-in for the Obrivio mediation ad SDK (no public artifact), written from the project's calls:
// the loaded native ads; a view registered for one reports its showing, and each click on it, to
// the listener of the load.
package com.obrivio;

import android.view.View;

import java.util.List;

public final class BatNativeAd {
    private final List<Ad> ads;
    private final IAdListener listener;

    BatNativeAd(List<Ad> ads, IAdListener listener) {
        this.ads = ads;
        this.listener = listener;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void registerView(View view, Ad ad) {
        listener.onAdShowed();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
    }
}
