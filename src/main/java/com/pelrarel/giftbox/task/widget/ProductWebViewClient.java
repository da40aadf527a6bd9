/*
 * After each page in the WebView finishes loading, asks the activity to sync its cookies, so the
 * stored cookie state follows the user from page to page.
 */
package com.pelrarel.giftbox.task.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Set on the WebView, it keeps the product pages inside it; it also keeps their cookies (the Amazon sign-in). */
class ProductWebViewClient extends WebViewClient {
    private final AmazonTaskProductDetailActivity activity;

    ProductWebViewClient(AmazonTaskProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.syncCookies();
    }
}
