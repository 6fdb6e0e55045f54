/*
 * Drives the older news-item screens under Robolectric against TestServer. It opens an article,
 * photo set or pushed article from the same Bundle a list row passes, then reads their pager
 * pages. It posts, praises, reports, deletes and votes on comments, favourites and shares, and
 * checks how unpublished items and lost sessions are refused. The static helpers build on each
 * other: open waits until the pager holds a page, page makes one current and idles the main looper
 * before taking its fragment's view, and comments takes the pager's last page and waits for its
 * header row. Login state lives in the "loginuserid" preferences, which oldLogin reaches through
 * the login screen and some tests overwrite to stand for a lost session.
 */
package com.evvarix.jldd;

import static com.evvarix.jldd.NewsDetailTest.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.jldd.activities.CommonActivity;
import com.evvarix.jldd.activities.DetailActivity;
import com.evvarix.jldd.activities.LoginActivity;
import com.evvarix.jldd.activities.LotteryDrawActivity;
import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.NewsDatailsActivity;
import com.evvarix.jldd.activities.NewsPhotosActivity;
import com.evvarix.jldd.activities.NewsShareActivity;
import com.evvarix.jldd.activities.ReportActivity;
import com.evvarix.jldd.fragments.CommentFragment;
import com.evvarix.jldd.fragments.DetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older screens of a news item (.NET API, session cookie). */
@RunWith(JlddTestRunner.class)
public class OldNewsDetailTest {
    /**
     * The application of the running test, used to reach its preferences, popups and sent
     * broadcasts.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MainActivity.isStart = false; // a new process
    }

    /** The text of the latest toast, also of the icon-and-text ToastView. */
    static String toast() {
        // Returns null while no toast has been shown, so a waitFor comparing "x".equals(toast())
        // simply keeps polling.
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        // A toast built from a custom view has no plain text in the shadow, so the text is
        // gathered from its view instead and trimmed.
        return text != null && !text.isEmpty() ? text : textOf(t.getView()).trim();
    }

    /** Logs in on the old login screen, which stores the userid and the session. */
    static void oldLogin() throws Exception {
        // setup() runs create, start and resume, so the fields and button exist before they are
        // filled and clicked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.customer_accont_edit)).setText("13800000001");
        ((EditText) login.findViewById(R.id.customer_password_edit)).setText("jldd1234");
        login.findViewById(R.id.login_btn).performClick();
        // Callers rely on this wait: they run only after the success toast, so later requests
        // carry the new login.
        TestServer.waitFor(() -> "登录成功".equals(toast()));
    }

    /** The Bundle the old list rows put under "data". */
    static Intent item(Class<?> screen, int infoId) {
        // Only infoId changes between tests (1001, 1002, 1003, 1090 below); the column ids and
        // click count are fixed values the screens receive.
        Bundle data = new Bundle();
        data.putInt("infoId", infoId);
        data.putInt("column_id", 1);
        data.putInt("columnType_id", 1);
        data.putInt("clicks", 1250);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", data);
    }

    /** Lets the replies still under way arrive. */
    static void settle() throws Exception {
        // The condition turns true only once the wall clock passes a point 600 ms ahead, so this
        // returns no sooner than that.
        long end = System.currentTimeMillis() + 600;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
    }

    static ViewPager pager(Activity screen) {
        return (ViewPager) screen.findViewById(R.id.detail_viewpager);
    }

