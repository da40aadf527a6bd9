/*
 * Shows one native ad inside a card that the user swipes sideways, and turns the swipe into
 * opening or dismissing the ad. loadAd() asks the ad library for a single native ad and passes the
 * first result to showAd(), which fills the card for one of three ad types and reveals the host
 * parent once the content is ready; refreshAd() replaces the content of a card that is already
 * shown. A ViewDragHelper callback tracks how far the card is dragged, computeScroll() runs the
 * settle animation and then clicks or hides the card, and hideLayout() hides the parent and
 * releases any AdMob view. setParentView() must be called first, because the swipe hint views come
 * from that parent and the card is only shown or hidden through it. The ad style and source are
 * static, so all instances share them, and they feed the stats reports.
 */
package com.obrivio.lock.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrivio.Ad;
import com.obrivio.AdError;
import com.obrivio.AdmobConfig;
import com.obrivio.BatAdBuild;
import com.obrivio.BatAdType;
import com.obrivio.BatNativeAd;
import com.obrivio.ObrivioLib;
import com.obrivio.IAdListener;
import com.obrivio.stats.StatsReporter;
import com.obrivio.lock.R;
import com.obrivio.lock.common.AdStyleStore;
import com.obrivio.lock.image.ImageLoadTask;
import com.obrivio.lock.thread.LockUiHandler;
import com.obrivio.lock.util.AdLogger;
import com.obrivio.lock.util.AdStateHolder;
import com.obrivio.lock.util.DensityUtil;
import com.obrivio.lock.util.PrefsUtil;
import com.obrivio.lock.util.StringUtil;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

/**
 * Swipeable ad card that can hold a Obrivio native, Facebook native or AdMob native express ad.
 * Swiping right past a quarter of the width opens the ad; swiping left past it deletes the card.
 */
public class AdLayout extends FrameLayout {

    private ImageView adImageView;
    private Context appContext;
    private String placementId;

    private ViewDragHelper dragHelper;

    /**
     * Set on every drag position change from the quarter-width thresholds, read when the finger
     * lifts and again in computeScroll() once settling ends, then both are cleared there.
     */
    private boolean swipeOpenAd;
    private boolean swipeDeleteAd;

    private TextView openAdTextView;//打开广告提示
    private TextView deleteAdTextView;//删除广告提示
    /**
     * Host view supplied by setParentView(); showing, hiding, sizing and translating the card are
     * all applied to it rather than to this layout.
     */
    FrameLayout parentView;
    /**
     * Kept only while an AdMob ad is shown, so that computeScroll() can click it and hideLayout()
     * can destroy it and remove it from its container.
     */
    private NativeExpressAdView admobAdView;
    private int touchSlop;
    /**
     * X position of the last ACTION_DOWN seen while intercepting in style 1; later moves are
     * compared against it using touchSlop.
     */
    private int touchDownX;
    /**
     * Static, so one value is shared by every AdLayout; showAd() reloads it from AdStyleStore, and
     * it selects the touch interception mode and is included in each stats report.
     */
    static int adStyle = 1;//广告样式
    static int adSource = 1;//广告来源
    LinearLayout adViewContainer; // 广告容器
    TextView nameTextView;//广告标题
    FrameLayout adChoicesContainer; // AdChoices容器
    TextView actionTextView;//action按钮
    ImageView adIconView;//广告icon
    LinearLayout nativeAdContainer;//原生广告容器
    FrameLayout nativeExpressContainer;//原生模板广告容器

    public AdLayout(Context context) {
        this(context, null);
    }

