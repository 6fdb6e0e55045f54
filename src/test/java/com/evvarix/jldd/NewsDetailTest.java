/*
 * Robolectric tests that drive the news reading screens: the text article, the photo set, the
 * older pushed-article screen, the full-screen image viewer and the share sheet with its composer.
 * Each screen is built from an Intent shaped like the one the app sends. Its rows are then read
 * back as plain text through textOf, rowsOf and rowWith. JlddTestRunner points the HTTP proxy at
 * its replacement server, so the screens' requests get answers there. Replies arrive
 * asynchronously, so most steps hand a condition on the views to TestServer.waitFor before
 * asserting. setUp clears static state that would otherwise carry from one test to the next in the
 * same JVM.
 */
package com.evvarix.jldd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.jldd.activities.DetailActivity;
import com.evvarix.jldd.activities.DetailImageShow;
import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.MyInfoActivity;
import com.evvarix.jldd.activities.NewsActivity;
import com.evvarix.jldd.activities.NewsDatailsActivity;
import com.evvarix.jldd.activities.NewsDetailActivity;
import com.evvarix.jldd.activities.NewsPhotoArticleActivity;
import com.evvarix.jldd.activities.NewsShareActivity;
import com.evvarix.jldd.activities.newLogin;
import com.evvarix.jldd.beans.NewNewsListBean;
import com.evvarix.jldd.beans.NewsCommentLikeParams;
import com.evvarix.jldd.beans.NewsCommentPublishParams;
import com.evvarix.jldd.beans.NewsGetDataCollect;
import com.google.gson.Gson;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.sharesdk.framework.Platform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Reading one news item and acting on it. */
@RunWith(JlddTestRunner.class)
public class NewsDetailTest {
    /**
     * The Robolectric application for the running test; it is read for shared preferences, started
     * activities, popup windows and package info.
     */
    private Application app;

    /**
     * Runs before each test; static fields outlive a single test, so they are reset here instead
     * of relying on a fresh application.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MainActivity.isStart = false; // a new process
        // Both maps are static on NewsActivity, so entries left by an earlier test's news tab
        // would otherwise still be there.
        NewsActivity.maptoprooking.clear();
        NewsActivity.mapfootrooking.clear();
    }

    /** Everything the view shows as text, depth first. */
    static String textOf(View view) {
        // TextView is checked first, so an EditText or Button gives its own text and nothing else;
        // the result has no trailing newline.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Each child's text is followed by a newline, so a group of TextViews "a" and "b" gives
        // "a\nb\n". That lets tests match a whole TextView with text such as "长春小王\n". A view that
        // is neither a TextView nor a group adds only an empty string.
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return text.toString();
    }

