// Stand-in for the Obrivio mediation ad SDK (no public artifact), written from the project's calls:
// a load delivers the ads of stubs/sdk/ad_inventory.json ("obrivio") as one BatNativeAd.
package com.obrivio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AdInventory;

public final class ObrivioLib {
    private ObrivioLib() {
    }

    public static void load(final BatAdBuild build) {
        final List<Ad> ads = new ArrayList<>();
        String error = null;
        try {
            for (AdInventory.Entry entry : AdInventory.read("obrivio", build.adsNum)) {
                ads.add(new Ad(entry));
            }
            if (ads.isEmpty()) {
                error = "no fill";
            }
        } catch (Exception e) {
            error = "no inventory: " + e;
        }
        final String message = error;
        AdInventory.deliver(new Runnable() {
            @Override
            public void run() {
                if (message != null) {
                    build.listener.onAdError(new AdError(1001, message));
                } else {
                    build.listener.onAdLoadFinish(Collections.<Object>singletonList(new BatNativeAd(ads, build.listener)));
                }
            }
        });
    }
}
