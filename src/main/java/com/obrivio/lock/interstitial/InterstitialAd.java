/*
 * Loads one native ad for a placement through ObrivioLib, caches it in a static map under a
 * per-instance id, and starts InterstitialActivity to display it. The expected order is
 * setAdListener, then load, then show after onAdLoaded, then destroy when done. The activity and
 * this class share only the static sAdMap and local broadcasts whose actions end with ":" plus the
 * id. The receiver registered in the constructor turns those broadcasts into listener callbacks
 * and evicts the cached ad on dismissal. Because show clears isAdLoaded whether or not it
 * launched, each successful load allows one show.
 */
package com.obrivio.lock.interstitial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.obrivio.Ad;
import com.obrivio.AdError;
import com.obrivio.BatAdBuild;
import com.obrivio.BatAdType;
import com.obrivio.BatNativeAd;
import com.obrivio.ObrivioLib;
import com.obrivio.IAdListener;
import com.obrivio.stats.StatsReporter;
import com.obrivio.lock.common.ServerConfig;
import com.obrivio.lock.image.ImageLoadTask;
import com.obrivio.lock.util.AdLogger;
import com.obrivio.lock.util.StringUtil;
import com.facebook.ads.NativeAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class InterstitialAd {

	/**
	 * Intent extra key written by show and read in InterstitialActivity.onCreate.
	 */
	public static final String INTERSTITIAL_UNIQUE_ID = "adInterstitialUniqueId";

	private static final String TAG = "InterstitialAd";

	public static final String ACTION_DISMISSED = "interstitial.dismissed";
	public static final String ACTION_DISPLAYED = "interstitial.displayed";

	/**
	 * Static, so shared by every instance and by the activity. It holds a BatNativeAd or NativeAd
	 * per unique id, removed on the dismissed broadcast or in destroy.
	 */
	static Map<String, Object> sAdMap = new HashMap<String, Object>();

	Context mContext;
	private String mPlacementId;

	InterstitialAdListener mListener;

	/**
	 * Set in onAdLoadFinish, cleared by every call to show.
	 */
	boolean isAdLoaded;

	String uniqueId;
	private BroadcastReceiver receiver;

	public InterstitialAd(Context context, String placementId) {
		mContext = context;
		mPlacementId = placementId;

		// For placement "p" this is "p_" followed by the current time in milliseconds, used to
		// tell this instance's broadcasts apart from others'.
		uniqueId = placementId + "_" + System.currentTimeMillis();

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					Log.i(TAG, "onReceive: " + intent.getAction());
					if ((ACTION_DISPLAYED + ":" + uniqueId).equals(intent.getAction())) {
						if (mListener != null) {
							mListener.onInterstitialDisplayed();
						}
						Log.i(TAG, "onReceive: show interstitial callback");
					} else if ((ACTION_DISMISSED + ":" + uniqueId).equals(intent.getAction())) {
						if (mListener != null) {
							mListener.onInterstitialDismissed();
						}
						Log.i(TAG, "onReceive: close interstitial callback");
						// Removed after the listener runs, so the cached ad lives only as long as
						// one display.
						sAdMap.remove(uniqueId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_DISPLAYED + ":" + uniqueId);
		filter.addAction(ACTION_DISMISSED + ":" + uniqueId);
		// Stays registered until destroy unregisters it.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
	}

	public static Object getAd(String uniqueId) {
		// A null or empty id returns null without touching the map.
		return TextUtils.isEmpty(uniqueId) ? null : sAdMap.get(uniqueId);
	}

	/**
	 * Starts loading the cover image that the activity will later show, as soon as the ad arrives.
	 * Each call creates a new cached thread pool. An empty creative list or a null cover image
	 * throws, and the exception is caught and printed.
	 */
	final void loadImage(Object object) {

		if (object == null) { return; }
		try {
			if (object instanceof BatNativeAd) {
				final BatNativeAd nativeAd = (BatNativeAd) object;
				List<Ad> adList = nativeAd.getAds();
				if (adList != null && adList.size() >= 1 && adList.get(0) != null) {
					Ad adData = adList.get(0);
					new ImageLoadTask(mContext, adData.getCreatives("1200x627").get(0)).executeOnExecutor(Executors.newCachedThreadPool());
				} else {
					AdLogger.log(TAG,"Obrivio return a null ad list");
					return;
				}
			} else if (object instanceof NativeAd) {
				NativeAd nativeAd = (NativeAd) object;
				new ImageLoadTask(mContext, nativeAd.getAdCoverImage().getUrl()).executeOnExecutor(Executors.newCachedThreadPool());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After this, a still-open activity's broadcasts reach no receiver and getAd returns null for
	 * this id.
	 */
	public void destroy() {
		try {
			sAdMap.remove(uniqueId);
			if (mContext != null && receiver != null) {
				mListener = null;
				LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isAdLoaded() {
		return isAdLoaded;
	}

	/**
	 * Checks run in order: placement and context, then the already-loaded flag, then server
	 * permission. Each failure reports through onError and returns before any request is made.
	 */
	public void load() {
		if (StringUtil.isEmpty(mPlacementId) || mContext == null) {
			if (mListener != null) mListener.onError("placementId is null");
			return;
		}

		if (isAdLoaded) {
			if (mListener != null) mListener.onError("interstitial ad is already load");
			return;
		}

		if (!ServerConfig.isAdAllowed(mContext)) {
			if (mListener != null) mListener.onError("server not allow");
			return;
		}

		// Asks for exactly one NATIVE ad with 1200x627 creatives, the size both loadImage and
		// InterstitialActivity read.
		BatAdBuild adBuild = new BatAdBuild.Builder(mContext.getApplicationContext(), mPlacementId, BatAdType.NATIVE.getType(), new IAdListener() {
			@Override
			public void onAdShowed() {

			}

			@Override
			public void onAdError(AdError error) {
				if (mListener != null) {
					if (error != null) mListener.onError(error.getErrorCode() + ":" + error.getMsg());
					else mListener.onError("unknown error");
				}
			}

			@Override
			public void onAdLoadFinish(List<Object> objects) {
				AdLogger.log(TAG, "onAdLoadFinish");
				// A null or empty result is reported as no fill, and isAdLoaded stays false.
				if (objects == null || objects.size() < 1) {
					AdLogger.log(TAG, "interstitial ad is null");
					if (mListener != null) mListener.onError("interstitial no fill");
					return;
				}
				isAdLoaded = true;
				// Only the first object is cached, under this instance's id, before the listener
				// hears of it.
				sAdMap.put(uniqueId, objects.get(0));

				if (mListener != null) mListener.onAdLoaded();
				loadImage(objects.get(0));
			}

			@Override
			public void onAdClosed() {

			}

			@Override
			public void onAdClicked() {
				// Clicks are reported here; displays are reported by
				// InterstitialActivity.onCreate.
				StatsReporter.report(mContext, "|103|1||1|||||||2|1|");
				if (mListener != null) mListener.onAdClicked();
			}
		}).setAdsNum(1).setCreatives("1200x627").build();

		ObrivioLib.load(adBuild);
	}

	public void setAdListener(InterstitialAdListener listener) {
		mListener = listener;
	}

	public void show() {
		if (isAdLoaded && mContext != null) {
			Intent intent = new Intent(mContext, InterstitialActivity.class);
			// Needed because mContext may be a non-activity context, from which startActivity
			// requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(INTERSTITIAL_UNIQUE_ID, uniqueId);
			mContext.startActivity(intent);
		} else {
			if (mListener != null) mListener.onError("interstitial ad has not load");
		}
		// Cleared on both branches, so a second show without a new load reports an error.
		isAdLoaded = false;
	}
}