    /** The news tab's first column list, once its rows came. */
    private static ListView firstColumnList() throws Exception {
        // The full activity lifecycle runs, and the news tab is then looked up in the
        // LocalActivityManager under the id "suibian".
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsActivity news = (NewsActivity) main.getLocalActivityManager().getActivity("suibian");
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) news.findViewById(R.id.mViewPager);
        // The pager has no children until its adapter has made pages, so the first page can't be
        // asked for earlier.
        TestServer.waitFor(() -> pager.getChildCount() > 0);
        final View page = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        final ListView list = (ListView) page.findViewById(R.id.mListView);
        // The list exists before its rows do; more than three adapter items is the sign that the
        // column's rows have arrived.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        return list;
    }

    /** The text of every row the list's adapter makes, as the user scrolls through it. */
    static String rowsOf(ListView list) {
        StringBuilder text = new StringBuilder();
        // Each row is inflated anew with a null convertView, so rows scrolled out of sight are
        // read as well; without an adapter the loop ends at once and gives an empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            text.append(textOf(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return text.toString();
    }

    /** A news row's Intent as NewNewsFragment builds it. */
    static Intent row(Class<?> screen, int newsId, int column, int contentType) {
        // contentType tells the kind of news (openArticle passes 1 for a text article,
        // openPhotoSet 2 for a photo set); ad_position is always 2 here.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("column_name", "热点")
                .putExtra("content_type", contentType).putExtra("column_id", column).putExtra("news_id", newsId).putExtra("ad_position", 2);
    }

    static NewsDetailActivity openArticle(int newsId) throws Exception {
        // Column 1 and content type 1 make this a text article row.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, row(NewsDetailActivity.class, newsId, 1, 1)).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.content_list);
        // The read count ends in " 阅" and only shows once the article row has been filled from the
        // reply.
        TestServer.waitFor(() -> rowsOf(list).contains(" 阅"));
        return detail;
    }

    @Test
    public void textNewsRowOpensTheArticleWithItsComments() throws Exception {
        ListView list = firstColumnList();
        // The list's adapter wraps the data rows with header views; the wrapped adapter gives the
        // bare items, indexed without those headers.
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int row = 0;
        // Walks forward until it reaches the item that is a NewNewsListBean with news id 1001,
        // skipping items of other types.
        while (!(rows.getItem(row) instanceof NewNewsListBean) || ((NewNewsListBean) rows.getItem(row)).getNews_id() != 1001) {
            row++;
        }
        // ListView positions count the header views, so the data index is shifted by two; data row
        // 0 is clicked as position 2.
        list.performItemClick(null, row + 2, row + 2);
        // The click only records the started Intent on the shadow application, so the test builds
        // that screen itself.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        // The controller is kept so that assertHeldOnlyInFront can pause, resume and destroy this
        // same screen afterwards.
        org.robolectric.android.controller.ActivityController<NewsDetailActivity> screen = Robolectric.buildActivity(NewsDetailActivity.class, open).setup();
        NewsDetailActivity detail = screen.get();
        final TextView bar = (TextView) detail.findViewById(R.id.comment_bottom_bar_text);
        final ListView content = (ListView) detail.findViewById(R.id.content_list);
        // Two replies are awaited: the comment count in the bottom bar, and the article row whose
        // like count reads "喜欢 12".
        TestServer.waitFor(() -> bar.getText().toString().matches("\\d+跟评") && rowsOf(content).contains("喜欢 12"));
        String shown = rowsOf(content);
        // (?s) lets "." match newlines, so the read count may stand anywhere in the multi-line
        // text.
        assertTrue(shown, shown.contains("点点新闻示例文章") && shown.matches("(?s).*\\d+ 阅.*"));
        assertTrue(shown, shown.contains("旅游节一定要去看看") && shown.contains("五一假期出行提示"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.web_more).getVisibility());
        // Comes last because it destroys the screen.
        assertHeldOnlyInFront(screen);
    }

    /** The article's wake lock is held while its screen is in front, given up when it pauses, taken again on resume and let go when it closes. */
    static void assertHeldOnlyInFront(org.robolectric.android.controller.ActivityController<?> screen) {
        // Takes the most recently created wake lock, which must be the one the article screen
        // acquired.
        android.os.PowerManager.WakeLock lock = org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        screen.pause();
        assertTrue(!lock.isHeld());
        screen.resume();
        assertTrue(lock.isHeld());
        // The full close path runs, so the release can happen on pause, on stop or on destroy.
        screen.pause().stop().destroy();
        assertTrue(!lock.isHeld());
    }

    // An article kept from an earlier visit that the server has changed since shows as the server has it now
    @Test
    public void changedArticleShowsTheServersVersionNotTheKeptOne() throws Exception {
        // The first visit leaves the article in the app file "w1n1010s.text", which is read back
        // here.
        openArticle(1010);
        String kept = com.evvarix.jldd.utils.FileUtil.readFile(app, "w1n1010s.text");
        // The kept copy is given a different title, so a second open that showed the kept file
        // would show "吉林高考报名开始".
        com.evvarix.jldd.utils.FileUtil.writeFile(app, "w1n1010s.text", kept.replace("吉林高考报名人数公布", "吉林高考报名开始"));
        // A new activity for the same news; its rows must carry the server's title and not the
        // altered one.
        String shown = rowsOf((ListView) openArticle(1010).findViewById(R.id.content_list));
        assertTrue(shown, shown.contains("吉林高考报名人数公布") && !shown.contains("吉林高考报名开始"));
    }

    private void login() {
        // Stores user id 10001, the same id comment() posts as. commit() writes synchronously, so
        // the next screen already sees the login.
        app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).edit().putString("userid", "10001").commit();
    }

    /** Posts a form as the app does (MyHttpUtils.sendPostPHP of a params bean) and gives the reply. */
    static org.json.JSONObject php(String path, Object params) throws Exception {
        // A one-element array lets the anonymous callback hand the reply back to this method.
        final String[] reply = new String[1];
        MyHttpUtils.sendPostPHP(URLConstant.BASE_URL_NEWS + path, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                reply[0] = info.result;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure yields "{}", so the wait ends and parsing succeeds. The caller's
                // lookup of "data" then throws JSONException.
                reply[0] = "{}";
            }
        });
        // The reply comes only through the callback, so the method holds here until either branch
        // has set it.
        TestServer.waitFor(() -> reply[0] != null);
        return new org.json.JSONObject(reply[0]);
    }

    /** Comments as user 10001; gives the new comment's id. */
    static String comment(int newsId, String content) throws Exception {
        NewsCommentPublishParams params = new NewsCommentPublishParams();
        params.setColumn_id("1");
        params.setNews_id(newsId + "");
        params.setC_id("10001");
        params.setContent(content);
        // The reply must carry a "data" array whose first object holds "comment_id".
        return php(URLConstant.INTERFACE_NEWSCOMMENT, params).getJSONArray("data").getJSONObject(0).getString("comment_id");
    }

    /** The first row the list's adapter makes whose text holds the given text. */
    static View rowWith(ListView list, String text) {
        // Inflates each row with a null convertView and returns the first match. A missing text
        // fails the test with an AssertionError naming it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (textOf(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the list's "more" footer, as pulling up does. */
    static void loadMore(ListView list) {
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    @Test
    public void commentsArePagedAndSortedByHeat() throws Exception {
        // Posts twelve comments to news 1012 and likes only the third. Time order then puts 评论12
        // first, while heat order puts 评论3 first.
        for (int i = 1; i <= 12; i++) {
            String id = comment(1012, "评论" + i);
            if (i == 3) {
                NewsCommentLikeParams like = new NewsCommentLikeParams();
                like.setComment_id(id);
                like.setColumn_id("1");
                php(URLConstant.INTERFACE_NEWSCOMMENT_LIKE, like);
            }
        }
        NewsDetailActivity detail = openArticle(1012);
        final ListView list = (ListView) detail.findViewById(R.id.content_list);
        assertEquals("12跟评", ((TextView) detail.findViewById(R.id.comment_bottom_bar_text)).getText().toString());
        // The first page holds the newest comment but not "评论2"; the trailing newline makes the
        // match a whole TextView.
        assertTrue(rowsOf(list).contains("评论12") && !rowsOf(list).contains("评论2\n"));

        // The heat button in a comment row switches the list to heat order.
        rowWith(list, "评论12").findViewById(R.id.heat_tv).performClick();
        // rowWith returns the first row mentioning a comment, which after the switch must be the
        // liked 评论3.
        TestServer.waitFor(() -> textOf(rowWith(list, "评论")).contains("评论3"));
        loadMore(list);
        TestServer.waitFor(() -> rowsOf(list).contains("评论2\n"));
        // Every comment's text follows a newline, so splitting on "\n评论" gives one more piece than
        // there are comments. For example "x\n评论1\n评论2" gives 3 pieces, 2 comments; twelve here.
        assertEquals(12, rowsOf(list).split("\n评论").length - 1);
        loadMore(list); // no third page: the footer says all is loaded, and a stop of the loading keeps it
        // mFooterHint is a private field of the list, so it is read by reflection.
        TestServer.waitFor(() -> "已全部加载".equals(((TextView) ReflectionHelpers.getField(list, "mFooterHint")).getText().toString()));
    }

    @Test
    public void postedCommentGoesOnTopAndEmptyTextIsRefused() throws Exception {
        login();
        NewsDetailActivity detail = openArticle(1013);
        openArticle(1014); // a related article opened and left: the comment still goes to 1013
        // Tapping the bottom bar opens the input dialog, which is taken from the shadow as the
        // latest dialog.
        detail.findViewById(R.id.comment_bottom_bar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.publish_image).performClick();
        // An empty input is refused with a toast, and the dialog stays open for another try.
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.input_content)).setText("图书馆晚上也能去了");
        dialog.findViewById(R.id.publish_image).performClick();
        // A non-empty comment closes the dialog at once, before the reply.
        assertTrue(!dialog.isShowing());
        final TextView bar = (TextView) detail.findViewById(R.id.comment_bottom_bar_text);
        TestServer.waitFor(() -> bar.getText().toString().equals("1跟评"));
        ListView list = (ListView) detail.findViewById(R.id.content_list);
        // The row with a TextView reading exactly "点点" must also hold the text just posted.
        assertTrue(textOf(rowWith(list, "点点\n")).contains("图书馆晚上也能去了"));
        // A new screen for the same news loads the comments again, so the comment must have
        // reached the server.
        final ListView again = (ListView) openArticle(1013).findViewById(R.id.content_list);
        TestServer.waitFor(() -> rowsOf(again).contains("图书馆晚上也能去了"));
    }

    @Test
    public void replyQuotesTheCommentAnswered() throws Exception {
        login();
        NewsDetailActivity detail = openArticle(1001);
        final ListView list = (ListView) detail.findViewById(R.id.content_list);
        TestServer.waitFor(() -> rowsOf(list).contains("长春小王"));
        // The reply button in 长春小王's row opens the same input dialog, bound to that comment.
        rowWith(list, "长春小王\n").findViewById(R.id.comment_write_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_content)).setText("一起去");
        dialog.findViewById(R.id.publish_image).performClick();
        // A reply shows as its text, then "//", the name answered, ":" and the answered comment's
        // text.
        TestServer.waitFor(() -> rowsOf(list).contains("一起去//长春小王:旅游节一定要去看看"));
    }

    @Test
    public void likingTheArticleCountsOnce() throws Exception {
        // Two taps on the article's like button must count only once, and the count must come back
        // the same on a new visit.
        NewsDetailActivity detail = openArticle(1009);
        ListView list = (ListView) detail.findViewById(R.id.content_list);
        View article = rowWith(list, " 阅");
        article.findViewById(R.id.aixin_layout).performClick();
        article.findViewById(R.id.aixin_layout).performClick();
        assertEquals("喜欢 1", ((TextView) article.findViewById(R.id.aixin_num)).getText().toString());
        final ListView again = (ListView) openArticle(1009).findViewById(R.id.content_list);
        TestServer.waitFor(() -> rowsOf(again).contains("喜欢 1"));
    }

    @Test
    public void likingACommentCountsItAndRemembersIt() throws Exception {
        login();
        NewsDetailActivity detail = openArticle(1001);
        final ListView list = (ListView) detail.findViewById(R.id.content_list);
        TestServer.waitFor(() -> rowsOf(list).contains("吉林老李"));
        View row = rowWith(list, "吉林老李\n");
        String before = ((TextView) row.findViewById(R.id.praise_number)).getText().toString();
        // The count rises at once on the tap; a before value of "7" must read "8" afterwards.
        row.findViewById(R.id.praise_image).performClick();
        assertEquals(Integer.parseInt(before) + 1 + "", ((TextView) row.findViewById(R.id.praise_number)).getText().toString());
        // The liked comment is remembered in MainActivity's list, which must come to hold ",3".
        TestServer.waitFor(() -> MainActivity.getIsZanListId().contains(",3"));
    }

    @Test
    public void commentingAndLikingACommentNeedALogin() throws Exception {
        // No user id is stored in this test, so the screen treats the user as logged out.
        NewsDetailActivity detail = openArticle(1001);
        ListView list = (ListView) detail.findViewById(R.id.content_list);
        detail.findViewById(R.id.comment_bottom_bar).performClick();
        // getNextStartedActivity takes the Intent off the queue, so the next assertion sees only
        // what the like started.
        assertEquals(newLogin.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        rowWith(list, "长春小王\n").findViewById(R.id.praise_image).performClick();
        assertEquals(newLogin.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Neither tap may open the comment dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** Notes the text that the share service is given, then shares as the service does. */
    @Implements(Platform.class)
    public static class SharedText {
        /**
         * Static, so the test can read it after the share; it is not reset between tests.
         */
        static String text;
        @RealObject Platform platform;

        /**
         * Records the text given to the share, then runs Platform's own share, so the share is
         * performed as it would be without this shadow.
         */
        @Implementation
        protected void share(Platform.ShareParams params) {
            text = params.text;
            reflector(Sharing.class, platform).share(params);
        }

        @ForType(Platform.class)
        interface Sharing {
            @Direct
            void share(Platform.ShareParams params);
        }
    }

    /**
     * The SharedText shadow is applied only for this test.
     */
    @Test
    @Config(shadows = SharedText.class)
    public void shareSheetOpensTheWeiboComposerWhichShares() throws Exception {
        NewsDetailActivity detail = openArticle(1001);
        // The share button only shows once the article's share link is known.
        TestServer.waitFor(() -> detail.findViewById(R.id.web_more).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.web_more).performClick();
        // The share sheet is a PopupWindow, fetched as the latest one the application shadow saw.
        android.widget.PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        android.widget.GridView tiles = (android.widget.GridView) sheet.getContentView().findViewById(R.id.gv_popupwindow_icons);
        assertEquals("微信好友", textOf(tiles.getAdapter().getView(0, null, tiles)).trim());
        // The first tile is tapped without WeChat installed, so only a toast follows.
        tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.iv_popupwindow_item).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // The sheet is opened again and fetched anew, since the earlier tap may have closed it.
        detail.findViewById(R.id.web_more).performClick();
        sheet = shadowOf(app).getLatestPopupWindow();
        tiles = (android.widget.GridView) sheet.getContentView().findViewById(R.id.gv_popupwindow_icons);
        // The third tile opens the Weibo composer and closes the sheet.
        tiles.getAdapter().getView(2, null, tiles).findViewById(R.id.iv_popupwindow_item).performClick();
        assertTrue(!sheet.isShowing());
        Intent compose = shadowOf(detail).getNextStartedActivity();
        // The share link is built from the news id.
        assertEquals("http://news.app.example/share/news.php?news_id=1001", compose.getStringExtra("shareUrl"));
        NewsShareActivity weibo = Robolectric.buildActivity(NewsShareActivity.class, compose).setup().get();
        // The composer is prefilled with the title in 【】 and a trailing space.
        assertEquals("【点点新闻示例文章】 ", ((EditText) weibo.findViewById(R.id.sharetext_edittext)).getText().toString());
        ((EditText) weibo.findViewById(R.id.sharetext_edittext)).setText("值得一看");
        weibo.findViewById(R.id.navigation_right_button).performClick();
        // Runs the work posted to the main looper, so the share and its toast happen before the
        // checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The shared text is the edited text followed directly by the share link.
        assertTrue(SharedText.text, SharedText.text.startsWith("值得一看http://news.app.example/share/news.php?news_id=1001"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(weibo.isFinishing());
    }

    /**
     * A long hold gets no ACTION_UP, so it stays a long press; for example, 800 ms opens the save
     * dialog. A hold under 500 ms is released after that time and then idled another 400 ms, so
     * posted tap handling runs; 50 ms acts as a tap. Both events land at (5, 5) inside the view.
     */
    private static void press(View view, long millis) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        if (millis < 500) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + millis, MotionEvent.ACTION_UP, 5, 5, 0));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        }
    }

    @Test
    public void articleImagesOpenFullScreenAtTheTappedOneWhichIsSaved() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // a card, not this machine's /mnt
        java.util.ArrayList<NewsGetDataCollect> images = new java.util.ArrayList<NewsGetDataCollect>();
        // Two images, each as JSON turned into a NewsGetDataCollect by Gson.
        images.add(new Gson().fromJson("{toolNum:4,imgName:'/ad/none.jpg',imgDesc:'会场'}", NewsGetDataCollect.class));
        images.add(new Gson().fromJson("{toolNum:4,imgName:'/ad/start1.jpg',imgDesc:'开幕式现场'}", NewsGetDataCollect.class));
        Bundle data = new Bundle();
        data.putParcelableArrayList("detailImages", images);
        // The start image is the second one's name, so the pager must open at index 1.
        data.putString("ImageUrl", "/ad/start1.jpg");
        DetailImageShow viewer = Robolectric.buildActivity(DetailImageShow.class, new Intent().putExtra("data", data)).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) viewer.findViewById(R.id.detail_viewpager);
        assertEquals(1, pager.getCurrentItem());
        View page = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        // The caption is position/total, two spaces, then the description.
        assertEquals("2/2  开幕式现场", ((TextView) page.findViewById(R.id.tv_image_content)).getText().toString());

        // A long press opens a dialog with a save button. The result toast has a custom view, so
        // its text is read through textOf.
        press(page.findViewById(R.id.image), 800);
        ShadowDialog.getLatestDialog().findViewById(R.id.save_image_btn).performClick();
        assertTrue(textOf(ShadowToast.getLatestToast().getView()).contains("保存成功"));
        // A short tap closes the viewer.
        press(page.findViewById(R.id.image), 50);
        assertTrue(viewer.isFinishing());

        // turned, the viewer is built anew with its pages' pictures
        org.robolectric.android.controller.ActivityController<DetailImageShow> turned =
                Robolectric.buildActivity(DetailImageShow.class, new Intent().putExtra("data", data)).setup();
        // recreate keeps the same Intent, so the rebuilt viewer must show the same caption on its
        // second page.
        turned.recreate();
        android.support.v4.view.ViewPager again = (android.support.v4.view.ViewPager) turned.get().findViewById(R.id.detail_viewpager);
        View second = ((android.support.v4.app.Fragment) again.getAdapter().instantiateItem(again, 1)).getView();
        assertEquals("2/2  开幕式现场", ((TextView) second.findViewById(R.id.tv_image_content)).getText().toString());
    }

    /**
     * Content type 2 marks the row as a photo set.
     */
    static NewsPhotoArticleActivity openPhotoSet(int newsId, int column) throws Exception {
        NewsPhotoArticleActivity photos = Robolectric.buildActivity(NewsPhotoArticleActivity.class,
                row(NewsPhotoArticleActivity.class, newsId, column, 2)).setup().get();
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) photos.findViewById(R.id.detail_viewpager);
        // Waits until the pager has an adapter and has laid out at least one page.
        TestServer.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        return photos;
    }

    /**
     * Selects the page, then idles the main looper so the pager lays it out. instantiateItem then
     * gives its fragment, whose view is returned.
     */
    static View page(android.support.v4.view.ViewPager pager, int index) {
        pager.setCurrentItem(index);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    static android.support.v4.view.ViewPager pager(android.app.Activity screen) {
        return (android.support.v4.view.ViewPager) screen.findViewById(R.id.detail_viewpager);
    }

    @Test
    public void photoSetShowsOnePagePerImageThenItsComments() throws Exception {
        NewsPhotoArticleActivity photos = openPhotoSet(1002, 1);
        android.support.v4.view.ViewPager pager = pager(photos);
        assertEquals(5, pager.getAdapter().getCount()); // three photos, the ad, the comments
        assertEquals("1/3  净月潭湖面", textOf(page(pager, 0)).trim());
        assertEquals("3/3  游客赏花", textOf(page(pager, 2)).trim());
        final TextView bar = (TextView) photos.findViewById(R.id.comment_bottom_bar_text);
        // News 1002 has exactly one comment.
        TestServer.waitFor(() -> bar.getText().toString().equals("1跟评"));
        assertEquals(View.VISIBLE, photos.findViewById(R.id.web_more).getVisibility()); // it has a share link
        pager.setCurrentItem(1);
        // The button switches to the comment page, the last of five, at index 4; a second tap
        // returns to the photo that was shown before.
        photos.findViewById(R.id.comment_change_detail).performClick();
        assertEquals(4, pager.getCurrentItem());
        photos.findViewById(R.id.comment_change_detail).performClick();
        assertEquals(1, pager.getCurrentItem()); // back to the photo last shown

        // The same three keys in a "data" bundle also open the older article screen below.
        Bundle data = new Bundle(); // as the message list opens a photo set
        data.putInt("infoId", 1002);
        data.putInt("column_id", 1);
        data.putInt("columnType_id", 1);
        android.support.v4.view.ViewPager pushed = pager(Robolectric.buildActivity(NewsPhotoArticleActivity.class, new Intent().putExtra("data", data)).setup().get());
        TestServer.waitFor(() -> pushed.getAdapter() != null);
        assertEquals("1/3  净月潭湖面", textOf(page(pushed, 0)).trim());

        TestServer.whileAnswering("{\"status\":1,\"data\":{}}", () -> { // a reply lacking the news info is left unused
            NewsPhotoArticleActivity odd = Robolectric.buildActivity(NewsPhotoArticleActivity.class, row(NewsPhotoArticleActivity.class, 1099, 1, 2)).setup().get();
            // The reply is stored in the field newsDetail even though it lacks the news info; once
            // it is there, the reload view must show.
            TestServer.waitFor(() -> ReflectionHelpers.getField(odd, "newsDetail") != null);
            assertEquals(View.VISIBLE, odd.findViewById(R.id.reload).getVisibility());
        });
    }

    @Test
    public void photoSetTurnedIsBuiltAnewWithItsPictures() throws Exception {
        org.robolectric.android.controller.ActivityController<NewsPhotoArticleActivity> turned = Robolectric.buildActivity(
                NewsPhotoArticleActivity.class, row(NewsPhotoArticleActivity.class, 1002, 1, 2)).setup();
        // Waits for the first load before turning, so the recreate happens on a filled screen.
        TestServer.waitFor(() -> pager(turned.get()).getAdapter() != null && pager(turned.get()).getChildCount() > 0);
        turned.recreate();
        TestServer.waitFor(() -> pager(turned.get()).getAdapter() != null && textOf(page(pager(turned.get()), 0)).contains("1/3  净月潭湖面"));
    }

    @Test
    public void photoSetCommentPageShowsReadsLikesAndSorts() throws Exception {
        android.support.v4.view.ViewPager pager = pager(openPhotoSet(1002, 1));
        // The comment page is the last page, index 4 for news 1002, and holds its own comment
        // list.
        final ListView list = (ListView) page(pager, 4).findViewById(R.id.article_comments);
        TestServer.waitFor(() -> rowsOf(list).contains("照片拍得真美") && rowsOf(list).contains("喜欢 5"));
        View header = rowWith(list, "点点图集示例");
        String reads = ((TextView) header.findViewById(R.id.news_comments)).getText().toString();
        // The read count without its " 阅" suffix must be above 860.
        assertTrue(reads, Integer.parseInt(reads.replace(" 阅", "")) > 860);
        header.findViewById(R.id.aixin_layout).performClick();
        // The article's like count rises from 5 to 6.
        assertEquals("喜欢 6", ((TextView) header.findViewById(R.id.aixin_num)).getText().toString());
        rowWith(list, "按热度").findViewById(R.id.heat_tv).performClick();
        TestServer.waitFor(() -> rowsOf(list).contains("照片拍得真美"));

        // Photo set 4001 in column 4 has no comments, so its last page shows the empty-list text.
        android.support.v4.view.ViewPager empty = pager(openPhotoSet(4001, 4));
        final View comments = page(empty, empty.getAdapter().getCount() - 1);
        TestServer.waitFor(() -> ((TextView) comments.findViewById(R.id.no_comments)).getText().toString().equals("暂无评论,快来抢沙发吧"));
        assertEquals(View.VISIBLE, comments.findViewById(R.id.no_comments).getVisibility());
    }

    @Test
    public void commentOnAPhotoSetGoesOnTopOfItsCommentPage() throws Exception {
        login();
        NewsPhotoArticleActivity photos = openPhotoSet(5001, 5);
        android.support.v4.view.ViewPager pager = pager(photos);
        // The comment list is taken from the last page first, and the pager then goes back to the
        // first photo, so the comment is made away from that page.
        final ListView list = (ListView) page(pager, pager.getAdapter().getCount() - 1).findViewById(R.id.article_comments);
        pager.setCurrentItem(0);
        photos.findViewById(R.id.comment_bottom_bar_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_content)).setText("踏青去");
        dialog.findViewById(R.id.publish_image).performClick();
        final TextView bar = (TextView) photos.findViewById(R.id.comment_bottom_bar_text);
        // Both the count and the comment page must show the new comment.
        TestServer.waitFor(() -> bar.getText().toString().equals("1跟评") && rowsOf(list).contains("踏青去"));
    }

    @Test
    public void pushedArticleOfTheOlderApiShowsWithItsComments() throws Exception {
        Bundle data = new Bundle();
        data.putInt("infoId", 1001);
        data.putInt("column_id", 1);
        data.putInt("columnType_id", 1);
        org.robolectric.android.controller.ActivityController<NewsDatailsActivity> pushed =
                Robolectric.buildActivity(NewsDatailsActivity.class, new Intent().putExtra("data", data)).setup();
        NewsDatailsActivity detail = pushed.get();
        final ListView list = (ListView) detail.findViewById(R.id.content_list);
        final TextView bar = (TextView) detail.findViewById(R.id.comment_bottom_bar_text);
        TestServer.waitFor(() -> bar.getText().toString().matches("\\d+跟评") && rowsOf(list).contains("喜欢 12"));
        assertTrue(rowsOf(list).contains("吉林春季旅游节今日在长春开幕。") && rowsOf(list).contains("旅游节一定要去看看"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.web_more).getVisibility());
        // Each screen's manifest configChanges must hold all three bits; the & keeps only these
        // bits, so any others it declares don't matter.
        int turn = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_KEYBOARD_HIDDEN | ActivityInfo.CONFIG_SCREEN_SIZE; // full-screen video
        for (Class<?> screen : new Class<?>[] {NewsDatailsActivity.class, DetailActivity.class, MyInfoActivity.class, MainActivity.class}) {
            assertEquals(turn, app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0).configChanges & turn);
        }
        View comment = rowWith(list, "长春小王\n");
        // The first comment row carries the time and heat sort buttons.
        assertEquals("按时间\n按热度\n", textOf(comment.findViewById(R.id.comment_layout)));
        // shown also checks every parent, so a view hidden through a hidden container counts as
        // not shown.
        assertTrue(!shown(comment.findViewById(R.id.news_typed)) && !shown(comment.findViewById(R.id.aixin_num)));
        comment.findViewById(R.id.heat_tv).performClick();
        // Right after the tap, the row starting "2016-05-01 1" doesn't yet hold 长春小王; it does once
        // the reply in heat order arrives.
        assertTrue(!textOf(rowWith(list, "2016-05-01 1")).contains("长春小王\n"));
        TestServer.waitFor(() -> textOf(rowWith(list, "2016-05-01 1")).contains("长春小王\n"));
        // The older screen must handle its wake lock in the same way as the new one.
        assertHeldOnlyInFront(pushed);
    }

    /** Whether the view and every view holding it are visible. */
    static boolean shown(View view) {
        // Climbs the parent chain until the parent is no longer a View, which ends at the top of
        // the tree. A visible view inside a GONE layout gives false.
        return view.getVisibility() == View.VISIBLE && (!(view.getParent() instanceof View) || shown((View) view.getParent()));
    }

    @Test
    public void offlineArticleShowsTheFailViewWhoseTapReloads() throws Exception {
        android.net.ConnectivityManager net = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored before the reload.
        android.net.NetworkInfo online = net.getActiveNetworkInfo();
        // No active network makes the device look offline to the screen.
        shadowOf(net).setActiveNetworkInfo(null);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, row(NewsDetailActivity.class, 1014, 1, 1)).setup().get();
        // Runs posted work so that the screen's start steps complete.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The fail view must show, and the loading view must be gone.
        TestServer.waitFor(() -> detail.findViewById(R.id.diandian_loadtv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.loading).getVisibility());

        shadowOf(net).setActiveNetworkInfo(online);
        // With the network back, a tap on the reload view must fetch and show the article.
        detail.findViewById(R.id.reload).performClick();
        final ListView list = (ListView) detail.findViewById(R.id.content_list);
        TestServer.waitFor(() -> rowsOf(list).contains("长春图书馆延长开放时间"));
    }
}
