/*
 * Shows two tabs, official and public live rooms, in a LotteryLazyViewPager linked to a
 * PagerSlidingTabStrip, with each page a new OfficialLiveRoomFragment. It extends FragmentActivity
 * directly and uses the shopping layout, whose guide button opens ShoppingGuideActivity with a
 * slide animation. onCreate builds the adapter first, then the views and tabs, then the listeners.
 */
package com.evvarix.jldd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evvarix.jldd.R;
import com.evvarix.jldd.fragments.OfficialLiveRoomFragment;
import com.evvarix.jldd.view.LotteryLazyViewPager;
import com.evvarix.jldd.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间分类界面，分为官方直播间与公众直播间
 */
public class LolActivity extends FragmentActivity {
    private LotteryLazyViewPager currentPager;
    private PagerSlidingTabStrip curPinnedCategoryTabs;
    private List<String> currentCategoryList;
    private LotteryPagerAdapter lotteryPagerAdapter;
    private View btnShopGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);

        // Built before initView because initCategoryTabs passes it to the pager.
        lotteryPagerAdapter = new LotteryPagerAdapter(getSupportFragmentManager());
        initView();
        initListeners();
    }

    private void initView() {
        btnShopGuide = findViewById(R.id.button_guide_columns);
        curPinnedCategoryTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs_coupon);
        currentPager = (LotteryLazyViewPager) findViewById(R.id.current_pager);
        initCategoryTabs();
    }

    private void initListeners() {
        btnShopGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LolActivity.this, ShoppingGuideActivity.class);
                startActivity(intent);
                // Called right after startActivity so the new screen slides in from the right
                // while this one slides out to the left.
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            }
        });
        curPinnedCategoryTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initCategoryTabs() {
        // The list must be filled before the adapter is stored, since getCount and getPageTitle
        // read it.
        currentCategoryList = new ArrayList<>();
        currentCategoryList.add("官方直播间");
        currentCategoryList.add("公众直播间");
        currentPager.storeAdapter(lotteryPagerAdapter);
        currentPager.setIndicater(curPinnedCategoryTabs, 0);
        curPinnedCategoryTabs.setVisibility(View.VISIBLE);
    }

    public class LotteryPagerAdapter extends FragmentPagerAdapter {

        public LotteryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return currentCategoryList.get(position);
        }

        @Override
        public int getCount() {
            return currentCategoryList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Both tabs get a fresh fragment of the same class, whatever the position.
            return new OfficialLiveRoomFragment();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild its pages on notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

}
