// Stand-in for the Obrivio mediation ad SDK (no public artifact), written from the project's calls:
// one load request (the stand-in serves the same inventory whatever the placement, creative size or
// AdMob size).
package com.obrivio;

import android.content.Context;

public final class BatAdBuild {
    final IAdListener listener;
    final int adsNum;

    private BatAdBuild(IAdListener listener, int adsNum) {
        this.listener = listener;
        this.adsNum = adsNum;
    }

    public static class Builder {
        private final IAdListener listener;
        private int adsNum = 1;

        public Builder(Context context, String placementId, int adType, IAdListener listener) {
            this.listener = listener;
        }

        public Builder setAdsNum(int adsNum) {
            this.adsNum = adsNum;
            return this;
        }

        public Builder setCreatives(String size) {
            return this;
        }

        public Builder setAdmobConfig(AdmobConfig config) {
            return this;
        }

        public BatAdBuild build() {
            return new BatAdBuild(listener, adsNum);
        }
    }
}
