/*
 * show packs the offer into the intent as a serializable extra and starts this activity. onCreate
 * shows a one-line text, opens the offer's click URL with an ACTION_VIEW intent, and finishes at
 * once whether or not the URL opened.
 */
package com.pelrarel.giftbox.wall.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.wall.bean.WallOfferBean;

/**
 * A small dialog shown while a wall offer opens: it sends the user to the offer's click URL
 * (the store page of the app) and closes.
 */
public class DialogActivity extends Activity {

    public static void show(Context context, WallOfferBean offer) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("offer", offer);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs a new task, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.wall_opening_offer);
        setContentView(text);
        // Reads back the extra stored under the same key as in show. A missing extra gives null,
        // and the activity simply closes.
        WallOfferBean offer = (WallOfferBean) getIntent().getSerializableExtra("offer");
        if (offer != null && offer.getClick_url() != null) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.getClick_url())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // finish runs on every path, so this screen never stays open.
        finish();
    }
}
