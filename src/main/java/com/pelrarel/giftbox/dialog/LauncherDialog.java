/*
 * Shows a full-width launcher dialog that displays either a lottery win or the user's balance,
 * together with a native ad. build inflates the layout, creates the Dialog and fills it through
 * refreshContent, which branches on prize. A non-zero prize shows a lottery ad fetched
 * synchronously from LotteryManager and a highlighted win message. A zero prize starts an
 * asynchronous balance ad load, whose result comes back through the AdLoadListener callbacks.
 * setPrize must be called before build, and build before show.
 */
package com.pelrarel.giftbox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrivio.BatNativeAd;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.ad.AdManager;
import com.pelrarel.giftbox.ad.BatAdManager;
import com.pelrarel.giftbox.lottery.LotteryManager;
import com.pelrarel.giftbox.reward.manager.RewardManager;
import com.pelrarel.giftbox.statistics.StatisticsReporter;
import com.pelrarel.giftbox.util.ConfigUtil;
import com.pelrarel.giftbox.util.DensityUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class LauncherDialog implements BatAdManager.AdLoadListener {

    private Dialog dialog;
    private Context context;

    private LinearLayout adContainer;
    private ImageView imageView;
    private TextView balanceView;

    /**
     * Zero means no win. It is read only when build calls refreshContent, so calling setPrize
     * afterwards does not change an already built dialog.
     */
    private int prize;

    public LauncherDialog(Context context) {
        this.context = context;
    }

    public LauncherDialog build() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.activity_launcher, null, false);
        this.adContainer = (LinearLayout) dialogView.findViewById(R.id.ad);
        this.imageView = (ImageView) dialogView.findViewById(R.id.img);
        this.balanceView = (TextView) dialogView.findViewById(R.id.balance);
        // Makes the content at least as wide as the screen.
        dialogView.setMinimumWidth(DensityUtil.getScreenWidth(context));

        this.dialog = new Dialog(context, R.style.LauncherDialogStyle);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);

        refreshContent();

        return this;
    }

    private void loadBalanceAd() {
        // The loaded ad arrives later through one of the AdLoadListener callbacks on this object.
        BatAdManager.getInstance(context).loadAd(this, "YOUR_BALANCE_PLACEMENT_ID", "balance_diaplay", 344, 320);
    }

    private void refreshContent() {
        if (prize != 0) {
            // A lottery_ad_type of 1 selects the Facebook ad, and any other value selects the Bat
            // ad. A null ad from either source adds nothing to the container.
            int type = ConfigUtil.getInt(context, "lottery_ad_type");
            if (type == 1) {
                NativeAd nativeAd = LotteryManager.getInstance().getFacebookAd();
                showLotteryFbAd(nativeAd);
            } else {
                BatNativeAd batNativeAd = LotteryManager.getInstance().getBatAd();
                showLotteryBatAd(batNativeAd);
            }
            imageView.setBackgroundResource(R.drawable.congratulations);

            balanceView.setText(context.getString(R.string.win, prize));
            balanceView.setTextColor(Color.parseColor("#2e9fd8"));
            balanceView.setTextSize(32);

            // The text is trimmed before spanning, so the indices below count from its first
            // non-blank character.
            SpannableStringBuilder builder = new SpannableStringBuilder(balanceView.getText().toString().trim());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ea5514"));
            // The win string must place the prize digits starting at character 5. The spans cover
            // as many characters as the prize has, so prize 250 gives 5 to 8 and prize -5 gives 5
            // to 7. If the string ends before that end index, setSpan throws.
            int start = 5;
            builder.setSpan(redSpan, start, start + String.valueOf(prize).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // AbsoluteSizeSpan takes pixels, so 48 dp is converted for the screen density. This
            // overrides the 32 sp base size for the prize digits only.
            builder.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 48f)), start, start + String.valueOf(prize).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            balanceView.setText(builder);
        } else {
            loadBalanceAd();
            imageView.setBackgroundResource(R.drawable.launcher);

            balanceView.setTextColor(Color.parseColor("#ea5514"));
            // setTextSize without a unit argument is in sp.
            balanceView.setTextSize(48);

            // Falls back to the configured main_balance when the reward balance is 0. If both are
            // 0, the text from the layout stays.
            if (RewardManager.getInstance(context).getBalance() != 0) {
                balanceView.setText(RewardManager.getInstance(context).getBalance() + "");
            } else {
                if (ConfigUtil.getInt(context, "main_balance") != 0) {
                    balanceView.setText(ConfigUtil.getInt(context, "main_balance") + "");
                }
            }
        }
    }

    @Override
    public void onFacebookAdLoaded(Ad ad) {
        // The cast requires the loaded ad to be a NativeAd. Any other Ad type throws
        // ClassCastException here.
        if (ad != null) {
            NativeAd nativeAd = (NativeAd) ad;
            showFacebookAd(nativeAd);
        }
    }

    @Override
    public void onBatAdLoaded(BatNativeAd batNativeAd) {
        if (batNativeAd != null) {
            showBatAd(batNativeAd);
        }
    }

    /**
     * AdMob results are ignored, so nothing is added for them.
     */
    @Override
    public void onAdmobAdLoaded(NativeExpressAdView adView) {

    }

    private void showFacebookAd(NativeAd ad) {
        View nativeAdView = AdManager.getInstance(context).createAdView(context, "YOUR_BALANCE_PLACEMENT_ID", "balance_diaplay", ad, true);
        if (nativeAdView != null) {
            addAdView(nativeAdView);
        }
    }

    private void showBatAd(BatNativeAd ad) {
        View batNativeAdView = BatAdManager.getInstance(context).createAdView(context, "YOUR_BALANCE_PLACEMENT_ID", "balance_diaplay", ad, true);
        if (batNativeAdView != null) {
            addAdView(batNativeAdView);
        }
    }

    /**
     * Each call appends another child without removing earlier ones. The ad show is reported
     * before the view is added.
     */
    private void addAdView(View adView) {
        if (adView != null) {
            adContainer.setVisibility(View.VISIBLE);
            StatisticsReporter.reportAdShow(context, "YOUR_BALANCE_PLACEMENT_ID", "balance_diaplay");
            adContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void showLotteryBatAd(BatNativeAd batNativeAd) {
        if (batNativeAd != null) {
            View batNativeAdView = BatAdManager.getInstance(context).createAdView(context, "YOUR_LOTTERY_PLACEMENT_ID", "lottery_ad", batNativeAd, true);
            if (batNativeAdView != null) {
                addLotteryAdView(batNativeAdView);
            }
        }
    }

    private void showLotteryFbAd(NativeAd nativeAd) {
        if (nativeAd != null) {
            View lotteryFbAd = AdManager.getInstance(context).createAdView(context, "YOUR_LOTTERY_PLACEMENT_ID", "lottery_ad", nativeAd, true);
            if (lotteryFbAd != null) {
                addLotteryAdView(lotteryFbAd);
            }
        }
    }

    /**
     * Works like addAdView, but reports under the lottery placement and name.
     */
    private void addLotteryAdView(View adView) {
        if (adView != null) {
            adContainer.setVisibility(View.VISIBLE);
            StatisticsReporter.reportAdShow(context, "YOUR_LOTTERY_PLACEMENT_ID", "lottery_ad");
            adContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    /**
     * Throws NullPointerException if build has not run, because dialog is still null. isShowing
     * and dismiss check for that case.
     */
    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
