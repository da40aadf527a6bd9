/*
 * Shows the daily sign-in screen and loads its data and a native ad. onCreate reads the sign-in
 * id, builds the task model and the views, requests an ad, shows the loading state and asks the
 * model for details through a DailySignCallback. showDailyDetail fills the balance, the day count
 * and a single reused DailyView. Ad callbacks from Facebook, Batmobi or AdMob insert their views
 * into contentLayout below R.id.reminder. The notification toggle turns push on or off and stores
 * the choice in ConfigUtil, from which refreshNotifyToggle restores it.
 */
package com.pelrarel.giftbox.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obrivio.BatNativeAd;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.ad.AdManager;
import com.pelrarel.giftbox.ad.BatAdManager;
import com.pelrarel.giftbox.bean.DailyDetailBean;
import com.pelrarel.giftbox.common.CommonConstants;
import com.pelrarel.giftbox.util.ConfigUtil;
import com.pelrarel.giftbox.util.DensityUtil;
import com.pelrarel.giftbox.statistics.StatisticsReporter;
import com.pelrarel.giftbox.task.model.TaskModelImpl;
import com.pelrarel.giftbox.task.model.TaskModel;
import com.pelrarel.giftbox.task.widget.DailyView;
import com.pelrarel.giftbox.wall.widget.DaySignView;
import com.pelrarel.giftbox.wall.widget.LoadingView;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zz.push.notification.PushNotificationManager;

