package com.pelrarel.giftbox.task.widget;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.BaseActivity;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.AmazonUserBean;
import com.pelrarel.giftbox.bean.TaskProductBean;
import com.pelrarel.giftbox.dialog.OrderCommitDialog;
import com.pelrarel.giftbox.statistics.StatisticsReporter;
import com.pelrarel.giftbox.task.presenter.AmazonTaskPresenter;
import com.pelrarel.giftbox.task.presenter.AmazonTaskPresenterImpl;
import com.pelrarel.giftbox.task.view.AmazonTaskView;
import com.pelrarel.giftbox.util.Logger;

import java.util.List;

/**
 * Shows a product page in a WebView together with a "how to do" overlay and, for tasks that are
 * not history, an action area. For task type 0 a message is sent to ProductDetailHandler after 6
 * seconds; for any other type the user types an order id and commits it through OrderCommitDialog.
 * The product, history flag, url, task type and product id all come from the "taskProduct" and
 * "isHistory" extras read before any view is filled. onDestroy cancels the timer, clears pending
 * handler messages and destroys the WebView. onTaskCompleted shows a toast and sends update
 * broadcasts that the list and detail screens receive.
 */
public class AmazonTaskProductDetailActivity extends BaseActivity implements View.OnClickListener, AmazonTaskView {
    private ImageView backButton;
    TextView timeView;
    CountDownTimer countDownTimer;
    private TextView howToDoButton;
    TaskProductBean taskProduct;
    private String url;
    private WebView webView;
    WebSettings webSettings;
    AmazonTaskPresenter presenter;
    private RelativeLayout howToDoContainer;
    private TextView howToDoContent;
    String productId;
    private boolean isHistory;
    private int taskType;
    private LinearLayout webLinear;
    TextView commitButton;
    EditText orderIdInput;
    private RelativeLayout container;

