/*
 * Hosts the history screen's layout as the History tab, with its back button hidden. It keeps the
 * radio tabs and the pager in step in both directions. Swiping checks the matching radio button,
 * and checking a button recolors all tabs and moves the pager to that button's index.
 */
package com.pelrarel.giftbox.main.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.history.adapter.HistoryPagerAdapter;

/** The History tab: the history screen's three lists (offers, rewards, prizes) and their tabs. */
public class HistoryPage extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_history, container, false);
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);
        final RadioGroup tabs = (RadioGroup) view.findViewById(R.id.radiogroup);
        final ViewPager pager = (ViewPager) view.findViewById(R.id.history_pager);
        // The tab count goes to the adapter, and both listeners rely on tab index equalling page
        // index.
        pager.setAdapter(new HistoryPagerAdapter(getChildFragmentManager(), tabs.getChildCount(), getActivity()));
        // Keeps two pages on each side alive, so all three lists stay loaded while switching.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) tabs.getChildAt(position)).setChecked(true);
            }
        });
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton tab = (RadioButton) group.getChildAt(i);
                    // The checked tab gets the highlight color and every other tab the plain one.
                    tab.setTextColor(tab.getId() == checkedId ? 0xfff7bb00 : 0xff727171);
                    if (tab.getId() == checkedId) {
                        pager.setCurrentItem(i);
                    }
                }
            }
        });
        return view;
    }
}
