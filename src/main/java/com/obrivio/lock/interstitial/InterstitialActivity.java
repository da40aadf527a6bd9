/*
 * Shows, full screen, an ad cached by InterstitialAd, found through the unique id passed in the
 * launch intent. onCreate binds the views, reads the id and fills the title, text, rating and
 * images. The source is either the first Ad of a BatNativeAd or a Facebook NativeAd. It then
 * reports a stat, broadcasts the displayed action with the id appended, and updates show-time and
 * show-count preferences. A tap on the banner is forwarded to the action view registered with the
 * ad SDK, and the cancel button finishes the activity. Stopping the activity also finishes it, and
 * onDestroy broadcasts the dismissed action so the owning InterstitialAd can notify its listener
 * and drop the cached ad.
 */
package com.obrivio.lock.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obrivio.Ad;
import com.obrivio.BatNativeAd;
import com.obrivio.stats.StatsReporter;
import com.obrivio.lock.R;
import com.obrivio.lock.image.BlurUtil;
import com.obrivio.lock.image.ImageLoadTask;
import com.obrivio.lock.util.AdLogger;
import com.obrivio.lock.util.PrefsUtil;
import com.facebook.ads.NativeAd;

import java.util.List;

public class InterstitialActivity extends Activity implements View.OnClickListener {

	/**
	 * Hidden once the banner image callback fires or once loadAd throws; the icon load does not
	 * touch it.
	 */
	ImageView loadingView;

	private TextView detailView;
	private TextView actionView;
	private ImageView iconView;
	private TextView titleView;
	private ImageView bannerView;

	private FrameLayout container;

	private RatingBar ratingBar;

	/**
	 * Key into InterstitialAd.sAdMap and suffix of both broadcast actions; if the extra is absent
	 * it is null, getAd returns null and nothing is rendered.
	 */
	private String uniqueId;

