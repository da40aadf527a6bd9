/*
 * Runs the app's main screen: a five-page ViewPager kept in step with a RadioGroup of tabs, a
 * balance display, an animated luck button and a launcher dialog. onCreate registers two broadcast
 * receivers and sets up the views, sound, share callback and ad preloader. onResume then reads the
 * current Intent's action and extras to pick a tab or open another screen, and either loads data
 * (logged in) or posts a delayed launcher step. Checking a tab moves the pager in
 * onCheckedChanged, and swiping the pager checks the matching tab in onPageSelected. Balance
 * updates arrive through onBalanceUpdated and reach addEarnedCoins, which shows a reward dialog
 * with a coin sound or a plain message; onDestroy undoes the registrations made in onCreate.
 */
package com.pelrarel.giftbox.main.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrarel.giftbox.BaseActivity;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.ad.luck.LuckAd;
import com.pelrarel.giftbox.application.ApplicationProxy;
import com.pelrarel.giftbox.attendance.callback.AttendanceCallback;
import com.pelrarel.giftbox.attendance.util.AttendanceNotifier;
import com.pelrarel.giftbox.bean.NotificationInformationBean;
import com.pelrarel.giftbox.bean.NotificationInformationsBean;
import com.pelrarel.giftbox.common.CommonConstants;
import com.pelrarel.giftbox.common.CommonDialog;
import com.pelrarel.giftbox.dialog.LauncherDialog;
import com.pelrarel.giftbox.toast.ToastUtil;
import com.pelrarel.giftbox.util.Analytics;
import com.pelrarel.giftbox.util.BalanceTracker;
import com.pelrarel.giftbox.util.ConfigUtil;
import com.pelrarel.giftbox.util.Logger;
import com.pelrarel.giftbox.util.ScreenUtil;
import com.pelrarel.giftbox.lottery.launcher.LotteryLauncher;
import com.pelrarel.giftbox.lottery.widget.LotteryActivity;
import com.pelrarel.giftbox.main.login.LoginUtil;
import com.pelrarel.giftbox.main.ad.AdPreloader;
import com.pelrarel.giftbox.main.adapter.MainPagerAdapter;
import com.pelrarel.giftbox.main.loader.DataLoader;
import com.pelrarel.giftbox.main.loader.DataLoaderImpl;
import com.pelrarel.giftbox.main.view.FrameImageView;
import com.pelrarel.giftbox.main.view.MainView;
import com.pelrarel.giftbox.pref.PreferencesManager;
import com.pelrarel.giftbox.reward.manager.RewardManager;
import com.pelrarel.giftbox.reward.monitor.NetStateListener;
import com.pelrarel.giftbox.reward.monitor.NetStateObserver;
import com.pelrarel.giftbox.reward.view.RewardView;
import com.pelrarel.giftbox.statistics.StatisticsReporter;
import com.pelrarel.giftbox.task.DailySignActivity;
import com.pelrarel.giftbox.task.widget.TaskWidget;
import com.pelrarel.giftbox.wall.IntegralwallActivity;
import com.pelrarel.giftbox.wall.navigator.WallDetailNavigator;
import com.pelrarel.giftbox.wall.widget.WallPage;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.widget.ShareDialog;
import com.zz.push.notification.PushNotificationManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AttendanceCallback,
		MainView, NetStateListener, RewardView.RewardListener,
		TaskWidget.TaskListener {

	/**
	 * Shared with MainPagerAdapter; code here only reads index 1, and only after checking the size
	 * and that it is a WallPage.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	/**
	 * Order matters: index i is pager page i (Rewards, Processing, Earn, History, More), and the
	 * list size gives the adapter its page count of five.
	 */
	private List<RadioButton> radioButtons = new ArrayList<>();
	private RadioButton rbReward;
	private RadioButton rbReconnect;
	private RadioButton rbTask;
	private RadioButton rbInvitation;
	private RadioButton rbProfile;

	private TextView titleView;
	private RiseNumberTextView balanceView;
	private RadioGroup tabGroup;
	private LinearLayout balanceLayout;

	private ViewPager viewPager;
	private MainPagerAdapter pagerAdapter;

	/**
	 * -1 means no page has been selected yet; onPageSelected overwrites it with the page index.
	 */
	private int currentPage;

	private NavigationReceiver navigationReceiver;

	private FrameImageView luckView;

	/**
	 * Nine frames, with the first drawable repeated at the end so each cycle finishes on the image
	 * it started with.
	 */
	private int[] luckFrameIds = new int[]{
			R.drawable.luck_enter_gbani_1,
			R.drawable.luck_enter_gbani_2,
			R.drawable.luck_enter_gbani_3,
			R.drawable.luck_enter_gbani_4,
			R.drawable.luck_enter_gbani_5,
			R.drawable.luck_enter_gbani_6,
			R.drawable.luck_enter_gbani_7,
			R.drawable.luck_enter_gbani_8,
			R.drawable.luck_enter_gbani_1
	};

	DataLoader dataLoader;

	LauncherDialog launcherDialog;

	/**
	 * When true, handleRedirect and showLauncherDialog skip building the launcher dialog;
	 * redirects that start another activity set it, and Home, recent apps and some redirects clear
	 * it.
	 */
	boolean launcherSuppressed;

	private RewardManager balanceManager;

	private CallbackManager shareCallbackManager;
	private ShareDialog shareDialog;

	private SystemDialogReceiver systemDialogReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ScreenUtil.adjust(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		String channel = ConfigUtil.getValue(this, "referrer");
		Logger.log("xha","channel="+channel);
		Logger.log("xha","start to load ad setting");

		ScreenUtil.loadAdSettings(true, this);

		currentPage = -1;

		dataLoader = new DataLoaderImpl(this);
		balanceManager = RewardManager.getInstance(this);

		// initViews has to run before the redirect check below, because viewPager is only assigned
		// there.
		registerReceivers();
		initViews();
		reportLaunch();
		initShare();

		AdPreloader.getInstance().bind(this);

		if (LoginUtil.needsRedirect(this)) {
			// Moving the pager to page 2 fires onPageSelected, which checks the Earn tab so the
			// tab row matches.
			viewPager.setCurrentItem(2);
		}
	}

	/**
	 * Both receivers are unregistered in onDestroy; the close-system-dialogs receiver lets Home
	 * and recent-apps presses dismiss the launcher dialog.
	 */
	private void registerReceivers() {
		navigationReceiver = new NavigationReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.pelrarel.giftcard.update.currency");
		intentFilter.addAction("com.pelrarel.giftbox.current.tab");
		intentFilter.addAction("com.pelrarel.giftbox_ad_luck");
		intentFilter.addAction("go_to_history_offer");
		intentFilter.addAction("go_to_history_reward");
		intentFilter.addAction("from_notification");
		registerReceiver(navigationReceiver, intentFilter);

		systemDialogReceiver = new SystemDialogReceiver();
		IntentFilter screenIntentFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(systemDialogReceiver, screenIntentFilter);
	}

	/**
	 * shareDialog is later passed to LotteryLauncher in showLotteryPrompt, so lottery sharing
	 * reports results through shareCallback.
	 */
	private void initShare() {
		shareCallbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(MainActivity.this);
		shareDialog.registerCallback(shareCallbackManager, shareCallback);
	}

	private void reportLaunch() {
		Analytics.trackPage(
				(ApplicationProxy) getApplication(),
				MainActivity.class.getSimpleName());
	}

	/**
	 * Field initializers run when the object is built, before onCreate, so shareCallback is
	 * already set when initShare registers it.
	 */
	private FacebookCallback shareCallback = new ShareCallback(this);

	private void initViews() {
		luckView = (FrameImageView) findViewById(R.id.main_luck);
		luckView.setOnClickListener(this);
		setupLuckAnimation();

		rbReward = (RadioButton) findViewById(R.id.rb_reward);
		rbReconnect = (RadioButton) findViewById(R.id.rb_reconnect);
		rbTask = (RadioButton) findViewById(R.id.rb_task);
		rbInvitation = (RadioButton) findViewById(R.id.rb_invitation);
		rbProfile = (RadioButton) findViewById(R.id.rb_profile);
		radioButtons.clear();
		radioButtons.add(rbReward);
		radioButtons.add(rbReconnect);
		radioButtons.add(rbTask);
		radioButtons.add(rbInvitation);
		radioButtons.add(rbProfile);

		viewPager = (ViewPager) findViewById(R.id.main_viewpager);
		viewPager.addOnPageChangeListener(this);
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),
				radioButtons.size(), this, this, fragments);
		viewPager.setAdapter(pagerAdapter);
		// With five pages, a limit of four keeps every page alive, so fragments in the list stay
		// attached while other tabs are shown.
		viewPager.setOffscreenPageLimit(4);

		titleView = (TextView) findViewById(R.id.main_title);
		balanceView = (RiseNumberTextView) findViewById(R.id.main_balance);
		balanceLayout = (LinearLayout) findViewById(R.id.ll_balance);
		balanceLayout.setOnClickListener(this);
		tabGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		tabGroup.setOnCheckedChangeListener(this);

		// At most five sounds can play at once; coinSoundId is played by addEarnedCoins, and the
		// pool is released in onDestroy.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC,0);
		coinSoundId = soundPool.load(this, R.raw.crystalring, 0);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Registers for network changes so onNetworkChanged can reload data; removed again in
		// onDestroy.
		NetStateObserver.getInstance(this).addListener(this);
		refreshBalance();
	}

	private void setupLuckAnimation() {
		// -1 repeats the frame animation forever
		luckView.setRepeatCount(-1);
		luckView.setAnimationFrames(luckFrameIds);
		luckView.start();
	}

	private void refreshBalance() {
		// Nothing is written when no balance is known yet, so the view keeps its layout text.
		if (balanceManager.hasBalance()) {
			ConfigUtil.putInt(this, "main_balance", balanceManager.getBalance());
			balanceView.setText(String.valueOf(balanceManager.getBalance()));
		}
	}

	@Override
	public void setTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public void onBalanceUpdated(int balance, int earn) {
		balanceView.setText(String.valueOf(balance));
		BalanceTracker.getInstance().notifyBalance(balance);
		addEarnedCoins(earn);
	}

	private SoundPool soundPool;
	private int coinSoundId;
    float maxVolume;
    float currentVolume;
	float volumeRatio;
	private AudioManager audioManager;


	/**
	 * Locks on the class object, so calls from any instance run one at a time. An earn of zero or
	 * less only clears the lottery flag. A positive earn is skipped once if that flag is set,
	 * which clears it. Otherwise it shows EarnDialog with sound when an ad is ready, or a plain
	 * message.
	 */
	public void addEarnedCoins(int earn) {
		synchronized (MainActivity.class) {
			Logger.log("wss", "earn = " + earn);
			if (earn <= 0) {
				PreferencesManager.getInstance(this).putBoolean("enter_lottery_face", false);
			} else {
				String coinsStr = balanceView.getText().toString().trim();
				int coins = 0;
				if (!TextUtils.isEmpty(coinsStr)) {
					// Empty text counts as 0 coins.
					coins = Integer.valueOf(balanceView.getText().toString().trim());
				}

				// One-shot flag: a positive earn that arrives while it is set shows no dialog and
				// clears it, so the next earn shows one.
				if (PreferencesManager.getInstance(this).getBoolean("enter_lottery_face", false)) {
					PreferencesManager.getInstance(this).putBoolean("enter_lottery_face", false);
					return;
				}

				if (AdPreloader.getInstance().isReady()) {
						EarnDialog earnDialog = new EarnDialog(this);
						balanceView.setText("" + coins);
						earnDialog.show(earn, new EarnCallback(this, earn));

                        // play the coin sound at the current music volume
                        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        // Scales playback to the user's music volume; for example a current volume
                        // of 6 out of a maximum of 15 plays at 0.4 on both channels.
                        volumeRatio = currentVolume / maxVolume;

                        // Priority 1, loop 0 (play once), normal rate 1.
                        soundPool.play(coinSoundId,volumeRatio, volumeRatio, 1, 0, 1);
					
				} else {
					// Fallback when no ad is preloaded: a plain message, with no sound.
					CommonDialog.showMessage(this, "", "Congratulations for " + earn + " coins", "The more tasks you complete, the more money.");
				}
			}
		}
	}

	@Override
	public void checkGuide() {
		boolean doGuide = ConfigUtil.getBoolean(
				MainActivity.this, "guide_doing_pref", false);
		boolean hasDisplayGuide = ConfigUtil.hasKey(MainActivity.this,
				"giftbox_displayguide");
		// Both the guide-in-progress flag and the display-guide key are needed; -1 sends
		// showLotteryPrompt straight to the lottery launcher.
		if (doGuide && hasDisplayGuide) {
			showLotteryPrompt(-1);
		}

		if (PreferencesManager.getInstance(this).getBoolean("enter_lottery_face", false)) {
			PreferencesManager.getInstance(this).putBoolean("enter_lottery_face", false);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored Intent lets onResume read the new action and extras; each handled
		// case then sets it to null so it runs only once.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The lottery balance is restored first, so a redirect or data load that follows can
		// overwrite it.
		restoreLotteryBalance();
		// handleRedirect nulls the Intent whenever it has an action, so for such an Intent the
		// task, wall and more extras below are not checked.
		handleRedirect();

		if (getIntent() != null
				&& getIntent().getBooleanExtra("task",
				false)) {
			selectTaskTab();
			setIntent(null);
		}

		if (getIntent() != null
				&& getIntent().getBooleanExtra("wall",
				false)) {
			RadioButton rbReconnect = (RadioButton) findViewById(R.id.rb_reconnect);
			rbReconnect.setChecked(true);
			setIntent(null);
		}

		if (getIntent() != null
				&& getIntent().getBooleanExtra("more",
				false)) {
			selectProfileTab();
			setIntent(null);
		}

		if (LoginUtil.isLoggedIn(this)) {
			dataLoader.load(this);
		} else {
			// A user who is not logged in gets no data load here, only this step posted two
			// seconds later.
			new Handler().postDelayed(new LauncherRunnable(this), 2 * 1000L);
		}

	}

	/**
	 * Gets message 0 from showLauncherDialog; onDestroy removes its pending messages.
	 */
	Handler delayHandler = new MainHandler(this);

	private void showLauncherDialog() {
		// On the first run only, reports the "open" action and stores accept_terms, so the report
		// is sent once per install.
		if (!PreferencesManager.getInstance(MainActivity.this)
				.getSettingsPrefs()
				.getBoolean("accept_terms", false)) {
			Analytics.reportAction((ApplicationProxy) getApplication(),
					"open");
			PreferencesManager.getInstance(MainActivity.this)
					.getSettingsPrefs()
					.putBoolean("accept_terms", true);
			PreferencesManager.getInstance(MainActivity.this)
					.getSettingsPrefs().apply();
		}

		if (!launcherSuppressed) {
			launcherDialog = new LauncherDialog(this).build();
			// The dialog is built now, and message 0 reaches delayHandler 800 ms later.
			delayHandler.sendEmptyMessageDelayed(0, 800);
		}
	}

	private void handleRedirect() {
		// An Intent with an action is always consumed, even an unknown action, and then no
		// launcher dialog is shown on this resume; only an Intent without an action (or a null
		// one) can lead to the launcher.
		if (getIntent() != null
				&& !TextUtils.isEmpty(getIntent().getAction())) {
			if (getIntent().getAction().equals(
					"redirect_reward")) {
				launcherSuppressed = false;
				selectRewardTab();
			} else if (getIntent().getAction().equals(
					"redirect_dailyoffer")) {
				selectTaskTab();
				Intent intentSignAct = new Intent(this,
						DailySignActivity.class);
				startActivity(intentSignAct);
				launcherSuppressed = true;
			} else if (getIntent().getAction().equals(
					"redirect_lottery")) {
				selectTaskTab();
				Intent intentLotteryAct = new Intent(this,
						LotteryActivity.class);
				startActivity(intentLotteryAct);
				launcherSuppressed = true;
			} else if (getIntent().getAction().equals(
					"redirect_quickmobi")) {
				selectTaskTab();
				startActivity(new Intent(this, IntegralwallActivity.class));
				launcherSuppressed = true;
			} else if (getIntent().getAction().equals(
					"redirect_amazontask_history")) {
				launcherSuppressed = false;
				selectHistoryTab();
				// This broadcast comes back through NavigationReceiver, which selects the History
				// tab again.
				sendBroadcast(new Intent("go_to_history_offer"));
			} else if (getIntent().getAction().equals(
					"redirect_reconnect")) {
				launcherSuppressed = false;
				selectReconnectTab();
			}
			setIntent(null);
		} else {
			if (!launcherSuppressed) {
				showLauncherDialog();
			}
		}
	}

	private void restoreLotteryBalance() {
		// Set while returning from the lottery screen; the stored cash amount replaces the shown
		// balance until newer data arrives.
		if (PreferencesManager.getInstance(this).getBoolean("enter_lottery_face", false)) {
			String balanceFromLottery = ConfigUtil.getValue(this, CommonConstants.CASH_AMOUNT);
			if (balanceFromLottery != null) {
				balanceView.setText(balanceFromLottery);
			}
		}
	}

	private void selectRewardTab() {
		// Checking a tab fires onCheckedChanged, which moves the pager and reports the tab, so all
		// select methods move the page too.
		RadioButton rbReward = (RadioButton) findViewById(R.id.rb_reward);
		rbReward.setChecked(true);
	}

	private void selectReconnectTab() {
		RadioButton rb = (RadioButton) findViewById(R.id.rb_reconnect);
		rb.setChecked(true);
	}

	@Override
	public void selectTaskTab() {
		RadioButton rb = (RadioButton) findViewById(R.id.rb_task);
		rb.setChecked(true);
	}

	public void selectHistoryTab() {
		// rb_invitation is the History tab, page 3.
		RadioButton rb = (RadioButton) findViewById(R.id.rb_invitation);
		rb.setChecked(true);
	}

	public void selectProfileTab() {
		RadioButton rb = (RadioButton) findViewById(R.id.rb_profile);
		rb.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		String title = "";
			if (R.id.rb_reward == checkedId) {
				title = "Rewards";
				viewPager.setCurrentItem(0);
				StatisticsReporter.reportRewardTab(this);
			} else if (R.id.rb_reconnect == checkedId) {
				title = "Processing";
				viewPager.setCurrentItem(1);
				// The pending flag is cleared only when the refresh actually runs, so if page 1 is
				// not yet a WallPage the refresh waits for a later selection.
				if (WallDetailNavigator.getInstance(MainActivity.this)
						.isPending()) {
					if (this.fragments != null
							&& (this.fragments.size() > 1)
							&& (this.fragments.get(1) instanceof WallPage)) {
						WallDetailNavigator.getInstance(MainActivity.this)
								.setPending(false);
						WallPage tabPage = (WallPage) this.fragments.get(1);
						tabPage.refresh();
					}
				}
				
				StatisticsReporter.reportProcessingTab(this);
			} else if (R.id.rb_task == checkedId) {
				title = "Earn";
				viewPager.setCurrentItem(2);
				StatisticsReporter.reportEarnTab(this);
			} else if (R.id.rb_invitation == checkedId) {
				title = "History";
				viewPager.setCurrentItem(3);
				StatisticsReporter.reportHistoryTab(this);
			} else if (R.id.rb_profile == checkedId) {
				title = "More";
				viewPager.setCurrentItem(4);
				StatisticsReporter.reportMoreTab(this);
			}

		if (checkedId == R.id.rb_reward) {
			// The Rewards tab gets its own background colour; every other tab shares main_bg.
			findViewById(R.id.ll).setBackgroundResource(R.color.sort_normal);
		} else {
			findViewById(R.id.ll).setBackgroundResource(R.color.main_bg);
		}

		// For example, the Earn tab is tracked as "EarnFragment".
		Analytics.trackPage((ApplicationProxy) getApplication(),
				title + "Fragment");
		dataLoader.onTabSelected(checkedId, title);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
		this.currentPage = position;
		if (position == 1 && this.fragments != null
				&& (this.fragments.size() > 1)
				&& (this.fragments.get(1) instanceof WallPage)) {
			WallPage wallPage = (WallPage) this.fragments
					.get(1);
			// Selecting page 1 makes AdPreloader load an ad for that wall's id.
			AdPreloader.getInstance().loadAd(this, wallPage.getWallId(),
					new WallPrefetchCallback(this, wallPage));
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void showLotteryPrompt(int position) {
		// Every lottery prompt first switches to the Rewards tab.
		RadioButton rb = (RadioButton) findViewById(R.id.rb_reward);
		rb.setChecked(true);
        boolean login = LoginUtil.isLoggedIn(this);
		// A logged-in user with a real position goes through requireLogin and has the login flag
		// cleared; position -1 or a logged-out user launches the lottery directly with the share
		// dialog.
		if (login && position != -1) {
			LoginUtil.requireLogin(this,
					new LoginCallback(
							MainActivity.this));
			LoginUtil.setLoginFlag(this, false);
		} else {
			LotteryLauncher lotteryLauncher = new LotteryLauncher(this);
			lotteryLauncher.launch(position, shareDialog);
		}
	}

	@Override
	public void handleNotifications(NotificationInformationsBean data) {
		// Returns at once for null data or an empty list.
		if (data == null || data.getData().size() <= 0) {
			return;
		}

		for (NotificationInformationBean information : data.getData()) {
			// The push notifier may be absent; each item still reaches AttendanceNotifier either
			// way.
			if (PushNotificationManager.getInstance(this).getNotifier() != null) {
				PushNotificationManager.getInstance(this).getNotifier()
						.dispatch(information.getNotification_id(),
								information.getRedirect_id() - 1023);
			}
			AttendanceNotifier.notifyAttendance(getApplicationContext(),
					information);
		}
	}

	@Override
	public void onLoadFailed(String reason) {

	}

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
					// Home and recent apps both dismiss a showing launcher dialog and clear
					// suppression, so the next resume without an action can show the launcher
					// again; other reasons are ignored.
					if (reason.equals(homeKey)) {
						if (launcherDialog != null
								&& launcherDialog.isShowing()) {
							launcherDialog.dismiss();
						}
						launcherSuppressed = false;
					}
					if (reason.equals(recentAppsKey)) {
						if (launcherDialog != null
								&& launcherDialog.isShowing()) {
							launcherDialog.dismiss();
						}
						launcherSuppressed = false;
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (luckView != null) {
			luckView.stop();
		}
		if (navigationReceiver != null) {
			unregisterReceiver(navigationReceiver);
		}
		if (systemDialogReceiver != null) {
			unregisterReceiver(systemDialogReceiver);
		}
		// Matches the listener added in initViews, so this destroyed activity stops getting
		// network callbacks.
		NetStateObserver.getInstance(this).removeListener(this);
		soundPool.release();
		// Drops pending launcher messages so MainHandler does not act after the activity is gone.
		delayHandler.removeCallbacksAndMessages(null);
	}

	long lastBackPressTime;

	// Back has to be pressed twice within two seconds to leave
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				long curTime = System.currentTimeMillis();
				// For example, a press at 0 ms shows the toast and is consumed; a press at 1500 ms
				// finishes; a press at 2500 ms would show the toast again.
				if (curTime - lastBackPressTime > 2000) {
					ToastUtil.show(MainActivity.this, getResources()
							.getString(R.string.one_more), Toast.LENGTH_SHORT);
					lastBackPressTime = curTime;
					return true;
				} else {
					finish();
				}
				break;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result with CommonConstants.RESULT_CODE brings the user to the Earn tab, whatever
		// the request code.
		if (resultCode == CommonConstants.RESULT_CODE) {
			selectTaskTab();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_balance:
				selectProfileTab();
				StatisticsReporter.reportBalanceClick(MainActivity.this);
				break;
			case R.id.main_luck:
				// The animation stops while the luck game opens; the
				// "com.pelrarel.giftbox_ad_luck" broadcast starts it again.
				if (luckView != null) {
					luckView.stop();
				}
				openLuckGame();
				StatisticsReporter.reportLuckClick(MainActivity.this);
				break;
			default:
				break;
		}
	}


	class NavigationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null
					&& action
					.equals("com.pelrarel.giftcard.update.currency")) {
				// A currency update reruns the whole resume sequence: balance restore, redirect
				// handling, Intent extras and the data load or launcher step.
				onResume();
			} else if (action != null
					&& action.equals("com.pelrarel.giftbox.current.tab")) {
				selectTaskTab();
			} else if (action != null
					&& action.equals("com.pelrarel.giftbox_ad_luck")) {
				if (luckView != null) {
					luckView.start();
				}
			} else if (action != null
					&& action.equals("go_to_history_reward")) {
				selectHistoryTab();
			} else if (action != null
					&& action.equals("go_to_history_offer")) {
				selectHistoryTab();
			}
		}
	}

	private void openLuckGame() {
		LuckAd.open(this);
	}

	@Override
	public void onNetworkChanged(boolean connected) {
		if (connected) {
			dataLoader.load(this);
		}
	}

	/**
	 * Returns the Earn tab's button view.
	 */
	public View getTaskButton() {
		return rbTask;
	}
}
