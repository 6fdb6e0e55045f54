/*
 * Robolectric tests that drive the news tab of MainActivity and the screens it opens against
 * TestServer, checking what lists show, what they cache to files and SharedPreferences, and which
 * intents taps start. Most tests reach a column through page() or column(): each call builds a
 * fresh MainActivity, finds NewsActivity inside it, and waits for the pager's fragment at the
 * given index. The adapter helpers unwrap HeaderViewListAdapter, so data indexes differ from
 * ListView positions by the header count. textOf flattens any view tree into newline-separated
 * text, which most assertions search. setUp resets the static fields the screens share, since they
 * otherwise outlive one test.
 */
package com.evvarix.jldd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.jldd.activities.ImageADViewShowActivity;
import com.evvarix.jldd.activities.ImageADWebViewShowActivity;
import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.NewSpecialReportsActivity;
import com.evvarix.jldd.activities.NewsADActivity;
import com.evvarix.jldd.activities.NewsADImgActivity;
import com.evvarix.jldd.activities.NewsActivity;
import com.evvarix.jldd.activities.NewsDetailActivity;
import com.evvarix.jldd.activities.NewsDetailVideoListActivity;
import com.evvarix.jldd.activities.NewsSearchActivity;
import com.evvarix.jldd.activities.ServiceWebActivity;
import com.evvarix.jldd.activities.newLogin;
import com.evvarix.jldd.beans.InfoImg;
import com.evvarix.jldd.beans.NewNewsListBean;
import com.evvarix.jldd.fragments.NewNewsFragment;
import com.evvarix.jldd.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The news lists, search, special reports, the detail body's rows and ads, the ad pages and the older list screens. */
@RunWith(JlddTestRunner.class)
public class NewsListTest {
    /**
     * The application the tests read preferences, files and started intents from; shadowOf(app)
     * holds the queue of intents that taps start.
     */
    private Application app;
    /**
     * Reassigned by every page() call, so it holds the last MainActivity built; tests that need
     * their own controller build a local one instead.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MainActivity.isStart = false; // a new process
        // These statics are keyed by column id and persist across tests in the same JVM, so each
        // test starts with no stored top or bottom ranking and the flag cleared.
        NewsActivity.maptoprooking.clear();
        NewsActivity.mapfootrooking.clear();
        NewNewsFragment.isnonewlist = false;
    }

    /** The news tab's column page at index, once its list shows. */
    private NewNewsFragment column(int index) throws Exception {
        // page() returns as soon as the fragment exists; this adds a wait until its adapter yields
        // at least one row.
        final NewNewsFragment page = page(index);
        // rows() returns an empty list rather than failing while the view or adapter is missing,
        // so this condition can be polled from the moment the fragment is made.
        TestServer.waitFor(() -> !rows(page).isEmpty());
        return page;
    }

    /** The news tab's column page at index, as soon as it is made. */
    private NewNewsFragment page(int index) throws Exception {
        // A new activity each call is how the tests simulate reopening the app: a second call
        // builds a second MainActivity with its own NewsActivity and pages.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // NewsActivity is hosted by MainActivity's LocalActivityManager under the id "suibian";
        // the tab content is reached through that id.
        NewsActivity news = (NewsActivity) main.getLocalActivityManager().getActivity("suibian");
        final ViewPager pager = (ViewPager) news.findViewById(R.id.mViewPager);
        // Selecting the item makes the pager create the page at that index, including pages far
        // from the first.
        pager.setCurrentItem(index);
        // The adapter's private mFragments list is read once by reflection; the lambda below keeps
        // rechecking the same list object, so entries added later are seen.
        final List<?> made = ReflectionHelpers.getField(pager.getAdapter(), "mFragments");
        // Both conditions are needed: the list must reach index, and the slot at index must hold a
        // fragment rather than null.
        TestServer.waitFor(() -> made.size() > index && made.get(index) != null);
        return (NewNewsFragment) made.get(index);
    }

    private static ListView list(NewNewsFragment page) {
        // The list is wrapped in a HeaderViewListAdapter by the time it has data, which the
        // helpers below unwrap.
        return (ListView) page.getView().findViewById(R.id.mListView);
    }