    static View page(ViewPager pager, int index) {
        // Making the page current and idling the main looper lets the pager attach its fragment so
        // getView is not null.
        pager.setCurrentItem(index);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // instantiateItem is used to look up the fragment the adapter holds for that index.
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    static <T extends Activity> T open(Class<T> screen, int infoId) throws Exception {
        T detail = Robolectric.buildActivity(screen, item(screen, infoId)).setup().get();
        // The screen fills its pager after a reply arrives, so the test waits for both an adapter
        // and at least one added page.
        TestServer.waitFor(() -> pager(detail).getAdapter() != null && pager(detail).getChildCount() > 0);
        return detail;
    }

    @Test
    public void oldArticleShowsItsTextAndItsCommentsPage() throws Exception {
        DetailActivity detail = open(DetailActivity.class, 1001);
        final ListView article = (ListView) page(pager(detail), 0).findViewById(R.id.detail_lists);
        // The article page is a list; its rows must carry both the body text and the title.
        TestServer.waitFor(() -> NewsDetailTest.rowsOf(article).contains("民俗展在文化广场举行"));
        assertTrue(NewsDetailTest.rowsOf(article).contains("点点新闻示例文章"));
        final TextView bar = (TextView) detail.findViewById(R.id.comment_bottom_bar_text);
        // The bottom bar shows the comment count first; after the switch it turns into a label for
        // going back to the article.
        TestServer.waitFor(() -> bar.getText().toString().equals("3评论"));
        detail.findViewById(R.id.comment_change_detail).performClick();
        assertEquals(1, pager(detail).getCurrentItem());
        assertEquals("原文", bar.getText().toString());
        final ListView comments = (ListView) page(pager(detail), 1).findViewById(R.id.comment_lists);
        TestServer.waitFor(() -> NewsDetailTest.rowsOf(comments).contains("旅游节一定要去看看"));
    }

    /** Types in the old screens' comment dialog and sends it. */
    static void comment(Activity screen, String text) {
        // The bar button opens the comment dialog, so the newest dialog is taken to be that one.
        screen.findViewById(R.id.comment_bottom_bar_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_content)).setText(text);
        dialog.findViewById(R.id.publish_image).performClick();
    }

    @Test
    public void commentOnTheOldArticleIsListedAndCounted() throws Exception {
        DetailActivity detail = open(DetailActivity.class, 1003);
        comment(detail, "冰雪节真热闹");
        // Without a login, sending a comment starts LoginActivity instead of posting.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        oldLogin();
        final TextView bar = (TextView) detail.findViewById(R.id.comment_bottom_bar_text);
        // settle lets the count the screen loaded arrive first, so the expected value starts from
        // the server's figure.
        settle();
        // Builds the expected bar text: for "3评论" the number 3 is parsed, 1 is added, and "4评论" is
        // awaited after the post.
        final String count = Integer.parseInt(bar.getText().toString().replace("评论", "")) + 1 + "评论";
        comment(detail, "冰雪节真热闹");
        TestServer.waitFor(() -> "评论成功".equals(toast()));
        TestServer.waitFor(() -> bar.getText().toString().equals(count));
        final ListView comments = (ListView) page(pager(detail), 1).findViewById(R.id.comment_lists);
        TestServer.waitFor(() -> NewsDetailTest.rowsOf(comments).contains("冰雪节真热闹"));
    }

    static ListView comments(Activity screen) throws Exception {
        // The comments sit on the pager's last page for both articles and photo sets, so the index
        // is count - 1.
        ListView list = (ListView) page(pager(screen), pager(screen).getAdapter().getCount() - 1).findViewById(R.id.comment_lists);
        // A header row holding "评论(" shows that the sections have been filled.
        TestServer.waitFor(() -> NewsDetailTest.rowsOf(list).contains("评论("));
        return list;
    }

    @Test
    public void oldCommentsPageShowsMineHotAndLatest() throws Exception {
        oldLogin();
        ListView list = comments(open(DetailActivity.class, 1001));
        String shown = NewsDetailTest.rowsOf(list);
        // The message argument prints all rows when any check fails.
        assertTrue(shown, shown.contains("与我相关(1)") && shown.contains("最新评论(3)") && shown.contains("吉林老李"));
        // The section of the user's own comments must come before the latest ones.
        assertTrue(shown, shown.indexOf("与我相关(1)") < shown.indexOf("最新评论(3)"));
    }

