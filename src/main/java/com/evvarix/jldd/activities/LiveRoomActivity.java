/*
 * Hosts a three-tab live room screen: public chat, ranking and works. Each tab is a new
 * LiveRoomChatFragmentSocket shown in a LotteryLazyViewPager linked to a PagerSlidingTabStrip. The
 * static instance lets other code reach the running activity and is cleared on destroy only if it
 * still points here. Every touch event is first handed to each registered MyOnTouchListener, then
 * dispatched normally.
 */
package com.evvarix.jldd.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.evvarix.jldd.R;
import com.evvarix.jldd.fragments.LiveRoomChatFragmentSocket;
import com.evvarix.jldd.view.LotteryLazyViewPager;
import com.evvarix.jldd.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间界面，按分类分页显示
 */
public class LiveRoomActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only when it is still this object, so a newer
     * instance is not cleared by an older one.
     */
    public static LiveRoomActivity instance;
    private LotteryLazyViewPager currentPager;
    private PagerSlidingTabStrip liveRoomCategoryTabs;
    private List<String> currentCategoryList;
    private LotteryPagerAdapter lotteryPagerAdapter;
    private View btnShopGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room);
        instance = this;

        // Created before initView because initCategoryTabs hands this adapter to the pager.
        lotteryPagerAdapter = new LotteryPagerAdapter(getSupportFragmentManager());
        initView();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initView() {
        liveRoomCategoryTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs_live_room);
        currentPager = (LotteryLazyViewPager) findViewById(R.id.current_pager);
        initCategoryTabs();
    }

    private void initListeners() {
        liveRoomCategoryTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
        // The titles must be filled before the adapter is stored, since getCount and getPageTitle
        // read this list.
        currentCategoryList = new ArrayList<>();
        currentCategoryList.add("公屏");
        currentCategoryList.add("排行榜");
        currentCategoryList.add("作品");
        currentPager.storeAdapter(lotteryPagerAdapter);
        currentPager.setIndicater(liveRoomCategoryTabs, 0);
        liveRoomCategoryTabs.setVisibility(View.VISIBLE);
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
            // All positions get a fresh fragment of the same class; the position does not choose
            // the content.
            return new LiveRoomChatFragmentSocket();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild its pages whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }
    }

    /**
     * Listener for the event of touching the screen
     */
    public interface MyOnTouchListener {
        /**
         * @param event Motion Event from the touch
         * @return true if the event is consumed, false if the event is neglected
         */
        boolean onTouch(MotionEvent event, View currentFocus);
    }

    /**
     * Listeners get events in registration order; 10 is only the starting capacity.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);//维护一个数组以便注册各个列表的监听，实现列表之间的操作无冲突

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Return values are ignored, so the event always reaches super as well. A listener must
        // not register or unregister during onTouch, because the loop walks this list directly.
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.onTouch(ev, this.getCurrentFocus());
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * register the listener for the touch events
     *
     * @param myOnTouchListener the listener to be registered
     */
    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    /**
     * unregister the listener for the touch events
     *
     * @param myOnTouchListener the listener to be unregistered
     */
    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        // Removes by equals and only the first occurrence, so a listener registered twice needs
        // two calls.
        onTouchListeners.remove(myOnTouchListener);
    }
}
