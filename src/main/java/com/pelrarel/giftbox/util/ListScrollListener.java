/*
 * Set as a list's scroll listener; onScroll is required by the interface and has no work.
 */
package com.pelrarel.giftbox.util;

import android.widget.AbsListView;

import com.bumptech.glide.Glide;

/**
 * Pauses image loads while a list flings, and resumes them when it slows.
 */
public class ListScrollListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any other state, idle or touch scroll, resumes, so loads held during a fling start once
        // the list slows or is dragged.
        if (scrollState == SCROLL_STATE_FLING) {
            Glide.with(view.getContext()).pauseRequests();
        } else {
            Glide.with(view.getContext()).resumeRequests();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