    public AdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Uses the application context for prefs, ads and stats so they do not hold the hosting
     * context. The view lookups depend on R.layout.ad_layout being inflated into this layout
     * first.
     */
    private void init() {
        appContext = getContext().getApplicationContext();
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ad_layout, this);
        adViewContainer = (LinearLayout) contentView.findViewById(R.id.AdViewContainer);
        adImageView = (ImageView) contentView.findViewById(R.id.adImage);
        actionTextView = (TextView) contentView.findViewById(R.id.adAction);
        nameTextView = (TextView) contentView.findViewById(R.id.adName);
        adIconView = (ImageView) contentView.findViewById(R.id.adIcon);
        adChoicesContainer = (FrameLayout) contentView.findViewById(R.id.adChoicesViewContainer);
        nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
        nativeExpressContainer = (FrameLayout) findViewById(R.id.nativeExpressAdContainer);
    }

    class DragCallback extends ViewDragHelper.Callback {

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return left;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child.getWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return child.getWidth();
        }

        /**
         * 位置改变的时候调用
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Example with a width of 1080: the threshold is 1080 / 4 = 270, so left 300 marks
            // open, left -280 marks delete, and left 100 marks neither. The hint texts below
            // assume setParentView() has already supplied openAdTextView and deleteAdTextView.
            swipeOpenAd = left > getWidth() / 4;
            swipeDeleteAd = left < -getWidth() / 4;
            if (left > 0) {
                openAdTextView.setText(getResources().getString(R.string.cl_fb_ad_open));
                deleteAdTextView.setText("");
            } else {
                deleteAdTextView.setText(getResources().getString(R.string.cl_fb_ad_delete));
                openAdTextView.setText("");
            }
        }

        /**
         * 当释放View的时候,也就是手指抬起的时候调用
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // The target comes only from the flags set at the last position change; the release
            // velocity is ignored. Open and delete settle to one full width off screen, and
            // otherwise the card returns to 0.
            super.onViewReleased(releasedChild, xvel, yvel);
            if (swipeOpenAd) {
                dragHelper.settleCapturedViewAt(getWidth(), 0);
                invalidate();//强制更新视图调用computeScroll()方法
            } else if (swipeDeleteAd) {
                dragHelper.settleCapturedViewAt(-getWidth(), 0);
                invalidate();//强制更新视图调用computeScroll()方法
            } else {
                dragHelper.settleCapturedViewAt(0, 0);
                invalidate();//强制更新视图调用computeScroll()方法
            }
        }

        /**
         * 什么时候开始捕获这个View，返回true开始
         */
        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            return true;
        }

    }

    /**
     * 隐藏广告布局
     */
    private void hideLayout() {
        // Does nothing when no parent has been set.
        AdLogger.log("隐藏广告夫布局");
        if (parentView != null) {
            // Hiding waits 50 ms. Translation is reset so the next ad starts centered, and a shown
            // AdMob view is destroyed and dropped.
            parentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parentView.setVisibility(GONE);
                    parentView.setTranslationX(0);
                    if (admobAdView != null) {
                        admobAdView.destroy();
                        nativeExpressContainer.removeView(admobAdView);
                        admobAdView = null;
                    }
                }
            }, 50);
        }
    }

    public static int getAdSource() {
        return adSource;
    }

    public static int getAdStyle() {
        return adStyle;
    }

    /**
     * 开始加载广告
     */
    public void loadAd() {
        // The placement id comes from prefs stored under "placement_id"; if it is missing or
        // empty, the method logs the problem and returns without sending a request.
        AdLogger.log("obrivio_ad", "开始加载广告");
        placementId = (String) PrefsUtil.get(appContext, "placement_id", "");
        if (StringUtil.isEmpty(placementId)) {
            AdLogger.log("obrivio_ad", "获取保存的placementId失败");
            return;
        }
        ObrivioLib.load(new BatAdBuild.Builder(appContext, placementId, BatAdType.NATIVE.getType(), new IAdListener() {
            @Override
            public void onAdLoadFinish(List<Object> list) {
                AdLogger.log("obrivio_ad", "onAdLoadFinish");
                // Only the first returned object is shown. Any exception from showAd() is caught
                // and logged so that it does not escape the ad listener.
                if (list == null || list.size() < 1) {
                    AdLogger.log("obrivio_ad", "广告为空");
                } else {
                    try {
                        showAd(list.get(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                        AdLogger.log("obrivio_ad", "展示广告异常");
                    }
                }
            }

            @Override
            public void onAdError(AdError error) {
                AdLogger.log("obrivio_ad", "加载广告失败:" + error.getMsg());
            }

            @Override
            public void onAdShowed() {

            }

            @Override
            public void onAdClicked() {
                // Sends the click report using the current static style and source, and sets a
                // shared clicked flag in AdStateHolder; failures are printed and ignored.
                try {
                    AdLogger.log("obrivio_ad", "Batmobi广告onAdClicked");
                    StatsReporter.report(appContext, "|103|1|" + adStyle + "|" + adSource + "||||||1||1");
                    AdStateHolder.getInstance().setAdClicked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClosed() {

            }

        }).setAdsNum(1).setCreatives("1200x627").setAdmobConfig(new AdmobConfig(320, 250)).build());
    }

    /**
     * 展示某个类型的广告
     *
     * @param mAd mAd
     */
    public void showAd(Object mAd) {
        // The style is reloaded from the store before the null check, so even a null ad updates
        // the shared adStyle.
        adStyle = AdStyleStore.getAdStyle();
        if (mAd == null) {
            AdLogger.log("obrivio_ad", "广告为空");
            return;
        }

        if (mAd instanceof BatNativeAd) {
            AdLogger.log("obrivio_ad", "展示Batmobi广告");
            // adSource records which branch showed the ad: 1 Obrivio, 2 Facebook, 3 AdMob. It is
            // used in the click and delete reports.
            adSource = 1;
            final BatNativeAd batNativeAd = (BatNativeAd) mAd;
            List<Ad> adList = batNativeAd.getAds();
            // Only the first Ad in the list is used; a null or empty list is logged and leaves the
            // card unchanged.
            if (adList != null && adList.size() >= 1 && adList.get(0) != null) {
                final Ad ad = adList.get(0);
                if (ad != null) {

                    // 加载图片
                    new ImageLoadTask(ad.getCreatives("1200x627").get(0), new ImageLoadTask.ImageLoadCallback() {
                        @Override
                        public void onImageLoaded(final Bitmap bitmap) {
                            // The Obrivio card is shown only after a non-empty cover bitmap
                            // arrives. Title, icon and action text are filled in right away, but
                            // the parent stays hidden until then.
                            if (bitmap == null || bitmap.getByteCount() < 1) {
                                AdLogger.log("obrivio_ad", "下载图片失败:bitmap=null?" + (bitmap == null));
                            } else {
                                LockUiHandler.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdLogger.log("obrivio_ad", "广告图片加载完成,即将展示广告");

                                        if (parentView != null) {
                                            // Sizes the parent at 9/10 of the screen width by
                                            // 10/17 of it; a 1080 px wide screen gives 972 by 635
                                            // (10800 / 17 rounded down). The layout params object
                                            // is set first and the 30 dp bottom margin is applied
                                            // to it afterwards.
                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth() * 9 / 10, DensityUtil.getScreenWidth() * 10 / 17);
                                            parentView.setLayoutParams(layoutParams);
                                            layoutParams.bottomMargin = DensityUtil.dip2px(30);
                                            parentView.setVisibility(VISIBLE);
                                            nativeAdContainer.setVisibility(VISIBLE);
                                            openAdTextView.setVisibility(VISIBLE);
                                            deleteAdTextView.setVisibility(VISIBLE);
                                            AdLogger.log("obrivio_ad", "广告已弹出");
                                            StatsReporter.report(appContext, "|102|1|" + adStyle + "|1||||||1||1|");
                                            // Registering adViewContainer with the ad makes it the
                                            // clickable area, which computeScroll() relies on when
                                            // it calls performClick() for a swipe to open.
                                            batNativeAd.registerView(adViewContainer, ad);
                                        }
                                    }
                                });

                            }
                        }
                    }, adImageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    // 加载icon
                    if (!TextUtils.isEmpty(ad.getIcon())) {
                        new ImageLoadTask(adIconView, ad.getIcon()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        adIconView.setVisibility(View.VISIBLE);
                    } else {
                        adIconView.setVisibility(View.GONE);
                    }
                    nameTextView.setText(ad.getName());
                    // The action text is replaced only when the app type is 3; for other types it
                    // keeps whatever text it already had.
                    if (ad.getAppType() == 3) {
                        actionTextView.setText(getResources().getString(R.string.view));
                    }
                }
            } else {
                AdLogger.log("obrivio_ad", "Batmobi返回的广告数组为空");
            }


        } else if (mAd instanceof NativeAd) {
            AdLogger.log("obrivio_ad", "类型：Facebook广告");
            adSource = 2;
            final NativeAd fbAd = (NativeAd) mAd;

            // 加载图片
            new ImageLoadTask(fbAd.getAdCoverImage().getUrl(), new ImageLoadTask.ImageLoadCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    if (bitmap == null || bitmap.getByteCount() < 1) {
                        AdLogger.log("obrivio_ad", "下载图片失败");
                    }
                    LockUiHandler.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AdLogger.log("obrivio_ad", "广告图片加载完成,即将展示广告");
                            if (parentView != null) {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth() * 9 / 10, DensityUtil.getScreenWidth() * 10 / 17);
                                parentView.setLayoutParams(layoutParams);
                                layoutParams.bottomMargin = DensityUtil.dip2px(30);
                                parentView.setVisibility(VISIBLE);
                                AdLogger.log("obrivio_ad", "广告已弹出");
                                nativeAdContainer.setVisibility(VISIBLE);
                                nativeExpressContainer.setVisibility(VISIBLE);
                                openAdTextView.setVisibility(VISIBLE);
                                deleteAdTextView.setVisibility(VISIBLE);
                                fbAd.registerViewForInteraction(adViewContainer);
                            }
                        }
                    });
                }
            }, adImageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // 加载icon
            if (!TextUtils.isEmpty(fbAd.getAdIcon().getUrl())) {
                new ImageLoadTask(adIconView, fbAd.getAdIcon().getUrl()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                adIconView.setVisibility(View.VISIBLE);
            } else {
                adIconView.setVisibility(View.GONE);
            }

            // The AdChoices container is emptied before the new view is added, so repeated calls
            // do not stack several AdChoices views.
            AdChoicesView adChoicesView = new AdChoicesView(appContext, fbAd);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adChoicesView);
            actionTextView.setText(fbAd.getAdCallToAction());
            nameTextView.setText(fbAd.getAdTitle());
        } else if (mAd instanceof NativeExpressAdView) {
            AdLogger.log("obrivio_ad", "show admob NativeExpressAd");
            // An AdMob ad always switches to style 1 and stores that choice, which makes
            // onInterceptTouchEvent() use its slop-based branch on later touches.
            adSource = 3;
            adStyle = 1;
            AdStyleStore.setAdStyle(1);
            admobAdView = (NativeExpressAdView) mAd;
            if (parentView != null) {
                // The parent is sized to the 320 by 250 dp requested in loadAd(). The native card
                // is hidden and the swipe hints become INVISIBLE rather than GONE, so they still
                // take up space. The parent is then moved up by 15 dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(320), DensityUtil.dip2px(250));
                parentView.setLayoutParams(layoutParams);
                parentView.setVisibility(VISIBLE);
                nativeAdContainer.setVisibility(View.GONE);
                nativeExpressContainer.addView(admobAdView);
                openAdTextView.setVisibility(INVISIBLE);
                deleteAdTextView.setVisibility(INVISIBLE);
                parentView.setTranslationY(-DensityUtil.dip2px(15));
                AdLogger.log("obrivio_ad", "admob ad has show" + admobAdView.getWidth() + "  " + admobAdView.getHeight());
            }
        }
    }

    /**
     * 更新界面
     *
     * @param mAd mAd
     */
    public void refreshAd(Object mAd) {
        // Updates only the card's content: it never changes the parent's visibility, size or
        // translation, and it does not reload adStyle. A NativeExpressAdView, like any other
        // unmatched type, is ignored.
        if (mAd == null) {
            AdLogger.log("obrivio_ad", "广告为空");
            return;
        } else if (mAd instanceof BatNativeAd) {
            AdLogger.log("obrivio_ad", "展示Batmobi广告");
            adSource = 1;
            final BatNativeAd batNativeAd = (BatNativeAd) mAd;
            List<Ad> adList = batNativeAd.getAds();
            if (adList != null && adList.size() >= 1 && adList.get(0) != null) {
                final Ad ad = adList.get(0);
                if (ad != null) {
                    // Unlike showAd(), the stats report is sent only after a non-empty cover
                    // loads. Here it has no trailing separator, whereas the one in showAd() does.
                    new ImageLoadTask(ad.getCreatives("1200x627").get(0), new ImageLoadTask.ImageLoadCallback() {
                        @Override
                        public void onImageLoaded(final Bitmap bitmap) {
                            if (bitmap == null || bitmap.getByteCount() < 1) {
                                AdLogger.log("obrivio_ad", "下载图片失败:bitmap=null?" + (bitmap == null));
                            } else {
                                LockUiHandler.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Unlike showAd(), the Obrivio text and icon are set only
                                        // after the cover image loads.
                                        AdLogger.log("obrivio_ad", "广告图片加载完成,刷新广告");
                                        StatsReporter.report(appContext, "|102|1|" + adStyle + "|1||||||1||1");

                                        // 加载icon
                                        if (!TextUtils.isEmpty(ad.getIcon())) {
                                            new ImageLoadTask(adIconView, ad.getIcon()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            adIconView.setVisibility(View.VISIBLE);
                                        } else {
                                            adIconView.setVisibility(View.GONE);
                                        }

                                        // 加载title
                                        nameTextView.setText(ad.getName());

                                        // action按钮
                                        if (ad.getAppType() == 3) {
                                            actionTextView.setText(getResources().getString(R.string.view));
                                        }
                                        batNativeAd.registerView(adViewContainer, ad);
                                    }
                                });
                            }
                        }
                    }, adImageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                AdLogger.log("obrivio_ad", "Batmobi返回的广告数组为空");
            }

        } else if (mAd instanceof NativeAd) {
            AdLogger.log("obrivio_ad", "类型：Facebook广告");
            adSource = 2;
            final NativeAd fbAd = (NativeAd) mAd;

            // 加载图片
            new ImageLoadTask(fbAd.getAdCoverImage().getUrl(), new ImageLoadTask.ImageLoadCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    if (bitmap == null || bitmap.getByteCount() < 1) {
                        AdLogger.log("obrivio_ad", "下载图片失败");
                    }
                    LockUiHandler.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AdLogger.log("obrivio_ad", "广告图片加载完成,刷新广告");
                            // 加载icon
                            if (!TextUtils.isEmpty(fbAd.getAdIcon().getUrl())) {
                                new ImageLoadTask(adIconView, fbAd.getAdIcon().getUrl()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                adIconView.setVisibility(View.VISIBLE);
                            } else {
                                adIconView.setVisibility(View.GONE);
                            }
                            actionTextView.setText(fbAd.getAdCallToAction());
                            nameTextView.setText(fbAd.getAdTitle());
                            AdChoicesView adChoicesView = new AdChoicesView(appContext, fbAd);
                            adChoicesContainer.removeAllViews();
                            adChoicesContainer.addView(adChoicesView);
                            fbAd.registerViewForInteraction(adViewContainer);
                        }
                    });
                }
            }, adImageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            invalidate();
        } else {
            // When settling ends after a swipe to open, the card is clicked through
            // adViewContainer, which is the view registered with the ad, and also through the
            // AdMob view if one is shown. The card is then hidden.
            if (swipeOpenAd) {
                Log.i("AdLayout", "滑动打开广告");
                adViewContainer.performClick();
                if (admobAdView != null) {
                    admobAdView.performClick();
                }
                hideLayout();
            }
            if (swipeDeleteAd) {
                hideLayout();
                StatsReporter.report(appContext, "|104|1|" + adStyle + "|" + adSource + "||||||1||1");
            }
            // Clearing both flags keeps later computeScroll() calls with no active settle from
            // repeating the click, the hide or the report.
            swipeOpenAd = swipeDeleteAd = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In style 1 the layout does not use shouldInterceptTouchEvent. It feeds ACTION_DOWN to
        // the helper itself and takes over the gesture once horizontal movement exceeds touchSlop;
        // in every other case it returns the FrameLayout onTouchEvent result.
        if (adStyle == 1) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = (int) ev.getX();
                    dragHelper.processTouchEvent(ev); // a swipe that starts on the clickable card
                    break;
                case MotionEvent.ACTION_MOVE:
                    int touchMoveX = (int) ev.getX();
                    // Example: with touchSlop 16 and a down at x 100, a move to x 120 gives 20 >
                    // 16 and is intercepted, while a move to x 110 is not. A move that is not
                    // intercepted falls through into the default case.
                    if (Math.abs(touchMoveX - touchDownX) > touchSlop) {// 左右滑动时拦截
                        return true;
                    }
                default:
                    break;
            }
            return super.onTouchEvent(ev);
        } else {
            // Other styles follow the standard ViewDragHelper pattern: the helper's drag state is
            // cancelled on up or cancel, and the helper decides interception for all other events.
            final int action = MotionEventCompat.getActionMasked(ev);
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                dragHelper.cancel();
                return false;
            }
            return dragHelper.shouldInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Exceptions from the helper are printed and swallowed. The method always returns true
            // so that this layout keeps receiving the rest of the gesture.
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The parent must not be null, and this must run before showAd() and before any drag, since
     * both use the hint views looked up here. The parent is hidden at once until an ad is ready.
     */
    public void setParentView(FrameLayout mParentView) {
        this.parentView = mParentView;
        parentView.setVisibility(View.GONE);
        openAdTextView = (TextView) parentView.findViewById(R.id.mTextViewOpenAd);
        deleteAdTextView = (TextView) parentView.findViewById(R.id.mTextViewDeleteAd);
    }
}
