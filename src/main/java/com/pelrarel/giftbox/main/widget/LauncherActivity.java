/*
 * Shows one of two screens, chosen by the integer "earn" extra of the launching intent. A non-zero
 * value gives a congratulations screen: the won amount is enlarged and recoloured, and a lottery
 * ad is taken from LotteryManager and shown at once. Zero gives a balance screen: it requests a
 * banner asynchronously with this activity as the load listener, and the callbacks later add the
 * ad view. A broadcast receiver registered in onCreate and unregistered in onDestroy closes only
 * the balance screen when system dialogs close for the home or recent-apps reason.
 */
package com.pelrarel.giftbox.main.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrivio.BatNativeAd;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.ad.AdManager;
import com.pelrarel.giftbox.ad.BatAdManager;
import com.pelrarel.giftbox.util.ConfigUtil;
import com.pelrarel.giftbox.util.DensityUtil;
import com.pelrarel.giftbox.lottery.LotteryManager;
import com.pelrarel.giftbox.reward.manager.RewardManager;
import com.pelrarel.giftbox.statistics.StatisticsReporter;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class LauncherActivity extends Activity implements View.OnClickListener, BatAdManager.AdLoadListener {

    private TextView balanceView;
    private ImageView backgroundView;
    private LinearLayout adContainer;
    /**
     * Set once from the intent in updateBalanceView; the receiver reads it to decide whether to
     * finish.
     */
    private int earnedAmount;
    private SystemDialogReceiver dialogReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        setFinishOnTouchOutside(true);
        adContainer = (LinearLayout) findViewById(R.id.ad);
        backgroundView = (ImageView) findViewById(R.id.img);
        balanceView = (TextView) findViewById(R.id.balance);
        updateBalanceView();
        registerDialogReceiver();
    }

    private void registerDialogReceiver() {
        dialogReceiver = new SystemDialogReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.registerReceiver(dialogReceiver, intentFilter);
    }

    private void loadBalanceBanner() {
        // The result arrives later through onFacebookAdLoaded or onBatAdLoaded, because this
        // activity is passed as the listener.
        BatAdManager.getInstance(this).loadAd(this, "10828_14864", "balance_diaplay", 344, 320);
    }

    private void updateBalanceView() {
        earnedAmount = getIntent().getIntExtra("earn", 0);
        if (earnedAmount != 0) {
            // A config value of 1 selects the Facebook lottery ad, and any other value selects the
            // Bat one. Each loader skips a null ad.
            if (ConfigUtil.getInt(this, "lottery_ad_type") == 1) {
                loadLotteryFbAd(LotteryManager.getInstance().getFacebookAd());
            }
            else {
                loadLotteryBatAd(LotteryManager.getInstance().getBatAd());
            }
            backgroundView.setBackgroundResource(R.drawable.congratulations);
            balanceView.setText(getString(R.string.win, earnedAmount));
            balanceView.setTextColor(Color.parseColor("#2e9fd8"));
            balanceView.setTextSize(32f);

            // Highlight the won amount, which starts at character 5 of the text
            SpannableStringBuilder style = new SpannableStringBuilder(balanceView.getText().toString().trim());
            // The span covers as many characters as the amount has digits. For example, 250 has 3
            // digits, so characters 5 to 8 are coloured and sized, with the end index excluded.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ea5514")), 5, String.valueOf(earnedAmount).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(this, 48f)), 5,
                    String.valueOf(earnedAmount).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            balanceView.setText(style);
        }
        else {
            loadBalanceBanner();
            backgroundView.setBackgroundResource(R.drawable.launcher);
            balanceView.setTextColor(Color.parseColor("#ea5514"));
            balanceView.setTextSize(48f);
            // A non-zero stored balance comes first, then the configured "main_balance". If both
            // are zero, the text keeps whatever the layout set.
            if (RewardManager.getInstance(this).getBalance() != 0) {
                balanceView.setText("" + RewardManager.getInstance(this).getBalance());
            }
            else if (ConfigUtil.getInt(this, "main_balance") != 0) {
                balanceView.setText("" + ConfigUtil.getInt(this, "main_balance"));
            }
            // Only the balance screen is clickable; the win screen has no click listener.
            balanceView.setOnClickListener(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(dialogReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.balance:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("more", true);
                startActivity(intent);
                // Finishing after starting MainActivity takes this screen off the back stack.
                finish();
                break;
        }
    }

    // Closes the balance screen when the home or recent-apps key is pressed
    private class SystemDialogReceiver extends BroadcastReceiver {

        private final String reasonKey = "reason";
        private final String homeKey = "homekey";
        private final String recentAppsKey = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    if (reason.equals(homeKey)) {
                        // Each of the two reasons finishes only when nothing was earned, so the
                        // congratulations screen stays open after home or recent-apps.
                        if (earnedAmount == 0) {
                            finish();
                        }
                    }
                    if (reason.equals(recentAppsKey)) {
                        if (earnedAmount == 0) {
                            finish();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFacebookAdLoaded(Ad nativeAd) {
        // The cast assumes the Facebook callback delivers a NativeAd; a null ad is ignored.
        if (nativeAd != null) {
            loadBalanceFbAd((NativeAd) nativeAd);
        }
    }

    @Override
    public void onBatAdLoaded(BatNativeAd batNativeAd) {
        if (batNativeAd != null) {
            loadBalanceBatAd(batNativeAd);
        }
    }

    @Override
    public void onAdmobAdLoaded(NativeExpressAdView gNativeAd) {

    }

    private void loadBalanceFbAd(NativeAd nativeAd) {
        View view = AdManager.getInstance(this).createAdView(this, "10828_14864", "balance_diaplay", nativeAd, true);
        if (view != null) {
            showBalanceAd(view);
        }
    }

    private void loadBalanceBatAd(BatNativeAd nativeAd) {
        View view = BatAdManager.getInstance(this).createAdView(this, "10828_14864", "balance_diaplay", nativeAd, true);
        if (view != null) {
            showBalanceAd(view);
        }
    }

    /**
     * Shared by both balance-ad loaders. It reports the show before adding the view, and each call
     * adds one more child to the container.
     */
    private void showBalanceAd(View view) {
        if (view != null) {
            adContainer.setVisibility(View.VISIBLE);
            StatisticsReporter.reportAdShow(this, "10828_14864", "balance_diaplay");
            adContainer.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void loadLotteryFbAd(NativeAd nativeAd) {
        // The ad comes straight from LotteryManager, not from a listener, so it may be null when
        // nothing was loaded there.
        if (nativeAd != null) {
            View view = AdManager.getInstance(this).createAdView(this, "10828_14990", "lottery_ad", nativeAd, true);
            if (view != null) {
                showLotteryAd(view);
            }
        }
    }

    private void loadLotteryBatAd(BatNativeAd nativeAd) {
        if (nativeAd != null) {
            View view = BatAdManager.getInstance(this).createAdView(this, "10828_14990", "lottery_ad", nativeAd, true);
            if (view != null) {
                showLotteryAd(view);
            }
        }
    }

    /**
     * Uses the lottery placement for reporting, so shows are recorded separately from the balance
     * banner.
     */
    private void showLotteryAd(View view) {
        if (view != null) {
            adContainer.setVisibility(View.VISIBLE);
            StatisticsReporter.reportAdShow(this, "10828_14990", "lottery_ad");
            adContainer.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }

}
