/*
 * Lists reward offers for a task and acts on a tap. Type-5 offers start a share through the reward
 * handler. Type-6 offers open a Facebook page and claim the reward when that screen returns. The
 * activity implements ShareOfferView and ShareCallback, so the loader and handler it creates with
 * itself can drive the loading indicator, the offer list, Facebook sharing and closing. taskId and
 * offerAmount are shared state: onItemClick overwrites them, and onActivityResult later reads them
 * to claim the reward.
 */
package com.pelrarel.giftbox.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.TaskOfferBean;
import com.pelrarel.giftbox.util.AppInstallChecker;
import com.pelrarel.giftbox.util.Logger;
import com.pelrarel.giftbox.reward.view.DotsTextView;
import com.pelrarel.giftbox.share.TaskOfferAdapter;
import com.pelrarel.giftbox.share.handler.OfferLoader;
import com.pelrarel.giftbox.share.handler.OfferLoaderImpl;
import com.pelrarel.giftbox.share.handler.RewardTaskHandler;
import com.pelrarel.giftbox.share.handler.RewardTaskHandlerImpl;
import com.pelrarel.giftbox.share.callback.ShareCallback;
import com.pelrarel.giftbox.share.callback.ShareOfferView;
import com.pelrarel.giftbox.statistics.StatisticsReporter;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook分享对话框
 */
public class ShareDialogActivity extends Activity implements AdapterView.OnItemClickListener,
		ShareCallback, ShareOfferView {
	// Facebook
	CallbackManager callbackManager;
	ShareDialog shareDialog;
	private ListView listView;
	private TaskOfferAdapter offerAdapter;
	private List<TaskOfferBean> offers;
	int taskId;
	Context context;
	private DotsTextView loadingView;
	private OfferLoader offerLoader;
	/**
	 * Built in a field initializer, so the listener receives this activity before onCreate runs.
	 * initFacebook then registers it with the share dialog.
	 */
	private FacebookCallback facebookCallback = new ShareCallbackListener(this);
	RewardTaskHandler rewardHandler;
	/**
	 * Set from the tapped offer in onItemClick and read back in onActivityResult when the page
	 * screen returns.
	 */
	int offerAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_dialog);
		setFinishOnTouchOutside(true);
		context = this;
		initViews();
		initFacebook();
		// Defaults to -1 without the extra. It is replaced by the tapped offer's task id in
		// onItemClick.
		taskId = getIntent().getIntExtra("taskId", -1);
		offerLoader = new OfferLoaderImpl(this);
		// get offer lists
		offerLoader.loadOffers(this, taskId);
		rewardHandler = new RewardTaskHandlerImpl(this);
	}

	private void initViews() {
		offers = new ArrayList<TaskOfferBean>();
		listView = (ListView) findViewById(R.id.lv);
		offerAdapter = new TaskOfferAdapter(this, offers);
		listView.setAdapter(offerAdapter);
		listView.setOnItemClickListener(this);
		loadingView = (DotsTextView) findViewById(R.id.loading);
	}

	private void initFacebook() {
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(ShareDialogActivity.this);
		// The callback fires only because onActivityResult forwards results to callbackManager;
		// without that forwarding, share outcomes are never delivered.
		shareDialog.registerCallback(callbackManager, facebookCallback);
	}

	@Override
	public void showLoading() {
		loadingView.start();
	}

	@Override
	public void showOffers(List<TaskOfferBean> datas) {
		// A null or empty result leaves the current list untouched. Otherwise the list the adapter
		// was built on is cleared and refilled in place, so notifyDataSetChanged sees the new
		// items.
		if (datas != null && datas.size() > 0) {
			if (offers != null) {
				offers.clear();
			} else {
				offers = new ArrayList<TaskOfferBean>();
			}
			offers.addAll(datas);
			offerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void hideLoading() {
		loadingView.stop();
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void showMessageAndFinish(String title, String msg) {
		// The title is ignored; only the message is logged before the activity closes.
		Logger.log(this, msg);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1193046 is the request code used for the page intent in onItemClick. The reward is
		// claimed on return whatever resultCode is, and all other codes go to the Facebook SDK.
		if (requestCode == 1193046) {
			rewardHandler.claimReward(context, taskId, offerAmount);
		} else {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void showShareDialog(ShareLinkContent contentParam) {
		// If the SDK reports that link content cannot be shown, nothing happens and no callback
		// fires.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			shareDialog.show(contentParam);
		}
	}

	@Override
	public void sendOfferHistoryUpdate() {
		sendBroadcast(new Intent("update_offer_history"));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TaskOfferBean taskOfferBean = offers.get(position);
		taskId = taskOfferBean.getTask_id();
		offerAmount = taskOfferBean.getAmount();
		// taskId and offerAmount are updated before the switch, so any other task type still
		// overwrites them but does nothing else.
		switch (taskOfferBean.getTask_type_id()) {
		case 5:
			rewardHandler.startShare();
			StatisticsReporter.reportShareClick(this);
			break;
		case 6:
			try {
				// Any exception from building or starting the intent is printed, and the tap is
				// otherwise ignored, so no reward claim follows.
				Intent intent = AppInstallChecker.buildIntent(this, "fb://page/000000000000000",
						"https://www.facebook.com/examplepage");
				startActivityForResult(intent, 1193046);
				StatisticsReporter.reportLikePageClick(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (offers != null) {
			offers.clear();
			offers = null;
		}
	}
}
