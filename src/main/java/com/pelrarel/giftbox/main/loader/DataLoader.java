/*
 * Contract the main screen uses to start its data load and to pass a selected tab's title.
 */
package com.pelrarel.giftbox.main.loader;

import android.content.Context;

/**
 * Loads the main screen's data (balance, notifications) and keeps its tab title.
 */
public interface DataLoader {
    void load(Context context);

    void onTabSelected(int checkedId, String title);
}
