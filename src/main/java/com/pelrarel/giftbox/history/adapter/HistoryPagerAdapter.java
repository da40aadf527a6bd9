/*
 * Supplies the history tab fragments to a ViewPager by position. The page count comes from the
 * caller rather than from the three fragment types.
 */
package com.pelrarel.giftbox.history.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelrarel.giftbox.history.widget.HistoryOffersFragment;
import com.pelrarel.giftbox.history.widget.HistoryPrizesFragment;
import com.pelrarel.giftbox.history.widget.HistoryRewardsFragment;

/** The history pages in tab order: offers, rewards, prizes. */
public class HistoryPagerAdapter extends FragmentPagerAdapter {
    private final int count;
    private final Context context;

    public HistoryPagerAdapter(FragmentManager fm, int count, Context context) {
        super(fm);
        this.count = count;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives offers and 1 gives rewards. Every other position, including any past 2
        // when count is above 3, gets a new prizes fragment.
        if (position == 0) {
            return HistoryOffersFragment.newInstance(context);
        } else if (position == 1) {
            return HistoryRewardsFragment.newInstance(context);
        }
        return HistoryPrizesFragment.newInstance(context);
    }

    @Override
    public int getCount() {
        return count;
    }
}