public class DailySignActivity extends Activity implements View.OnClickListener,
        BatAdManager.AdLoadListener {
    private ImageView backButton; // 返回
    private TextView totalCoinsText; // 总金币
    private TextView signDescText; // 签到描述
    private ToggleButton notifyToggle; // 通知
    private LinearLayout sevenSignLayout; // 连续签到布局
    private DailyView dailyView;
    private LoadingView loadingView;
    private RelativeLayout contentLayout;
    private DaySignView daySignView;

    ScrollView scrollView; // 滚动view

    private int dailyId; // 签到ID

    private TaskModel taskModel; // 任务model层

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_sign_detail_main);

        // dailyId must be set before loadDailyDetail passes it to the model; without the extra it
        // stays 0.
        readIntent();

        taskModel = new TaskModelImpl();

        // Must run before showLoading and before any ad callback, since both use contentLayout and
        // loadingView.
        initViews();
        loadAd();
        showLoading();
        loadDailyDetail();
    }

    // 加载广告
    private void loadAd() {
        // This activity implements BatAdManager.AdLoadListener, and an ad that loads comes back
        // through one of the on*AdLoaded methods below.
        BatAdManager.getInstance(this).loadAd(this, "YOUR_AD_ID", "daily_ad",
                344, 320);
    }

    // 初始化View
    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        backButton = (ImageView) findViewById(R.id.daily_detail_back);
        backButton.setOnClickListener(this);
        totalCoinsText = (TextView) findViewById(R.id.daily_detail_total_coins);
        signDescText = (TextView) findViewById(R.id.daily_detail_sign_desc);
        notifyToggle = (ToggleButton) findViewById(R.id.daily_detail_notify_tip);
        notifyToggle.setOnClickListener(this);
        sevenSignLayout = (LinearLayout) findViewById(R.id.daily_detail_seven_sign);
        loadingView = (LoadingView) findViewById(R.id.daily_detail_loading);
        contentLayout = (RelativeLayout) findViewById(R.id.daily_detail_content);

        daySignView = new DaySignView(this);

        // One DailyView instance is reused: showDailyDetail detaches it from sevenSignLayout and
        // re-adds it on every call.
        dailyView = new DailyView(this, DailyView.Shape.CIRCLE);
    }

    // 读取Intent
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            dailyId = intent.getIntExtra("daily_detail", 0);
            if (dailyId <= 0) {
            }
        }
    }

    // 加载几天的签到
    private void loadDailyDetail() {
        taskModel.dailyDetailSign(this, new DailySignCallback(this), dailyId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示加载页面
     */
    public void showLoading() {
        // Swaps the content out for the loading view; the visibility checks change only what is
        // not already in the wanted state.
        if (contentLayout.getVisibility() == View.VISIBLE) {
            contentLayout.setVisibility(View.GONE);
        }
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loadingView.startLoading();
    }

    /**
     * 隐藏加载页面
     */
    public void hideLoading() {
        if (contentLayout.getVisibility() == View.GONE) {
            contentLayout.setVisibility(View.VISIBLE);
        }
        // The animation is stopped before the view is hidden, so it does not keep running while
        // invisible.
        loadingView.stopLoading();
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    // 显示签到详情
    public void showDailyDetail(DailyDetailBean dailyDetailBean) {
        // 为空的判断
        if (dailyDetailBean == null || dailyDetailBean.getSignlist() == null
                || dailyDetailBean.getSignlist().size() == 0) {
            // Null or empty data returns early, so the screen keeps whatever it showed before.
            return;
        }

        totalCoinsText.setText(dailyDetailBean.getBalance() + "");
        String tipsDayUnit = getResources().getString(R.string.daily_detail_sign_day);

        String sign;
        // current_index is zero-based, so index+1 is the day count. Index 0 gives 1 and the " day"
        // suffix; index 2 gives 3, " days" and 3 passed to String.format.
        if ((dailyDetailBean.getCurrent_index() + 1) > 1) {
            sign = tipsDayUnit + " days";
        } else {
            sign = tipsDayUnit + " day";
        }

        String signTip = String.format(sign, (dailyDetailBean.getCurrent_index() + 1));
        signDescText.setText(signTip);

        // Clearing first matters because dailyView is a single instance. Adding a view that
        // already has a parent throws IllegalStateException.
        if (sevenSignLayout.getChildCount() > 0) {
            sevenSignLayout.removeAllViews();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sevenSignLayout.addView(dailyView, params);
        dailyView.setSignValues(dailyDetailBean.getSignlist(), dailyDetailBean.getCurrent_index());

        refreshNotifyToggle();
    }

    // 刷新通知
    private void refreshNotifyToggle() {
        // Defaults to on when the user has never changed the toggle.
        if (ConfigUtil.getBoolean(this, CommonConstants.KEY_DAILY_NOTIFY, true)) {
            notifyToggle.setChecked(true);
        } else {
            notifyToggle.setChecked(false);
        }
    }

    @Override
    public void onClick(View view) {
        // 关闭/开启通知
        if (view.equals(notifyToggle)) {
            // A ToggleButton flips its checked state before the click listener runs, so isChecked
            // here is the new state the user chose.
            if (!notifyToggle.isChecked()) {
                PushNotificationManager.getInstance(this).disable();
            } else {
                PushNotificationManager.getInstance(this).enable("YOUR_PUSH_APP_ID",
                        "200");
            }
            // Saving the new state lets refreshNotifyToggle show it the next time details load.
            ConfigUtil.putBoolean(this, CommonConstants.KEY_DAILY_NOTIFY, notifyToggle.isChecked());
        } else if (view.equals(backButton)) { // 返回
            finish();
        }
    }

    @Override
    public void onFacebookAdLoaded(Ad nativeAd) {
        // Facebook广告
        if (nativeAd != null) {
            showNativeAd((NativeAd) nativeAd);
        }
    }

    @Override
    public void onBatAdLoaded(BatNativeAd nativeAd) {
        // Batmobi广告
        if (nativeAd != null) {
            showBatNativeAd(nativeAd);
        }
    }

    @Override
    public void onAdmobAdLoaded(NativeExpressAdView adView) {
        // Admob显示
        if (adView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtil.dpToPx(this, 3);
            params.bottomMargin = DensityUtil.dpToPx(this, 3);
            // The AdMob view is added straight into contentLayout below the reminder, without the
            // side margins addAdView applies.
            params.addRule(RelativeLayout.BELOW, R.id.reminder);
            contentLayout.addView(adView, params);

            StatisticsReporter.reportAdShow(this, "YOUR_AD_ID", "daily_ad");
        }
    }

    /**
     * 显示Facebook广告
     *
     * @param nativeAd
     */
    public void showNativeAd(final NativeAd nativeAd) {
        View view = AdManager.getInstance(this).createAdView(this, "YOUR_AD_ID", "daily_ad", nativeAd, false);
        if (view != null) {
            addAdView(view);
        }
    }

    // 显示Batmobi广告
    private void showBatNativeAd(final BatNativeAd nativeAd) {
        View view = BatAdManager.getInstance(this).createAdView(this, "YOUR_AD_ID", "daily_ad", nativeAd,
                false);
        if (view != null) {
            addAdView(view);
        }
    }

    /**
     * 添加广告View
     *
     * @param adView
     */
    public void addAdView(final View adView) {

        // The wrapper is added to contentLayout before the null check. A null adView still leaves
        // an empty wrapper below the reminder, and the scroll is still posted.
        RelativeLayout adRelayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams paramsAd = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsAd.leftMargin = DensityUtil.dpToPx(this, 5);
        paramsAd.rightMargin = DensityUtil.dpToPx(this, 5);
        paramsAd.topMargin = DensityUtil.dpToPx(this, 3);
        paramsAd.bottomMargin = DensityUtil.dpToPx(this, 3);
        paramsAd.addRule(RelativeLayout.BELOW, R.id.reminder);
        contentLayout.addView(adRelayout, paramsAd);

        if (adView != null) {
            StatisticsReporter.reportAdShow(this, "YOUR_AD_ID", "daily_ad");
            adRelayout.addView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }

        // Posting defers the runnable to the scroll view's message queue instead of running it
        // inside this call.
        scrollView.post(new ScrollToTopRunnable(this));
    }

}
