/*
 * Runs a translucent, full-screen ad screen whose whole view tree hangs off one RelativeLayout
 * built in code. onCreate builds that layout, asks AdManager to load an ad, starts a LuckAdHelper
 * on the same layout and registers a receiver for the "close_try_luck" action. A back press,
 * accepted at most once per 800 ms, runs a LuckFlashAnimator in back mode on the ad container it
 * finds among the root's direct children, and slides away an ImageView that has both margins set.
 * The exit and quit callbacks post the view's removal and finish the activity. onDestroy stops the
 * helper, empties the layout, broadcasts "com.pelrarel.giftbox_ad_luck" and then unregisters the
 * receiver registered in onCreate.
 */
package com.pelrarel.giftbox.ad.luck;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelrarel.giftbox.ad.AdListener;
import com.pelrarel.giftbox.ad.AdManager;
import com.pelrarel.giftbox.ad.FacebookAdLayout;
import com.pelrarel.giftbox.thread.BackgroundExecutor;
import com.pelrarel.giftbox.util.ConfigUtil;
import com.pelrarel.giftbox.util.Logger;
import com.pelrarel.giftbox.util.ScreenUtil;

public class TryLuckActivity extends Activity implements LuckFlashAnimator.OnFlashEndListener, LuckAdHelper.OnLuckAdListener {

    /**
     * Created in registerCloseReceiver and unregistered at the end of onDestroy, so the two calls
     * must stay paired.
     */
    private BroadcastReceiver closeReceiver;
    /**
     * Root of the screen, handed to LuckAdHelper and LuckAnimationStarter; the find methods below
     * scan only its direct children, not deeper descendants.
     */
    RelativeLayout contentLayout;

    /**
     * Starts at 0, so the first back press always passes the 800 ms check because
     * currentTimeMillis is far larger.
     */
    private long lastBackPressTime;

    LuckAdHelper luckAdHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist first because initAd hands contentLayout to LuckAdHelper.
        initLayout();
        initAd();
        registerCloseReceiver();
    }

    private void registerCloseReceiver() {
        closeReceiver = new CloseReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("close_try_luck");
        registerReceiver(closeReceiver, filter);
    }

    private void initLayout() {
        contentLayout = new RelativeLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(params);
        setContentView(contentLayout);
    }

    private void initAd() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ScreenUtil.init(this);
        getIntent();
        // adListener is a field initializer that runs when the activity is constructed, so it is
        // already non-null when onCreate reaches this call.
        AdManager.getInstance(this)
                .loadAd("YOUR_AD_UNIT_ID", "luck_ad", adListener);
        luckAdHelper = new LuckAdHelper(this, contentLayout);
        // The listener is set before show() so that callbacks fired during show reach this
        // activity.
        luckAdHelper.setOnLuckAdListener(this);
        luckAdHelper.show();
    }

    private AdListener adListener = new LuckAdListener(this);

    /**
     * Returns the first direct child that is a FacebookAdLayout, or null when the root is null or
     * has no such child; it is assigned to a LinearLayout in onBackPressed, so FacebookAdLayout is
     * a LinearLayout type.
     */
    private FacebookAdLayout findFacebookAdLayout(){
        if (contentLayout != null){
            int count = contentLayout.getChildCount();
            for (int i = 0 ; i < count ; i++){
                View child = contentLayout.getChildAt(i);
                if (child instanceof FacebookAdLayout){
                    return (FacebookAdLayout) child;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first direct LinearLayout child, so a FacebookAdLayout placed before other
     * LinearLayouts would also match here.
     */
    private LinearLayout findLinearLayoutChild() {
        if (contentLayout != null) {
            int childCount = contentLayout.getChildCount();
            for (int i = 0 ; i < childCount ; i++) {
                View child = contentLayout.getChildAt(i);
                if (child instanceof LinearLayout) {
                    return (LinearLayout)child;
                }
            }
        }
        return null;
    }

    /**
     * Matches only an ImageView whose RelativeLayout params have a non-zero left and a non-zero
     * top margin; margins of (20, 0), for example, are skipped. As a side effect it clears any
     * running animation on the match, so slideOutView starts from the view's resting place.
     */
    private ImageView findMarginImageView() {
        if (contentLayout != null) {
            int childCount = contentLayout.getChildCount();
            for (int i = 0 ; i < childCount ; i++) {
                View child = contentLayout.getChildAt(i);
                if (child instanceof ImageView) {
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    if (params instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) params;
                        if (rlp.leftMargin != 0 && rlp.topMargin != 0) {
                            child.clearAnimation();
                            return (ImageView)child;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void slideOutView(ImageView child) {
        // X stays put and Y goes from 0 to -1 times the parent height, so the view moves up and
        // out by the parent's full height.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_PARENT, -1);
        animation.setDuration(300L);
        // fillAfter holds the view at its end position after the 300 ms run, so it does not snap
        // back before SlideOutAnimationListener handles the end.
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new SlideOutAnimationListener(this, child));
        child.startAnimation(animation);
    }

    /**
     * Does nothing when the root is null; otherwise the removal is posted through
     * BackgroundExecutor as a RemoveViewTask rather than done in the caller.
     */
    public void removeView(final View child) {
        if (contentLayout != null) {
            BackgroundExecutor.post(new RemoveViewTask(this, child));
        }
    }

    @Override
    public void startLuckAnimation(){
        new LuckAnimationStarter(this, contentLayout).start();
    }

    @Override
    public void onBackPressed() {
        long milliSeconds = System.currentTimeMillis();
        // Ignore back presses within 800 ms of the previous one
        if (milliSeconds - lastBackPressTime >= 800L) {
            lastBackPressTime = milliSeconds;
            LinearLayout layout = null;
            // Type 1 looks for the FacebookAdLayout; any other stored value falls back to the
            // first LinearLayout child.
            if (ConfigUtil.getInt(this, "luck_ad_type") == 1) {
                layout = findFacebookAdLayout();
            } else {
                layout = findLinearLayoutChild();
            }
            // With no container found, nothing flashes, but the image slide-out below still runs.
            if (layout != null) {
                LuckFlashAnimator animator = new LuckFlashAnimator(LuckFlashAnimator.MODE_BACK, contentLayout, layout);
                animator.setOnFlashEndListener(this);
                animator.start();
            }
            ImageView marginImageView = findMarginImageView();
            if (marginImageView != null) {
                slideOutView(marginImageView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // luckAdHelper is set in initAd, so this depends on onCreate having finished.
        luckAdHelper.setRunning(false);
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        Logger.log("luck", "TryLuckAcitivity_onDestory");
        // The broadcast goes out before the receiver is unregistered, as the last steps of
        // teardown.
        sendAdLuckBroadcast();
        unregisterReceiver(closeReceiver);
    }

    private void sendAdLuckBroadcast() {
        // The catch keeps a failing broadcast from stopping onDestroy before it unregisters the
        // receiver.
        try {
            Intent intent = new Intent();
            intent.setAction("com.pelrarel.giftbox_ad_luck");
            sendBroadcast(intent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismissal needs no action here; the activity closes only through the exit and quit
     * callbacks.
     */
    @Override
    public void onLuckAdDismissed() {
    }

    @Override
    public void onFbAdAnimationExit(View view) {
        // Both the exit and quit callbacks remove the animated view and close the screen in the
        // same way.
        removeView(view);
        finish();
    }

    @Override
    public void onFbAdAnimationQuit(View view) {
        removeView(view);
        finish();
    }

}
