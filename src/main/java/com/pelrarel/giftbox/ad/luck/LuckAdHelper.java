/*
 * Builds the try-luck screen's views: show adds the gift image, showAd adds the ad card from
 * AdManager, and the listener hears when the card is up or when the screen is closing. The blink
 * is this Runnable posting itself again on contentLayout, and the running flag stops it even when
 * a post is already queued. setOnLuckAdListener must be called before showAd or dismiss, because
 * both use the listener without a null check.
 */
package com.pelrarel.giftbox.ad.luck;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAd;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.ad.AdManager;
import com.pelrarel.giftbox.util.DensityUtil;

/**
 * Fills the try-luck screen: the gift image at the top left (its left and top margins mark it for
 * the slide-out on Back), then the loaded ad's card in the middle. While running, the gift image
 * blinks between its two frames. Without an ad the screen closes.
 */
class LuckAdHelper implements Runnable {
    interface OnLuckAdListener {
        /** The ad card is on the screen. */
        void startLuckAnimation();

        /** No ad came: the screen closes. */
        void onLuckAdDismissed();
    }

    private static final int[] FRAMES = {R.drawable.try_luck_gift, R.drawable.try_luck_gift_on};
    private final TryLuckActivity activity;
    private final RelativeLayout contentLayout;
    private OnLuckAdListener listener;
    private ImageView giftView;
    private boolean running;
    private int frame;

    LuckAdHelper(TryLuckActivity activity, RelativeLayout contentLayout) {
        this.activity = activity;
        this.contentLayout = contentLayout;
    }

    void setOnLuckAdListener(OnLuckAdListener listener) {
        this.listener = listener;
    }

    void show() {
        giftView = new ImageView(activity);
        giftView.setImageResource(FRAMES[0]);
        // 64 dp square; e.g. 192 px at density 3.
        int size = DensityUtil.dpToPx(activity, 64);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.leftMargin = DensityUtil.dpToPx(activity, 16);
        params.topMargin = DensityUtil.dpToPx(activity, 48);
        contentLayout.addView(giftView, params);
    }

    void showAd(NativeAd ad) {
        // AdManager returns null for an ad without a title, which closes the screen just as a
        // failed load does.
        View card = AdManager.getInstance(activity).createAdView(activity, "YOUR_AD_UNIT_ID", "luck_ad", ad, false);
        if (card == null) {
            dismiss();
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.leftMargin = DensityUtil.dpToPx(activity, 16);
        params.rightMargin = params.leftMargin;
        contentLayout.addView(card, params);
        listener.startLuckAnimation();
    }

    void dismiss() {
        // Stops the blink before the listener hears of it and the activity finishes.
        setRunning(false);
        listener.onLuckAdDismissed();
        activity.finish();
    }

    void setRunning(boolean running) {
        this.running = running;
        // Dropping any queued post first keeps repeated calls from running two blink loops.
        contentLayout.removeCallbacks(this);
        if (running) {
            contentLayout.postDelayed(this, 300L);
        }
    }

    @Override
    public void run() {
        // A post queued before running turned false does nothing and is not posted again.
        if (running) {
            // Steps 0, 1, 0, 1 over the two frames, one step every 300 ms.
            frame = (frame + 1) % FRAMES.length;
            giftView.setImageResource(FRAMES[frame]);
            contentLayout.postDelayed(this, 300L);
        }
    }
}