    /** Scrolls the old comment page to its last row, as the user does. */
    static void scrollToEnd(Activity screen, ListView list) {
        // The comment page is the fragment itself, whose scroll callbacks are called directly.
        CommentFragment page = (CommentFragment) pager(screen).getAdapter().instantiateItem(pager(screen), pager(screen).getAdapter().getCount() - 1);
        int count = list.getAdapter().getCount();
        // Reports the last five rows as visible out of count, e.g. for 12 rows first=7, visible=5,
        // total=12, then an idle state to trigger loading.
        page.onScroll(list, count - 5, 5, count);
        page.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void oldCommentsPageWithoutAttitudesPagesOnAtTheEnd() throws Exception {
        // 23 extra comments push the oldest one, "第1条", off the first page, so it can only appear
        // after paging on.
        for (int i = 1; i <= 23; i++) {
            NewsDetailTest.comment(1003, "第" + i + "条");
        }
        DetailActivity detail = open(DetailActivity.class, 1003);
        final ListView list = comments(detail);
        assertTrue(!NewsDetailTest.rowsOf(list).contains("第1条"));
        scrollToEnd(detail, list);
        // After paging, the oldest comment and the end-of-list row must both be present.
        TestServer.waitFor(() -> NewsDetailTest.rowsOf(list).contains("第1条") && NewsDetailTest.rowsOf(list).contains("已全部显示"));
    }

    @Test
    public void attitudeVoteIsSentWhenTheScreenCloses() throws Exception {
        DetailActivity detail = open(DetailActivity.class, 1002);
        ListView list = comments(detail);
        // The grid of attitudes is a header inside the comment list.
        GridView grid = (GridView) list.findViewById(R.id.some_like);
        // The tile's view is built by the adapter and clicked directly; without a login this
        // starts LoginActivity.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.linear_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        oldLogin();
        org.robolectric.android.controller.ActivityController<DetailActivity> screen =
                Robolectric.buildActivity(DetailActivity.class, item(DetailActivity.class, 1002)).setup();
        TestServer.waitFor(() -> pager(screen.get()).getChildCount() > 0);
        final GridView votes = (GridView) comments(screen.get()).findViewById(R.id.some_like);
        // The first attitude's count of 3 shows the counts have arrived.
        TestServer.waitFor(() -> "3".equals(((TextView) votes.getAdapter().getView(0, null, votes).findViewById(R.id.comment_nums)).getText().toString()));
        settle(); // the user's own vote (GetIsPolled) follows the counts
        // Votes for the second attitude; after idling the count and the voted mark change on the
        // screen alone.
        votes.getAdapter().getView(1, null, votes).findViewById(R.id.linear_comment).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View normal = votes.getAdapter().getView(1, null, votes);
        assertEquals("1", ((TextView) normal.findViewById(R.id.comment_nums)).getText().toString());
        assertEquals(View.VISIBLE, normal.findViewById(R.id.comment_voted).getVisibility());
        // Closing the screen is what sends the vote, so a new screen for 1002 must read it back
        // from the server.
        screen.pause().stop().destroy();

        final GridView again = (GridView) comments(open(DetailActivity.class, 1002)).findViewById(R.id.some_like);
        TestServer.waitFor(() -> {
            View v = again.getAdapter().getView(1, null, again);
            return "1".equals(((TextView) v.findViewById(R.id.comment_nums)).getText().toString()) && v.findViewById(R.id.comment_voted).getVisibility() == View.VISIBLE;
        });
    }

    /** Taps a comment row; gives the popup it opens. */
    static android.widget.PopupWindow tapComment(ListView list, String text) throws Exception {
        settle(); // a tap just after a popup closed only re-arms it
        // The row's info area takes the tap that opens the comment popup.
        NewsDetailTest.rowWith(list, text).findViewById(R.id.layout_coment_info).performClick();
        // The popup is read from the application's shadow as the latest one shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Presses and releases a popup button, as its touch listener expects. */
    static void press(android.widget.PopupWindow popup, int id) {
        // The popup buttons act on a touch listener, so a down then an up 50 ms later is sent
        // instead of a click.
        View button = popup.getContentView().findViewById(id);
        long now = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void ownCommentIsDeletedOnlyWhenTheServerDeletesIt() throws Exception {
        NewsDetailTest.comment(1002, "我的图集评论");
        oldLogin();
        final ListView list = comments(open(DetailActivity.class, 1002));
        // Waits for the section of the user's own comments before tapping the row in it.
        TestServer.waitFor(() -> NewsDetailTest.rowsOf(list).contains("与我相关(1)"));
        android.widget.PopupWindow popup = tapComment(list, "我的图集评论");
        // For the user's own comment the popup shows the delete layout and hides the other one.
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.pop_layout_2).getVisibility());
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.pop_layout_1).getVisibility());

