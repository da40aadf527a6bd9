/*
 * Controls the product page's WebView for the detail screen.
 */
package com.pelrarel.giftbox.reward.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the product's links in the page's WebView and keeps its cookies once a page is loaded. */
class ProductDetailWebClient extends WebViewClient {
    private final ProductDetailActivity activity;

    ProductDetailWebClient(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the link here and returning true keeps navigation inside this WebView instead of
        // handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after every page that finishes loading, including ones reached through links.
        activity.syncCookies();
    }
}
