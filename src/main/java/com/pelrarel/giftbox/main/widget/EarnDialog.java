/*
 * Builds and shows a dialog with the coins just earned and, when AdPreloader holds one, the
 * preloaded ad. Tapping Earn more dismisses the dialog before running the callback. The ad object
 * can be one of three kinds, and adView turns each into a View.
 */
package com.pelrarel.giftbox.main.widget;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.obrivio.BatNativeAd;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.ad.AdManager;
import com.pelrarel.giftbox.ad.BatAdManager;
import com.pelrarel.giftbox.main.ad.AdPreloader;

/** The coins just earned, over the ad the AdPreloader holds; "Earn more" runs the callback. */
class EarnDialog {
    static final String PLACEMENT = "YOUR_EARN_PLACEMENT_ID";
    private final MainActivity activity;
    /**
     * Replaced on every show, so it refers to the latest dialog.
     */
    Dialog dialog;

    EarnDialog(MainActivity activity) {
        this.activity = activity;
    }

    void show(int earn, final EarnCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_earn, null, false);
        ((TextView) view.findViewById(R.id.earn_amount)).setText(activity.getString(R.string.earn_amount, earn));
        View adView = adView(AdPreloader.getInstance().getAd());
        if (adView != null) {
            // A preloaded view may still be attached to an earlier dialog, and a view can have
            // only one parent, so it is detached before being added.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.earn_ad);
            adContainer.addView(adView);
            // The ad container becomes visible only when an ad view exists.
            adContainer.setVisibility(View.VISIBLE);
        }
        dialog = new Dialog(activity, R.style.LauncherDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.earn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onClick(v);
            }
        });
        dialog.show();
    }

    private View adView(Object ad) {
        if (ad instanceof BatNativeAd) {
            return BatAdManager.getInstance(activity).createAdView(activity, PLACEMENT, "earn_ad", (BatNativeAd) ad, true);
        }
        if (ad instanceof NativeAd) {
            return AdManager.getInstance(activity).createAdView(activity, PLACEMENT, "earn_ad", (NativeAd) ad, true);
        }
        // An AdMob view is used as it is; anything else, including no ad, gives null, and the
        // dialog then shows without an ad.
        return ad instanceof View ? (View) ad : null;
    }
}
