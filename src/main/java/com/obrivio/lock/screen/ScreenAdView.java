/*
 * Shows one native ad card on the lock screen, fills it from a BatNativeAd, a Facebook NativeAd or
 * an AdMob NativeExpressAdView, and lets the user swipe the card right to open the ad or left to
 * dismiss it. loadAd reads the saved placement id, requests one native ad and passes the first
 * result to showAd, while showAdImage refreshes the card's contents without changing the parent's
 * visibility. setParentView must be called first: the parent stays INVISIBLE until showAd reveals
 * it, and the drag callbacks write to hint labels found in that parent. Drag results pass from
 * DragCallback through shouldOpenAd and shouldDeleteAd to computeScroll, which acts once settling
 * ends. adSource and adStyle are static, so every instance shares them, and stats reports read
 * them.
 */
package com.obrivio.lock.screen;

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
import android.view.ViewGroup;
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
import com.obrivio.lock.image.ImageLoadTask;
import com.obrivio.lock.thread.LockUiHandler;
import com.obrivio.lock.common.AdStyleStore;
import com.obrivio.lock.util.AdLogger;
import com.obrivio.lock.util.AdStateHolder;
import com.obrivio.lock.util.DensityUtil;
import com.obrivio.lock.util.PrefsUtil;
import com.obrivio.lock.util.StringUtil;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

public class ScreenAdView extends FrameLayout {

    /**
     * Created in initViews with this view as parent, so any direct child, which here is the
     * inflated layout root, can be dragged.
     */
    private ViewDragHelper dragHelper;
    private TextView openAdText;
    private TextView deleteAdText;
    /**
     * Both flags are recomputed on every drag move, read in onViewReleased to pick the settle
     * target, and cleared in computeScroll after they are acted on.
     */
    private boolean shouldOpenAd; //是否应该展开广告
    private boolean shouldDeleteAd;//是否应该删除广告

    /**
     * X of the last ACTION_DOWN seen by onInterceptTouchEvent, in this view's pixels; MOVE events
     * measure their horizontal distance from it.
     */
    private int downX;
    /**
     * The system's scaled touch slop; in style 1, horizontal movement larger than this starts
     * interception.
     */
    private int touchSlop;

    /**
     * Null until setParentView; every path that shows or hides the card checks it first, and does
     * nothing when it is missing.
     */
    FrameLayout parentView;//广告弹出的时候要显示的父类布局
    LinearLayout adContainer;//广告容器
    Context appContext;
    LinearLayout nativeAdContainer;//包含原生广告的线性布局
    private ImageView adImage;
    ImageView adIconView;
    TextView adNameText;
    FrameLayout adChoicesContainer;//Facebook广告中的广告选项

    private String placementId;//广告位
    private FrameLayout expressAdContainer;//包含admob NativeExpress广告的FrameLayout

    /**
     * Overwritten by each showAd or showAdImage call that matches an ad type, so it always
     * reflects the most recently shown ad.
     */
    static int adSource = 1;//广告来源:1 - bat；2 - facebook；3- admob
    /**
     * Re-read from AdStyleStore at the start of showAd and forced to 1 for AdMob ads;
     * onInterceptTouchEvent uses it to choose between the two touch-handling paths.
     */
    static int adStyle = 1;//广告样式

    public ScreenAdView(Context context) {
        this(context, null);
    }

