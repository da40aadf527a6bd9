/*
 * Shows one product taken from the serializable "product" extra: its remaining count, with the
 * number coloured, its how-to-use text, and its web page in a WebView built at runtime. onCreate
 * reads the extras before building views, because initViews reads product. The exchange button
 * works in one of two modes chosen by its label: it toggles the how-to-use panel, or it starts
 * redeeming. The label depends on the showHowToUse extra and the "from_detail" flag in ConfigUtil.
 * That flag is set when redeeming starts and cleared in onDestroy. A broadcast receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.pelrarel.giftbox.reward.view;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.BaseActivity;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.util.AppInstallChecker;
import com.pelrarel.giftbox.util.ConfigUtil;
import com.pelrarel.giftbox.util.Logger;
import com.pelrarel.giftbox.main.widget.MainActivity;
import com.pelrarel.giftbox.reward.manager.RewardManager;
import com.pelrarel.giftbox.reward.bean.ProductBean;
import com.pelrarel.giftbox.reward.dialog.ExchangeDialog;
import com.pelrarel.giftbox.statistics.StatisticsReporter;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, ExchangeDialog.DialogListener {
	private LinearLayout webContainer;
	private WebView webView;
	private ImageView backButton;
	private TextView remainText;
	private TextView howToUseText;
	private TextView earnButton;
	TextView exchangeButton;
	private ProductBean product;
	private BroadcastReceiver receiver;
	private int remain;
	private RelativeLayout howToDoContainer;
	private boolean showHowToUse;
	private String url;
	private ExchangeDialog exchangeDialog;
	WebSettings webSettings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		// Must run before initViews, which dereferences product and its fields.
		readIntentExtras();
		initViews();
		registerReceivers();
		// The activity is both the dialog's context and its DialogListener, which receives
		// onDialogClosed and openTaskCenter.
		exchangeDialog = new ExchangeDialog(this, this);

	}

	private void initViews() {
		webContainer = (LinearLayout) findViewById(R.id.web_linear);
		howToDoContainer = (RelativeLayout) findViewById(R.id.how_to_do_container);
		howToUseText = (TextView) findViewById(R.id.content);
		url = product.getUrl();
		remain = product.getRemain();
		remainText = (TextView) findViewById(R.id.left);
		remainText.setText(getString(R.string.product_remain, remain));
		SpannableStringBuilder builder = new SpannableStringBuilder(remainText.getText().toString());
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#2ea5de"));
		// Colours everything from character index 6 to the end. The formatted remain string must
		// be at least six characters long, or setSpan throws.
		builder.setSpan(blueSpan, 6, remainText.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		remainText.setText(builder);
		earnButton = (TextView) findViewById(R.id.earn);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		earnButton.setOnClickListener(this);
		exchangeButton = (TextView) findViewById(R.id.exchange);
		exchangeButton.setOnClickListener(this);
		// The label chosen here also selects the onClick branch later, because R.id.exchange
		// compares the button text with how_to_play.
		if (showHowToUse||ConfigUtil.getBoolean(this, "from_detail", false)) {
			exchangeButton.setText(getString(R.string.how_to_play));
		} else {
			if (remain==0) {
				exchangeButton.setEnabled(false);
				exchangeButton.setBackgroundResource(R.drawable.reconnect_task_btn_bg_gray);
			}else{
				exchangeButton.setBackgroundResource(R.drawable.reconnect_task_btn_bg_blue);
				exchangeButton.setEnabled(true);
			}
			// This call decides the final enabled state: only a positive remain enables the
			// button.
			exchangeButton.setEnabled(remain > 0);
			exchangeButton.setText(getString(R.string.exchange));
		}

		String howToUse = product.getHow_to_use();
		// Each '#' in the server text becomes a line break, so "a#b" shows as two lines.
		String processedInfo = howToUse.replace("#", "\n");
		howToUseText.setText(processedInfo);
		if (showHowToUse) {
			howToDoContainer.setVisibility(View.VISIBLE);
		} else {
			howToDoContainer.setVisibility(View.GONE);
		}
		// Runs last, because it loads the url that was read from product above.
		initWebView();
		
	}

	private void readIntentExtras() {
		product = (ProductBean) getIntent().getSerializableExtra("product");
		showHowToUse = getIntent().getBooleanExtra("showHowToUse", false);

	}

	private void registerReceivers() {
		// The receiver gets the "return_to_main" and "how_to_play_diaplay" actions. It has to be
		// unregistered in onDestroy to avoid leaking the activity.
		receiver = new ProductDetailReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("return_to_main");
		filter.addAction("how_to_play_diaplay");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onBackPressed() {
		// Hardware back first closes an open how-to-use panel and finishes only on a later press.
		// Unlike the toolbar back, it does not walk the WebView history.
		if (howToDoContainer.getVisibility() == View.VISIBLE) {
			howToDoContainer.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flag so a detail screen opened later shows the exchange label again unless
		// the flag is set anew.
		ConfigUtil.putBoolean(this, "from_detail", false);
		unregisterReceiver(receiver);
		// The WebView is released explicitly and nulled, so nothing may touch webView after this
		// point.
		webView.removeAllViews();
		webView.destroy();
		webView = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			StatisticsReporter.reportDetailBack(this);
			if (howToDoContainer.getVisibility() == View.VISIBLE) {
				howToDoContainer.setVisibility(View.GONE);
			} else {
				// The toolbar back steps through the page history before leaving the screen.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					// Calls the superclass directly, skipping this class's override so the panel
					// check is not repeated.
					super.onBackPressed();
				}
			}
			break;
		case R.id.exchange:
			if (exchangeButton.getText().toString().trim().equals(getString(R.string.how_to_play))) {
				StatisticsReporter.reportHowToPlay(this);
				if (howToDoContainer.getVisibility() == View.VISIBLE) {
					howToDoContainer.setVisibility(View.GONE);
				} else {
					howToDoContainer.setVisibility(View.VISIBLE);
				}
			} else {
				StatisticsReporter.reportExchange(this);
				if (!AppInstallChecker.isNetworkConnected(this)) {
					Logger.showToast(this, getString(R.string.network_error));
				} else {
					// The check uses >=, so a balance of 300 against an amount of 300 proceeds,
					// while 299 shows the dialog.
					int mine = RewardManager.getInstance(this).getBalance();
					// Redeem proceeds when the coin balance covers the cost. Otherwise dialog
					// type 1 is shown.
					if (mine >= product.getAmount()) {
						Intent redeemIntent = new Intent(this, ProductRedeemActivity.class);
						// Set before starting the redeem screen. It is cleared again by this
						// activity's onDestroy or by the redeem screen's container tap.
						ConfigUtil.putBoolean(this, "from_detail", true);
						redeemIntent.putExtra("product", product);
						startActivity(redeemIntent);
					} else {
						showExchangeDialog(ExchangeDialog.TYPE_PRODUCT);
					}
				}
			}
			break;
		case R.id.earn:
			StatisticsReporter.reportEarn(this);
			openTaskCenter();
			break;
		default:
			break;
		}
	}

	/**
	 * The same dialog instance is reused, so its type has to be set before every show.
	 */
	private void showExchangeDialog(int type) {
		exchangeDialog.setType(type);
		exchangeDialog.show();
	}

	@Override
	public void onDialogClosed() {
		
	}

	@Override
	public void openTaskCenter() {
		// Opens MainActivity with the boolean extra task=true. The earn button uses it, and so
		// does ExchangeDialog through the listener interface.
		Intent intent=new Intent(ProductDetailActivity.this, MainActivity.class);
		intent.putExtra("task", true);
		startActivity(intent);
		
	}
	private void initWebView(){
		// Built on the application context rather than the activity, then attached to webContainer
		// and destroyed in onDestroy.
		webView = new WebView(getApplicationContext());
		webContainer.addView(webView);
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		webSettings = webView.getSettings();
		// Cached copies are served even when stale; the network is used only on a cache miss.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Enable Javascript Setting
		webSettings.setJavaScriptEnabled(true);
		// Allow window to the javascript open
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setDomStorageEnabled(true);
		// Allow File Access
		webSettings.setAllowFileAccess(true);
		// Enable Zoom function
		webSettings.setSupportZoom(true);
		// Enable Zoom Setting
		webSettings.setBuiltInZoomControls(true);
		// Cancel on the screen display controls
		webSettings.setDisplayZoomControls(false);
		// It will be page more fully zoom
		webSettings.setUseWideViewPort(true);
		// HTML file font size
		webSettings.setDefaultFontSize(12);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Adjust the page to fit the width of the screen
		webSettings.setLoadWithOverviewMode(true);

		// support flash player
		webSettings.setPluginState(WebSettings.PluginState.ON);

		// The same directory is used below for both the web database and the app cache.
		String databasePath = getCacheDir().getAbsolutePath() + "/giftbox/webViewCache";
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(databasePath);

		// pictures of the first can be automatically loaded
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCachePath(databasePath);
		// 123289600 bytes is about 117.6 MiB.
		webSettings.setAppCacheMaxSize(123289600L);
		
		webView.setWebViewClient(new ProductDetailWebClient(this));
            webView.loadUrl(url);
	}


    /**
     * Flushes cookies to storage, using CookieSyncManager before Lollipop and CookieManager.flush
     * from Lollipop on.
     */
    final void syncCookies(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            CookieSyncManager.getInstance().sync();
        else
            CookieManager.getInstance().flush();
    }
}
