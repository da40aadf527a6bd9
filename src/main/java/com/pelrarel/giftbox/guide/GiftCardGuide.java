/*
 * Runs the first-launch guide. It shows a GuideFaceLayout, optionally behind two swipeable prompt
 * pages, requests runtime permissions and starts the first reward claim, then opens MainActivity
 * once loading is done. A Timer task ticks every 500 ms on its own thread and posts messages to
 * GuideHandler, which runs on the activity's creating thread, sets canEnterMain and enables the
 * start button. After that, a start click or an already accepted terms flag leads to goToMain.
 * elapsedMillis is static, so finish resets it and drops the handler, which makes a running ticker
 * stop on its next run.
 */
package com.pelrarel.giftbox.guide;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrarel.giftbox.BaseActivity;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.dialog.PermissionHelper;
import com.pelrarel.giftbox.guide.popup.GuidePopup;
import com.pelrarel.giftbox.guide.view.GuideFaceLayout;
import com.pelrarel.giftbox.guide.view.GuidePagerAdapter;
import com.pelrarel.giftbox.guide.view.GuidePromptPage;
import com.pelrarel.giftbox.main.widget.MainActivity;
import com.pelrarel.giftbox.pref.PreferencesManager;
import com.pelrarel.giftbox.reward.manager.RewardManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GiftCardGuide extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        GuideFaceLayout.OnStartListener {

    class GuideHandler extends Handler {
        private Object lock = new Object();
        WeakReference<GiftCardGuide> guideRef;

        // 一般是需要调用Activity的上下文时使用。
        // 通过弱引用来获得Context，这样就不会阻止引用的回收。
        public GuideHandler(GiftCardGuide guide) {
            this.guideRef = new WeakReference(guide);
        }

        @Override
        public void handleMessage(Message msg) {
            // By the time a message arrives the activity may have been collected or be finishing.
            // Both cases drop the message.
            GiftCardGuide guide = this.guideRef.get();
            if ((guide != null) && (!guide.isFinishing())) {
                // Message 1 is a progress tick that does nothing. Only message 0, sent when the
                // ticker finishes, enables entry.
                if (msg.what != 0) {
                    if (msg.what == 1) {
                    }
                } else {
                    synchronized (this.lock) {
                        GiftCardGuide.this.canEnterMain = true;
                        if (GiftCardGuide.this.faceLayout != null) {
                            GiftCardGuide.this.faceLayout.hideLoading();
                            GiftCardGuide.this.faceLayout.setStartClick(true);
                        }
                        // With terms already accepted the guide leaves on its own. Otherwise the
                        // user must press start, which calls goToMain.
                        if (PreferencesManager.getInstance(GiftCardGuide.this).getSettingsPrefs().getBoolean("accept_terms",
                                false)) {
                            guide.goToMain();
                        }
                    }
                }
            }
        }
    }

    class GuideTimerTask extends TimerTask {
        /**
         * Guards startTimer against scheduling the same task twice, since a TimerTask can be
         * scheduled only once.
         */
        private boolean scheduled;

        GuideTimerTask() {
        }

        @Override
        public void run() {
            // Each run adds one period. With schedule(task, 0, 500) the runs happen at 0, 500,
            // 1000 and 1500 ms, so the fourth run reaches 2000. That is the earliest finish,
            // provided faceLoaded and rewardLoaded are both true by then.
            GiftCardGuide.elapsedMillis = GiftCardGuide.elapsedMillis + 500L;
            // The second condition is a 10 s wall-clock cap measured from startTime, which
            // setupGuide sets. Once the cap passes, entry is enabled even if the load flags stay
            // false.
            if (((GiftCardGuide.elapsedMillis >= 2000L) && (GiftCardGuide.this.faceLoaded) && (GiftCardGuide.this.rewardLoaded))
                    || (System.currentTimeMillis() - GiftCardGuide.this.startTime >= 10000L)) {
                if (GiftCardGuide.this.handler != null) {
                    // This runs on the Timer's thread, so UI changes are left to the handler.
                    GiftCardGuide.this.handler.sendEmptyMessage(0);

                }
                GiftCardGuide.this.stopTimer();
                return;
            }
            if (GiftCardGuide.this.handler != null) {
                GiftCardGuide.this.handler.sendEmptyMessage(1);
                return;
            }

            // A null handler means finish has run. Stopping here ends ticking for a finished
            // activity.
            GiftCardGuide.this.stopTimer();
        }
    }

    /**
     * Static, so it carries over between activity instances until resetState clears it in finish.
     */
    private static long elapsedMillis = 0L;
    long startTime = 0L;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    private GuideHandler handler = new GuideHandler(this);

    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    private LinearLayout indicatorLayout;
    private ImageView firstDot;
    private ImageView secondDot;
    private ImageView thirdDot;
    private GuidePromptPage firstPage;
    private GuidePromptPage secondPage;
    private List<View> pages;
    private boolean showTip;
    private int currentPage;
    GuideFaceLayout faceLayout;
    private boolean termsAccepted;
    boolean faceLoaded = false;
    boolean rewardLoaded = false;
    boolean giftLoaded = false;
    private GuidePopup permissionDialog;
    PermissionHelper permissionHelper;
    /**
     * Only message 0 sets this to true. goToMain does nothing until then.
     */
    boolean canEnterMain;
    /**
     * Makes reaching the face page request permissions only once.
     */
    private boolean permissionRequested = false;
    private Timer timer;
    private GuideTimerTask ticker;

    /**
     * The four claim methods differ only in the listener handed to RewardManager.claimRewards.
     * This class itself starts the chain with claimRewardOne.
     */
    final void claimRewardOne() {
        RewardManager.getInstance(getApplicationContext()).claimRewards(new GuideClaimListener(this));
    }

    final void claimRewardTwo() {
        RewardManager.getInstance(getApplicationContext()).claimRewards(new GuideSecondClaimListener(this));
    }

    final void claimRewardThree() {

        RewardManager.getInstance(getApplicationContext()).claimRewards(new GuideThirdClaimListener(this));
    }

    final void claimRewardFour() {
        RewardManager.getInstance(getApplicationContext()).claimRewards(new GuideLastClaimListener(this));
    }

    /**
     * The add order fixes the indices used by the dot tags and onPageSelected: 0 and 1 are the
     * prompt pages and 2 is the face layout. pages must already exist.
     */
    private void createPromptPages() {
        this.firstPage = new GuidePromptPage(this);
        this.firstPage.setPageBg(R.drawable.guide_promte_bg_second_two);

        this.secondPage = new GuidePromptPage(this);
        this.secondPage.setPageBg(R.drawable.guide_promte_bg_first_one);

        // 初始化GuideFaceLayout的布局
        this.faceLayout = new GuideFaceLayout(this);

        this.pages.add(this.firstPage);
        this.pages.add(this.secondPage);
        this.pages.add(this.faceLayout);
    }

    private GuidePopup.PopupListener popupListener = new GuidePopupListener(this);

    private PermissionHelper.PermissionListener permissionListener = new GuidePermissionListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 是否接受了条款
        termsAccepted = PreferencesManager.getInstance(this).getSettingsPrefs().getBoolean("accept_terms", false);

        // 是否显示滑动tip
        showTip = PreferencesManager.getInstance(this).getSettingsPrefs().getBoolean("guide_tip", true);

        // 如果不显示滑动tip，直接进入facelayout布局
        if (!this.showTip) {
            // In this mode pages, viewPager and the dots stay null. Only the pager and dot
            // callbacks use them, and no pager exists here.
            this.faceLayout = new GuideFaceLayout(this);
            setContentView(this.faceLayout);
        } else {

            setContentView(R.layout.guide_launcher_layout);

            this.pages = new ArrayList();

            createPromptPages();
            this.viewPager = ((ViewPager) findViewById(R.id.guide_pager));

            this.pagerAdapter = new GuidePagerAdapter(this.pages);

            this.indicatorLayout = ((LinearLayout) findViewById(R.id.guide_indicator));

            this.firstDot = ((ImageView) findViewById(R.id.dot_first));
            // Each dot's tag is the page index that onClick reads back.
            this.firstDot.setTag(Integer.valueOf(0));
            this.firstDot.setOnClickListener(this);

            this.secondDot = ((ImageView) findViewById(R.id.dot_second));
            this.secondDot.setTag(Integer.valueOf(1));
            this.secondDot.setOnClickListener(this);

            this.thirdDot = ((ImageView) findViewById(R.id.dot_third));
            this.thirdDot.setTag(Integer.valueOf(2));
            this.thirdDot.setOnClickListener(this);

            this.viewPager.setAdapter(this.pagerAdapter);
            this.viewPager.addOnPageChangeListener(this);
            this.viewPager.setCurrentItem(0);

            // A disabled dot marks the current page.
            this.firstDot.setEnabled(false);
            this.secondDot.setEnabled(true);
            this.thirdDot.setEnabled(true);
            this.currentPage = 0;

            // Cleared at once, so the prompt pages appear on one launch only.
            PreferencesManager.getInstance(this).getSettingsPrefs().putBoolean("guide_tip", false);
            PreferencesManager.getInstance(this).getSettingsPrefs().commit();
        }
        // Both branches have created faceLayout, which setupGuide needs.
        setupGuide();
    }

    private void setupGuide() {
        this.faceLayout.setListener(this);
        this.faceLayout.startLoading();
        this.faceLayout.setStartClick(false);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        this.timer = new Timer();
        this.ticker = new GuideTimerTask();
        // Starts the 10 s cap that the ticker checks.
        this.startTime = System.currentTimeMillis();

        if (this.termsAccepted) {
            this.faceLayout.hideCopyright();
        }
        this.permissionDialog = new GuidePopup(this);
        this.permissionDialog.setListener(this.popupListener);

        this.permissionHelper = new PermissionHelper(this);
        this.permissionHelper.setListener(this.permissionListener);

        // In tip mode, permissions wait until the face page is selected.
        if (!this.showTip) {
            requestPermissions();
        }
    }

    @Override
    public void onStartClicked() {
        goToMain();
    }

    @Override
    public void finish() {
        // Clearing the static counter and the handler before finishing lets the next guide count
        // from 0, and makes a running ticker stop itself.
        resetState();
        super.finish();
        overridePendingTransition(R.anim.not_change, R.anim.exit_out);
    }

    private void resetState() {
        elapsedMillis = 0L;
        if (this.handler != null) {
            this.handler = null;
        }
    }

    final void startTimer() {
        // A cancelled Timer or TimerTask cannot be scheduled again, so stopTimer discards both and
        // fresh ones are created below.
        stopTimer();
        if (this.ticker == null) {
            this.ticker = new GuideTimerTask();
        }
        if (this.timer == null) {
            this.timer = new Timer();
        }
        if ((this.timer != null) && (this.ticker != null)) {
            synchronized (this.ticker) {
                if (!this.ticker.scheduled) {
                    this.ticker.scheduled = true;
                    this.timer.schedule(this.ticker, 0L, 500L);
                }
            }
        }
    }

    final void stopTimer() {
        if (this.ticker != null) {
            synchronized (this.ticker) {
                // Cancelling from inside the task's own run, as GuideTimerTask does, is allowed
                // and prevents further runs.
                this.ticker.cancel();
                this.ticker.scheduled = false;
                this.ticker = null;
            }
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    final void goToMain() {
        try {
            // Before message 0 arrives, a start click does nothing.
            if (this.canEnterMain) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void requestPermissions() {
        try {
            // Below Android M permissions are granted at install, so the claim starts right away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int phoneStateResult = ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE");
                int accountsResult = ContextCompat.checkSelfPermission(this,
                        "android.permission.GET_ACCOUNTS");
                // From API 33 the storage permission is never granted; it is not needed there.
                int storageResult = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PackageManager.PERMISSION_GRANTED : ContextCompat.checkSelfPermission(this,
                        "android.permission.WRITE_EXTERNAL_STORAGE");
                int wifiStateResult = ContextCompat.checkSelfPermission(this,
                        "android.permission.ACCESS_WIFI_STATE");
                // All four must be granted to claim without asking. Otherwise all four are
                // requested together under code 256, which onRequestPermissionsResult matches.
                if ((phoneStateResult == PackageManager.PERMISSION_GRANTED) && (accountsResult == PackageManager.PERMISSION_GRANTED) && (storageResult == PackageManager.PERMISSION_GRANTED) && (wifiStateResult == PackageManager.PERMISSION_GRANTED)) {
                    claimRewardOne();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE",
                            "android.permission.GET_ACCOUNTS", "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.ACCESS_WIFI_STATE"}, 256);
                }
                return;
            }
            claimRewardOne();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            case 256:
                // Results follow the order of the request array, so index 2 is the storage
                // permission, which is ignored from API 33. Fewer than 4 results, such as the
                // empty array of an interrupted request, counts as a denial and shows the
                // permission popup.
                if ((grantResults.length >= 4) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)
                        && (grantResults[2] == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && (grantResults[3] == PackageManager.PERMISSION_GRANTED)) {
                    claimRewardOne();
                    return;
                }
                this.permissionDialog.show();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateDots(position);
        // Reaching the face page triggers the permission request once.
        if ((position == 2) && (!this.permissionRequested)) {
            requestPermissions();
            this.permissionRequested = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void updateDots(int position) {
        // Returns early when the page is already current. Because onClick updates first, the
        // onPageSelected call that moveToPage triggers stops here.
        if ((position < 0) || (position > this.pages.size()) || (this.currentPage == position)) {
            return;
        }
        if (position == 0) {
            if (this.indicatorLayout.getVisibility() == View.INVISIBLE) {
                this.indicatorLayout.setVisibility(View.VISIBLE);
            }
            this.firstDot.setEnabled(false);
            this.secondDot.setEnabled(true);
            this.thirdDot.setEnabled(true);
        } else {
            if (position == 1) {
                if (this.indicatorLayout.getVisibility() == View.INVISIBLE) {
                    this.indicatorLayout.setVisibility(View.VISIBLE);
                }
                this.firstDot.setEnabled(true);
                this.secondDot.setEnabled(false);
                this.thirdDot.setEnabled(true);
            } else {
                if (position == 2) {
                    // On the face page the indicator becomes INVISIBLE, not GONE, so it keeps its
                    // space in the layout.
                    if (this.indicatorLayout.getVisibility() == View.VISIBLE) {
                        this.indicatorLayout.setVisibility(View.INVISIBLE);
                    }
                    this.firstDot.setEnabled(true);
                    this.secondDot.setEnabled(true);
                    this.thirdDot.setEnabled(false);
                    // 显示GuideFaceLayout
                }
            }
        }
        this.currentPage = position;
    }

    private void moveToPage(int position) {
        if ((position >= 0) && (position < this.pages.size())) {
            this.viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag set in onCreate is the page index. A view without an Integer tag would throw
        // here.
        int position = ((Integer) view.getTag()).intValue();
        updateDots(position);
        moveToPage(position);
    }
}
