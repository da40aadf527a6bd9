/*
 * Runs the prize-wheel screen. On creation it shows a loading panel and asks the presenter for the
 * prize list. When the list arrives it fills in the balance, free-spin count and message, then
 * starts a spin: the plate rotates while the presenter draws a result, and the drawn prize's
 * position in the loaded list becomes the plate's stop target. Preferences carry the item count
 * and latest prize values between these callbacks. A separate overlay is timed by a TimerTask that
 * ticks every 500 ms on the Timer's thread and hides the overlay on the main thread through the
 * handler. onDestroy stops that timer and releases the sound pool and the network listener.
 */
package com.pelrarel.giftbox.lottery.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrivio.BatNativeAd;
import com.pelrarel.giftbox.BaseActivity;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.ad.BatAdManager;
import com.pelrarel.giftbox.bean.AppConstants;
import com.pelrarel.giftbox.bean.LotteryBean;
import com.pelrarel.giftbox.bean.PrizeBean;
import com.pelrarel.giftbox.bean.PrizeListBean;
import com.pelrarel.giftbox.common.CommonConstants;
import com.pelrarel.giftbox.thread.BackgroundExecutor;
import com.pelrarel.giftbox.dialog.LauncherDialog;
import com.pelrarel.giftbox.dialog.MessageDialog;
import com.pelrarel.giftbox.toast.ToastUtil;
import com.pelrarel.giftbox.lottery.LotteryManager;
import com.pelrarel.giftbox.lottery.presenter.LotteryPresenter;
import com.pelrarel.giftbox.lottery.presenter.LotteryPresenterImpl;
import com.pelrarel.giftbox.lottery.view.LotteryPlateView;
import com.pelrarel.giftbox.lottery.view.PrizeWheelListener;
import com.pelrarel.giftbox.main.login.LoginUtil;
import com.pelrarel.giftbox.main.widget.MainActivity;
import com.pelrarel.giftbox.main.widget.RiseNumberTextView;
import com.pelrarel.giftbox.pref.PreferencesManager;
import com.pelrarel.giftbox.reward.dialog.ExchangeDialog;
import com.pelrarel.giftbox.reward.monitor.NetStateListener;
import com.pelrarel.giftbox.reward.monitor.NetStateObserver;
import com.pelrarel.giftbox.reward.view.DotsTextView;
import com.pelrarel.giftbox.statistics.StatisticsReporter;
import com.pelrarel.giftbox.task.widget.DailyView;
import com.pelrarel.giftbox.util.ConfigUtil;
import com.pelrarel.giftbox.util.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.NativeExpressAdView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LotteryActivity extends BaseActivity implements View.OnClickListener, BatAdManager.AdLoadListener, PrizeWheelListener, ExchangeDialog.DialogListener, NetStateListener {

    /**
     * Static, so every instance of this activity shares it. The timer thread adds to it on each
     * tick, and only hideOverlay sets it back to zero.
     */
    private static long elapsedMillis = 0;

    private RelativeLayout overlayLayout;
    private RelativeLayout checkLayout;
    private RelativeLayout containerLayout;
    private ImageView questionView;
    private ImageView plateFrameView;
    private ImageView backButton;
    ImageView pointerView;

    private TextView msgText;
    TextView timerText;
    private TextView leftTimeText;
    RiseNumberTextView balanceText;

    LotteryPlateView plateView;

    LauncherDialog launcherDialog;
    PreferencesManager preferences;
    /**
     * Created with the field so it already exists when CountdownTask posts message 0 from the
     * timer thread.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    LotteryPresenter lotteryPresenter;
    SoundPool soundPool;
    int crystalSoundId;
    PrizeListBean prizeList;
    AudioManager audioManager;

    private AnimationDrawable plateFrameAnimation;
    private AnimationDrawable overlayAnimation;
    private DotsTextView loadingView;
    private ExchangeDialog exchangeDialog;
    private DailyView dailyView;

    private Timer timer;
    private CountdownTask countdownTask;
    private SystemDialogReceiver systemDialogReceiver;
    private boolean active = true;
    /**
     * Holds the matched prize's position in the loaded list after a successful draw.
     */
    private int selectedIndex;
    float touchStartX;
    float touchStartY;
    float touchStartTime;

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private FacebookCallback shareCallback = new FacebookShareCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        // Pairs with removeListener in onDestroy; until then onNetworkChanged may reload prizes.
        NetStateObserver.getInstance(this).addListener(this);
        PreferencesManager.getInstance(this).putBoolean("enter_lottery_face", true);
        preferences = PreferencesManager.getInstance(this);

        // Allows up to 5 simultaneous streams on the music stream. crystalSoundId is the handle
        // returned by load. The pool is released in onDestroy.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        crystalSoundId = soundPool.load(this, R.raw.crystalring, 0);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        initViews();
        initTimer();
        initShare();
        systemDialogReceiver = new SystemDialogReceiver();
    }

    private void initShare() {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Share results reach FacebookShareCallback only through callbackManager.
        shareDialog.registerCallback(callbackManager, shareCallback);
    }

    private void initViews() {
        questionView = (ImageView) findViewById(R.id.question);
        msgText = (TextView) findViewById(R.id.msg);
        timerText = (TextView) findViewById(R.id.timer);
        leftTimeText = (TextView) findViewById(R.id.left_time);
        dailyView = new DailyView(this, DailyView.Shape.CIRCLE);

        loadingView = (DotsTextView) findViewById(R.id.loading);
        checkLayout = (RelativeLayout) findViewById(R.id.lottery_check_layout);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        containerLayout = (RelativeLayout) findViewById(R.id.lottery_container);

        plateView = (LotteryPlateView) findViewById(R.id.plate);
        plateFrameView = (ImageView) findViewById(R.id.plate_frame);
        pointerView = (ImageView) findViewById(R.id.pointer_plate);
        balanceText = (RiseNumberTextView) findViewById(R.id.main_balance);
        // The presenter must exist before loadPrizes below. Its answer comes back later through
        // onPrizeListLoaded or onLoadFailed.
        lotteryPresenter = new LotteryPresenterImpl(this);

        // The loading panel stays up and the wheel container stays hidden until onPrizeListLoaded
        // calls hideLoading.
        showLoading();
        lotteryPresenter.loadPrizes(this);
        plateView.setOnRotatingListener(new RotatingListener(this));
        pointerView.setOnClickListener(new PointerClickListener(this));
        initPlateFrame();
        startFrameAnimation();
        exchangeDialog = new ExchangeDialog(this, this);
    }

    private void initTimer() {
        timer = new Timer();
        countdownTask = new CountdownTask();
    }

    /**
     * Does nothing when the user is not logged in, or when no prize list has been loaded yet,
     * which it logs. Otherwise it stops the frame lights, spins the plate, and asks the presenter
     * for a draw whose answer comes back in onLotteryResult or onPrizeInfoFailed.
     */
    void startLottery() {
        if (!LoginUtil.isLoggedIn(this)) {
            return;
        }
        if (prizeList == null || pointerView == null) {
            Logger.log(this, AppConstants.LOTTERY_NOT_READY);
            return;
        }
        // Disabled before the spin, so further taps on the pointer do not start a second draw.
        pointerView.setEnabled(false);
        stopFrameAnimation();
        setupPlate();
        lotteryPresenter.drawLottery(this);
        StatisticsReporter.reportLottery(this);
    }

    public void setupPlate() {
        if (plateView != null) {
            // The segment count comes from the size stored by onPrizeListLoaded; it is 0 if no
            // list has ever been stored.
            plateView.setItemCount(preferences.getInt("lottery_item_count", 0));
            plateView.setAcceleration(0.0004);
            plateView.startRotating();
        }
    }

    public void initPlateFrame() {
        plateFrameView.setBackgroundResource(R.drawable.lottery_plate_frame);
        // The frame's background drawable must be an AnimationDrawable, or this cast fails.
        plateFrameAnimation = (AnimationDrawable) plateFrameView.getBackground();
    }

    public void startFrameAnimation() {
        if (plateFrameAnimation == null) {
            return;
        }
        // The running check makes repeated start and stop calls harmless.
        if (!plateFrameAnimation.isRunning()) {
            plateFrameAnimation.start();
        }
    }

    public void stopFrameAnimation() {
        if (plateFrameAnimation == null) {
            return;
        }
        if (plateFrameAnimation.isRunning()) {
            plateFrameAnimation.stop();
        }
    }

    public void showLoading() {
        if (checkLayout == null || loadingView == null || containerLayout == null) {
            return;
        }
        // The dots are started only when the panel was hidden, so a second call does not restart
        // them.
        if (checkLayout.getVisibility() == View.GONE) {
            checkLayout.setVisibility(View.VISIBLE);
            loadingView.start();
        }
        if (containerLayout.getVisibility() == View.VISIBLE) {
            containerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrizeListLoaded(PrizeListBean prizeList) {
        // checkLayout is read without a null check, so this callback relies on initViews having
        // run.
        if (checkLayout.getVisibility() == View.VISIBLE) {
            hideLoading();
        }
        // A null list, or a list without prizes, leaves every field unchanged. startLottery below
        // then logs that the lottery is not ready.
        if (prizeList != null && prizeList.getPrizes() != null) {
            preferences.putInt("lottery_item_count", prizeList.getPrizes().size());
            if (balanceText != null) {
                balanceText.setText("" + prizeList.getBalance());
            }
            leftTimeText.setText("" + prizeList.getFree_count());
            msgText.setText(prizeList.getLucky_desc());
            this.prizeList = prizeList;
            // With no free spins left, the wait until the next free spin is shown as a countdown.
            // Otherwise the timer text is hidden.
            if (prizeList.getFree_count() == 0) {
                startFreeCountdown(prizeList.getNext_free_time());
            } else {
                timerText.setVisibility(View.GONE);
            }
            questionView.setVisibility(View.VISIBLE);
            Logger.log("fb_ad", "fb_time = " + this.prizeList.getFb_ad_count());
        }
        // Runs after every load, so a fresh list starts a spin at once when the user is logged in.
        startLottery();
    }

    private void startFreeCountdown(long millis) {
        timerText.setVisibility(View.VISIBLE);
        new FreeCountdownTimer(this, millis, 1000).start();
    }

    @Override
    public void onLoadFailed(String msg) {
        LoginUtil.setLoginFlag(this, false);
    }

    @Override
    public void onLotteryResult(LotteryBean result) {
        // A null result, a result without a prize, or a prize id not in the loaded list all give
        // -1, which leads to the error toast and stops the spin.
        int index = result == null || result.getPrize() == null ? -1 : indexOfPrize(result.getPrize().getId());
        if (index != -1) {
            if (result != null && result.getPrize() != null) {
                // The target is the negated position. A prize found at position 2 sets the target
                // to -2.
                plateView.setTarget(-index);
                plateView.setRequestSuccess(true);
                selectedIndex = index;
                // Stores the prize amount and the new balance for use after the spin finishes.
                preferences.putInt("current_lottery_coin", result.getPrize().getAmount());
                preferences.putInt("lottery_balance", result.getBalance());
                leftTimeText.setText("" + result.getFree_count());
                prizeList.setFree_status(result.getFree_status());
                if (result.getFree_count() == 0) {
                    startFreeCountdown(result.getNext_free_time());
                }
                // An ad is requested only for prizes worth more than zero.
                if (result.getPrize().getAmount() > 0) {
                    loadLotteryAd();
                }
                // Sent after each matched draw under the action name "update_prizes_history".
                sendBroadcast(new Intent("update_prizes_history"));
            } else {
                selectedIndex = -1;
            }
        } else {
            ToastUtil.show(this, "Lottery Error!", Toast.LENGTH_SHORT);
            plateView.stopRotating();
        }
    }

    @Override
    public void onPrizeInfoFailed(String message) {
        plateView.stopRotating();
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageText("Failed to get information from the prize wheels.");
        dialog.setCancelable(false);
        dialog.show();
        // Clearing the login flag makes the next startLottery return early until login is set
        // again.
        LoginUtil.setLoginFlag(this, false);
    }

    @Override
    public void onNetworkChanged(boolean available) {
        // Reloads only when the network comes back and the plate is not spinning, so an
        // in-progress spin is not reset by a reload.
        if (available && !plateView.isRunning()) {
            if (lotteryPresenter != null) {
                showLoading();
                lotteryPresenter.loadPrizes(this);
            }
        }
    }

    @Override
    public void onDialogClosed() {

    }

    @Override
    public void openTaskCenter() {
        Intent intent = new Intent(LotteryActivity.this, MainActivity.class);
        intent.putExtra("task", true);
        startActivity(intent);
    }

    private class SystemDialogReceiver extends BroadcastReceiver {
        private final String reasonKey = "reason";
        private final String homeKeyValue = "homekey";
        private final String recentAppsValue = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    // Both the home key and the recent-apps reasons dismiss the same dialog, and
                    // only when it is showing.
                    if (reason.equals(homeKeyValue)) {
                        if (launcherDialog.isShowing()) {
                            launcherDialog.dismiss();
                        }
                    }
                    if (reason.equals(recentAppsValue)) {
                        if (launcherDialog.isShowing()) {
                            launcherDialog.dismiss();
                        }
                    }
                }
            }
        }
    }

    /**
     * Formats milliseconds as zero-padded hours, minutes and seconds. For example, 3,725,000 ms is
     * 3725 s: 1 hour, 3725/60 = 62, and 62 % 60 gives 2 minutes, 3725 % 60 gives 5 seconds, so the
     * result is "01:02:05". Hours do not wrap at 24, and 100 hours or more print three digits.
     */
    public static String formatTime(long time) {
        String text;
        long hour = time / 1000 / 60 / 60;
        text = hour < 10 ? "0" + hour : "" + hour;
        long min = time / 1000 / 60 % 60;
        text += (":" + (min < 10 ? "0" + min : "" + min));
        long sec = time / 1000 % 60;
        text += (":" + (sec < 10 ? "0" + sec : "" + sec));
        return text;
    }

    /**
     * Reverses showLoading, but the dots view is not stopped here.
     */
    public void hideLoading() {
        if (checkLayout != null && loadingView != null) {
            if (checkLayout.getVisibility() == View.VISIBLE) {
                checkLayout.setVisibility(View.GONE);
            }
        }
        if (containerLayout != null) {
            if (containerLayout.getVisibility() == View.GONE) {
                containerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the position of the first prize with this id, so duplicate ids resolve to the
     * earliest entry. It returns -1 when the stored item count is 0, the prize list has no prizes,
     * or no id matches. The stored count must be nonzero and prizeList must already be set.
     */
    private int indexOfPrize(int id) {
        if (preferences.getInt("lottery_item_count", 0) == 0) {
            return -1;
        }
        List<PrizeBean> prizes = prizeList.getPrizes();
        if (prizes == null) {
            return -1;
        }
        for (int i = 0; i < prizes.size(); i++) {
            if (prizes.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Leaving is ignored while the plate spins. Otherwise the balance text is saved
                // under CASH_AMOUNT before finishing.
                if (!plateView.isRunning()) {
                    ConfigUtil.putString(this, CommonConstants.CASH_AMOUNT, balanceText.getText().toString());
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back icon: ignored while spinning, otherwise the shown balance is saved
        // first.
        if (!plateView.isRunning()) {
            ConfigUtil.putString(this, CommonConstants.CASH_AMOUNT, balanceText.getText().toString());
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopFrameAnimation();
        // Clearing the animation makes any later startFrameAnimation or stopFrameAnimation call
        // return early.
        plateFrameAnimation = null;
        balanceText = null;
        loadingView = null;
        soundPool.release();
        // The timer's thread runs from onCreate on, so it is cancelled here.
        stopCountdown();
        NetStateObserver.getInstance(this).removeListener(this);
        // Releases the shared LotteryManager state, which includes any ad stored by the load
        // callbacks.
        LotteryManager.getInstance().release();
    }

    /**
     * Runs on the thread whose Looper it was created with, here the main thread. This lets the
     * timer thread's message change views safely.
     */
    class ActivityHandler extends Handler {
        private Object lock = new Object();
        WeakReference<LotteryActivity> activityRef;

        public ActivityHandler(LotteryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LotteryActivity activity = activityRef.get();
            // Messages that arrive after the activity is gone or finishing are dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Only message 0, which CountdownTask sends, is handled.
            if (msg.what != 0)
                return;
            synchronized (lock) {
                hideOverlay();
            }
        }
    }

    public interface TimeoutCallback {
        void onTimeout();
    }

    /**
     * Acts only when the overlay is hidden, so a second call while it is shown does not start a
     * second countdown. The callback is passed to the countdown task.
     */
    final void showOverlay(int index, TimeoutCallback callback) {
        if (overlayLayout == null) {
            return;
        }
        if (overlayLayout.getVisibility() == View.GONE) {
            overlayLayout.setVisibility(View.VISIBLE);
            startCountdown(callback);
            // overlayAnimation is set to null by hideOverlay, so after the first hide this start
            // is skipped.
            if (overlayAnimation != null && !overlayAnimation.isRunning()) {
                overlayAnimation.start();
            }
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.6f, 0, 1.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(900);
            scaleAnimation.setRepeatCount(0);
            scaleAnimation.setFillBefore(true);
            scaleAnimation.setStartOffset(200);
        }
    }

    /**
     * Resets the shared elapsed time so the next countdown starts from zero, stops the timer, and
     * turns the plate frame lights back on.
     */
    private void hideOverlay() {
        if (overlayLayout == null) {
            return;
        }
        if (overlayLayout.getVisibility() == View.VISIBLE) {
            if (overlayAnimation != null && overlayAnimation.isRunning()) {
                overlayAnimation.stop();
                overlayAnimation = null;
            }
            overlayLayout.setVisibility(View.GONE);
            elapsedMillis = 0;
            stopCountdown();
            startFrameAnimation();
        }
    }

    /**
     * A cancelled Timer cannot schedule again, and a TimerTask cannot be scheduled twice. So the
     * old pair is stopped first and a fresh task and timer are created.
     */
    private void startCountdown(TimeoutCallback callback) {
        stopCountdown();
        if (countdownTask == null) {
            countdownTask = new CountdownTask();
        }
        countdownTask.setListener(callback);
        if (timer == null) {
            timer = new Timer();
        }
        if (timer != null && countdownTask != null) {
            synchronized (countdownTask) {
                // The scheduled flag, checked under the task's lock, stops the same task from
                // being scheduled twice.
                if (!countdownTask.scheduled) {
                    countdownTask.scheduled = true;
                    // The first tick runs at once, then every 500 ms after that.
                    timer.schedule(countdownTask, 0, 500);
                }
            }
        }
    }

    /**
     * Both references are set to null, so startCountdown always builds new ones. It is called from
     * the main thread and from the timer thread.
     */
    private void stopCountdown() {
        if (countdownTask != null) {
            synchronized (countdownTask) {
                // The task is cancelled under its own lock, the same lock startCountdown uses
                // around scheduling.
                countdownTask.cancel();
                countdownTask.scheduled = false;
                countdownTask = null;
            }
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void loadLotteryAd() {
        // Requests a native ad with the placement id, the tag "lottery_ad" and the numbers 344 and
        // 320. The result arrives in one of the three load callbacks below.
        BatAdManager.getInstance(this).loadAd(this, "YOUR_PLACEMENT_ID", "lottery_ad", 344, 320);
    }

    @Override
    public void onFacebookAdLoaded(Ad ad) {
        if (ad != null) {
            // Stores the ad in LotteryManager and records type 1 for it. A Bat ad records type 2
            // instead.
            LotteryManager.getInstance().setFacebookAd((NativeAd) ad);
            ConfigUtil.putInt(this, "lottery_ad_type", 1);
        }
    }

    @Override
    public void onAdmobAdLoaded(NativeExpressAdView admobAdView) {

    }

    @Override
    public void onBatAdLoaded(BatNativeAd batNativeAd) {
        if (batNativeAd != null) {
            LotteryManager.getInstance().setBatAd(batNativeAd);
            ConfigUtil.putInt(this, "lottery_ad_type", 2);
        }
    }

    // Ticks every 500 ms; after 3 seconds hides the overlay and stops itself.
    class CountdownTask extends TimerTask {
        TimeoutCallback listener;
        private boolean scheduled;

        public void setListener(TimeoutCallback callback) {
            this.listener = callback;
        }

        /**
         * Runs on the Timer's thread, not the main thread. The first tick comes right after
         * scheduling, so the six ticks at 0, 500, … 2500 ms bring the count to 3000.
         */
        @Override
        public void run() {
            elapsedMillis += 500;
            if (elapsedMillis >= 3000) {
                if (handler != null) {
                    // Hiding is posted to the main thread instead of done here, because views must
                    // not be touched from the timer thread.
                    handler.sendEmptyMessage(0);
                }
                // Cancels this task and its timer from inside run, so no tick follows this one.
                stopCountdown();

                // The timeout work runs on the background executor, not on the timer or main
                // thread.
                BackgroundExecutor.execute(new TimeoutRunnable(this));
            }
        }
    }

}
