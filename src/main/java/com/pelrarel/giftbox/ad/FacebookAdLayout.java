/*
 * Inflates its layout into itself once, keeps the children it finds in fields, and fills them in
 * show. Both ad managers call show with plain strings, a rating and image URLs, then register the
 * card with the ad. AdManager also adds an AdChoicesView to adChoicesContainer, which is
 * package-private so that it can. Image URLs go to ImageLoader, and an empty URL hides its image
 * view.
 */
package com.pelrarel.giftbox.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.util.ImageLoader;

/**
 * The native ad card: cover with the AdChoices corner, icon, title, rating, action and description.
 * AdManager and BatAdManager fill it and register it with the ad for clicks.
 */
public class FacebookAdLayout extends LinearLayout {
    final FrameLayout adChoicesContainer;
    private final ImageView coverView;
    private final ImageView iconView;
    private final TextView titleView;
    private final RatingBar ratingBar;
    private final TextView actionView;
    private final TextView bodyView;

    public FacebookAdLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        // Inflating with this as the root attaches the layout's views under this LinearLayout, so
        // the findViewById calls below find them.
        inflate(context, R.layout.facebook_ad_layout, this);
        adChoicesContainer = (FrameLayout) findViewById(R.id.ad_choices);
        coverView = (ImageView) findViewById(R.id.ad_cover);
        iconView = (ImageView) findViewById(R.id.ad_icon);
        titleView = (TextView) findViewById(R.id.ad_title);
        ratingBar = (RatingBar) findViewById(R.id.ad_rating);
        actionView = (TextView) findViewById(R.id.ad_action);
        bodyView = (TextView) findViewById(R.id.ad_body);
    }

    /** A compact card leaves out the description. A rating of 0 or less is not shown. */
    void show(String title, String body, String action, float rating, String iconUrl, String coverUrl, boolean compact) {
        titleView.setText(title);
        actionView.setText(action);
        bodyView.setText(body);
        // The visibility is set both ways on every call, so a later call with a body and compact
        // false shows the description again.
        bodyView.setVisibility(compact || TextUtils.isEmpty(body) ? View.GONE : View.VISIBLE);
        ratingBar.setRating(rating);
        // e.g. a rating of 4.5 shows the bar; 0, as from an ad without a rating, hides it.
        ratingBar.setVisibility(rating > 0 ? View.VISIBLE : View.GONE);
        load(iconView, iconUrl);
        load(coverView, coverUrl);
    }

    private void load(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL hides the view, and nothing in this class makes it visible again.
            view.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImage(getContext().getApplicationContext(), view, url);
        }
    }
}
