package com.pelrarel.giftbox;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the app's screens: a FragmentActivity, so pages can host support fragments.
 */
public class BaseActivity extends FragmentActivity {
}
