/*
 * Drives a first launch in Robolectric and prints what it reaches. It builds the splash screen and
 * follows the Intent it starts. If that Intent is the guide, the guide is built, moved to its last
 * page and tapped, and the Intent that tap starts is kept. The main screen is then built from the
 * last Intent, and its embedded news activity under the id "suibian" is fetched. The column tab
 * texts and the row titles of the first pager page are printed.
 */
package com.evvarix.jldd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.jldd.activities.GuideActivity;
import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.SplashAvtivity;
import com.evvarix.jldd.beans.NewNewsListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's app command: opens the app from its launcher, SplashAvtivity, as a first run does
 * (the guide, then the main screen), and prints the news home it reaches. Not part of the tests.
 */
@RunWith(JlddTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        SplashAvtivity splash = Robolectric.buildActivity(SplashAvtivity.class).setup().get();
        // getNextStartedActivity pops the Intent the splash started, and the next line reads its
        // component without a null check.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("== SplashAvtivity opens " + next.getComponent().getShortClassName());
        Activity current = splash;
        // Without this match, the splash went straight to the main screen, and next is passed on
        // unchanged.
        if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
            ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_viewpager);
            System.out.println("== GuideActivity shows " + pages.getAdapter().getCount() + " guide pages; a tap on the last opens the main screen");
            // For a pager of 4 pages this selects index 3, the last page, where the tap that
            // follows leads on.
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            long now = android.os.SystemClock.uptimeMillis();
            // An ACTION_DOWN and an ACTION_UP 50 ms later at the same point (10,10) make one tap
            // on the activity.
            guide.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            guide.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
            next = shadowOf(guide).getNextStartedActivity();
        }
        // Building with next hands the main screen the Intent, and any extras, that the previous
        // screen started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final Activity news = main.getLocalActivityManager().getActivity("suibian");
        final ViewPager pager = (ViewPager) news.findViewById(R.id.mViewPager);
        TestServer.waitFor(() -> pager.getChildCount() > 0); // the pages are made at layout
        // instantiateItem returns the fragment for position 0, and getView gives that page's root
        // view to search.
        final View firstPage = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        // Waits until the first page's list has rows of news beans.
        TestServer.waitFor(() -> !titles(firstPage).isEmpty());
        ViewGroup tabs = (ViewGroup) news.findViewById(R.id.mRadioGroup_content);
        StringBuilder columns = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Only TextView children contribute a label; other children of the tab strip are
            // skipped.
            if (tabs.getChildAt(i) instanceof TextView) {
                columns.append(((TextView) tabs.getChildAt(i)).getText()).append("  ");
            }
        }
        System.out.println("== MainActivity, news tab (" + news.getClass().getSimpleName() + ")");
        System.out.println("columns: " + columns.toString().trim());
        System.out.println("news of the first column:");
        for (String title : titles(firstPage)) {
            System.out.println("  " + title);
        }
    }

    /**
     * Depth-first search for the view with id mListView. The ListView's adapter is cast to
     * HeaderViewListAdapter, and the titles come from the NewNewsListBean rows of the wrapped
     * adapter. The titles.isEmpty() check in the loop stops the walk at the first subtree that
     * yields titles. A ListView with a null adapter falls through to the child walk.
     */
    private static List<String> titles(View view) {
        List<String> titles = new ArrayList<String>();
        if (view.getId() == R.id.mListView && ((ListView) view).getAdapter() != null) {
            android.widget.ListAdapter rows = ((HeaderViewListAdapter) ((ListView) view).getAdapter()).getWrappedAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                if (rows.getItem(i) instanceof NewNewsListBean) {
                    titles.add(((NewNewsListBean) rows.getItem(i)).getTitle());
                }
            }
            return titles;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount() && titles.isEmpty(); i++) {
                titles.addAll(titles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return titles;
    }
}
