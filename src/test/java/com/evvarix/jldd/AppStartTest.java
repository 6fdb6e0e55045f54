/*
 * Robolectric tests that walk the app from its launcher through the main shell. The tests cover
 * splash routing to the guide or the main screen, the news columns and lists, the stored channels,
 * splash ads and saving their pictures, and the profile refresh. They also cover the bottom tabs,
 * the channel editor, the service grid, the update dialog, pushes, the message box, the news
 * header buttons and a silent relogin. State crosses steps through the SharedPreferences files
 * "sysConfig", "loginuserid" and "pushreceiveropen", through static fields, and through started
 * Intents popped from Robolectric's shadows. setUp resets MainActivity.isStart so that each test's
 * first launch counts as a new process.
 */
package com.evvarix.jldd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.jldd.activities.AudioPlayerActivity;
import com.evvarix.jldd.activities.ChanelActivity;
import com.evvarix.jldd.activities.GuideActivity;
import com.evvarix.jldd.activities.KPNewsADActivity;
import com.evvarix.jldd.activities.LoginActivity;
import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.NewShoppingActivity;
import com.evvarix.jldd.activities.NewsActivity;
import com.evvarix.jldd.activities.NewsDetailActivity;
import com.evvarix.jldd.activities.ServiceActivity;
import com.evvarix.jldd.activities.ServiceWebActivity;
import com.evvarix.jldd.activities.SocketMsgActivity;
import com.evvarix.jldd.activities.SplashAvtivity;
import com.evvarix.jldd.activities.TVListActivity;
import com.evvarix.jldd.activities.WeatherActivity;
import com.evvarix.jldd.activities.newLogin;
import com.evvarix.jldd.beans.NewNewsListBean;
import com.evvarix.jldd.utils.FileUtil;
import com.evvarix.jldd.utils.JlddUtil;
import com.sc.push.UdpMessageDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app from its launcher to the news home and the main shell. */
@RunWith(JlddTestRunner.class)
public class AppStartTest {
    /**
     * The Robolectric application. It serves as the Context for preferences and databases, and as
     * MyApplication where onCreate or the SQL helper is needed.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // isStart is static, so it is cleared here, and again before each later launch in a test,
        // so that a launch behaves as the first in its process.
        MainActivity.isStart = false; // a new process
    }

    /**
     * Writes guideVersion 1, the value the guide stores when done (as 184 checks), so the splash
     * skips the guide. commit writes before the test goes on.
     */
    private void guideSeen() {
        app.getSharedPreferences("sysConfig", Context.MODE_PRIVATE).edit().putInt("guideVersion", 1).commit();
    }