	/**
	 * 绑定各种视图的属性
	 */
	private void bindViews() {

		bannerView = (ImageView) findViewById(R.id.interstitialBanner);
		iconView = (ImageView) findViewById(R.id.interstitialIcon);
		ratingBar = (RatingBar) findViewById(R.id.interstitialRatingBar);
		titleView = (TextView) findViewById(R.id.interstitialAdTitle);
		detailView = (TextView) findViewById(R.id.interstitialAdDetail);
		actionView = (TextView) findViewById(R.id.interstitialAdAction);
		loadingView = (ImageView) findViewById(R.id.interstitialLoading);

        // Root layout whose background receives the blurred strip from applyBlurredBackground.
        container = (FrameLayout) findViewById(R.id.activity_interstitial);

		final ImageView cancel = (ImageView) findViewById(R.id.interstitialCancel);
		LinearLayout interstitialBannerContainer = (LinearLayout) findViewById(R.id.interstitialBannerContainer);

		// Taps anywhere on the banner area go through onClick to actionView.performClick, so they
		// reach the ad's click handling.
		interstitialBannerContainer.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	/**
	 * Renders only the first ad of a Obrivio response, or a Facebook NativeAd. Any other type, a
	 * null lookup or an empty list leaves the views blank.
	 */
	public void loadAd() {
		Object object = InterstitialAd.getAd(uniqueId);
		// Any exception, such as an empty creative list, is swallowed; the loading view is hidden.
		try {
			if (object != null) {
				if (object instanceof BatNativeAd) {
					final BatNativeAd ad = (BatNativeAd) object;
					List<Ad> adList = ad.getAds();
					if (adList != null && adList.size() >= 1 && adList.get(0) != null) {
						Ad adData = adList.get(0);

						titleView.setText(adData.getName());
						detailView.setText(adData.getDescription());
                        AdLogger.log("InterstitialActivity",adData.getStoreRating() + " rating" +adData.getRate());
                        ratingBar.setRating(adData.getStoreRating());
                        // Makes actionView the view the SDK treats as the ad's clickable target;
                        // onClick depends on this binding.
                        ad.registerView(actionView, adData);
                        // The 1200x627 size matches the creatives requested in
                        // InterstitialAd.load; the callback hides the loading view and blurs part
                        // of the decoded bitmap into the background.
                        new ImageLoadTask(adData.getCreatives("1200x627").get(0), new ImageLoadTask.ImageLoadCallback() {
                            @Override
                            public void onImageLoaded(final Bitmap bitmap) {
                               loadingView.setVisibility(View.GONE);
                                applyBlurredBackground(bitmap);
                            }
                        }, bannerView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // The icon loads on its own task; its result is set straight into
                        // iconView.
                        new ImageLoadTask(iconView, adData.getIcon()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						AdLogger.log("InterstitialActivity","Obrivio return a null ad list");
					}
				} else if (object instanceof NativeAd) {
					NativeAd ad = (NativeAd) object;
					titleView.setText(ad.getAdTitle());
					detailView.setText(ad.getAdBody());
					actionView.setText(ad.getAdCallToAction());
                    NativeAd.Rating rating = ad.getAdStarRating();
                    if(rating != null){
                        AdLogger.log("InterstitialActivity",rating.getValue() + " rating" +rating.getScale());
                        // Only the rating value goes to the bar; the scale is logged but not
                        // applied.
                        ratingBar.setRating((float) ad.getAdStarRating().getValue());
                    }else{
                        AdLogger.log("InterstitialActivity","rating is null");
                    }
                    // Same role as registerView in the other branch: actionView becomes the ad's
                    // click target.
                    ad.registerViewForInteraction(actionView);
                    new ImageLoadTask(ad.getAdCoverImage().getUrl(), new ImageLoadTask.ImageLoadCallback() {
                        @Override
                        public void onImageLoaded(final Bitmap bitmap) {
                            loadingView.setVisibility(View.GONE);
                            applyBlurredBackground(bitmap);
                        }
                    }, bannerView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    new ImageLoadTask(iconView, ad.getAdIcon().getUrl()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			loadingView.setVisibility(View.GONE);
		}

	}

    /**
     * Crops the leftmost 30% of the width at full height, blurs it and sets it as the container
     * background. A 1200x627 banner gives a 360x627 crop, because (int)(1200 * 0.3) = 360. A width
     * of 3 or less gives a zero-width crop, which createBitmap rejects. That exception is caught
     * and the background stays as it was. A null bitmap is ignored.
     */
    public void applyBlurredBackground(Bitmap bitmap){
        if (bitmap != null) {
            try{
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                bitmap = Bitmap
                        .createBitmap(bitmap, 0, 0, (int) (w * 0.3), h );
                bitmap = BlurUtil.blur(bitmap, 27, false);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                container.setBackgroundDrawable(drawable);

            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

	@Override
	public void onClick(View v) {
		try{
			int id = v.getId();
			if (id == R.id.interstitialCancel) {
				finish();
			} else if (id == R.id.interstitialBannerContainer) {
				// Fires the click listener the ad SDK attached to actionView, so a banner tap
				// counts as an ad click.
				actionView.performClick();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interstitial);

		bindViews();

		// Set by InterstitialAd.show; must be read before loadAd, which looks the ad up by it.
		uniqueId = getIntent().getStringExtra(InterstitialAd.INTERSTITIAL_UNIQUE_ID);

		// Runs after bindViews because it writes into the bound views.
		loadAd();

		StatsReporter.report(this, "|102|1||1|||||||2|1|");

		// The action string must match exactly what the InterstitialAd constructor registered, or
		// its receiver will not fire.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(InterstitialAd.ACTION_DISPLAYED + ":" + uniqueId));

		PrefsUtil.put(this, "interstitial_show_time", System.currentTimeMillis());
		// An unset count reads as the default 0, so the first display stores 1.
		int times = (int) PrefsUtil.get(this, "interstitial_times", 0);
		PrefsUtil.put(this, "interstitial_times", times + 1);
	}

	@Override
	protected void onDestroy() {
		// Sent before super.onDestroy; the receiver calls onInterstitialDismissed and removes the
		// ad from sAdMap.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(InterstitialAd.ACTION_DISMISSED + ":" + uniqueId));
		super.onDestroy();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen, for example by opening another app, closes the interstitial rather
		// than keeping it to resume; onDestroy then sends the dismissed broadcast.
		finish();
	}
}
