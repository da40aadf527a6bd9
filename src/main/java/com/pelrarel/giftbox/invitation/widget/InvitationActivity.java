/*
 * Shows the user's referral code, invited-friend count, coin total and rule text, lets the user
 * copy or share the code, and places one native ad below the content. onCreate builds the views,
 * registers for network changes and starts the ad load, then hands this activity to
 * InvitationPresenterImpl through attachView. The InvitationView callbacks fill the four text
 * views from one of two sources. One is a fresh InvitationCodeBean, which is also saved to the
 * settings preferences; the other is the values saved there earlier. Facebook and Bat ads are
 * wrapped through addAdView, while an AdMob view is added directly below the reminder view.
 */
package com.pelrarel.giftbox.invitation.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrivio.BatNativeAd;
import com.pelrarel.giftbox.BaseActivity;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.ad.AdManager;
import com.pelrarel.giftbox.ad.BatAdManager;
import com.pelrarel.giftbox.bean.AppConstants;
import com.pelrarel.giftbox.util.DensityUtil;
import com.pelrarel.giftbox.util.Logger;
import com.pelrarel.giftbox.util.NetworkUtil;
import com.pelrarel.giftbox.invitation.bean.InvitationApplyBean;
import com.pelrarel.giftbox.invitation.bean.InvitationCodeBean;
import com.pelrarel.giftbox.invitation.presenter.InvitationPresenter;
import com.pelrarel.giftbox.invitation.presenter.InvitationPresenterImpl;
import com.pelrarel.giftbox.invitation.view.InvitationView;
import com.pelrarel.giftbox.pref.PreferencesEditor;
import com.pelrarel.giftbox.pref.PreferencesManager;
import com.pelrarel.giftbox.reward.monitor.NetStateListener;
import com.pelrarel.giftbox.reward.monitor.NetStateObserver;
import com.pelrarel.giftbox.reward.view.DotsTextView;
import com.pelrarel.giftbox.share.handler.RewardTaskHandler;
import com.pelrarel.giftbox.share.handler.RewardTaskHandlerImpl;
import com.pelrarel.giftbox.share.callback.ShareCallback;
import com.pelrarel.giftbox.statistics.StatisticsReporter;
import com.pelrarel.giftbox.task.widget.ReboundScrollView;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Besides handling clicks, this activity is the ad load listener, the presenter's view, a network
 * state listener and the share callback, so all of those results arrive in the methods below.
 */