    public ScreenAdView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ScreenAdView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initViews();
    }

    /**
     * Lets any child be dragged horizontally without limit. Since clampViewPositionVertical is not
     * overridden, the library default keeps the top at 0.
     */
    class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return left;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Both ranges return a positive width, so ViewDragHelper treats the child as draggable
            // when it checks touch slop.
            return child.getWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return child.getWidth();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // A quarter of the width is the threshold. For a 1080-pixel-wide view, open is armed
            // past left 270 and delete below left -270, and a drag between those values arms
            // neither.
            shouldOpenAd = left > getWidth() / 4;
            shouldDeleteAd = left < -getWidth() / 4;
            // A left of exactly 0 falls into the else branch, so the delete hint is shown and the
            // open hint is cleared.
            if (left > 0) {
                openAdText.setText(getResources().getString(R.string.cl_fb_ad_open));
                deleteAdText.setText("");
            } else {
                deleteAdText.setText(getResources().getString(R.string.cl_fb_ad_delete));
                openAdText.setText("");
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // Open sends the card fully off to the right, delete sends it fully off to the left,
            // and anything else snaps it back to 0. invalidate() starts the computeScroll loop
            // that runs the settle.
            if (shouldOpenAd) {
                dragHelper.settleCapturedViewAt(getWidth(), 0);
                invalidate();
            } else if (shouldDeleteAd) {
                dragHelper.settleCapturedViewAt(-getWidth(), 0);
                invalidate();
            } else {
                dragHelper.settleCapturedViewAt(0, 0);
                invalidate();
            }
        }

    }

    private void initViews() {
        // The application context is the one passed to the ad SDK, the image tasks and the stats
        // reports.
        appContext = getContext().getApplicationContext();
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // The layout is inflated straight into this view, so the later findViewById calls on this
        // resolve the same children as those on screenAdView.
        View screenAdView = LayoutInflater.from(getContext()).inflate(R.layout.screen_ad_layout, this);
        adContainer = (LinearLayout) screenAdView.findViewById(R.id.AdViewContainer);
        adImage = (ImageView) screenAdView.findViewById(R.id.adImage);
        adNameText = (TextView) screenAdView.findViewById(R.id.adName);
        adIconView = (ImageView) screenAdView.findViewById(R.id.adIcon);
        adChoicesContainer = (FrameLayout) findViewById(R.id.adChoicesViewContainer);
        nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
        expressAdContainer = (FrameLayout) findViewById(R.id.nativeExpressAdContainer);
    }


    /**
     * Hides the parent 50 ms later through a Runnable posted to it; INVISIBLE keeps its layout
     * space. Does nothing if no parent was set.
     */
    private void hideParentView() {
        AdLogger.log("隐藏广告夫布局");
        if (parentView != null) {
            parentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parentView.setVisibility(View.INVISIBLE);
                }
            }, 50);
        }
    }

    /**
     * @return 广告来源 1 - bat  2 - facebook  3 - admob
     */
    public static int getAdSource() {
        return adSource;
    }

    /**
     * @return 广告样式
     */
    public static int getAdStyle() {
        return adStyle;
    }

    /**
     * 广告的加载逻辑
     */
    public void loadAd() {
        AdLogger.log("obrivio_ad", "开始加载广告");
        // An empty saved placement id skips the request entirely, and only a log line is written.
        placementId = (String) PrefsUtil.get(appContext, "screen_lock_placement_id", "");
        if (!StringUtil.isEmpty(placementId)) {
            ObrivioLib.load(new BatAdBuild.Builder(appContext, placementId, BatAdType.NATIVE.getType(), new IAdListener() {

                @Override
                public void onAdClicked() {

                    try {
                        AdLogger.log("obrivio_ad", "Batmobi广告onAdClicked");
                        // The record carries the current adStyle and adSource, and the clicked
                        // flag in AdStateHolder is set only if reporting did not throw first.
                        StatsReporter.report(appContext, "|103|1|" + adStyle + "|" + adSource + "||||||2||1");
                        AdStateHolder.getInstance().setAdClicked(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdError(AdError adError) {
                    AdLogger.log("obrivio_ad", "加载广告失败:" + adError.getMsg());
                }

                @Override
                public void onAdLoadFinish(List<Object> ads) {

                    AdLogger.log("obrivio_ad", "onAdLoadFinish");
                    // Only the first returned ad is shown; an exception from showAd is caught here
                    // so that it is only logged.
                    if (ads != null && ads.size() >= 1) {
                        try {
                            showAd(ads.get(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                            AdLogger.log("obrivio_ad", "展示广告异常");
                        }
                    } else {
                        AdLogger.log("obrivio_ad", "广告为空");
                    }
                }

                @Override
                public void onAdShowed() {

                }
            }).setAdsNum(1).setCreatives("1200x627").setAdmobConfig(new AdmobConfig(320, 250))
                    .build());
        } else {
            AdLogger.log("obrivio_ad", "获取保存的placementId失败");
        }
    }

    /**
     * 展示广告
     *
     * @param object bat、FB或admob广告
     */
    public void showAd(final Object object) {
        // adStyle is refreshed even when object is null, so a null call still updates the stored
        // style.
        adStyle = AdStyleStore.getAdStyle();
        if (object == null) {
            AdLogger.log("obrivio_ad", "广告为空");
            return;
        } else if (object instanceof BatNativeAd) {

            AdLogger.log("obrivio_ad", "show obrivio ad");
            adSource = 1;
            final BatNativeAd batAd = (BatNativeAd) object;
            List<Ad> ads = batAd.getAds();
            // The card needs a non-null first Ad; without one nothing is shown and the parent
            // keeps its current visibility.
            if (ads != null && ads.size() >= 1 && ads.get(0) != null) {
                final Ad ad = ads.get(0);
                if (ad != null) {
                    // The cover is the first 1200x627 creative, and it is loaded into adImage; the
                    // card is shown only from this task's callback.
                    ImageLoadTask imageTask = new ImageLoadTask(ad.getCreatives("1200x627").get(0),
                            new ImageLoadTask.ImageLoadCallback() {

                                @Override
                                public void onImageLoaded(Bitmap bitmap) {

                                    // The Bat card appears only once a non-empty cover bitmap has
                                    // arrived, and views are touched only through
                                    // LockUiHandler.runOnUiThread.
                                    if (bitmap != null && bitmap.getByteCount() >= 1) {
                                        LockUiHandler.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {

                                                AdLogger.log("obrivio_ad", "广告图片加载完成,即将展示广告");
                                                if (parentView != null) {
                                                    parentView.setVisibility(VISIBLE);
                                                    nativeAdContainer.setVisibility(VISIBLE);
                                                    AdLogger.log("obrivio_ad", "广告已弹出");
                                                    // The source field is written as a fixed 1 here
                                                    // rather than from adSource, which this branch has
                                                    // already set to 1.
                                                    StatsReporter.report(appContext, "|102|1|" + adStyle + "|1||||||2||1");
                                                    //** 这里是bat广告的注册 **//
                                                    batAd.registerView(adContainer, ad);
                                                }

                                            }
                                        });
                                    } else {
                                        AdLogger.log("obrivio_ad", "下载图片失败:bitmap=null?" + (bitmap == null));
                                    }
                                }
                            }, adImage);
                    imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // The icon and name are set at once, before the cover arrives, so they are
                    // ready when the callback shows the card.
                    if (!TextUtils.isEmpty(ad.getIcon())) {
                        new ImageLoadTask(adIconView, ad.getIcon())
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        adIconView.setVisibility(View.VISIBLE);
                    } else {
                        adIconView.setVisibility(View.GONE);
                    }
                    adNameText.setText(ad.getName());

                    if (ad.getAppType() == 3) {
                        //不接
                    }
                }
            } else {
                AdLogger.log("obrivio_ad", "Batmobi返回的广告数组为空");
            }
        } else if (object instanceof NativeAd) {

            AdLogger.log("obrivio_ad", "类型：Facebook广告");
            adSource = 2;
            final NativeAd nativeAd = (NativeAd) object;

            ImageLoadTask imageTask = new ImageLoadTask(nativeAd.getAdCoverImage().getUrl(), new ImageLoadTask.ImageLoadCallback() {

                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    // A failed cover download is only logged; the card below is still shown and
                    // registered, unlike in the Bat branch.
                    if (bitmap == null || bitmap.getByteCount() < 1) {
                        AdLogger.log("obrivio_ad", "下载图片失败");
                    }
                    LockUiHandler.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            AdLogger.log("obrivio_ad", "广告图片加载完成,即将展示广告");
                            if (parentView != null) {
                                parentView.setVisibility(VISIBLE);
                                nativeAdContainer.setVisibility(VISIBLE);
                                AdLogger.log("obrivio_ad", "广告已弹出");
                                nativeAd.registerViewForInteraction(adContainer);
                            }
                        }
                    });
                }
            }, adImage);
            imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            if (!TextUtils.isEmpty(nativeAd.getAdIcon().getUrl())) {
                new ImageLoadTask(adIconView, nativeAd.getAdIcon().getUrl())
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                adIconView.setVisibility(View.VISIBLE);
            } else {
                adIconView.setVisibility(View.GONE);
            }
            // The container is cleared before the AdChoices view is added, so repeated calls leave
            // only one inside it.
            AdChoicesView adChoicesView = new AdChoicesView(appContext, nativeAd);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adChoicesView);
            adNameText.setText(nativeAd.getAdTitle());
        } else if (object instanceof NativeExpressAdView) {
            AdLogger.log("obrivio_ad", "show admob NativeExpressAd");
            // Forcing style 1 both here and in AdStyleStore makes later showAd calls, and the
            // touch handling, use the style-1 path.
            adSource = 3;
            adStyle = 1;
            AdStyleStore.setAdStyle(1);
            final NativeExpressAdView nativeAd = (NativeExpressAdView) object;
            // 320 dp matches the width passed to AdmobConfig in loadAd.
            int imageWidth = DensityUtil.dip2px(320);
            if (parentView != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                //设置布局的宽高
                parentView.setLayoutParams(layoutParams);
                //设置父布局的上边距
                layoutParams.topMargin = DensityUtil.dip2px(50);
                parentView.setVisibility(VISIBLE);
                // The native card is hidden and the express view is added next to it, so only the
                // AdMob view shows inside the parent.
                nativeAdContainer.setVisibility(GONE);
                expressAdContainer.addView(nativeAd);
                AdLogger.log("obrivio_ad", "admob ad has show");
            }
        }
    }

    /**
     * @param object 展示封面图的
     */
    public void showAdImage(final Object object) {
        // Refreshes a card in place: it does not read adStyle, does not change parent visibility
        // and has no AdMob branch, so a NativeExpressAdView passed here is ignored.
        if (object == null) {
            AdLogger.log("obrivio_ad", "广告为空");
            return;
        } else if (object instanceof BatNativeAd) {

            AdLogger.log("obrivio_ad", "展示Batmobi广告");
            adSource = 1;
            final BatNativeAd batAd = (BatNativeAd) object;
            List<Ad> ads = batAd.getAds();
            if (ads != null && ads.size() >= 1 && ads.get(0) != null) {
                final Ad ad = ads.get(0);
                if (ad != null) {
                    ImageLoadTask imageTask = new ImageLoadTask(ad.getCreatives("1200x627").get(0),
                            new ImageLoadTask.ImageLoadCallback() {

                                @Override
                                public void onImageLoaded(Bitmap bitmap) {

                                    // In this path the icon, name and registration all wait for a
                                    // non-empty cover and run on the UI thread; a failed cover
                                    // leaves the old contents in place.
                                    if (bitmap != null && bitmap.getByteCount() >= 1) {
                                        LockUiHandler.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {

                                                AdLogger.log("obrivio_ad", "广告图片加载完成,刷新广告");
                                                // This record leaves the source field empty, unlike
                                                // the records in showAd.
                                                StatsReporter.report(appContext, "|102|1|" + adStyle + "|||||||2||1");
                                                if (!TextUtils.isEmpty(ad.getIcon())) {
                                                    new ImageLoadTask(adIconView, ad.getIcon())
                                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                    adIconView.setVisibility(View.VISIBLE);
                                                } else {
                                                    adIconView.setVisibility(View.GONE);
                                                }
                                                adNameText.setText(ad.getName());

                                                if (ad.getAppType() == 3) {
                                                    //不接
                                                }
                                                //** 这里是bat广告的注册 **//
                                                batAd.registerView(adContainer, ad);

                                            }
                                        });
                                    } else {
                                        AdLogger.log("obrivio_ad", "下载图片失败:bitmap=null?" + (bitmap == null));
                                    }
                                }
                            }, adImage);
                    imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                AdLogger.log("obrivio_ad", "Batmobi返回的广告数组为空");
            }
        } else if (object instanceof NativeAd) {

            AdLogger.log("obrivio_ad", "类型：Facebook广告");
            adSource = 2;
            final NativeAd nativeAd = (NativeAd) object;

            ImageLoadTask imageTask = new ImageLoadTask(nativeAd.getAdCoverImage().getUrl(), new ImageLoadTask.ImageLoadCallback() {

                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    // As in showAd, a failed Facebook cover is only logged, and the icon, title,
                    // AdChoices and registration are still updated.
                    if (bitmap == null || bitmap.getByteCount() < 1) {
                        AdLogger.log("obrivio_ad", "下载图片失败");
                    }
                    LockUiHandler.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            AdLogger.log("obrivio_ad", "广告图片加载完成,刷新广告");
                            if (!TextUtils.isEmpty(nativeAd.getAdIcon().getUrl())) {
                                new ImageLoadTask(adIconView, nativeAd.getAdIcon().getUrl())
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                adIconView.setVisibility(View.VISIBLE);
                            } else {
                                adIconView.setVisibility(View.GONE);
                            }
                            adNameText.setText(nativeAd.getAdTitle());
                            AdChoicesView adChoicesView = new AdChoicesView(appContext, nativeAd);
                            adChoicesContainer.removeAllViews();
                            adChoicesContainer.addView(adChoicesView);
                            nativeAd.registerViewForInteraction(adContainer);

                        }
                    });
                }
            }, adImage);
            imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) moves the captured view one step; while it returns true the view
        // keeps invalidating, which calls this method again.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        } else {
            // Runs once no settle is in progress. Opening clicks adContainer, which the Bat or
            // Facebook branch registered with its SDK, so the ad's own click handling takes over,
            // and then the parent is hidden.
            if (shouldOpenAd) {
                Log.i("AdLayout", "滑动打开广告");
                adContainer.performClick();
                hideParentView();
            }
            if (shouldDeleteAd) {
                hideParentView();
                StatsReporter.report(appContext, "|104|1|" + adStyle + "|" + adSource + "||||||2||1");
            }
            // Clearing the flags stops a later computeScroll pass, such as one on an ordinary
            // redraw, from opening or deleting again.
            shouldOpenAd = shouldDeleteAd = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean shouldIntercept = false;
        // In style 1, DOWN is recorded and fed to the helper so that it has the gesture's start. A
        // MOVE that passes the slop then intercepts: with a slop of 24 and a down at x 100, a move
        // to x 130 gives a diff of 30, so later events go to onTouchEvent.
        if (adStyle == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    dragHelper.processTouchEvent(event); // a swipe that starts on the clickable card
                    break;
                case MotionEvent.ACTION_MOVE:
                    int diff = (int) event.getX() - downX;
                    if (Math.abs(diff) > touchSlop) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
            shouldIntercept = super.onTouchEvent(event);
        } else {
            // Other styles leave the decision to the helper, while UP and CANCEL reset it and are
            // never intercepted.
            int action = MotionEventCompat.getActionMasked(event);
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                dragHelper.cancel();
                return false;
            }
            shouldIntercept = dragHelper.shouldInterceptTouchEvent(event);
        }
        return shouldIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 捕获processTouchEvent抛出的异常
        try {
            // Exceptions from processTouchEvent are caught and printed, so a bad event does not
            // crash the lock screen.
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true on every event keeps the rest of the gesture coming to this view, so the
        // helper sees it through to release.
        return true;
    }


    /**
     * parentView must not be null, since it is used at once. It is hidden right away, and the open
     * and delete labels are looked up in it rather than in this view; a drag made before this call
     * has no labels to write to.
     */
    public void setParentView(FrameLayout parentView) {
        this.parentView = parentView;
        this.parentView.setVisibility(INVISIBLE);
        openAdText = (TextView) this.parentView.findViewById(R.id.mTextViewOpenAd);
        deleteAdText = (TextView) this.parentView.findViewById(R.id.mTextViewDeleteAd);
    }

}
