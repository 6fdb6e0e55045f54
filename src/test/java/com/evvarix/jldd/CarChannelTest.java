/*
 * Tests drive the car column of the news tab against TestServer. open() builds MainActivity, takes
 * the NewsActivity registered under "suibian" in its LocalActivityManager, and adds a CarFragment
 * to it with the column arguments. channel() then waits until the list has its rows. Tests build
 * rows through the adapter, click them, and read the next intent from the main activity's shadow.
 * open() sets controller, main and fragment, so any test that uses them must call open() or
 * channel() first.
 */
package com.evvarix.jldd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.jldd.activities.ADWebActivity;
import com.evvarix.jldd.activities.CarStoreMarketActivity;
import com.evvarix.jldd.activities.LoginActivity;
import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.NewsActivity;
import com.evvarix.jldd.activities.NewsDatailsActivity;
import com.evvarix.jldd.fragments.CarFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The older car channel, a CarFragment inside the news tab of the main screen. */
@RunWith(JlddTestRunner.class)
public class CarChannelTest {
    private Application app;
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;
    private MainActivity main;
    private CarFragment fragment;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // isStart is static, so it outlives a test in the same JVM; clearing it makes every test
        // start the way a fresh launch would.
        MainActivity.isStart = false; // a new process
    }

    /** The car channel (column 7) in the news tab, once its list has come. */
    private ListView channel() throws Exception {
        final ListView list = (ListView) open().getView().findViewById(R.id.mListView);
        // More than three rows means the header, the pager and the car-market row, plus at least
        // one news row. Row 3 is therefore the first news item.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        return list;
    }

    private CarFragment open() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        NewsActivity news = (NewsActivity) main.getLocalActivityManager().getActivity("suibian");
        Bundle args = new Bundle();
        args.putString("name", "汽车");
        args.putInt("columnID", 7);
        args.putInt("columnTypeID", 1);
        CarFragment fragment = new CarFragment();
        fragment.setArguments(args);
        // executePendingTransactions runs the commit at once; otherwise getView() could still be
        // null when open() returns.
        news.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        news.getSupportFragmentManager().executePendingTransactions();
        this.fragment = fragment;
        return fragment;
    }

    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter build a fresh row, laid out in a throwaway
        // parent. The row is not attached to the list, but its click listeners are those the
        // adapter set.
        return list.getAdapter().getView(position, null, new FrameLayout(list.getContext()));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Intent started() {
        // Each call takes the oldest intent not yet read and returns null when none is left, so
        // consecutive calls see consecutive starts.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void carChannelListsItsNewsAndOpensTheMarketAndAnArticle() throws Exception {
        ListView list = channel();
        // the XListView's header, the pager, the car-market row, then the news
        assertEquals("吉林市新增三处电子警察抓拍点", text(row(list, 3), R.id.news_normal_title));
        ViewPager pager = (ViewPager) row(list, 1).findViewById(R.id.pager);
        View page = (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        assertEquals("吉林车市三月促销季开幕", text(page, R.id.tv_image_content));
        // An item click on the car-market row must start nothing; only its car_store button opens
        // the market.
        list.performItemClick(row(list, 2), 2, 2); // the car-market row outside its button
        assertEquals(null, started());
        row(list, 2).findViewById(R.id.car_store).performClick();
        assertEquals(CarStoreMarketActivity.class.getName(), started().getComponent().getClassName());
        list.performItemClick(row(list, 3), 3, 3);
        Intent article = started();
        assertEquals(NewsDatailsActivity.class.getName(), article.getComponent().getClassName());
        // The article id travels inside the "data" bundle, not as a top-level extra.
        assertEquals(7003, article.getBundleExtra("data").getInt("infoId"));
    }

    @Test
    public void failedFirstLoadOffersTheReloadView() throws Exception {
        TestServer.whileDown(() -> {
            final View page = open().getView();
            // With the server down, the first load must end with the reload view shown and the
            // loading view hidden.
            TestServer.waitFor(() -> page.findViewById(R.id.diandian_load).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
        });
    }

    @Test
    public void loadMoreAppendsTheOlderNews() throws Exception {
        final ListView list = channel();
        final int before = list.getAdapter().getCount();
        fragment.onLoadMore(); // the list's pull-up
        TestServer.waitFor(() -> list.getAdapter().getCount() == before + 3);
        // The adapter count includes footer views, so subtracting them finds the last news row.
        int last = list.getAdapter().getCount() - 1 - list.getFooterViewsCount();
        assertEquals("洗车店会员卡消费维权提醒", text(row(list, last), R.id.news_normal_title)); // the oldest
    }

    @Test
    public void anArticleOpensWithTheLotteryDrawOfItsRow() throws Exception {
        ListView list = channel(); // the channel's lottery entry 7201 holds draw 31 for news rows 2 and 6
        // News row n sits at list position n + 2, after the header, the pager and the market row;
        // for example, news row 6 is position 8.
        list.performItemClick(row(list, 8), 8, 8); // news row 6
        Bundle data = started().getBundleExtra("data");
        assertEquals(31, data.getInt("lotteryBindKey"));
        assertEquals(7201, data.getInt("lotteryadID"));
        list.performItemClick(row(list, 3), 3, 3); // news row 1 is not listed
        // News row 1 (position 3) has no draw bound to it, so the bundle must lack the key
        // entirely.
        assertTrue(!started().getBundleExtra("data").containsKey("lotteryBindKey"));
    }

    @Test
    public void voteAdAsksForLoginThenOpensWithTheUser() throws Exception {
        ListView list = channel();
        // Position 4 is the vote ad; without a login it shows a ConfirmDialog instead of opening.
        list.performItemClick(row(list, 4), 4, 4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.evvarix.jldd.view.ConfirmDialog && dialog.isShowing());
        TestServer.click(dialog.getWindow().getDecorView(), "去登录");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started()).setup().get();
        ((TextView) login.findViewById(R.id.customer_accont_edit)).setText("13800000001");
        ((TextView) login.findViewById(R.id.customer_password_edit)).setText("jldd1234");
        login.findViewById(R.id.login_btn).performClick();
        // The login is taken as finished once the "AdTologin" preference holds login = true.
        TestServer.waitFor(() -> app.getSharedPreferences("AdTologin", Context.MODE_PRIVATE).getBoolean("login", false));
        // Pausing and resuming the main activity runs the channel's resume path, which the test
        // expects to open the vote page with the user id.
        controller.pause().resume(); // back on the channel
        Intent web = started();
        assertEquals(ADWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://phone.service.example/Vote/GalleryVote?activityId=3&RegistUserId=10001", web.getStringExtra("adurl"));
    }
}