    /**
     * Rows come from the wrapped adapter, so header and footer views are not counted and index i
     * is the data index; a ListView position is that index plus the list's headers, as the +2 in
     * the tap tests shows.
     */
    private static List<NewNewsListBean> rows(NewNewsFragment page) {
        List<NewNewsListBean> rows = new ArrayList<NewNewsListBean>();
        // Both checks let the helper be polled before the fragment's view or adapter exists.
        if (page.getView() == null || list(page).getAdapter() == null) {
            return rows;
        }
        ListAdapter adapter = ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((NewNewsListBean) adapter.getItem(i));
        }
        return rows;
    }

    /**
     * Titles in adapter order, so an index here can be used with rowText, row and the +2 offset
     * for taps.
     */
    private static List<String> titles(NewNewsFragment page) {
        List<String> titles = new ArrayList<String>();
        for (NewNewsListBean row : rows(page)) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    /** What row index of the list shows. */
    private static String rowText(NewNewsFragment page, int index) {
        // A fresh view is built with no convertView, so no state from a recycled row can leak into
        // the text.
        ListAdapter adapter = ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter();
        return textOf(adapter.getView(index, null, list(page)));
    }

    /**
     * Depth first: a TextView gives its text, a ViewGroup gives each child's text followed by a
     * newline, and any other view gives an empty string. A layout holding TextViews A and B gives
     * "A\nB\n", which is why the schedule test matches labels joined by newlines; nested groups
     * add their own newline, so blank lines can appear.
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return text.toString();
    }

    /** The row on screen that shows title. */
    private static View shown(NewNewsFragment page, String title) {
        // Children exist only after measure and layout, so the list is laid out at 480 by 800;
        // only rows that fit in that height can be found, otherwise null is returned.
        ListView list = list(page);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Header views and rows without a title view give null here and are skipped by the
            // check.
            TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.title);
            if (shown != null && title.equals(shown.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A fresh, unattached view for the data index; unlike shown(), it does not need the list to be
     * laid out.
     */
    private static View row(NewNewsFragment page, int index) {
        ListAdapter adapter = ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter();
        return adapter.getView(index, null, list(page));
    }

    private static String footer(NewNewsFragment page) {
        // The list keeps its footer hint TextView in the private field mFooterHint; its text is
        // the load-more status.
        return ((TextView) ReflectionHelpers.getField(list(page), "mFooterHint")).getText().toString();
    }

    @Test
    public void firstOpenShowsTheColumnAndCachesIt() throws Exception {
        NewNewsFragment page = column(0);
        List<String> titles = titles(page);
        assertEquals("长春地铁二号线全线贯通", titles.get(0));
        // The first title and the whole fresh list are expected in the cache file the column
        // writes.
        assertEquals(12, titles.size()); // two pinned items and a page of ten
        assertTrue(FileUtil.readFile(app, "10.text").contains("长春地铁二号线全线贯通"));
        // Row 1 shows the source name and the read count separated by two tab characters.
        assertTrue(rowText(page, 1).contains("点点吉林\t\t2100阅"));
        // A special report row and a gallery row carry their own tags: the report label and the
        // image count.
        assertTrue(rowText(page, titles.indexOf("吉林春季旅游专题")).contains("专题"));
        assertTrue(rowText(page, titles.indexOf("点点图集示例")).contains("3图"));

        // Reopened, the column reads its cache only once the pull-down's "nothing newer" has come.
        List<Runnable> cacheReads = new ArrayList<Runnable>();
        // AsyncTasks now hand their runnables to cacheReads instead of running, so the reopened
        // column's cache read waits until the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(cacheReads::add);
        final NewNewsFragment again = page(0);
        Thread.sleep(1000); // the reply is queued on the main looper, not yet handled
        // The held tasks run only after the pull-down reply has been queued; the column must still
        // end with the same 12 rows from its cache.
        cacheReads.forEach(Runnable::run);
        TestServer.waitFor(() -> titles(again).size() == 12);
    }

    @Test
    public void offlineFirstOpenSaysSoAndReloadFetchesOnceOnline() throws Exception {
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored later in the test; setting null makes the app see
        // no active network.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        final NewNewsFragment page = page(0);
        final TextView noNetwork = (TextView) page.getView().findViewById(R.id.diandian_load);
        // The failure view is shown asynchronously, so the test waits for it before checking its
        // text and the empty list.
        TestServer.waitFor(() -> noNetwork.getVisibility() == View.VISIBLE);
        assertEquals("网络不给力，点击屏幕重新加载", noNetwork.getText().toString());
        assertTrue(titles(page).isEmpty());

        shadowOf(net).setActiveNetworkInfo(online);
        // After the network comes back, tapping the reload view fetches again; the view hides once
        // the 12 rows arrive.
        page.getView().findViewById(R.id.reload).performClick();
        TestServer.waitFor(() -> titles(page).size() == 12);
        assertEquals(View.GONE, page.getView().findViewById(R.id.reload).getVisibility());
    }

    @Test
    public void failedFirstLoadOffersTheReloadView() throws Exception {
        // The block runs while TestServer is down, so the page's first fetch fails.
        TestServer.whileDown(() -> {
            final NewNewsFragment page = page(0);
            final View failed = page.getView().findViewById(R.id.diandian_load);
            TestServer.waitFor(() -> failed.getVisibility() == View.VISIBLE);
            // Once the failure view shows, the loading indicator must already be hidden, not left
            // on top of it.
            assertEquals(View.GONE, page.getView().findViewById(R.id.loading).getVisibility());
        });
    }

    @Test
    public void pullDownPutsNewerItemsOnTopOfTheCachedListOnce() throws Exception {
        // The column's cache file is seeded with three items before the page opens, so the first
        // list shows exactly those.
        FileUtil.writeFile(app, "10.text", "{\"status\":1,\"data\":{\"news_list\":["
                + "{\"news_id\":1004,\"column_id\":\"1\",\"content_type\":1,\"news_type\":1,\"news_position\":1,\"title\":\"长春地铁二号线全线贯通\",\"ranking\":\"20160506080000\"},"
                + "{\"news_id\":1005,\"column_id\":\"1\",\"content_type\":1,\"news_type\":1,\"news_position\":2,\"title\":\"五一假期出行提示\",\"ranking\":\"20160505200000\"},"
                + "{\"news_id\":1010,\"column_id\":\"1\",\"content_type\":1,\"news_type\":1,\"news_position\":3,\"title\":\"吉林高考报名人数公布\",\"ranking\":\"20160429100000\"}]}}");
        final NewNewsFragment page = column(0);
        assertEquals(3, titles(page).size()); // the cache of an earlier run
        app.sendBroadcast(new Intent("onfresh")); // the news tab tapped again
        TestServer.waitFor(() -> titles(page).size() > 3);
        List<String> titles = titles(page);
        // Newer items join the three cached ones for ten in all; an item already in the cache
        // appears only once, and the oldest cached item stays last at index 9.
        assertEquals(10, titles.size());
        assertEquals("长春地铁二号线全线贯通", titles.get(0));
        assertEquals(1, java.util.Collections.frequency(titles, "五一假期出行提示"));
        assertEquals("吉林高考报名人数公布", titles.get(9));
        // After the pull-down the column's stored top ranking is the value the merge produced, not
        // the ranking of the cached top item.
        assertEquals("20160504180000", NewsActivity.maptoprooking.get("1"));
    }

    @Test
    public void loadMoreAppendsOlderItemsUntilNoneAreLeft() throws Exception {
        final NewNewsFragment page = column(0);
        // The footer's clickable content is the private field mFooterContent of the list; clicking
        // it asks for the next page.
        View more = (View) ReflectionHelpers.getField(list(page), "mFooterContent");
        more.performClick();
        // One more page adds two older items to the 12, for 14 rows, with the new oldest item
        // last.
        TestServer.waitFor(() -> titles(page).size() == 14);
        assertEquals("长春图书馆延长开放时间", titles(page).get(13));
        more.performClick();
        // A second load finds nothing; the footer says so and the row count stays at 14.
        TestServer.waitFor(() -> footer(page).equals("暂无更多新内容"));
        assertEquals(14, titles(page).size());
    }

    @Test
    public void tappedItemOpensByItsTypeAndIsMarkedRead() throws Exception {
        NewNewsFragment page = column(0);
        List<String> titles = titles(page);
        int article = titles.indexOf("点点新闻示例文章");
        // ListView positions run two ahead of the data index because of the list's two header
        // views, so position article + 2 taps the article's row.
        list(page).performItemClick(null, article + 2, article + 2);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, detail.getIntExtra("news_id", 0));
        assertEquals(1, detail.getIntExtra("column_id", 0));
        assertEquals("热点", detail.getStringExtra("column_name"));
        // ad_position carries the data index, not the ListView position that was tapped.
        assertEquals(article, detail.getIntExtra("ad_position", -1));
        // A read item is recorded in the SharedPreferences file named after the column id, under
        // the news id as key, with value true.
        assertTrue(app.getSharedPreferences("1", Context.MODE_PRIVATE).getBoolean("1001", false));
        ListAdapter rows = ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter();
        View row = rows.getView(article, null, list(page));
        // The row is rebuilt after the tap, and its title now uses the read colour.
        assertEquals(0xff717071, ((TextView) row.findViewById(R.id.title)).getCurrentTextColor());

        // Special reports and videos open their own activities instead of the plain detail.
        int special = titles.indexOf("吉林春季旅游专题");
        list(page).performItemClick(null, special + 2, special + 2);
        assertEquals(NewSpecialReportsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        int video = titles.indexOf("点点视频新闻示例");
        list(page).performItemClick(null, video + 2, video + 2);
        assertEquals(NewsDetailVideoListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoRowPlaysInPlaceAfterTheMobileDataQuestion() throws Exception {
        NewNewsFragment page = column(0);
        View row = row(page, titles(page).indexOf("点点视频新闻示例"));
        // On the test's network the play button first asks whether to play over mobile data.
        row.findViewById(R.id.news_playing).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(textOf(ask.getWindow().getDecorView()).contains("您当前网络不是wifi,确定使用流量播放?"));
        // TestServer.click finds the button by its text inside the dialog and reports whether it
        // clicked one.
        assertTrue(TestServer.click(ask.getWindow().getDecorView(), "继续播放"));
        final com.baidu.cyberplayer.core.BVideoView player =
                (com.baidu.cyberplayer.core.BVideoView) row.findViewById(R.id.tv_pro_play);
        TestServer.waitFor(player::isPlaying);
        // Choosing to continue also dismisses the question.
        assertTrue(!ask.isShowing());

        View screen = row.findViewById(R.id.video_lay); // a sideways swipe seeks
        long now = android.os.SystemClock.uptimeMillis();
        // The finger moves 120 pixels sideways but only 4 down, so the gesture counts as
        // horizontal and is read as a seek.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 160, 52, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 220, 54, 0));
        // The seek progress panel shows while the finger is down and moving.
        assertEquals(View.VISIBLE, row.findViewById(R.id.gesture_progress_layout).getVisibility());
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 220, 54, 0));
        // On release the panel becomes INVISIBLE, not GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.gesture_progress_layout).getVisibility());
    }

    @Test
    public void healthPanelOfTheHeadRowAsksForLoginThenOpensTheCheckPage() throws Exception {
        NewNewsFragment page = column(10); // 健康
        // The head row is taken from the laid-out list, so the test checks what is actually bound
        // on screen.
        View head = shown(page, "全民健康生活方式宣传月启动");
        View panel = head.findViewById(R.id.healthItemView);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(textOf(panel).contains("企业体检"));
        // Only the panel matching the column shows in the head row; the car panel stays hidden
        // here.
        assertEquals(View.GONE, head.findViewById(R.id.carItemView).getVisibility());
        View again = row(page, titles(page).indexOf("全民健康生活方式宣传月启动")); // bound anew, as after a pull-down
        assertEquals(View.VISIBLE, again.findViewById(R.id.healthItemView).getVisibility());
        // With no stored user id, the panel opens the login screen.
        panel.performClick();
        assertEquals(newLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Storing a user id under "userid" in the "loginuserid" preferences is what counts as
        // being logged in for the panel.
        app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).edit().putString("userid", "10001").commit();
        panel.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceWebActivity.class.getName(), web.getComponent().getClassName());
        // The check page's url carries the stored user id as RegistUserId and travels inside the
        // "data" bundle.
        assertEquals("http://www.portal.example/PhysicalExamination/Index?RegistUserId=10001", web.getBundleExtra("data").getString("url"));
    }

    private NewsSearchActivity search() throws Exception {
        // The search button sits in the fragment's private searchView; the search activity is then
        // built from the very intent it started, so its extras match a real tap.
        NewNewsFragment page = column(0);
        ((ViewGroup) ReflectionHelpers.getField(page, "searchView")).findViewById(R.id.news_search).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsSearchActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(NewsSearchActivity.class, open).setup().get();
    }

    @Test
    public void searchListsMatchingNewsAndOpensTheTappedOne() throws Exception {
        NewsSearchActivity search = search();
        ((TextView) search.findViewById(R.id.et_search_box)).setText("长春");
        search.findViewById(R.id.search_layout).performClick();
        final ListView results = (ListView) search.findViewById(R.id.search_news_list);
        // getCount here includes the list's header and footer views, so waiting for more than two
        // means results have arrived.
        TestServer.waitFor(() -> results.getAdapter().getCount() > 2);
        ListAdapter rows = ((HeaderViewListAdapter) results.getAdapter()).getWrappedAdapter();
        assertEquals(5, rows.getCount());
        assertEquals("长春地铁二号线全线贯通", ((NewNewsListBean) rows.getItem(0)).getTitle());
        assertTrue(textOf(rows.getView(0, null, results)).contains("长春地铁二号线全线贯通")); // a head row
        // Position 1 is the first result, one header ahead of data index 0, so the opened detail
        // is that item's.
        results.performItemClick(null, 1, 1);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1004, detail.getIntExtra("news_id", 0));
        assertEquals("热点", detail.getStringExtra("column_name"));
    }

    @Test
    public void searchRefusesBlankWordsAndSaysWhenNothingIsFound() throws Exception {
        NewsSearchActivity search = search();
        ((TextView) search.findViewById(R.id.et_search_box)).setText("  ");
        search.findViewById(R.id.search_layout).performClick();
        assertEquals("请输入搜索内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ((TextView) search.findViewById(R.id.et_search_box)).setText("火星");
        search.findViewById(R.id.search_layout).performClick();
        final View none = search.findViewById(R.id.news_search_view);
        TestServer.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertTrue(textOf(none).contains("没有搜索到相关新闻"));
    }

    @Test
    public void videoFoundBySearchOpensItsPageInsteadOfPlayingInTheList() throws Exception {
        NewsSearchActivity search = search();
        ((TextView) search.findViewById(R.id.et_search_box)).setText("视频");
        search.findViewById(R.id.search_layout).performClick();
        final ListView results = (ListView) search.findViewById(R.id.search_news_list);
        TestServer.waitFor(() -> results.getAdapter().getCount() > 2);
        View row = ((HeaderViewListAdapter) results.getAdapter()).getWrappedAdapter().getView(0, null, results);
        // Video rows in search results hide the in-place play button, so a tap opens the video
        // page instead.
        assertEquals(View.GONE, row.findViewById(R.id.news_playing).getVisibility());
        results.performItemClick(null, 1, 1);
        assertEquals(NewsDetailVideoListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void specialReportShowsItsGroupsAndOpensAMember() throws Exception {
        // what a report of column 1100 and news 6 would have kept: its ids join to the same digits as this one's
        FileUtil.writeFile(app, "special11006.text", "{\"status\":1,\"data\":{\"abstract_top\":\"冬季冰雪专题\",\"news_list\":[]}}");
        // The report must read and write its own cache under a name with a separator between
        // column and news id, so the seeded file for another report is not shown; the header
        // carries this report's title.
        NewNewsFragment page = column(0);
        int special = titles(page).indexOf("吉林春季旅游专题");
        list(page).performItemClick(null, special + 2, special + 2);
        NewSpecialReportsActivity report = Robolectric.buildActivity(NewSpecialReportsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final ExpandableListView groups = (ExpandableListView) report.findViewById(R.id.news_sr_lists);
        TestServer.waitFor(() -> groups.getExpandableListAdapter() != null);
        assertEquals("吉林春季旅游专题", ((TextView) report.findViewById(R.id.title_SpecialNewsHead)).getText().toString());
        android.widget.ExpandableListAdapter rows = groups.getExpandableListAdapter();
        // Two groups, with the second expanded, its header naming the group and its first child
        // the gallery item.
        assertEquals(2, rows.getGroupCount());
        assertTrue(groups.isGroupExpanded(1));
        assertTrue(textOf(rows.getGroupView(1, true, null, groups)).contains("视频回顾"));
        assertTrue(textOf(rows.getChildView(0, 1, false, null, groups)).contains("点点图集示例"));
        // The fetched report is cached under the separated name.
        assertTrue(FileUtil.readFile(app, "special1_1006.text") != null);

        // The child is tapped by converting its packed group and child position to the flat list
        // position.
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailVideoListActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1003, video.getIntExtra("news_id", 0));
        report.findViewById(R.id.web_back).performClick();
        // The back button finishes the report.
        assertTrue(report.isFinishing());
    }

    /** The detail of news 1001 as a tap on its row opens it, once its body row is listed. */
    private NewsDetailActivity detail() throws Exception {
        NewNewsFragment page = column(0);
        int article = titles(page).indexOf("点点新闻示例文章");
        // The detail is built from the intent the row tap started, as a real open would be.
        list(page).performItemClick(null, article + 2, article + 2);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final ListView body = (ListView) detail.findViewById(R.id.content_list);
        // The body row can exist before its content arrives, so the wait also requires row 0 to
        // show the article's title.
        TestServer.waitFor(() -> body.getAdapter() != null && ((HeaderViewListAdapter) body.getAdapter()).getWrappedAdapter().getCount() > 0
                && textOf(detailRow(detail, 0)).contains("点点新闻示例文章"));
        return detail;
    }

    private static View detailRow(NewsDetailActivity detail, int index) {
        ListView body = (ListView) detail.findViewById(R.id.content_list);
        // Fresh view for a data index of the detail's body list, headers excluded.
        return ((HeaderViewListAdapter) body.getAdapter()).getWrappedAdapter().getView(index, null, body);
    }

    @Test
    public void articleBodyShowsAndItsLikeCounts() throws Exception {
        app.getSharedPreferences("contenttextsize", Context.MODE_PRIVATE).edit().putString("textsize", "2").commit(); // 字体大小: 大
        NewsDetailActivity detail = detail();
        View body = detailRow(detail, 0);
        assertEquals("点点新闻示例文章", ((TextView) body.findViewById(R.id.detail_title)).getText().toString());
        // The big text size setting shows up as a class string in the HTML handed to the web view.
        assertTrue(shadowOf((android.webkit.WebView) body.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data.contains("\"day fontBig index\""));
        TextView likes = (TextView) body.findViewById(R.id.aixin_num);
        // The count reads as the label, a space and a number; substring(3) skips those three
        // characters, so "喜欢 41" gives 41 and a tap must show "喜欢 42".
        String before = likes.getText().toString();
        assertTrue(before, before.startsWith("喜欢 "));
        body.findViewById(R.id.aixin_layout).performClick();
        assertEquals("喜欢 " + (Integer.parseInt(before.substring(3)) + 1), likes.getText().toString());
    }

    @Test
    public void likedCommentCountsAndStaysShownAsLiked() throws Exception {
        app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).edit().putString("userid", "10001").commit();
        // Cleared so no comment counts as liked before the tap.
        MainActivity.setIsZanListId("");
        final NewsDetailActivity detail = detail();
        final ListView body = (ListView) detail.findViewById(R.id.content_list);
        // Comments load after the body, so the wait requires row 5 to be the expected comment
        // before it is used.
        TestServer.waitFor(() -> ((HeaderViewListAdapter) body.getAdapter()).getWrappedAdapter().getCount() > 5
                && textOf(detailRow(detail, 5)).contains("旅游节一定要去看看"));
        View comment = detailRow(detail, 5); // the body, three related items, then the comments
        assertTrue(textOf(comment).contains("旅游节一定要去看看"));
        TextView count = (TextView) comment.findViewById(R.id.praise_number);
        comment.findViewById(R.id.praise_image).performClick();
        // The count on screen rises at once, before the like is recorded.
        assertEquals("7", count.getText().toString());
        // The liked-id string stops being empty once the like is recorded; a rebuilt row then
        // shows the comment as liked.
        TestServer.waitFor(() -> !MainActivity.getIsZanListId().isEmpty());
        assertTrue(detailRow(detail, 5).findViewById(R.id.praise_image).isSelected());
    }

    @Test
    public void commentShowsAsLikedOnlyForItsOwnId() throws Exception {
        MainActivity.setIsZanListId("12"); // comment 12 was liked, not comment 2
        final NewsDetailActivity detail = detail();
        final ListView body = (ListView) detail.findViewById(R.id.content_list);
        TestServer.waitFor(() -> ((HeaderViewListAdapter) body.getAdapter()).getWrappedAdapter().getCount() > 5
                && textOf(detailRow(detail, 5)).contains("旅游节一定要去看看"));
        // The liked-id string holds 12, so comment 2 must not match it as a substring.
        assertTrue(!detailRow(detail, 5).findViewById(R.id.praise_image).isSelected());
        // Reset so the static liked ids do not carry into later tests.
        MainActivity.setIsZanListId("");
    }

    /** The detail of a column-1 item as its list row at adPosition opens it, once its comments are listed. */
    private ListView detail(int newsId, int adPosition) throws Exception {
        // The intent has the extras a tap on a column-1 row gives, so ad_position picks which ad
        // the detail shows.
        Intent open = new Intent(app, NewsDetailActivity.class).putExtra("column_name", "热点").putExtra("content_type", 1)
                .putExtra("column_id", 1).putExtra("news_id", newsId).putExtra("ad_position", adPosition);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.content_list);
        // The raw adapter is used, headers included; the wait ends once a row shows a read count,
        // meaning the body is bound.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 5 && rows(list).contains(" 阅"));
        return list;
    }

    /**
     * Unlike rows(NewNewsFragment), this reads the raw adapter, so header rows are included and
     * their text joined by newlines.
     */
    private static String rows(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            text.append(textOf(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return text.toString();
    }

    /**
     * Returns the first row whose flattened text contains the given text; a missing row fails the
     * test with that text.
     */
    private static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (textOf(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The row at index as the laid-out list shows it. */
    private static View shown(ListView list, int index) {
        // Laid out 4000 pixels tall so the rows down through the comments become children; the
        // adapter position minus the first visible position gives the child index, which is null
        // past the last laid-out row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(index - list.getFirstVisiblePosition());
    }

    private Intent next() {
        // Started intents queue up; each call takes the oldest one and gives null when none is
        // left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void replyOnOnesOwnCommentDoesNothing() throws Exception {
        app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).edit().putString("userid", "10001").commit();
        // The logged-in user wrote this comment, so its reply button must show no dialog and start
        // no screen.
        ListView list = detail(1001, 2);
        rowWith(list, "写得不错").findViewById(R.id.comment_write_back).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(null, next());
    }

    @Test
    public void timeSortPutsTheNewestCommentFirstAgain() throws Exception {
        final ListView list = detail(1001, 2);
        // Comments come after the body, so the wait requires the expected commenter's name before
        // the order is checked.
        TestServer.waitFor(() -> rows(list).contains("吉林老李"));
        final int first = 5; // the list's header, the body, three related items, then the comments
        assertTrue(textOf(shown(list, first)).contains("同去同去"));
        shown(list, first - 1).findViewById(R.id.heat_tv).performClick(); // the tabs head the last related row
        // Sorting by heat moves another comment into the first comment slot; sorting by time
        // brings the newest one back.
        TestServer.waitFor(() -> !textOf(shown(list, first)).contains("同去同去"));
        shown(list, first - 1).findViewById(R.id.time_tv).performClick();
        TestServer.waitFor(() -> textOf(shown(list, first)).contains("同去同去"));
    }

    @Test
    public void relatedRowsOpenByTheirType() throws Exception {
        ListView list = detail(1001, 2);
        rowWith(list, "五一假期出行提示").findViewById(R.id.lay_about_list).performClick();
        Intent open = next();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1005, open.getIntExtra("news_id", 0));
        // A plain related item passes its column id inside the "data" bundle.
        assertEquals(1, open.getBundleExtra("data").getInt("column_id"));
        rowWith(list, "长春马拉松微直播").findViewById(R.id.lay_about_list).performClick();
        open = next(); // a 微直播 opens the detail too, without the "data" bundle
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        // The live item opens with content type 3 as an extra.
        assertEquals(3, open.getIntExtra("content_type", 0));
        assertEquals(null, open.getBundleExtra("data"));
    }

    @Test
    public void topAdOfTypeOneGoesToTheMainScreen() throws Exception {
        ListView list = detail(1001, 2);
        // The body row is the one showing a read count; its top ad is visible for ad position 2.
        View body = rowWith(list, " 阅");
        assertEquals(View.VISIBLE, body.findViewById(R.id.ad_layout).getVisibility());
        body.findViewById(R.id.content_AD).performClick();
        Intent open = next();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // A type-one top ad opens the main screen with goto set to 2.
        assertEquals(2, open.getIntExtra("goto", 0));
    }

    @Test
    public void bottomImageAdHandsItsImagesToTheImageAdPage() throws Exception {
        ListView list = detail(1001, 2);
        View last = rowWith(list, "长春马拉松微直播"); // the last related row carries the bottom ad
        assertEquals(View.VISIBLE, last.findViewById(R.id.ad_layout1).getVisibility());
        last.findViewById(R.id.content_AD1).performClick();
        assertEquals(NewsADImgActivity.class.getName(), next().getComponent().getClassName());
        // The ad's images are handed over in the static MyApplication.newsinfo_img rather than in
        // the intent, which is why the image page is built with no extras.
        assertEquals(2, MyApplication.newsinfo_img.size());

        NewsADImgActivity page = Robolectric.buildActivity(NewsADImgActivity.class).setup().get();
        LinearLayout images = (LinearLayout) page.findViewById(R.id.show_style_view);
        assertEquals(2, images.getChildCount());
        // Tapping the second image opens the viewer with tag 1, that image's index, and its url.
        images.getChildAt(1).performClick();
        Intent show = next();
        assertEquals(ImageADViewShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(1, show.getBundleExtra("data").getInt("tag"));
        assertEquals("http://images.storage.example/ad/jingyuetan_2.jpg", show.getBundleExtra("data").getString("ImageUrl"));
    }

    @Test
    public void bottomLinkAdOpensItsPageInTheAppBrowser() throws Exception {
        // Position 5 is given so the bottom ad comes from the column instead of a row.
        ListView list = detail(1001, 5); // no ad for that row: the column's own
        rowWith(list, "长春马拉松微直播").findViewById(R.id.content_AD1).performClick();
        Intent web = next();
        assertEquals(com.evvarix.jldd.activities.ADWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.portal.example/ad/mall", web.getStringExtra("adurl"));
    }

    @Test
    public void htmlAdShowsItsBodyAndOpensATappedImage() throws Exception {
        InfoImg img = new InfoImg();
        img.setInfo_img_url("/ad/food.jpg");
        List<InfoImg> imgs = new ArrayList<InfoImg>();
        imgs.add(img);
        // The static list is set before the page is built, since the page reads its images from
        // there.
        MyApplication.newsinfo_img = imgs;
        NewsADActivity page = Robolectric.buildActivity(NewsADActivity.class,
                new Intent(app, NewsADActivity.class).putExtra("adcontent", "<p>美食街夜市五一开放</p>")).setup().get();
        WebView web = (WebView) page.findViewById(R.id.mWebView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("美食街夜市五一开放"));
        // The page registers a JavaScript interface under "imagelistner"; openImage is called as
        // the page's script would with the full url of the stored image.
        Object bridge = shadowOf(web).getJavascriptInterface("imagelistner");
        ReflectionHelpers.callInstanceMethod(bridge, "openImage",
                ReflectionHelpers.ClassParameter.from(String.class, "http://images.storage.example/ad/food.jpg"));
        Intent show = next();
        assertEquals(ImageADWebViewShowActivity.class.getName(), show.getComponent().getClassName());
        // The tag is the index of the matching image in the static list.
        assertEquals(0, show.getBundleExtra("data").getInt("tag"));
        page.findViewById(R.id.web_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void adImageIsSavedFromTheLongPressDialogOrSaysItFailed() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // a card, not this machine's /mnt
        assertTrue(saveFromLongPress("http://images.storage.example/ad/start1.jpg").contains("保存成功"));
        java.io.File saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/jldd");
        // The first save leaves exactly one file in the app's folder under DCIM.
        assertEquals(1, saved.list().length);
        // An image the server cannot supply makes the save report failure.
        assertTrue(saveFromLongPress("http://images.storage.example/ad/none.jpg").contains("保存失败"));
    }

    /** Opens the image ad pager on the second of two copies of url, long-presses it and saves; gives the toast. */
    private String saveFromLongPress(String url) throws Exception {
        // The viewer reads its urls from this static list; with two copies and tag 1 it opens on
        // the second, so the counter reads 2/2.
        NewsADImgActivity.imageUrlList.clear();
        NewsADImgActivity.imageUrlList.add(url);
        NewsADImgActivity.imageUrlList.add(url);
        android.os.Bundle data = new android.os.Bundle();
        data.putInt("tag", 1);
        ImageADViewShowActivity show = Robolectric.buildActivity(ImageADViewShowActivity.class,
                new Intent(app, ImageADViewShowActivity.class).putExtra("data", data)).setup().get();
        assertEquals("2/2", ((TextView) show.findViewById(R.id.photo_article_text)).getText().toString());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) show.findViewById(R.id.img_viewpager);
        View image = pager.getChildAt(0).findViewById(R.id.article_img);
        long now = android.os.SystemClock.uptimeMillis();
        // Only a down event is sent; advancing the main looper one second lets the long-press
        // timeout fire and show the save dialog.
        image.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.save_image_btn).performClick();
        // Pressing save dismisses the dialog before the toast appears.
        assertTrue(!save.isShowing());
        // The toast uses a custom view, so its text is read through textOf.
        return textOf(ShadowToast.getLatestToast().getView());
    }

    @Test
    public void pendingAdPageOpensOnceAfterTheLogin() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // These three preference entries mark a login that an ad page asked for, the pending ad
        // and its url.
        com.evvarix.jldd.utils.SharedPreTools.writeShareAdToLogin("AdTologin", "login", true);
        com.evvarix.jldd.utils.SharedPreTools.writeShareAdToLogin("AdTologin", "ad", true);
        com.evvarix.jldd.utils.SharedPreTools.writeShareAdToLoginURL("AdTologin", "adURL", "http://www.portal.example/Vote/GalleryVote?id=3");
        app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).edit().putString("userid", "10001").commit();
        // Intents started during setup are dropped so the next one is the ad page.
        shadowOf(app).clearNextStartedActivities();
        main.pause().resume(); // back from the login
        Intent web = next();
        assertEquals(com.evvarix.jldd.activities.ADWebActivity.class.getName(), web.getComponent().getClassName());
        // The user id is appended with an ampersand because the ad url already has a query.
        assertEquals("http://www.portal.example/Vote/GalleryVote?id=3&RegistUserId=10001", web.getStringExtra("adurl"));
        main.pause().resume();
        // The second resume starts nothing, so the pending ad opens only once.
        assertEquals(null, next());
    }

    @Test
    public void oldColumnPageListsItsItemsUnderTheCarousel() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.evvarix.jldd.activities.NewsActivity news =
                (com.evvarix.jldd.activities.NewsActivity) main.getLocalActivityManager().getActivity("suibian");
        android.os.Bundle args = new android.os.Bundle(); // as NewsListFragmentPageAdapter gives a page its column
        args.putString("name", "汽车");
        args.putString("columnID", "7");
        final com.evvarix.jldd.fragments.NewsFragment page = new com.evvarix.jldd.fragments.NewsFragment();
        page.setArguments(args);
        // The fragment is added without a container, and pending transactions run at once so its
        // view exists before the lookup below.
        news.getSupportFragmentManager().beginTransaction().add(page, "old").commit();
        news.getSupportFragmentManager().executePendingTransactions();
        final ListView list = (ListView) page.getView().findViewById(R.id.mListView);
        TestServer.waitFor(() -> list.getAdapter() != null && rows(list).contains("吉林交警"));
        assertTrue(rows(list).contains("即日起，吉林大街与北京路交汇等三处路口启用电子警察")); // a style-1 row shows its summary
        android.support.v4.view.ViewPager carousel = (android.support.v4.view.ViewPager) page.getView().findViewById(R.id.pager);
        // The carousel holds more than one page above the list.
        assertTrue(carousel.getAdapter().getCount() > 1);
    }

    @Test
    public void liveScheduleRowsShowWhatIsOnAndDisableLaterOnes() throws Exception {
        List<com.evvarix.jldd.beans.TVProgramModel> programs = new ArrayList<com.evvarix.jldd.beans.TVProgramModel>();
        // Three programs at the same time, with only the second marked as playing now.
        for (String name : new String[] {"新闻联播", "天气预报", "焦点访谈"}) {
            com.evvarix.jldd.beans.TVProgramModel p = new com.evvarix.jldd.beans.TVProgramModel();
            p.setProgramDes(name);
            p.setPlayTime("19:00");
            p.setPlayNow(name.equals("天气预报"));
            programs.add(p);
        }
        com.evvarix.jldd.adapters.VideoProgramAdapter rows = new com.evvarix.jldd.adapters.VideoProgramAdapter(app, programs, 2);
        ListView list = new ListView(app);
        list.setAdapter(rows);
        // Row 0 is selected, so it is labelled as playing even though the live mark is on row 1.
        rows.setSelectPosition(0);
        assertEquals(3, rows.getCount());
        assertTrue(textOf(rows.getView(0, null, list)).startsWith("正在播放\n新闻联播\n"));
        assertTrue(textOf(rows.getView(1, null, list)).startsWith("直播中\n天气预报\n"));
        // The row after the live one is disabled.
        assertTrue(!rows.getView(2, null, list).isEnabled());
    }

    @Test
    public void nativeAdArticleListsItsParts() throws Exception {
        // Each part's toolNum picks its row kind: the title, the source and release time, and the
        // text.
        List<com.evvarix.jldd.beans.ADContentBeans> parts = new com.google.gson.Gson().fromJson(
                "[{\"toolNum\":1,\"contentTitle\":\"点点商城新店开业\"},{\"toolNum\":2,\"source\":\"点点商城\",\"release\":\"2016-03-01T09:00\"},"
                        + "{\"toolNum\":3,\"contentText\":\"新店开业期间全场商品八折。\"}]",
                new com.google.gson.reflect.TypeToken<ArrayList<com.evvarix.jldd.beans.ADContentBeans>>() {}.getType());
        android.os.Bundle data = new android.os.Bundle();
        data.putSerializable("collects", (java.io.Serializable) parts);
        com.evvarix.jldd.activities.ADContentActivity page = Robolectric.buildActivity(com.evvarix.jldd.activities.ADContentActivity.class,
                new Intent(app, com.evvarix.jldd.activities.ADContentActivity.class).putExtra("data", data)).setup().get();
        ListView list = (ListView) page.findViewById(R.id.ad_content_list);
        assertEquals(3, list.getAdapter().getCount());
        View source = list.getAdapter().getView(1, null, list);
        // The release value's T separator is shown as two spaces.
        assertEquals("2016-03-01  09:00", ((TextView) source.findViewById(R.id.news_date)).getText().toString());
        // The bottom strip shows only on the last part's row.
        assertEquals(View.GONE, source.findViewById(R.id.ad_bottom).getVisibility());
        View last = list.getAdapter().getView(2, null, list);
        assertEquals("新店开业期间全场商品八折。", ((TextView) last.findViewById(R.id.ad_content)).getText().toString());
        assertEquals(View.VISIBLE, last.findViewById(R.id.ad_bottom).getVisibility());
    }

    @Test
    public void fullScreenPlayerSwitchesToHdAfterAPauseAndGoesBackToTheHalfScreen() throws Exception {
        com.evvarix.jldd.beans.TelevisionChannelModel channel = new com.evvarix.jldd.beans.TelevisionChannelModel();
        channel.setLiveUrl("http://live.tv.example/jltv1/sd.m3u8");
        channel.setHdUrl("http://live.tv.example/jltv1/hd.m3u8");
        // The page starts on the channel's standard url; the channel itself is passed so the HD
        // url is at hand.
        Intent open = new Intent(app, com.evvarix.jldd.activities.VideoPlayFullScreenActivity.class).putExtra("playingTime", 0)
                .putExtra("videoTotalTime", 0).putExtra("flag", 0).putExtra("mVideoSource", channel.getLiveUrl())
                .putExtra("channelProgram", channel).putExtra("fragmentIndex", 2);
        org.robolectric.android.controller.ActivityController<com.evvarix.jldd.activities.VideoPlayFullScreenActivity> player =
                Robolectric.buildActivity(com.evvarix.jldd.activities.VideoPlayFullScreenActivity.class, open).setup();
        final com.baidu.cyberplayer.core.BVideoView video =
                (com.baidu.cyberplayer.core.BVideoView) player.get().findViewById(R.id.tv_pro_play);
        TestServer.waitFor(video::isPlaying);
        // A pause and resume come before the switch, so the HD choice must work after a pause.
        player.pause().resume();
        player.get().findViewById(R.id.tv_video_clarity).performClick();
        ((View) ReflectionHelpers.getField(player.get(), "tv_HD_video")).performClick();
        // The switch is done when playback resumes and the activity's mVideoSource holds the HD
        // url.
        TestServer.waitFor(() -> video.isPlaying() && "http://live.tv.example/jltv1/hd.m3u8".equals(ReflectionHelpers.getField(player.get(), "mVideoSource")));
        assertEquals("高清", ((TextView) player.get().findViewById(R.id.tv_video_clarity)).getText().toString());
        // Going back opens the half-screen player with the HD url and finishes this one.
        player.get().onBackPressed();
        Intent half = next();
        assertEquals(com.evvarix.jldd.activities.VideoPlayActivity.class.getName(), half.getComponent().getClassName());
        assertEquals("http://live.tv.example/jltv1/hd.m3u8", half.getStringExtra("mVideoSource"));
        assertTrue(player.get().isFinishing());
    }

    @Test
    public void videoListPlaysAVideoAgainAfterItEnded() throws Exception {
        Intent open = new Intent(app, com.evvarix.jldd.activities.NewsDetailVideoListActivity.class).putExtra("column_id", 1).putExtra("news_id", 1003);
        com.evvarix.jldd.activities.NewsDetailVideoListActivity list =
                Robolectric.buildActivity(com.evvarix.jldd.activities.NewsDetailVideoListActivity.class, open).setup().get();
        // Opening the video list asks the mobile-data question before it plays.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        final Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(TestServer.click(ask.getWindow().getDecorView(), "继续播放"));
        final com.baidu.cyberplayer.core.BVideoView video = (com.baidu.cyberplayer.core.BVideoView) list.findViewById(R.id.tv_pro_play);
        TestServer.waitFor(video::isPlaying);
        video.stopPlayback(); // the stream ends
        // Idling the main looper delivers the end of playback before the play button is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.findViewById(R.id.iv_play_pause).performClick();
        // Playing again asks the question anew, in a dialog other than the first.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != ask);
        assertTrue(TestServer.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续播放"));
        TestServer.waitFor(video::isPlaying);
    }

    @Test
    public void oldArticleShowsItsPartsAndItsAdOpensTheLink() throws Exception {
        android.os.Bundle data = new android.os.Bundle(); // as the old list's row tap gives it
        data.putInt("infoId", 1001);
        data.putInt("column_id", 1);
        data.putInt("columnType_id", 1);
        data.putInt("index", 3);
        com.evvarix.jldd.activities.NewsDatailsActivity page = Robolectric.buildActivity(com.evvarix.jldd.activities.NewsDatailsActivity.class,
                new Intent(app, com.evvarix.jldd.activities.NewsDatailsActivity.class).putExtra("data", data)).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.content_list);
        // The wait ends once the body text is listed; related items and the content ad come later.
        TestServer.waitFor(() -> list.getAdapter() != null && rows(list).contains("吉林春季旅游节今日开幕，持续一个月。"));
        assertTrue(rows(list).contains("点点图集示例")); // a related item
        TestServer.waitFor(() -> rows(list).contains("推广")); // the content ad came
        // The content ad's link opens in the app's ad browser.
        rowWith(list, "推广").findViewById(R.id.content_AD).performClick();
        Intent web = next();
        assertEquals(com.evvarix.jldd.activities.ADWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.portal.example/ad/appliance", web.getStringExtra("adurl"));
    }

    @Test
    public void oldSpecialReportGroupsItsMembersAndOpensOne() throws Exception {
        android.os.Bundle data = new android.os.Bundle(); // as the old list's row tap gives it
        data.putInt("infoId", 1006);
        data.putInt("column_id", 1);
        data.putInt("columnType_id", 1);
        data.putString("title", "吉林春季旅游专题");
        com.evvarix.jldd.activities.SpecialReportsActivity page = Robolectric.buildActivity(com.evvarix.jldd.activities.SpecialReportsActivity.class,
                new Intent(app, com.evvarix.jldd.activities.SpecialReportsActivity.class).putExtra("data", data)).setup().get();
        final android.widget.ExpandableListView groups = (android.widget.ExpandableListView) page.findViewById(R.id.news_sr_lists);
        // The wait ends once both groups are listed; the second is expanded.
        TestServer.waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
        android.widget.ExpandableListAdapter rows = groups.getExpandableListAdapter();
        assertTrue(groups.isGroupExpanded(1));
        assertTrue(textOf(rows.getGroupView(0, true, null, groups)).contains("旅游节开幕、净月潭春色和冰雪节回顾，一次看全。"));
        assertTrue(textOf(rows.getChildView(1, 0, false, null, groups)).contains("点点视频新闻示例")); // an old row shows its summary as its title
        // Child 1 of group 0 is a gallery item, so it opens the photo article page.
        groups.performItemClick(null, groups.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        Intent open = next();
        assertEquals(com.evvarix.jldd.activities.NewsPhotoArticleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1002, open.getBundleExtra("data").getInt("infoId"));
        // Items read from a report are marked in the column's preferences under the id with a
        // prefix, apart from plain list reads.
        assertTrue(app.getSharedPreferences("1", Context.MODE_PRIVATE).getBoolean("zhuanti1002", false));
    }

    @Test
    public void oldVideoDetailRelatedRowOpensTheGallery() throws Exception {
        android.os.Bundle data = new android.os.Bundle();
        data.putInt("infoId", 1003);
        data.putInt("column_id", 1);
        data.putInt("columnType_id", 1);
        com.evvarix.jldd.activities.DetailActivity host = Robolectric.buildActivity(com.evvarix.jldd.activities.DetailActivity.class,
                new Intent(app, com.evvarix.jldd.activities.DetailActivity.class).putExtra("data", data)).setup().get();
        // The related row is built by hand: the gallery item with its modified time and content
        // scheme 2.
        com.evvarix.jldd.beans.DetailAbout about = new com.evvarix.jldd.beans.DetailAbout();
        about.setInfoID(1002);
        about.setListItemTitle("点点图集示例");
        about.setLastModified("2016-05-02T09:00");
        about.setContentSchemeID(2);
        List<Object> rows = new ArrayList<Object>();
        rows.add(about);
        com.evvarix.jldd.adapters.VideoNewsAdapter adapter = new com.evvarix.jldd.adapters.VideoNewsAdapter(host,
                new com.evvarix.jldd.beans.DetailResult(), com.nostra13.universalimageloader.core.ImageLoader.getInstance(), null, 0, rows, 1, 1);
        View row = adapter.getView(0, null, new ListView(host));
        // The time's T separator is shown as two spaces.
        assertEquals("2016-05-02  09:00", ((TextView) row.findViewById(R.id.about_news_time)).getText().toString());
        // Intents queued while the host activity was built are dropped, so the next one is the row
        // tap's.
        shadowOf(app).clearNextStartedActivities();
        row.findViewById(R.id.about_layout).performClick();
        Intent open = next();
        // A related gallery item opens the photo page with its id in the "data" bundle.
        assertEquals(com.evvarix.jldd.activities.NewsPhotosActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1002, open.getBundleExtra("data").getInt("infoId"));
    }
}
