/*
 * A bare View subclass with only the one-argument constructor, so it cannot be inflated from XML.
 */
package com.pelrarel.giftbox.wall.widget;

import android.content.Context;
import android.view.View;

/**
 * Day sign view. Its callers only create it and never attach it, so it draws nothing of its own.
 */
public class DaySignView extends View {
    public DaySignView(Context context) {
        super(context);
    }
}
