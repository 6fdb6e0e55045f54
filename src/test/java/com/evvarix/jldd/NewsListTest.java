package com.evvarix.jldd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.NewSpecialReportsActivity;
import com.evvarix.jldd.activities.NewsActivity;
import com.evvarix.jldd.activities.NewsDetailActivity;
import com.evvarix.jldd.activities.NewsDetailVideoListActivity;
import com.evvarix.jldd.activities.NewsSearchActivity;
import com.evvarix.jldd.activities.ServiceWebActivity;
import com.evvarix.jldd.activities.newLogin;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** The news lists, search, special reports, the detail body's rows and the ad pages. */
@RunWith(JlddTestRunner.class)
public class NewsListTest {
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MainActivity.isStart = false; // a new process
        NewsActivity.maptoprooking.clear();
        NewsActivity.mapfootrooking.clear();
        NewNewsFragment.isnonewlist = false;
    }

    /** The news tab's column page at index, once its list shows. */
    private NewNewsFragment column(int index) throws Exception {
        final NewNewsFragment page = page(index);
        TestServer.waitFor(() -> !rows(page).isEmpty());
        return page;
    }

    /** The news tab's column page at index, as soon as it is made. */
    private NewNewsFragment page(int index) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsActivity news = (NewsActivity) main.getLocalActivityManager().getActivity("suibian");
        final ViewPager pager = (ViewPager) news.findViewById(R.id.mViewPager);
        pager.setCurrentItem(index);
        final List<?> made = ReflectionHelpers.getField(pager.getAdapter(), "mFragments");
        TestServer.waitFor(() -> made.size() > index && made.get(index) != null);
        return (NewNewsFragment) made.get(index);
    }

    private static ListView list(NewNewsFragment page) {
        return (ListView) page.getView().findViewById(R.id.mListView);
    }

    private static List<NewNewsListBean> rows(NewNewsFragment page) {
        List<NewNewsListBean> rows = new ArrayList<NewNewsListBean>();
        if (page.getView() == null || list(page).getAdapter() == null) {
            return rows;
        }
        ListAdapter adapter = ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((NewNewsListBean) adapter.getItem(i));
        }
        return rows;
    }

    private static List<String> titles(NewNewsFragment page) {
        List<String> titles = new ArrayList<String>();
        for (NewNewsListBean row : rows(page)) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    /** What row index of the list shows. */
    private static String rowText(NewNewsFragment page, int index) {
        ListAdapter adapter = ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter();
        return textOf(adapter.getView(index, null, list(page)));
    }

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
        ListView list = list(page);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.title);
            if (shown != null && title.equals(shown.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View row(NewNewsFragment page, int index) {
        ListAdapter adapter = ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter();
        return adapter.getView(index, null, list(page));
    }

    private static String footer(NewNewsFragment page) {
        return ((TextView) ReflectionHelpers.getField(list(page), "mFooterHint")).getText().toString();
    }

    @Test
    public void firstOpenShowsTheColumnAndCachesIt() throws Exception {
        NewNewsFragment page = column(0);
        List<String> titles = titles(page);
        assertEquals("长春地铁二号线全线贯通", titles.get(0));
        assertEquals(12, titles.size()); // two pinned items and a page of ten
        assertTrue(FileUtil.readFile(app, "10.text").contains("长春地铁二号线全线贯通"));
        assertTrue(rowText(page, 1).contains("点点吉林\t\t2100阅"));
        assertTrue(rowText(page, titles.indexOf("吉林春季旅游专题")).contains("专题"));
        assertTrue(rowText(page, titles.indexOf("点点图集示例")).contains("3图"));

        // Reopened, the column reads its cache only once the pull-down's "nothing newer" has come.
        List<Runnable> cacheReads = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(cacheReads::add);
        final NewNewsFragment again = page(0);
        Thread.sleep(1000); // the reply is queued on the main looper, not yet handled
        cacheReads.forEach(Runnable::run);
        TestServer.waitFor(() -> titles(again).size() == 12);
    }

    @Test
    public void offlineFirstOpenSaysSoAndReloadFetchesOnceOnline() throws Exception {
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        final NewNewsFragment page = page(0);
        final TextView noNetwork = (TextView) page.getView().findViewById(R.id.diandian_load);
        TestServer.waitFor(() -> noNetwork.getVisibility() == View.VISIBLE);
        assertEquals("网络不给力，点击屏幕重新加载", noNetwork.getText().toString());
        assertTrue(titles(page).isEmpty());

        shadowOf(net).setActiveNetworkInfo(online);
        page.getView().findViewById(R.id.reload).performClick();
        TestServer.waitFor(() -> titles(page).size() == 12);
        assertEquals(View.GONE, page.getView().findViewById(R.id.reload).getVisibility());
    }

    @Test
    public void failedFirstLoadOffersTheReloadView() throws Exception {
        TestServer.whileDown(() -> {
            final NewNewsFragment page = page(0);
            final View failed = page.getView().findViewById(R.id.diandian_load);
            TestServer.waitFor(() -> failed.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, page.getView().findViewById(R.id.loading).getVisibility());
        });
    }

    @Test
    public void pullDownPutsNewerItemsOnTopOfTheCachedListOnce() throws Exception {
        FileUtil.writeFile(app, "10.text", "{\"status\":1,\"data\":{\"news_list\":["
                + "{\"news_id\":1004,\"column_id\":\"1\",\"content_type\":1,\"news_type\":1,\"news_position\":1,\"title\":\"长春地铁二号线全线贯通\",\"ranking\":\"20160506080000\"},"
                + "{\"news_id\":1005,\"column_id\":\"1\",\"content_type\":1,\"news_type\":1,\"news_position\":2,\"title\":\"五一假期出行提示\",\"ranking\":\"20160505200000\"},"
                + "{\"news_id\":1010,\"column_id\":\"1\",\"content_type\":1,\"news_type\":1,\"news_position\":3,\"title\":\"吉林高考报名人数公布\",\"ranking\":\"20160429100000\"}]}}");
        final NewNewsFragment page = column(0);
        assertEquals(3, titles(page).size()); // the cache of an earlier run
        app.sendBroadcast(new Intent("onfresh")); // the news tab tapped again
        TestServer.waitFor(() -> titles(page).size() > 3);
        List<String> titles = titles(page);
        assertEquals(10, titles.size());
        assertEquals("长春地铁二号线全线贯通", titles.get(0));
        assertEquals(1, java.util.Collections.frequency(titles, "五一假期出行提示"));
        assertEquals("吉林高考报名人数公布", titles.get(9));
        assertEquals("20160504180000", NewsActivity.maptoprooking.get("1"));
    }

    @Test
    public void loadMoreAppendsOlderItemsUntilNoneAreLeft() throws Exception {
        final NewNewsFragment page = column(0);
        View more = (View) ReflectionHelpers.getField(list(page), "mFooterContent");
        more.performClick();
        TestServer.waitFor(() -> titles(page).size() == 14);
        assertEquals("长春图书馆延长开放时间", titles(page).get(13));
        more.performClick();
        TestServer.waitFor(() -> footer(page).equals("暂无更多新内容"));
        assertEquals(14, titles(page).size());
    }

    @Test
    public void tappedItemOpensByItsTypeAndIsMarkedRead() throws Exception {
        NewNewsFragment page = column(0);
        List<String> titles = titles(page);
        int article = titles.indexOf("点点新闻示例文章");
        list(page).performItemClick(null, article + 2, article + 2);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, detail.getIntExtra("news_id", 0));
        assertEquals(1, detail.getIntExtra("column_id", 0));
        assertEquals("热点", detail.getStringExtra("column_name"));
        assertEquals(article, detail.getIntExtra("ad_position", -1));
        assertTrue(app.getSharedPreferences("1", 0).getBoolean("1001", false));
        ListAdapter rows = ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter();
        View row = rows.getView(article, null, list(page));
        assertEquals(0xff717071, ((TextView) row.findViewById(R.id.title)).getCurrentTextColor());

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
        row.findViewById(R.id.news_playing).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(textOf(ask.getWindow().getDecorView()).contains("您当前网络不是wifi,确定使用流量播放?"));
        assertTrue(TestServer.click(ask.getWindow().getDecorView(), "继续播放"));
        final com.baidu.cyberplayer.core.BVideoView player =
                (com.baidu.cyberplayer.core.BVideoView) row.findViewById(R.id.tv_pro_play);
        TestServer.waitFor(player::isPlaying);
        assertTrue(!ask.isShowing());

        View screen = row.findViewById(R.id.video_lay); // a sideways swipe seeks
        long now = android.os.SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 160, 52, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 220, 54, 0));
        assertEquals(View.VISIBLE, row.findViewById(R.id.gesture_progress_layout).getVisibility());
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 220, 54, 0));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.gesture_progress_layout).getVisibility());
    }

    @Test
    public void healthPanelOfTheHeadRowAsksForLoginThenOpensTheCheckPage() throws Exception {
        NewNewsFragment page = column(10); // 健康
        View head = shown(page, "全民健康生活方式宣传月启动");
        View panel = head.findViewById(R.id.healthItemView);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(textOf(panel).contains("企业体检"));
        assertEquals(View.GONE, head.findViewById(R.id.carItemView).getVisibility());
        View again = row(page, titles(page).indexOf("全民健康生活方式宣传月启动")); // bound anew, as after a pull-down
        assertEquals(View.VISIBLE, again.findViewById(R.id.healthItemView).getVisibility());
        panel.performClick();
        assertEquals(newLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        app.getSharedPreferences("loginuserid", 0).edit().putString("userid", "10001").commit();
        panel.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.portal.example/PhysicalExamination/Index?RegistUserId=10001", web.getBundleExtra("data").getString("url"));
    }

    private NewsSearchActivity search() throws Exception {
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
        TestServer.waitFor(() -> results.getAdapter().getCount() > 2);
        ListAdapter rows = ((HeaderViewListAdapter) results.getAdapter()).getWrappedAdapter();
        assertEquals(5, rows.getCount());
        assertEquals("长春地铁二号线全线贯通", ((NewNewsListBean) rows.getItem(0)).getTitle());
        assertTrue(textOf(rows.getView(0, null, results)).contains("长春地铁二号线全线贯通")); // a head row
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
        assertEquals(View.GONE, row.findViewById(R.id.news_playing).getVisibility());
        results.performItemClick(null, 1, 1);
        assertEquals(NewsDetailVideoListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void specialReportShowsItsGroupsAndOpensAMember() throws Exception {
        NewNewsFragment page = column(0);
        int special = titles(page).indexOf("吉林春季旅游专题");
        list(page).performItemClick(null, special + 2, special + 2);
        NewSpecialReportsActivity report = Robolectric.buildActivity(NewSpecialReportsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final ExpandableListView groups = (ExpandableListView) report.findViewById(R.id.news_sr_lists);
        TestServer.waitFor(() -> groups.getExpandableListAdapter() != null);
        assertEquals("吉林春季旅游专题", ((TextView) report.findViewById(R.id.title_SpecialNewsHead)).getText().toString());
        android.widget.ExpandableListAdapter rows = groups.getExpandableListAdapter();
        assertEquals(2, rows.getGroupCount());
        assertTrue(groups.isGroupExpanded(1));
        assertTrue(textOf(rows.getGroupView(1, true, null, groups)).contains("视频回顾"));
        assertTrue(textOf(rows.getChildView(0, 1, false, null, groups)).contains("点点图集示例"));
        assertTrue(FileUtil.readFile(app, "special11006.text") != null);

        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailVideoListActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1003, video.getIntExtra("news_id", 0));
        report.findViewById(R.id.web_back).performClick();
        assertTrue(report.isFinishing());
    }

    /** The detail of news 1001 as a tap on its row opens it, once its body row is listed. */
    private NewsDetailActivity detail() throws Exception {
        NewNewsFragment page = column(0);
        int article = titles(page).indexOf("点点新闻示例文章");
        list(page).performItemClick(null, article + 2, article + 2);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final ListView body = (ListView) detail.findViewById(R.id.content_list);
        TestServer.waitFor(() -> body.getAdapter() != null && ((HeaderViewListAdapter) body.getAdapter()).getWrappedAdapter().getCount() > 0
                && textOf(detailRow(detail, 0)).contains("点点新闻示例文章"));
        return detail;
    }

    private static View detailRow(NewsDetailActivity detail, int index) {
        ListView body = (ListView) detail.findViewById(R.id.content_list);
        return ((HeaderViewListAdapter) body.getAdapter()).getWrappedAdapter().getView(index, null, body);
    }

    @Test
    public void articleBodyShowsAndItsLikeCounts() throws Exception {
        app.getSharedPreferences("contenttextsize", 0).edit().putString("textsize", "2").commit(); // 字体大小: 大
        NewsDetailActivity detail = detail();
        View body = detailRow(detail, 0);
        assertEquals("点点新闻示例文章", ((TextView) body.findViewById(R.id.detail_title)).getText().toString());
        assertTrue(shadowOf((android.webkit.WebView) body.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data.contains("\"day fontBig index\""));
        TextView likes = (TextView) body.findViewById(R.id.aixin_num);
        String before = likes.getText().toString();
        assertTrue(before, before.startsWith("喜欢 "));
        body.findViewById(R.id.aixin_layout).performClick();
        assertEquals("喜欢 " + (Integer.parseInt(before.substring(3)) + 1), likes.getText().toString());
    }

    @Test
    public void likedCommentCountsAndStaysShownAsLiked() throws Exception {
        app.getSharedPreferences("loginuserid", 0).edit().putString("userid", "10001").commit();
        MainActivity.setIsZanListId("");
        final NewsDetailActivity detail = detail();
        final ListView body = (ListView) detail.findViewById(R.id.content_list);
        TestServer.waitFor(() -> ((HeaderViewListAdapter) body.getAdapter()).getWrappedAdapter().getCount() > 5
                && textOf(detailRow(detail, 5)).contains("旅游节一定要去看看"));
        View comment = detailRow(detail, 5); // the body, three related items, then the comments
        assertTrue(textOf(comment).contains("旅游节一定要去看看"));
        TextView count = (TextView) comment.findViewById(R.id.praise_number);
        comment.findViewById(R.id.praise_image).performClick();
        assertEquals("7", count.getText().toString());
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
        assertTrue(!detailRow(detail, 5).findViewById(R.id.praise_image).isSelected());
        MainActivity.setIsZanListId("");
    }
}
