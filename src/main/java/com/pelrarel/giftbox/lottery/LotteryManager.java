/*
 * Eagerly created singleton that passes ad objects from one screen to another, holding at most one
 * ad of each network type until release.
 */
package com.pelrarel.giftbox.lottery;

import com.facebook.ads.NativeAd;
import com.obrivio.BatNativeAd;

/**
 * Holds the ad the lottery screen loaded, for the win screen that shows it.
 */
public final class LotteryManager {
    /**
     * Created at class load, so getInstance needs no locking and always returns this one instance.
     */
    private static final LotteryManager INSTANCE = new LotteryManager();
    private NativeAd facebookAd;
    private BatNativeAd batAd;

    private LotteryManager() {
    }

    public static LotteryManager getInstance() {
        return INSTANCE;
    }

    public NativeAd getFacebookAd() {
        return facebookAd;
    }

    public void setFacebookAd(NativeAd facebookAd) {
        this.facebookAd = facebookAd;
    }

    public BatNativeAd getBatAd() {
        return batAd;
    }

    public void setBatAd(BatNativeAd batAd) {
        this.batAd = batAd;
    }

    /** Drops the held ads when the lottery screen goes. */
    public void release() {
        facebookAd = null;
        batAd = null;
    }
}
