/*
 * Hosts three history tabs: a RadioGroup of three buttons and a ViewPager whose adapter is built
 * with the same page count. The two stay in step both ways. Checking a button moves the pager, and
 * selecting a page checks its button, recolors the three tabs and reports that page to Analytics.
 * An intent extra named tag with the value product makes onResume open the second page. onDestroy
 * drops the references to the views and the adapter.
 */
package com.pelrarel.giftbox.history.widget;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelrarel.giftbox.BaseActivity;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.application.ApplicationProxy;
import com.pelrarel.giftbox.history.adapter.HistoryPagerAdapter;
import com.pelrarel.giftbox.util.Analytics;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ViewPager pager;
    private RadioGroup tabGroup;
    private HistoryPagerAdapter pagerAdapter;
    private RadioButton offersTab;
    private RadioButton rewardsTab;
    private RadioButton exchangesTab;
    private ImageView backButton;

    /**
     * Set to -1 in onCreate and to the selected page index in onPageSelected.
     */
    private int currentPage;
    /**
     * Simple class name of the fragment for the selected page; onPageSelected reports it to
     * Analytics.
     */
    private String currentTag;
    /**
     * The order offers, rewards, exchanges matches page indexes 0, 1 and 2, and the list's size
     * gives the pager its page count.
     */
    private List<RadioButton> tabButtons = new ArrayList<RadioButton>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        currentPage = -1;
        initViews();
        // Reports the activity together with the offers page, which is the page shown first.
        reportPages();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // getIntent returns the launching intent on every resume, so a tag of product sends the
        // pager to page 1 each time the activity comes back.
        Intent intent = getIntent();
        if (null != intent) {
            String tag = intent.getStringExtra("tag");
            if (null != tag) {
                if (tag.equals("product")) {
                    // Index 1 is the rewards tab in tabButtons order.
                    pager.setCurrentItem(1);
                }
            }
        }
    }

    private void reportPages() {
        Analytics.trackPage((ApplicationProxy) getApplication(), HistoryActivity.class.getSimpleName());
        Analytics.trackPage((ApplicationProxy) getApplication(), HistoryOffersFragment.class.getSimpleName());
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        pager = (ViewPager) findViewById(R.id.history_pager);
        pager.addOnPageChangeListener(this);

        tabGroup = (RadioGroup) findViewById(R.id.radiogroup);
        tabGroup.setOnCheckedChangeListener(this);

        offersTab = (RadioButton) findViewById(R.id.rb_offers);
        rewardsTab = (RadioButton) findViewById(R.id.rb_rewards);
        exchangesTab = (RadioButton) findViewById(R.id.rb_exchanges);
        tabButtons.add(offersTab);
        tabButtons.add(rewardsTab);
        tabButtons.add(exchangesTab);

        // The size of tabButtons, 3, becomes the adapter's page count.
        pagerAdapter = new HistoryPagerAdapter(getSupportFragmentManager(), tabButtons.size(),
                HistoryActivity.this);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            // Maps the checked id to a page: rb_offers to 0, rb_rewards to 1 and rb_exchanges to
            // 2; any other id leaves the pager where it is.
            if (R.id.rb_offers == checkedId) {
                pager.setCurrentItem(0);
            } else if (R.id.rb_rewards == checkedId) {
                pager.setCurrentItem(1);
            } else if (R.id.rb_exchanges == checkedId) {
                pager.setCurrentItem(2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view handled; it closes the activity.
        if (v.equals(backButton)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and clears the references held by this activity.
        releaseViews();
    }

    private void releaseViews() {
        if (tabGroup != null) {
            tabGroup = null;
        }
        if (pager != null) {
            pager.removeAllViews();
            pager = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        if (tabButtons != null) {
            tabButtons.clear();
            tabButtons = null;
        }
        if (rewardsTab != null) {
            rewardsTab = null;
        }
        if (exchangesTab != null) {
            exchangesTab = null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Assumes the RadioGroup's children are the three tab buttons in page order, so
        // getChildAt(position) returns the button for that page.
        RadioButton radioButton = (RadioButton) tabGroup.getChildAt(position);
        // The tab follows swipes, so tapping the previous tab switches back.
        radioButton.setTextColor(Color.parseColor("#f7bb00"));
        // Checking the button fires onCheckedChanged, which sets the pager to the page it already
        // shows.
        radioButton.setChecked(true);
        currentPage = position;
        // Example: selecting page 1 gives button 1 one color and buttons 0 and 2 the other color,
        // and reports HistoryRewardsFragment.
        if (position == 0) {
            ((RadioButton) tabGroup.getChildAt(1)).setTextColor(Color.parseColor("#727171"));
            ((RadioButton) tabGroup.getChildAt(2)).setTextColor(Color.parseColor("#727171"));
            currentTag = HistoryOffersFragment.class.getSimpleName();
        } else if (position == 1) {
            ((RadioButton) tabGroup.getChildAt(0)).setTextColor(Color.parseColor("#727171"));
            ((RadioButton) tabGroup.getChildAt(2)).setTextColor(Color.parseColor("#727171"));
            currentTag = HistoryRewardsFragment.class.getSimpleName();
        } else if (position == 2) {
            ((RadioButton) tabGroup.getChildAt(0)).setTextColor(Color.parseColor("#727171"));
            ((RadioButton) tabGroup.getChildAt(1)).setTextColor(Color.parseColor("#727171"));
            currentTag = HistoryPrizesFragment.class.getSimpleName();
        }

        // Each page selection is reported, including a return to a page already visited.
        Analytics.trackPage((ApplicationProxy) getApplication(), currentTag);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
