/*
 * Builds the five main-screen fragments up front into a list the caller owns, and serves them to
 * the pager by position. The list's order fixes the tab order, and getCount is simply its size.
 */
package com.pelrarel.giftbox.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelrarel.giftbox.invitation.widget.MoreFragment;
import com.pelrarel.giftbox.main.widget.HistoryPage;
import com.pelrarel.giftbox.reward.view.RewardView;
import com.pelrarel.giftbox.task.widget.TaskWidget;
import com.pelrarel.giftbox.wall.widget.WallPage;

import java.util.List;

/**
 * The main screen's pages in tab order: Rewards, Processing, Earn, History, More. They are made
 * at once into the caller's list (count of them, one per tab), so the caller can reach a page
 * before it is shown.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> pages;

    public MainPagerAdapter(FragmentManager fm, int count, RewardView.RewardListener rewardListener,
                            TaskWidget.TaskListener taskListener, List<Fragment> pages) {
        super(fm);
        this.pages = pages;
        // Clearing first makes the list hold exactly these five pages, even if the adapter is
        // built again with the same list.
        pages.clear();
        RewardView rewards = new RewardView();
        // The listener is set before the page is added, so it is in place before the pager
        // attaches the fragment.
        rewards.setRewardListener(rewardListener);
        pages.add(rewards);
        pages.add(new WallPage());
        pages.add(TaskWidget.newInstance(taskListener));
        pages.add(new HistoryPage());
        pages.add(new MoreFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