    /**
     * The handler is bound to this activity, and its pending messages are removed in onDestroy.
     */
    private Handler handler = new ProductDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_product_detail);
        // Has to come first: the how-to text, the url loaded by setupWebView and the taskType
        // branch all read the fields this sets.
        readIntentExtras();
        webLinear = (LinearLayout) findViewById(R.id.web_linear);
        container = (RelativeLayout) findViewById(R.id.container);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        howToDoButton = (TextView) findViewById(R.id.how_to_do);
        howToDoButton.setOnClickListener(this);
        commitButton = (TextView) findViewById(R.id.commit);
        commitButton.setOnClickListener(this);
        orderIdInput = (EditText) findViewById(R.id.order_id);
        timeView = (TextView) findViewById(R.id.time);
        howToDoContainer = (RelativeLayout) findViewById(R.id.how_to_do_container);
        howToDoContent = (TextView) findViewById(R.id.content);
        String how_to_do = taskProduct.getHow_to_do().replace("#", "\n");
        howToDoContent.setText(how_to_do);
        setupWebView();
        // History entries keep the action area hidden, so neither the timed message nor the
        // order-id input appears for them.
        if (!isHistory) {
            container.setVisibility(View.VISIBLE);
            if (taskType == 0) {
                // Message 0 reaches the handler 6000 ms later unless onDestroy removes it first.
                handler.sendEmptyMessageDelayed(0, 6000);
            } else {
                commitButton.setVisibility(View.VISIBLE);
                orderIdInput.setVisibility(View.VISIBLE);
            }
        }
        // The commit button starts disabled whatever the branch above chose; only the text watcher
        // added next reacts to edits of the order id.
        commitButton.setEnabled(false);
        orderIdInput.addTextChangedListener(new OrderIdTextWatcher(this));
    }

    private void readIntentExtras() {
        // The presenter is created before the extras are read, so it exists even if reading the
        // extras fails.
        presenter = new AmazonTaskPresenterImpl(this);
        taskProduct = (TaskProductBean) getIntent().getSerializableExtra("taskProduct");
        isHistory = getIntent().getBooleanExtra("isHistory", false);
        // A url such as "shop/product/B01/ref" gives productId "B01". The url must contain
        // "product/", otherwise index 1 does not exist and the split throws.
        url = taskProduct.getUrl();
        taskType = taskProduct.getTask_type();
        // the product id is the path segment following "product/" in the url
        productId = taskProduct.getUrl().split("product/")[1].split("/")[0];
    }

    @Override
    public void onBackPressed() {
        // The back key closes the how-to overlay first and finishes only when the overlay is
        // hidden.
        if (howToDoContainer.getVisibility() == View.VISIBLE) {
            howToDoContainer.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            // A null token removes every pending message and callback, so the delayed message 0
            // cannot arrive after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        // Child views are removed before destroy(), and the field is nulled afterwards so the
        // destroyed WebView is not reused.
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    private void setupWebView() {
        // The WebView is built in code with the application context and added to webLinear, so it
        // does not hold this activity and can be destroyed on its own in onDestroy.
        webView = new WebView(getApplicationContext());
        webLinear.addView(webView);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings = webView.getSettings();
        //设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //支持 js
        webSettings.setJavaScriptEnabled(true);
        // 开启 javascript 设置
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持文件
        webSettings.setAllowFileAccess(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //默认字号
        webSettings.setDefaultFontSize(12);
        //设置只允许垂直滚动
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // One directory under the app cache dir serves as both the database path and the app cache
        // path.
        String appCaceDir = this.getCacheDir().getAbsolutePath() + "/giftbox/webViewCache";
        // For Application Cache
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(appCaceDir);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(appCaceDir);
        // Caps the app cache size, in bytes, at this fixed value.
        webSettings.setAppCacheMaxSize(123289600L);
        // Images load automatically only on KitKat and later; on older versions automatic image
        // loading stays off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        // The client receives this activity so it can call back into it, for example syncCookies.
        webView.setWebViewClient(new ProductWebViewClient(this));
        // The url is loaded last, so every setting above already applies to the first page.
        webView.loadUrl(url);
    }

    /**
     * Writes cookies to storage: CookieSyncManager.sync before Lollipop, CookieManager.flush from
     * Lollipop on.
     */
    final void syncCookies() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                StatisticsReporter.reportProductDetailBack(this);
                // Back works in three steps: close the overlay, else go back in the WebView
                // history, else run the inherited back action.
                if (howToDoContainer.getVisibility() == View.VISIBLE) {
                    howToDoContainer.setVisibility(View.GONE);
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    super.onBackPressed();
                }
                break;
            case R.id.how_to_do:
                StatisticsReporter.reportHowToDoClick(this);
                // Toggles the overlay; the "open" event is reported only when the overlay goes
                // from hidden to shown.
                if (howToDoContainer.getVisibility() == View.VISIBLE) {
                    howToDoContainer.setVisibility(View.GONE);
                } else {
                    howToDoContainer.setVisibility(View.VISIBLE);
                    StatisticsReporter.reportHowToDoOpen(this);
                }
                break;
            case R.id.commit:
                StatisticsReporter.reportOrderCommit(this);
                // The trimmed id must be 3 digits, a dash, 7 digits, a dash and 7 digits:
                // "123-1234567-1234567" opens the dialog, while "123-123456-1234567" does nothing
                // and gives no message.
                if (orderIdInput != null && !orderIdInput.getText().toString().trim().equals("")
                        && orderIdInput.getText().toString().trim().matches("[0-9]{3}-[0-9]{7}-[0-9]{7}")) {
                    OrderCommitDialog dialog = new OrderCommitDialog(this);
                    dialog.setOrderId(orderIdInput.getText().toString().trim());
                    dialog.setTaskProduct(taskProduct);
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onUserLoaded(AmazonUserBean user) {

    }

    @Override
    public void onTasksLoaded(int isFresh, AmazonUserBean user, List<TaskProductBean> tasks, String url) {

    }

    @Override
    public void onTaskCompleted(int coin) {
        Logger.showToast(this, getString(R.string.browse_success));
        // "update_task_product" reaches the receivers registered by the task list and task detail
        // activities; the other two actions go to listeners outside these activities.
        sendBroadcast(new Intent("com.pelrarel.giftcard.update.currency"));
        sendBroadcast(new Intent("update_task_product"));
        sendBroadcast(new Intent("update_task_product_history"));
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
        Logger.showToast(this, msg);
    }
}