    /**
     * Pops the next started Intent and gives its full class name, or null when nothing was
     * started.
     */
    private static String startedClass(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The news tab runs as a local activity of MainActivity under the id "suibian".
     */
    private static NewsActivity newsTab(MainActivity main) {
        return (NewsActivity) main.getLocalActivityManager().getActivity("suibian");
    }

    private static void tap(android.app.Activity activity) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void firstRunShowsGuideThenMain() {
        SplashAvtivity splash = Robolectric.buildActivity(SplashAvtivity.class).setup().get();
        // With no guideVersion stored, the splash routes to the guide.
        assertEquals(GuideActivity.class.getName(), startedClass(splash));

        // Page index 3 is where the tap below stores guideVersion 1 and starts MainActivity, as
        // the next two asserts check.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(3);
        tap(guide);
        assertEquals(1, app.getSharedPreferences("sysConfig", Context.MODE_PRIVATE).getInt("guideVersion", 0));
        assertEquals(MainActivity.class.getName(), startedClass(guide));
    }

    @Test
    public void skipOpensNewsHomeWithColumnsAndFirstColumnList() throws Exception {
        guideSeen();
        SplashAvtivity splash = Robolectric.buildActivity(SplashAvtivity.class).setup().get();
        // With the guide marked as seen, the skip control starts MainActivity directly.
        splash.findViewById(R.id.click_skip).performClick();
        assertEquals(MainActivity.class.getName(), startedClass(splash));

        final NewsActivity news = newsTab(startMain());
        LinearLayout tabs = (LinearLayout) news.findViewById(R.id.mRadioGroup_content);
        assertEquals("热点", ((TextView) tabs.getChildAt(0)).getText().toString());
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) news.findViewById(R.id.mViewPager);
        TestServer.waitFor(() -> pager.getChildCount() > 0); // the pages are made at layout
        final View firstPage = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        // The wait ends only once a row with this title appears in a column list of the first
        // page.
        TestServer.waitFor(() -> rowTitles(firstPage).contains("长春地铁二号线全线贯通"));

        // Tab index 2 selects pager page 2, since the tabs and the pages share indices.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    /** The titles of the news rows shown in the column lists of the news tab. */
    private static java.util.List<String> rowTitles(View view) {
        // Unlike the early-stopping search in AppRun, this walks every child, so titles from every
        // mListView in the subtree are joined. A found list is not descended into.
        java.util.List<String> titles = new java.util.ArrayList<String>();
        if (view.getId() == R.id.mListView && ((ListView) view).getAdapter() != null) {
            android.widget.ListAdapter rows = ((HeaderViewListAdapter) ((ListView) view).getAdapter()).getWrappedAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                if (rows.getItem(i) instanceof NewNewsListBean) {
                    titles.add(((NewNewsListBean) rows.getItem(i)).getTitle());
                }
            }
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                titles.addAll(rowTitles(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return titles;
    }

    // A start whose channel list comes back empty keeps the channels stored before
    @Test
    public void emptyChannelListAtStartKeepsTheStoredChannels() throws Exception {
        guideSeen();
        Robolectric.buildActivity(SplashAvtivity.class).setup();
        OldNewsDetailTest.settle(); // the channel list is stored
        int stored = storedChannels();
        // stored must be positive, or the equality at the end would pass trivially as 0 equals 0.
        assertTrue(stored > 0);

        MainActivity.isStart = false; // the next launch: a new process
        // The second launch runs inside TestServer.whileEmpty, so its channel list is the empty
        // one this test names.
        TestServer.whileEmpty(() -> {
            Robolectric.buildActivity(SplashAvtivity.class).setup();
            OldNewsDetailTest.settle();
        });
        assertEquals(stored, storedChannels());
    }

    /** The rows of the two channel tables, read through the app's channel store. */
    private int storedChannels() {
        // The ChannelDao is a private field of the channel manager and is read by reflection.
        com.evvarix.jldd.dao.ChannelDao store = org.robolectric.util.ReflectionHelpers.getField(
                com.evvarix.jldd.beans.ChannelManage.getManage(((MyApplication) app).getSQLHelper()), "channelDao");
        // Null arguments to both list calls, and the counts of the two tables are summed.
        return store.listCache(null, null).size() + store.listFlagCache(null, null).size();
    }

    @Test
    public void splashAdOfPreviousLaunchOpensItsPage() throws Exception {
        guideSeen();
        Robolectric.buildActivity(SplashAvtivity.class).setup();
        // The first launch writes startAd.text, which the next launch's splash reads for its ad.
        TestServer.waitFor(() -> FileUtil.readFile(app, "startAd.text") != null);

        MainActivity.isStart = false; // the next launch: a new process
        ((MyApplication) app).onCreate();
        SplashAvtivity splash = Robolectric.buildActivity(SplashAvtivity.class).setup().get();
        final View adBar = splash.findViewById(R.id.ad_layout);
        // The ad bar gets its click listener only after the ad is in place, so the click waits for
        // it.
        TestServer.waitFor(adBar::hasOnClickListeners);
        adBar.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(KPNewsADActivity.class.getName(), next.getComponent().getClassName());
        // The ad page receives the ad's text in the "adcontent" extra.
        assertTrue(next.getStringExtra("adcontent").contains("day index"));
    }

    @Test
    public void adPictureOpensFullScreenAndIsSaved() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // a card, not this machine's /mnt
        assertTrue(saveAdPicture(com.evvarix.jldd.activities.KPImageADViewShowActivity.class, "/ad/info1.jpg").contains("保存成功")); // the splash ad's picture
    }

    @Test
    public void adPictureThatCannotLoadIsReportedUnsaved() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        assertTrue(saveAdPicture(com.evvarix.jldd.activities.KPImageADViewShowActivity.class, "/ad/none.jpg").contains("保存失败"));
        // Both viewer classes must report the failed save for a picture that cannot load.
        assertTrue(saveAdPicture(com.evvarix.jldd.activities.KPImageADWebViewShowActivity.class, "/ad/none.jpg").contains("保存失败"));
    }

    /** Opens a splash ad's full-screen viewer on the picture at path, long-presses it and saves; gives the toast. */
    private static String saveAdPicture(Class<? extends android.app.Activity> viewerClass, String path) throws Exception {
        // For example, the path "/ad/info1.jpg" is appended to NEW_IMAGE_BASE_URL.
        String url = com.evvarix.jldd.constants.URLConstant.NEW_IMAGE_BASE_URL + path;
        // Both static image lists are cleared and given just this URL, so the viewer counts 1 of 1
        // pictures. They are static, so earlier tests' URLs would otherwise remain.
        for (java.util.List<String> list : java.util.Arrays.asList(com.evvarix.jldd.activities.KPNewsADImgActivity.imageUrlList, KPNewsADActivity.imageUrlList)) {
            list.clear();
            list.add(url);
        }
        Bundle data = new Bundle();
        data.putString("ImageUrl", url);
        data.putInt("tag", 0);
        // The viewer reads a Bundle under "data", with the picture URL under "ImageUrl" and the
        // position under "tag".
        android.app.Activity viewer = Robolectric.buildActivity(viewerClass, new Intent().putExtra("data", data)).setup().get();
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.photo_article_text)).getText().toString());
        // Runs the queued main-looper work so the picture view is set up before it is touched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View picture = viewer.findViewById(R.id.article_img);
        long now = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Only ACTION_DOWN is sent. Idling the clock 800 ms with no ACTION_UP lets the view's long
        // press fire, which opens the dialog with the save button.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800)); // a long press
        ShadowDialog.getLatestDialog().findViewById(R.id.save_image_btn).performClick();
        // The toast's text is gathered from its view by textOf.
        return textOf(ShadowToast.getLatestToast().getView());
    }

    @Test
    public void loggedInProfileIsRefreshedAtStart() throws Exception {
        // A stored userid marks a logged-in user for the start-up refresh.
        app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).edit().putString("userid", "10001").commit();
        ((MyApplication) app).onCreate();
        // The refresh fills nickname, and the next line checks that it leaves the userid
        // unchanged.
        TestServer.waitFor(() -> !app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).getString("nickname", "").isEmpty());
        assertEquals("10001", app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).getString("userid", ""));
    }

    @Test
    public void bottomTabsSwitchContent() {
        MainActivity main = startMain();
        main.findViewById(R.id.bottom_service).performClick();
        // These two bottom tabs swap content inside the main screen under the ids "servicelayout"
        // and "television".
        assertTrue(main.getLocalActivityManager().getActivity("servicelayout") instanceof NewShoppingActivity);
        main.findViewById(R.id.bottom_television).performClick();
        assertTrue(main.getLocalActivityManager().getActivity("television") instanceof TVListActivity);
        main.findViewById(R.id.bottom_shopping).performClick();
        // This bottom tab starts ServiceActivity as a new activity instead of embedding it.
        assertEquals(ServiceActivity.class.getName(), startedClass(main));
    }

    @Test
    public void myPageAsksForLoginWhenNobodyIsLoggedIn() {
        MainActivity main = startMain();
        main.findViewById(R.id.bottom_mine).performClick();
        // With no userid stored, the bottom_mine tab starts newLogin.
        assertEquals(newLogin.class.getName(), startedClass(main));
    }

    @Test
    public void channelEditorChangesTheColumnsShown() {
        MainActivity main = startMain();
        NewsActivity news = newsTab(main);
        LinearLayout tabs = (LinearLayout) news.findViewById(R.id.mRadioGroup_content);
        // Remembers the second column's label, which must be gone after the edit.
        String second = ((TextView) tabs.getChildAt(1)).getText().toString();
        // The last child of the tab strip opens the channel editor for a result.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        Intent editor = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChanelActivity.class.getName(), editor.getComponent().getClassName());

        ChanelActivity chanel = Robolectric.buildActivity(ChanelActivity.class, editor).setup().get();
        GridView user = (GridView) chanel.findViewById(R.id.draggridview);
        // Clicks grid position 1. The test expects the column it holds to leave the tab strip.
        user.performItemClick(null, 1, 1);
        chanel.onBackPressed();
        // Leaving the editor with back sets result code 10, the code handed on below.
        assertEquals(10, shadowOf(chanel).getResultCode());

        // the framework hands the result to the group, which passes it to the embedded tab
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.app.Activity.class, main, "dispatchActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class,
                        org.robolectric.util.ReflectionHelpers.getField(news, "mEmbeddedID")),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 1),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 10),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(chanel).getResultIntent()),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.app.ComponentCaller.class, null),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "test"));
        // Runs the queued work so the news tab rebuilds its tab strip before it is read again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tabs = (LinearLayout) news.findViewById(R.id.mRadioGroup_content);
        // The bound stops before the last child, the editor button, which is not a column.
        for (int i = 0; i < tabs.getChildCount() - 1; i++) {
                assertTrue(!second.equals(((TextView) tabs.getChildAt(i)).getText().toString()));
        }
    }

    @Test
    public void serviceTilesOpenTheirPagesAndTheViolationQueryNeedsLogin() {
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        GridView grid = (GridView) service.findViewById(R.id.service_gridview);
        // Grid position 0 opens the web page, with its title passed in the "data" bundle under
        // "titleName".
        grid.performItemClick(null, 0, 0);
        Intent web = shadowOf(service).getNextStartedActivity();
        assertEquals(ServiceWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("手机充值", web.getBundleExtra("data").getString("titleName"));
        // Grid position 3 needs a login, so with nobody logged in it starts LoginActivity.
        grid.performItemClick(null, 3, 3);
        assertEquals(LoginActivity.class.getName(), startedClass(service));
    }

    @Test
    public void olderVersionIsOfferedTheUpdate() throws Exception {
        // Sets the installed version code to 26, so that the update check offers a download.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 26;
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // a card, not this machine's /mnt
        MainActivity main = startMain();
        // The update dialog appears only after the check answers, so the test waits for it to
        // show.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(textOf(dialog.getWindow().getDecorView()).contains("发现新版本，是否立即下载？"));
        // Clicks the dialog's button labelled with this text, which starts the download.
        TestServer.click(dialog.getWindow().getDecorView(), "确定");
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null); // downloaded, the installer opens
        Intent install = shadowOf(main).getNextStartedActivity();
        // The installer Intent carries the APK MIME type, and its data points at the downloaded
        // file, which must be non-empty.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
    }

    /**
     * Gives a TextView's text. For a ViewGroup it gives its children's texts, each followed by a
     * newline; for any other view, an empty string.
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(textOf(group.getChildAt(i))).append('\n');
            }
        }
        return text.toString();
    }

    @Test
    public void pushedNewsOpensOverTheMainScreen() {
        // The push is handed straight to PushDemoReceiver, with action 10001 and a payload of JSON
        // bytes naming news_id 1001.
        Intent push = new Intent("com.igexin.sdk.action.jldd");
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        extras.putByteArray("payload", ("{\"push_type\":1,\"column_name\":\"热点\",\"column_id\":1,"
                + "\"news_id\":1001,\"content_type\":1}").getBytes());
        push.putExtras(extras);
        new com.evvarix.jldd.utils.PushDemoReceiver().onReceive(app, push);

        MainActivity main = startMain();
        // The pending push makes the main screen start the news detail for news_id 1001.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, next.getIntExtra("news_id", 0));
        // After the main screen opens the push, pushpush_type reads as the default -1.
        assertEquals(-1, app.getSharedPreferences("pushreceiveropen", Context.MODE_PRIVATE).getInt("pushpush_type", -1));
    }

    @Test
    public void aPushOfPlainTextIsIgnored() {
        Intent push = new Intent("com.igexin.sdk.action.jldd");
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        // A payload that is not JSON leaves pushpush_type unset.
        extras.putByteArray("payload", "今晚有雨".getBytes());
        push.putExtras(extras);
        new com.evvarix.jldd.utils.PushDemoReceiver().onReceive(app, push);
        assertEquals(-1, app.getSharedPreferences("pushreceiveropen", Context.MODE_PRIVATE).getInt("pushpush_type", -1));
    }

    @Test
    public void messageBoxListsTheLiveMessages() {
        // The row was sent 1 s ago, lives 60 s and expires 60 s from now, and it is unread, so it
        // counts as live.
        long now = System.currentTimeMillis();
        SQLiteDatabase db = new UdpMessageDbHelper(app).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("signal_type", 1);
        row.put("msg_type", 1);
        row.put("msg_priority", 1);
        row.put("circle_effect", 0);
        row.put("signal_id", "s1");
        row.put("cricle_imageurl", "/msg.png");
        row.put("create_time", now - 1000);
        row.put("send_time", now - 1000);
        row.put("alive_time", 60000);
        row.put("msg_modle", "{\"title\":\"今日要闻\",\"des\":\"长春地铁二号线全线贯通\",\"contentSchemeID\":1,"
                + "\"infoId\":1001,\"column_id\":1,\"columnType_id\":1}");
        row.put("is_readed", 0);
        row.put("outdate_time", now + 60000);
        db.insert("messages", null, row);
        db.close();

        MainActivity main = startMain();
        main.findViewById(R.id.bottom_rattle).performClick();
        SocketMsgActivity box = (SocketMsgActivity) main.getLocalActivityManager().getActivity("yuanquan");
        ListView list = (ListView) box.findViewById(R.id.lv_socket_message);
        // The one inserted row is the only message listed.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void newsHeaderOpensAudioAndWeather() throws Exception {
        guideSeen();
        Robolectric.buildActivity(SplashAvtivity.class).setup(); // takes the addresses of the address set
        // BASE_URL no longer ending in "/" shows that the splash has taken the addresses.
        TestServer.waitFor(() -> !com.evvarix.jldd.constants.URLConstant.BASE_URL.endsWith("/"));
        MainActivity main = startMain();
        NewsActivity news = newsTab(main);
        news.findViewById(R.id.btn_news_audio).performClick();
        Intent audio = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), audio.getComponent().getClassName());
        ListView audios = (ListView) Robolectric.buildActivity(AudioPlayerActivity.class, audio).setup().get().findViewById(R.id.lv_audio_news);
        // The audio list fills only after its request answers.
        TestServer.waitFor(() -> audios.getAdapter().getCount() > 0);
        news.findViewById(R.id.weather_click_info).performClick();
        // The weather page is opened for a result, so it is read from the started-for-result
        // queue.
        Intent weather = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
        WeatherActivity today = Robolectric.buildActivity(WeatherActivity.class, weather).setup().get();
        TestServer.waitFor(() -> ((TextView) today.findViewById(R.id.tv_weather_today)).length() > 0);
    }

    @Test
    public void silentReloginKeepsTheSession() throws Exception {
        // The login answer carries the password secret under data.passwordSecret, which is stored
        // in place of the plain password.
        String secret = new org.json.JSONObject(SessionCookieTest.login("diandian", "jldd1234"))
                .getJSONObject("data").getString("passwordSecret");
        app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).edit().putString("username", "diandian")
                .putString("userpwd", secret).commit();
        // A one-element array lets the callback lambda set the flag that waitFor polls.
        final boolean[] done = new boolean[1];
        JlddUtil.oldLogin(app, () -> done[0] = true);
        TestServer.waitFor(() -> done[0]);
        assertEquals("10001", app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).getString("userid", ""));
        // A successful relogin stores the userid and a non-empty setCookie.
        assertTrue(!app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).getString("setCookie", "").isEmpty());
    }
}