public class InvitationActivity extends BaseActivity implements View.OnClickListener,
        BatAdManager.AdLoadListener, InvitationView,NetStateListener,ShareCallback {
    private ImageView backButton;
    /**
     * Hidden while loading and shown again by hideLoading; addAdView posts ScrollToBottomRunnable
     * on it.
     */
    ReboundScrollView scrollView;
    private ImageView shareButton;
    private TextView codeText;
    private TextView friendsText;
    private TextView coinsText;
    private TextView ruleText;
    private RelativeLayout containerLayout;
    private RelativeLayout contentLayout;
    private DotsTextView loadingView;

    /**
     * Built with this activity; onClick passes it the referral text to share.
     */
    private RewardTaskHandler shareHelper;
    private InvitationPresenter presenter;
    /**
     * Created in onCreate and shown only through showShareDialog, when the Facebook SDK reports
     * that it can show link content.
     */
    private ShareDialog shareDialog;

    /**
     * The observer is a shared instance, so onDestroy must remove this listener again.
     */
    private void registerNetObserver() {
        NetStateObserver.getInstance(this).addListener(this);
    }

    /**
     * setContentView must come before initViews, whose findViewById calls would otherwise find
     * nothing. The presenter is set up last, once the views it updates exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_code_layout);
        shareDialog = new ShareDialog(this);
        shareHelper =new RewardTaskHandlerImpl(this);
        initViews();
        registerNetObserver();
        loadFriendAd();
        presenter = new InvitationPresenterImpl(this);
        presenter.attachView(this);
    }

    /**
     * The loaded ad comes back through one of the AdLoadListener callbacks below:
     * onFacebookAdLoaded, onBatAdLoaded or onAdmobAdLoaded.
     */
    private void loadFriendAd() {
        // The same id and placement name go to createAdView and to the statistics event in addAdView,
        // so keep them in step.
        BatAdManager.getInstance(this).loadAd(this,"10828_03947",
                "friend_ad",344,320);
    }

    /**
     * Back, share and the code text all send clicks to onClick, which tells them apart by view id.
     */
    private void initViews() {
        containerLayout = (RelativeLayout) findViewById(R.id.invitation_container);
        contentLayout = (RelativeLayout) findViewById(R.id.invitation_content);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        scrollView = (ReboundScrollView) findViewById(R.id.scrview);
        loadingView = (DotsTextView) findViewById(R.id.loading);

        shareButton = (ImageView) findViewById(R.id.invitation_share);
        codeText = (TextView) findViewById(R.id.invitaion_code);
        friendsText = (TextView) findViewById(R.id.invitation_friends);
        coinsText = (TextView) findViewById(R.id.invitation_coins);
        ruleText = (TextView) findViewById(R.id.invitation_rule);
        shareButton.setOnClickListener(this);
        codeText.setOnClickListener(this);
        NetStateObserver.getInstance(this).addListener(this);
    }

    /**
     * Only a regained connection is acted on: attachView runs again, the same call onCreate uses
     * to start the presenter. Losing the network changes nothing.
     */
    @Override
    public void onNetworkChanged(boolean netAvailable) {
        if (netAvailable) {
            presenter.attachView(this);
        }
    }

    /**
     * Removing the listener stops the shared observer from holding and calling into this finished
     * activity.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        NetStateObserver.getInstance(this).removeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.invitation_share:
                // A network type of "unknown" is treated as offline: a toast is shown, and neither
                // the share nor its statistics event happens.
                if (NetworkUtil.getNetworkType(this).
                        equals("unknown")) {
                    Logger.showToast(this, AppConstants.
                            NO_NETWORK_MESSAGE);
                    return;
                }
                // The message uses the trimmed code as currently shown, which may be the cached
                // code when showCachedInvitation filled the view.
                shareHelper.share("My Referral code is "+codeText.getText().toString().trim());
                StatisticsReporter.reportInvitationShare(this);

                break;
            case R.id.invitaion_code:
                // Copies the shown code, trimmed, as plain text labelled "text", replacing the
                // current clip.
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.
                        newPlainText("text", codeText.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                Logger.showToast(this, "Referral code copied to clipboard.");
                break;
            default:
                break;
        }
    }

    /**
     * When canShow returns false, the content is dropped without any message to the user.
     */
    @Override
    public void showShareDialog(ShareLinkContent shareLinkContent) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            shareDialog.show(shareLinkContent);
        }
    }

    @Override
    public void onShareCancelled() {

    }

    /**
     * The content and the dot animation swap places; hideLoading reverses both steps.
     */
    @Override
    public void showLoading() {
        scrollView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.stop();
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Counts go through +"" because TextView.setText(int) would treat the number as a string
     * resource id.
     */
    @Override
    public void onInvitationCodeLoaded(InvitationCodeBean invitationCodeResponse) {
        codeText.setText(invitationCodeResponse.getInvitation_code());
        friendsText.setText(invitationCodeResponse.getInvitation_count()+"");
        coinsText.setText(invitationCodeResponse.getRewards()+"");
        ruleText.setText(invitationCodeResponse.getDesc());
        // 利用SharedPreferences缓存邀请码
        PreferencesEditor editor =
                PreferencesManager.getInstance(this).getSettingsPrefs();
        // These four keys must match the ones showCachedInvitation reads back.
        editor.putString("invitation_code",invitationCodeResponse.getInvitation_code());
        editor.putInt("invitation_friends_count",invitationCodeResponse.getInvitation_count());
        editor.putInt("invitation_coins",invitationCodeResponse.getRewards());
        editor.putString("invitation_desc",invitationCodeResponse.getDesc());
        editor.commit();
    }

    /**
     * Fields come only from the saved preferences. When nothing was saved before, the defaults
     * apply: code and rule stay empty, and friends and coins both read "0".
     */
    @Override
    public void showCachedInvitation(String message) {
        PreferencesEditor editor =
                PreferencesManager.getInstance(this).getSettingsPrefs();
        String invitation_code = editor.getString("invitation_code","");
        codeText.setText(invitation_code);
        int invitation_count = editor.getInt("invitation_friends_count",0);
        friendsText.setText(invitation_count+"");
        int rewards = editor.getInt("invitation_coins",0);
        coinsText.setText(rewards+"");
        String desc = editor.getString("invitation_desc","");
        ruleText.setText(desc);
    }

    @Override
    public void onApplySuccess(InvitationApplyBean invitationApplyBean) {

    }

    @Override
    public void onApplyFailed(String reason) {

    }

    /**
     * The listener passes a generic Ad, which is cast to NativeAd; a null ad is ignored.
     */
    @Override
    public void onFacebookAdLoaded(Ad ad) {
        if (ad != null) {
            showFacebookAd((NativeAd) ad);
        }
    }

    /**
     * 显示Facebook广告
     */
    public void showFacebookAd(NativeAd nativeAd) {
        // Facebook ads are rendered by AdManager, while Bat ads use BatAdManager.
        View contentView = AdManager.getInstance(this).createAdView(this,
                "10828_03947",
                "friend_ad", nativeAd,false);
        // A null view means nothing is added and no ad show is reported.
        if (contentView != null) {
            addAdView(contentView);
        }
    }

    @Override
    public void onBatAdLoaded(BatNativeAd batNativeAd) {
        if (batNativeAd != null) {
            showBatAd(batNativeAd);
        }
    }

    /**
     * Unlike the other two paths, the AdMob view goes straight into containerLayout below
     * R.id.reminder. It gets 3dp vertical margins, with no wrapper and no scroll post.
     */
    @Override
    public void onAdmobAdLoaded(NativeExpressAdView adView) {
        if (adView != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DensityUtil.dpToPx(this, 3);
            layoutParams.bottomMargin = DensityUtil.dpToPx(this, 3);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.reminder);
            containerLayout.addView(adView, layoutParams);
            // Reported under its own id and placement, not the friend_ad pair that the Facebook
            // and Bat paths use.
            StatisticsReporter.reportAdShow(this, "10828_43438", "daily_ad");
        }
    }

    /**
     * 显示Bat广告
     */
    private void showBatAd(BatNativeAd batNativeAd) {
        // Uses the same id, placement and final false argument as showFacebookAd, so both networks
        // are reported alike in addAdView.
        View contentView = BatAdManager.getInstance(this).createAdView(this,
                "10828_03947",
                "friend_ad", batNativeAd, false);
        if (contentView != null) {
            addAdView(contentView);
        }
    }

    /**
     * 添加广告视图
     */
    public void addAdView(View contentView) {

        // The wrapper sits below invitation_content with 5dp side margins and 3dp vertical
        // margins. It is added even when contentView is null, which leaves an empty wrapper.
        RelativeLayout adRelativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams adLayoutParam = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adLayoutParam.leftMargin = DensityUtil.dpToPx(this, 5);
        adLayoutParam.rightMargin = DensityUtil.dpToPx(this, 5);
        adLayoutParam.topMargin = DensityUtil.dpToPx(this, 3);
        adLayoutParam.bottomMargin = DensityUtil.dpToPx(this, 3);
        adLayoutParam.addRule(RelativeLayout.BELOW, R.id.invitation_content);
        containerLayout.addView(adRelativeLayout, adLayoutParam);

        // The show event is reported only when there is a view to show.
        if (contentView != null) {
            StatisticsReporter.reportAdShow(this, "10828_03947", "friend_ad");
            adRelativeLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

        }

        // post queues ScrollToBottomRunnable on the scroll view instead of running it right away,
        // after the wrapper and the ad view have been added above.
        scrollView.post(new ScrollToBottomRunnable(this));
    }
}