        // The real session is kept to be restored after the failed attempt.
        String session = login().getString("setCookie", "");
        // Overwriting the cookie with "lost" makes the server refuse the delete.
        login().edit().putString("setCookie", "lost").commit();
        press(popup, R.id.pop_delete_tv);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // A refused session brings up the dialog about another device, and the row stays listed.
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的帐号已在另一台设备上登录"));
        assertTrue(NewsDetailTest.rowsOf(list).contains("我的图集评论"));
        ShadowDialog.getLatestDialog().dismiss();

        // With the session restored, the same delete succeeds and the whole own-comments section
        // goes away.
        login().edit().putString("setCookie", session).commit();
        press(tapComment(list, "我的图集评论"), R.id.pop_delete_tv);
        TestServer.waitFor(() -> !NewsDetailTest.rowsOf(list).contains("与我相关"));
        // A newly opened screen confirms the server no longer has the comment.
        assertTrue(!NewsDetailTest.rowsOf(comments(open(DetailActivity.class, 1002))).contains("我的图集评论"));
    }

    private android.content.SharedPreferences login() {
        // The preferences the login screen writes: "setCookie" holds the session and "userid" the
        // user.
        return app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
    }

    @Test
    public void othersCommentIsPraisedAndReportedWithItsReason() throws Exception {
        DetailActivity detail = open(DetailActivity.class, 1001);
        ListView list = comments(detail);
        // Reporting before logging in starts LoginActivity.
        press(tapComment(list, "旅游节一定要去看看"), R.id.pop_report_tv);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        oldLogin();
        detail = open(DetailActivity.class, 1001);
        final ListView rows = comments(detail);
        android.widget.PopupWindow popup = tapComment(rows, "旅游节一定要去看看");
        // For another user's comment the popup shows the praise and report layout.
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.pop_layout_1).getVisibility());
        String before = textOf(NewsDetailTest.rowWith(rows, "旅游节一定要去看看").findViewById(R.id.comment_account_praise));
        // An empty count counts as 0, so "" expects "1" after the praise.
        int greats = before.isEmpty() ? 0 : Integer.parseInt(before);
        press(popup, R.id.pop_digg_tv);
        // The praise shows at once in the row, before the server is asked again.
        assertEquals(greats + 1 + "", textOf(NewsDetailTest.rowWith(rows, "旅游节一定要去看看").findViewById(R.id.comment_account_praise)));
        final ListView again = comments(open(DetailActivity.class, 1001));
        // A new screen must show the same count, so the praise reached the server.
        TestServer.waitFor(() -> textOf(NewsDetailTest.rowWith(again, "旅游节一定要去看看").findViewById(R.id.comment_account_praise)).equals(greats + 1 + ""));

        // The popup is taken from the first logged-in screen, so the report intent is started by
        // that screen.
        press(tapComment(rows, "旅游节一定要去看看"), R.id.pop_report_tv);
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<ReportActivity> reporting = Robolectric.buildActivity(ReportActivity.class, report).setup();
        ReportActivity screen = reporting.get();
        ((android.widget.RadioButton) screen.findViewById(R.id.radioOther)).setChecked(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.report_content).getVisibility());
        ((EditText) screen.findViewById(R.id.report_content)).setText("评论与新闻无关");
        screen.findViewById(R.id.report_send).performClick();
        TestServer.waitFor(() -> "举报成功".equals(toast()));
        // A successful report closes the report screen.
        assertTrue(screen.isFinishing());
        reporting.pause().stop().destroy();
        // After destroy, no receiver whose class is nested in ReportActivity may stay registered.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver.getClass().getEnclosingClass() == ReportActivity.class));
    }

    /** Opens the share sheet of a screen; gives its tiles. */
    static GridView shareSheet(Activity screen) {
        // The more button opens the share sheet as a popup window.
        screen.findViewById(R.id.web_more).performClick();
        android.widget.PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        return (GridView) sheet.getContentView().findViewById(R.id.gv_popupwindow_icons);
    }

    static String tile(GridView tiles, int index) {
        // The label of one tile, gathered from its whole view and trimmed.
        return textOf(tiles.getAdapter().getView(index, null, tiles)).trim();
    }

    @Test
    public void favouriteTileAddsAndRemovesTheArticle() throws Exception {
        oldLogin();
        CommonActivity common = open(CommonActivity.class, 1003);
        settle(); // the favourites (FavoriteInterpolation)
        GridView tiles = shareSheet(common);
        // The tile at index 3 toggles the favourite; its label tells the current state.
        assertEquals("收藏", tile(tiles, 3));
        tiles.getAdapter().getView(3, null, tiles).findViewById(R.id.iv_popupwindow_item).performClick();
        TestServer.waitFor(() -> "收藏成功".equals(toast()));
        // Reopening the sheet shows the label flipped to removal.
        assertEquals("取消收藏", tile(shareSheet(common), 3));

        // A new screen for the same article must read the favourite back from the server.
        CommonActivity again = open(CommonActivity.class, 1003);
        settle();
        tiles = shareSheet(again);
        assertEquals("取消收藏", tile(tiles, 3));
        tiles.getAdapter().getView(3, null, tiles).findViewById(R.id.iv_popupwindow_item).performClick();
        TestServer.waitFor(() -> "取消成功".equals(toast()));
        assertEquals("收藏", tile(shareSheet(again), 3));
    }

    @Test
    public void commentOnAnOldArticleLeftForAnotherGoesToIt() throws Exception {
        oldLogin();
        org.robolectric.android.controller.ActivityController<CommonActivity> first =
                Robolectric.buildActivity(CommonActivity.class, item(CommonActivity.class, 1003)).setup();
        // The same wait as open, but kept as a controller so this screen can be paused and
        // resumed.
        TestServer.waitFor(() -> pager(first.get()).getAdapter() != null && pager(first.get()).getChildCount() > 0);
        first.pause();
        // Another article opens on top and is left while the first is paused.
        open(CommonActivity.class, 1001).finish(); // another article opened on top, then left
        first.resume();
        // After resuming, the comment must go to article 1003, not to 1001 opened in between.
        comment(first.get(), "回到第一篇再评论");
        TestServer.waitFor(() -> "评论成功".equals(toast()));
        ListView list = comments(open(CommonActivity.class, 1003));
        TestServer.waitFor(() -> NewsDetailTest.rowsOf(list).contains("回到第一篇再评论"));
    }

    // A comment on a pushed article, made after coming back to it from another opened above it, goes to that article
    @Test
    public void commentOnAPushedArticleLeftForAnotherGoesToIt() throws Exception {
        // This screen reads only the stored userid, so the login screen is not used.
        login().edit().putString("userid", "10001").commit();
        org.robolectric.android.controller.ActivityController<NewsDatailsActivity> first =
                Robolectric.buildActivity(NewsDatailsActivity.class, item(NewsDatailsActivity.class, 1003)).setup();
        // isLoadData turns true once the article has loaded.
        TestServer.waitFor(() -> first.get().isLoadData);
        settle();
        first.pause();
        NewsDatailsActivity second = Robolectric.buildActivity(NewsDatailsActivity.class, item(NewsDatailsActivity.class, 1001)).setup().get();
        TestServer.waitFor(() -> second.isLoadData);
        second.finish();
        first.resume();
        // Here the whole bottom bar opens the comment dialog.
        first.get().findViewById(R.id.comment_bottom_bar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_content)).setText("回到这篇接着评论");
        dialog.findViewById(R.id.publish_image).performClick();
        final ListView shown = (ListView) first.get().findViewById(R.id.content_list);
        // The comment must show in the first screen's list and, below, in a new screen for 1003.
        TestServer.waitFor(() -> NewsDetailTest.rowsOf(shown).contains("回到这篇接着评论"));
        final ListView again = (ListView) Robolectric.buildActivity(NewsDatailsActivity.class, item(NewsDatailsActivity.class, 1003)).setup().get().findViewById(R.id.content_list);
        TestServer.waitFor(() -> NewsDetailTest.rowsOf(again).contains("回到这篇接着评论"));
    }

    @Test
    public void lotteryAdPromptsTheDrawWhenItsRowShows() throws Exception {
        DetailActivity detail = open(DetailActivity.class, 1001); // the column's first article carries the lottery ad
        final ListView article = (ListView) page(pager(detail), 0).findViewById(R.id.detail_lists);
        TestServer.waitFor(() -> NewsDetailTest.rowsOf(article).contains("民俗展在文化广场举行"));
        settle(); // the content ads
        DetailFragment text = (DetailFragment) pager(detail).getAdapter().instantiateItem(pager(detail), 0);
        text.onViewShow(0, 3); // the top rows: the lottery sits at the bottom
        settle();
        // Showing only the top rows must not bring up the prize popup.
        assertEquals(null, shadowOf(app).getLatestPopupWindow());

        text.onViewShow(1, article.getAdapter().getCount() - 1); // scrolled to the end
        // Showing rows up to the last one brings the popup up.
        TestServer.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        android.widget.PopupWindow prize = shadowOf(app).getLatestPopupWindow();
        assertTrue(prize.isShowing());
        // After three seconds the "lottery" preference key "202" is set to true, so the prompt is
        // recorded as shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(app.getSharedPreferences("lottery", Context.MODE_PRIVATE).getBoolean("202", false));
        // The button starts LotteryDrawActivity with activity id "1" and closes the popup.
        prize.getContentView().findViewById(R.id.btn_ikow).performClick();
        Intent draw = shadowOf(detail).getNextStartedActivity();
        assertEquals(LotteryDrawActivity.class.getName(), draw.getComponent().getClassName());
        assertEquals("1", draw.getStringExtra("activityId"));
        assertTrue(!prize.isShowing());
    }

    @Test
    public void oldPhotoSetShowsItsPhotosCommentsShareAndTakesAComment() throws Exception {
        oldLogin();
        NewsPhotosActivity photos = open(NewsPhotosActivity.class, 1002);
        ViewPager pager = pager(photos);
        // Each caption reads position/total, two spaces, then the photo's text, e.g. "1/3" on the
        // first and "3/3" on the last page.
        assertEquals("1/3  净月潭湖面", ((TextView) page(pager, 0).findViewById(R.id.tv_image_content)).getText().toString());
        assertEquals("3/3  游客赏花", ((TextView) page(pager, 2).findViewById(R.id.tv_image_content)).getText().toString());
        final ListView list = comments(photos);
        assertTrue(NewsDetailTest.rowsOf(list).contains("照片拍得真美"));
        // Photos of another article opened over this one and closed, so later steps check that
        // this screen keeps its own article.
        open(NewsPhotosActivity.class, 1001).finish(); // another article's photos, opened over it and closed

        GridView tiles = shareSheet(photos);
        // The tile at index 2 starts NewsShareActivity with this article's share address.
        assertEquals("新浪微博", tile(tiles, 2));
        tiles.getAdapter().getView(2, null, tiles).findViewById(R.id.iv_popupwindow_item).performClick();
        Intent weibo = shadowOf(photos).getNextStartedActivity();
        assertEquals(NewsShareActivity.class.getName(), weibo.getComponent().getClassName());
        assertEquals("http://news.app.example/share/1002.html", weibo.getStringExtra("shareUrl"));

        // Back on the first photo, so the pager no longer holds the comment page.
        pager.setCurrentItem(0);
        comment(photos, "湖面真漂亮");
        TestServer.waitFor(() -> "评论成功".equals(toast()));
        final ListView again = comments(photos); // the comment page left the pager and is built anew
        TestServer.waitFor(() -> NewsDetailTest.rowsOf(again).contains("湖面真漂亮"));
    }

    @Test
    public void oldPhotoSetWithAnUnusableCachedCopyIsLoadedAgain() throws Exception {
        // With this cached copy in place, the photos must still load and show the first caption.
        com.evvarix.jldd.utils.FileUtil.writeFile(app, "1n1w1002s.text", "{\"conclusion\":-1,\"remark\":\"\"}"); // a failed reply kept earlier
        ViewPager pager = pager(open(NewsPhotosActivity.class, 1002));
        assertEquals("1/3  净月潭湖面", ((TextView) page(pager, 0).findViewById(R.id.tv_image_content)).getText().toString());
    }

    @Test
    public void oldPhotoSetTurnedIsBuiltAnewWithItsPictures() throws Exception {
        org.robolectric.android.controller.ActivityController<NewsPhotosActivity> turned =
                Robolectric.buildActivity(NewsPhotosActivity.class, item(NewsPhotosActivity.class, 1002)).setup();
        TestServer.waitFor(() -> pager(turned.get()).getAdapter() != null && pager(turned.get()).getChildCount() > 0);
        // recreate destroys the screen and builds it again, as when the device is turned, so the
        // pager is awaited once more.
        turned.recreate();
        TestServer.waitFor(() -> pager(turned.get()).getAdapter() != null && pager(turned.get()).getChildCount() > 0);
        assertEquals("1/3  净月潭湖面", ((TextView) page(pager(turned.get()), 0).findViewById(R.id.tv_image_content)).getText().toString());
    }

    @Test
    public void unpublishedArticleAndLostSessionAreRefused() throws Exception {
        // Article 1090 is refused as unpublished: the title reads "错误", the error view shows and a
        // "noPublishNews" broadcast is sent.
        DetailActivity unpublished = Robolectric.buildActivity(DetailActivity.class, item(DetailActivity.class, 1090)).setup().get();
        TestServer.waitFor(() -> "错误".equals(((TextView) unpublished.findViewById(R.id.theme)).getText().toString()));
        assertEquals(View.VISIBLE, unpublished.findViewById(R.id.news_error).getVisibility());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "noPublishNews".equals(i.getAction())));

        oldLogin();
        // The same "lost" session as above makes a comment fail.
        app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).edit().putString("setCookie", "lost").commit();
        DetailActivity detail = open(DetailActivity.class, 1003);
        comment(detail, "会话已失效");
        TestServer.waitFor(() -> "评论失败".equals(toast()));
        // The failure brings both a toast and the other-device dialog.
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的帐号已在另一台设备上登录"));
    }

    // An empty reply to loading more comments leaves the article and its comments on the screen
    @Test
    public void emptyReplyToMoreCommentsKeepsTheScreen() throws Exception {
        NewsDatailsActivity detail = Robolectric.buildActivity(NewsDatailsActivity.class, item(NewsDatailsActivity.class, 1001)).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.content_list);
        TestServer.waitFor(() -> NewsDetailTest.rowsOf(list).contains("旅游节一定要去看看"));
        settle();
        // The last adapter row is the footer that loads more comments.
        final View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // Inside whileEmpty the footer shows the loading text, then returns to "查看更多" once the
        // reply comes.
        TestServer.whileEmpty(() -> {
            NewsDetailTest.loadMore(list);
            assertEquals("正在加载...", textOf(footer).trim());
            TestServer.waitFor(() -> textOf(footer).trim().equals("查看更多"));
        });
        // After the empty reply the screen stays open with its comments.
        assertTrue(!detail.isFinishing() && NewsDetailTest.rowsOf(list).contains("旅游节一定要去看看"));
    }
}
