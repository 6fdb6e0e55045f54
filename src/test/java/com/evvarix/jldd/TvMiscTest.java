/*
 * Drives the app's screens under Robolectric against a test server. It covers the TV tab and the
 * player's day tabs, a pushed programme message, the lucky-wheel lottery with its rules, login and
 * share steps, weather city editing and search, live rooms with chat, the placeholder pages, shake
 * and the guide pages. Most tests build an activity, click a view, take the next started Intent
 * from a shadow and build the following screen from it, so each screen's output feeds the next.
 * Loads that finish later are awaited with TestServer.waitFor, using a condition on views or on
 * private fields read through ReflectionHelpers. Before each test, setUp takes the current
 * application and clears MainActivity.isStart. The login and minePage helpers write into the
 * "loginuserid" shared preferences.
 */
package com.evvarix.jldd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.jldd.activities.GuideActivity;
import com.evvarix.jldd.activities.LiveRoomActivity;
import com.evvarix.jldd.activities.LolActivity;
import com.evvarix.jldd.activities.LotteryDrawActivity;
import com.evvarix.jldd.activities.LotteryDrawRuleActivity;
import com.evvarix.jldd.activities.LotteryDrawShareActivity;
import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.MyLaoLaoActivity;
import com.evvarix.jldd.activities.MyLiveCollectionActivity;
import com.evvarix.jldd.activities.NewUpgradeActivity;
import com.evvarix.jldd.activities.RechargeCenterActivity;
import com.evvarix.jldd.activities.ShakeActivity;
import com.evvarix.jldd.activities.ShoppingGuideActivity;
import com.evvarix.jldd.activities.SponsorWebActivity;
import com.evvarix.jldd.activities.TVListActivity;
import com.evvarix.jldd.activities.VideoPlayActivity;
import com.evvarix.jldd.activities.WeatherActivity;
import com.evvarix.jldd.activities.WeatherAddCityActivity;
import com.evvarix.jldd.activities.WeatherSearchActivity;
import com.evvarix.jldd.activities.newdengji;
import com.evvarix.jldd.beans.TelevisionChannelModel;
import com.evvarix.jldd.constants.URLConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** TV lists and programmes, lottery, weather, live rooms, placeholder pages, shake, guide. */
@RunWith(JlddTestRunner.class)
public class TvMiscTest {
    /**
     * The current Robolectric application, set again before each test. It serves the shared
     * preferences, the push message database helper and the shadow's latest popup window.
     */
    private Application app;

    /**
     * Runs before every test, so no test sees an application or an isStart value left over from
     * another test.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MainActivity.isStart = false; // a new process
    }

    /**
     * Looks the id up in the whole decor view. A missing id gives null and then a
     * NullPointerException, and a view that is not a TextView gives a ClassCastException, so a
     * wrong id fails the test at once.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Same lookup from any root view. It is used for adapter rows and fragment pages that are read
     * without going through an activity window.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The TV tab of the main screen, its channel list loaded from the server. */
    private static TVListActivity tvTab() throws Exception {
        // setup() takes the main screen through create, start, resume and visible. Clicking the
        // bottom television button then makes its LocalActivityManager host the TV list, and the
        // helper returns once that list's loading view is GONE.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_television).performClick();
        // The id "television" must match the one the main screen registers. If the click started
        // nothing, getActivity gives null and the wait below throws.
        final TVListActivity tv = (TVListActivity) main.getLocalActivityManager().getActivity("television");
        TestServer.waitFor(() -> tv.findViewById(R.id.loading).getVisibility() == View.GONE);
        return tv;
    }

    /**
     * Builds a fresh row with no recycled view, so the texts reflect the adapter's data at the
     * moment of the call even if the ListView was never laid out. Each call yields a new view,
     * which is why the progress check builds row 1 again after the clock value arrives.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void tvTabListsChannelsWithWhatIsOnNowAndNext() throws Exception {
        TVListActivity tv = tvTab();
        final ListView list = (ListView) tv.findViewById(R.id.lv_program_list);
        assertEquals(3, list.getAdapter().getCount()); // column 30's channels
        View first = row(list, 0);
        // Only row 0's description is checked for being non-empty; its channel name and programme
        // texts are not pinned.
        assertTrue(text(first, R.id.tv_program_des).length() > 0);
        View second = row(list, 1);
        assertEquals("吉林都市", text(second, R.id.tv_channel_name));
        assertTrue(text(second, R.id.tv_program_name).startsWith("正在播放:"));
        assertTrue(text(second, R.id.tv_program_name_2play).startsWith("即将播放:"));
        // the server's clock places the programme in its slot
        TestServer.waitFor(() -> (long) ReflectionHelpers.getField(list.getAdapter(), "currenttime") > 0);
        // The channel comes from the adapter itself, so the expected slot uses the same play and
        // end times the row was drawn from.
        TelevisionChannelModel channel = (TelevisionChannelModel) list.getAdapter().getItem(1);
        java.text.SimpleDateFormat at = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd ").format(new java.util.Date());
        // Both times are "HH:mm" strings put on today's date and parsed in the default time zone,
        // the same day used for System.currentTimeMillis below.
        long start = at.parse(day + channel.getPlayTime()).getTime(), end = at.parse(day + channel.getEndTime()).getTime();
        // Reads the bar's private progress from a row built after currenttime became positive, so
        // the value comes from the server clock rather than from a zero start.
        int progress = ReflectionHelpers.getField(row(list, 1).findViewById(R.id.npb_program_progress), "progress");
        // The expected percentage is elapsed time over slot length, integer-divided. For example,
        // a 20:00–21:00 slot at 20:15 gives 100 * 900000 / 3600000 = 25. The call resolves to the
        // double overload with a delta of 1, which absorbs time passing and rounding between the
        // adapter's calculation and this line.
        assertEquals(100 * (System.currentTimeMillis() - start) / (end - start), progress, 1);
    }

    /** The day tab i of the player, once its programme list has loaded. */
    private static ListView dayList(VideoPlayActivity player, int i) throws Exception {
        // In these tests, tab 0 is the day before yesterday, 1 is yesterday, 2 is today and 3 is
        // tomorrow.
        return dayList(player, i, R.id.lv_program_item);
    }

    /**
     * The page is taken from the pager's adapter by position. The helper returns only after that
     * fragment has a view and the list with listId holds at least one row, so callers can click
     * any row without an empty-list check.
     */
    private static ListView dayList(VideoPlayActivity player, int i, final int listId) throws Exception {
        FragmentPagerAdapter pages = (FragmentPagerAdapter) player.mViewPager.getAdapter();
        final Fragment page = pages.getItem(i);
        // getView is tested for null first because a fragment has no view until its onCreateView
        // has run.
        TestServer.waitFor(() -> page.getView() != null
                && ((ListView) page.getView().findViewById(listId)).getAdapter().getCount() > 0);
        return (ListView) page.getView().findViewById(listId);
    }

    @Test
    public void channelOpensLiveAndRecordedProgrammes() throws Exception {
        TVListActivity tv = tvTab();
        ListView list = (ListView) tv.findViewById(R.id.lv_program_list);
        // Passes a null view with position 0 and id 0, so the list's item listener must work from
        // the position alone.
        list.performItemClick(null, 0, 0);
        // The TV list lives inside MainActivity's LocalActivityManager, so the Intent it starts is
        // recorded on the parent's shadow, not on tv's.
        Intent open = shadowOf(tv.getParent()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), open.getComponent().getClassName());
        // The channel is taken from the Intent, so later checks compare against exactly what the
        // list handed the player.
        TelevisionChannelModel channel = open.getParcelableExtra("channelProgram");

        final VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, open).setup().get();
        ListView today = dayList(player, 2);
        // The live row is looked for only after the player has cleared isFirstComeIn.
        TestServer.waitFor(() -> !player.isFirstComeIn);
        // The loop keeps the last row marked "直播中"; the test requires only that at least one such
        // row exists.
        int live = -1;
        for (int i = 0; i < today.getAdapter().getCount(); i++) {
            if ("直播中".equals(text(row(today, i), R.id.tv_pro_time))) live = i;
        }
        assertTrue(live >= 0);
        // Opened from the list, the player plays the channel's live URL.
        assertEquals(channel.getLiveUrl(), ReflectionHelpers.getField(player, "mVideoSource"));

        // the live stream ends, which hides the video; a programme of the day before yesterday
        // plays its recording, shown again
        View video = player.findViewById(R.id.video_view);
        ((com.baidu.cyberplayer.core.BVideoView) video).stopPlayback();
        // Idling the main looper runs whatever stopPlayback posted, so the visibility check sees
        // its result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, video.getVisibility());
        ListView past = dayList(player, 0);
        // Row 1 of the day before yesterday is a past programme, so the player switches to its
        // recording.
        past.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, video.getVisibility());
        int programID = player.programID;
        // The recording URL is VIDEO_HEAD_URL, the channel's live stream code, "/", the programme
        // id and ".mp4/playlist.m3u8". For example, code jltv1 with id 190001 gives head +
        // "jltv1/190001.mp4/playlist.m3u8".
        assertEquals(URLConstant.VIDEO_HEAD_URL + channel.getLiveStreamCode() + "/" + programID + ".mp4/playlist.m3u8",
                ReflectionHelpers.getField(player, "mVideoSource"));
        // The clicked row's time text is replaced by "正在播放".
        assertEquals("正在播放", text(row(past, 1), R.id.tv_pro_time));

        // tomorrow is not recorded
        dayList(player, 3).performItemClick(null, 0, 0);
        // A programme of tomorrow is refused with this toast.
        assertEquals("节目未录制,暂不能播放", ShadowToast.getTextOfLatestToast());
        // The refused click leaves programID as it was, so the recording chosen before stays
        // selected.
        assertEquals(programID, player.programID);
    }

    @Test
    public void scheduleOfAChannelTheServerDoesNotHaveIsRefused() throws Exception {
        // A channel made up in the test, with id 99. Per the test's name, the server has no
        // schedule for this channel.
        TelevisionChannelModel gone = new TelevisionChannelModel();
        gone.setChannelID(99);
        gone.setChannelName("停播频道");
        gone.setPlayTime("00:00");
        gone.setLiveUrl("http://media.service.example:1935/live/gone/playlist.m3u8");
        // The player is opened with turnFlag 1 and the made-up channel. The test passes only once
        // the failure toast "请求数据失败" is the latest toast.
        Robolectric.buildActivity(VideoPlayActivity.class, new Intent().putExtra("turnFlag", 1).putExtra("channelProgram", gone)).setup();
        TestServer.waitFor(() -> "请求数据失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pushedProgrammeOpensOnItsDay() throws Exception {
        // yesterday's third programme of channel 1 (ids: epoch day * 10000 + channel * 100 + slot)
        int programID = (int) ((java.time.LocalDate.now().toEpochDay() - 1) * 10000 + 100 + 2);
        long now = System.currentTimeMillis();
        // Writes one row straight into the push module's "messages" table through its own helper,
        // so the main screen's message box has something to list.
        android.database.sqlite.SQLiteDatabase db = new com.sc.push.UdpMessageDbHelper(app).getWritableDatabase();
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("signal_type", 1);
        row.put("msg_type", 2);
        row.put("msg_priority", 1);
        row.put("circle_effect", 0);
        row.put("signal_id", "s2");
        row.put("cricle_imageurl", "/msg.png");
        // Create and send times are a second in the past, and outdate_time is a minute ahead, so
        // by its own times the message is current while the test runs.
        row.put("create_time", now - 1000);
        row.put("send_time", now - 1000);
        row.put("alive_time", 60000);
        // The message body names channel 1 and the programme id built above; the player's tab
        // choice and recording URL below follow from these two values.
        row.put("msg_modle", "{\"listItemTitle\":\"吉林卫视\",\"summary\":\"电视剧:长白山下\",\"channelID\":1,\"programID\":" + programID + "}");
        row.put("is_readed", 0);
        row.put("outdate_time", now + 60000);
        db.insert("messages", null, row);
        // The database is closed before any activity opens it.
        db.close();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bottom rattle button hosts the message box under the id "yuanquan".
        main.findViewById(R.id.bottom_rattle).performClick();
        Activity box = main.getLocalActivityManager().getActivity("yuanquan");
        ListView messages = (ListView) box.findViewById(R.id.lv_socket_message);
        row(messages, 0).findViewById(R.id.rl_root).performClick();
        // As with the TV list, the box runs inside main's LocalActivityManager, so the started
        // Intent is read from main's shadow.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), open.getComponent().getClassName());

        final VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, open).setup().get();
        // The checks below wait until the player has set isMatchProID.
        TestServer.waitFor(() -> player.isMatchProID);
        // Page 1 is yesterday, matching the id built for epoch day minus one.
        assertEquals(1, player.mViewPager.getCurrentItem());
        // The source ends with channel 1's stream code, jltv1, and the pushed programme id.
        assertTrue(((String) ReflectionHelpers.getField(player, "mVideoSource")).endsWith("/jltv1/" + programID + ".mp4/playlist.m3u8"));
        // A pushed programme's day list uses lv_program_item_push rather than lv_program_item.
        ListView yesterday = dayList(player, 1, R.id.lv_program_item_push);
        // Row 2, the third programme, matches slot 02 encoded in the pushed id.
        TestServer.waitFor(() -> "正在播放".equals(text(row(yesterday, 2), R.id.tv_pro_time)));
    }

    /** The lucky-wheel page of activity 1, as the news pages open it, once its data is shown. */
    private static LotteryDrawActivity lotteryPage() throws Exception {
        // Passes activityId as the String "1". The rule page Intent the lottery page starts
        // carries it as a long.
        final LotteryDrawActivity lottery = Robolectric.buildActivity(LotteryDrawActivity.class,
                new Intent().putExtra("activityId", "1")).setup().get();
        // The page counts as ready once its private activityInfo field is non-null.
        TestServer.waitFor(() -> ReflectionHelpers.getField(lottery, "activityInfo") != null);
        return lottery;
    }

    private static LotteryDrawRuleActivity rulePage(Intent open) throws Exception {
        final LotteryDrawRuleActivity rules = Robolectric.buildActivity(LotteryDrawRuleActivity.class, open).setup().get();
        // The rule page counts as loaded once its loadingView is GONE.
        TestServer.waitFor(() -> rules.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        return rules;
    }

    @Test
    public void rulePageShowsRulesPrizesAndSponsors() throws Exception {
        LotteryDrawActivity lottery = lotteryPage();
        lottery.findViewById(R.id.title_btn2).performClick();
        Intent open = shadowOf(lottery).getNextStartedActivity();
        // getLongExtra returns the default 0 if the extra was put as a String or an int, so this
        // line also checks the extra's type.
        assertEquals(1L, open.getLongExtra("activityId", 0));

        LotteryDrawRuleActivity rules = rulePage(open);
        assertEquals("幸运轮规则", text(rules, R.id.title_name));
        assertTrue(text(rules, R.id.tv_activity_rule1).contains("30秒内敲击鼓面达到150次"));
        // Activity 1 gives three rule views here; activity 2, which has no rules of its own, gives
        // two.
        assertEquals(3, ((LinearLayout) rules.findViewById(R.id.ll_activity_rules)).getChildCount());
        ListView prizes = (ListView) rules.findViewById(R.id.ll_prize_list);
        View phone = row(prizes, 0);
        assertEquals("智能手机", text(phone, R.id.tv_prize_name));
        assertEquals("¥1999", text(phone, R.id.tv_prize_price));
        assertEquals("2台", text(phone, R.id.tv_prize_num));
        assertEquals("长白山数码", text(phone, R.id.tv_prize_src));

        GridView sponsors = (GridView) rules.findViewById(R.id.gv_sponsors_list);
        // Sponsor 1 has a web page and opens SponsorWebActivity with its title and URL in the
        // "data" bundle.
        sponsors.getAdapter().getView(1, null, sponsors).findViewById(R.id.img_sponsors).performClick();
        Intent web = shadowOf(rules).getNextStartedActivity();
        assertEquals(SponsorWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("江城影城", web.getBundleExtra("data").getString("titleName"));
        assertEquals("http://www.portal.example/sponsor/2", web.getBundleExtra("data").getString("url"));
        // a sponsor without a page opens nothing
        sponsors.getAdapter().getView(2, null, sponsors).findViewById(R.id.img_sponsors).performClick();
        // getNextStartedActivity removes the Intent it returns, so the web Intent is already gone.
        // A null here means the click on sponsor 2 started nothing.
        assertEquals(null, shadowOf(rules).getNextStartedActivity());
    }

    @Test
    public void activityWithoutRulesShowsTheStandingRules() throws Exception {
        // The id is put as a long directly, the type the rule page reads.
        LotteryDrawRuleActivity rules = rulePage(new Intent().putExtra("activityId", 2L));
        assertTrue(text(rules, R.id.tv_activity_rule1).startsWith("1、"));
        assertEquals(2, ((LinearLayout) rules.findViewById(R.id.ll_activity_rules)).getChildCount());
    }

    /** Logs the seeded user in as the old login does, which keeps the session cookie the lottery calls send. */
    private void login() throws Exception {
        // SessionCookieTest.login returns a JSON reply. Its data.passwordSecret is stored as
        // "userpwd", next to "username", in the loginuserid preferences.
        String secret = new org.json.JSONObject(SessionCookieTest.login("diandian", "jldd1234"))
                .getJSONObject("data").getString("passwordSecret");
        // commit writes synchronously, so the values are in place before oldLogin runs.
        app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).edit().putString("username", "diandian").putString("userpwd", secret).commit();
        // A one-element array lets the lambda set a flag, because captured locals must be
        // effectively final.
        final boolean[] done = new boolean[1];
        com.evvarix.jldd.utils.JlddUtil.oldLogin(app, () -> done[0] = true);
        TestServer.waitFor(() -> done[0]);
    }

    /** Beats the drum as often as the activity asks, then starts the wheel and waits for its result. */
    private static String draw(final LotteryDrawActivity lottery) throws Exception {
        View drum = lottery.findViewById(R.id.btn_lottery_drum);
        // 150 clicks match the count in the drum tip. The clicks run back to back, well within the
        // 30 seconds.
        for (int i = 0; i < 150; i++) drum.performClick();
        assertEquals("幸运轮已开启,点击开始抽奖", text(lottery, R.id.tv_lottery_drum_tip));
        lottery.findViewById(R.id.btn_lottery_start).performClick();
        // The wait needs the wheel to have stopped and some result text to be shown.
        TestServer.waitFor(() -> !(boolean) ReflectionHelpers.getField(lottery, "isSpinning")
                && text(lottery, R.id.tv_lottery_result).length() > 0);
        return text(lottery, R.id.tv_lottery_result);
    }

    /**
     * Expected reply to a draw once the day's chance is used up. It also ends the draw loop in the
     * share test.
     */
    private static final String USED_UP = "今天的机会已用完,分享给好友可再抽一次";

    @Test
    public void luckyDrawNeedsLoginAndTheDrumAndGivesOneDrawADay() throws Exception {
        app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).edit().putString("userid", "10001").commit(); // by newLogin: no old session
        LotteryDrawActivity lottery = lotteryPage();
        assertEquals("30秒内敲击鼓面达到150次,即可开启幸运轮", text(lottery, R.id.tv_lottery_drum_tip));
        // One beat is far short of 150, yet starting the wheel answers with the login toast and an
        // Intent for LoginActivity.
        lottery.findViewById(R.id.btn_lottery_drum).performClick();
        lottery.findViewById(R.id.btn_lottery_start).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent open = shadowOf(lottery).getNextStartedActivity();
        assertEquals(com.evvarix.jldd.activities.LoginActivity.class.getName(), open.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(com.evvarix.jldd.activities.LoginActivity.class, open).setup().get();
        ((TextView) login.findViewById(R.id.customer_accont_edit)).setText("13800000001");
        ((TextView) login.findViewById(R.id.customer_password_edit)).setText("jldd1234");
        login.findViewById(R.id.login_btn).performClick();
        // Once the login screen is finishing, the same lottery page is used for both draws.
        TestServer.waitFor(login::isFinishing);
        String result = draw(lottery);
        // The result text is passed as the assertion message, so a failure shows what the wheel
        // said.
        assertTrue(result, result.startsWith("恭喜您抽中了") || result.equals("很遗憾,没有抽中,谢谢参与"));
        // A second draw on the same day gets USED_UP.
        assertEquals(USED_UP, draw(lottery));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = NewsDetailTest.SharedText.class)
    public void sharingTheLotteryOnWeiboGivesAnotherDraw() throws Exception {
        login();
        LotteryDrawActivity lottery = lotteryPage();
        // Draws at most three times and stops as soon as USED_UP shows, so the test does not
        // depend on how many draws the user still has.
        for (int i = 0; i < 3 && !USED_UP.equals(text(lottery, R.id.tv_lottery_result)); i++) draw(lottery);
        assertEquals(USED_UP, text(lottery, R.id.tv_lottery_result));

        lottery.findViewById(R.id.btn_lottery_share).performClick();
        // The share sheet is a PopupWindow, found through the application shadow's latest popup
        // window.
        android.widget.PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        GridView icons = (GridView) sheet.getContentView().findViewById(R.id.gv_popupwindow_icons);
        icons.getAdapter().getView(0, null, icons).findViewById(R.id.iv_popupwindow_item).performClick();
        // Icon 0 answers with a toast asking to install WeChat and starts nothing.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        lottery.findViewById(R.id.btn_lottery_share).performClick();
        // The sheet is opened again and looked up afresh before icon 2 is picked.
        sheet = shadowOf(app).getLatestPopupWindow();
        icons = (GridView) sheet.getContentView().findViewById(R.id.gv_popupwindow_icons);
        icons.getAdapter().getView(2, null, icons).findViewById(R.id.iv_popupwindow_item).performClick();
        Intent open = shadowOf(lottery).getNextStartedActivity();
        // The Weibo share Intent carries isNeedAddChance true.
        assertTrue(open.getBooleanExtra("isNeedAddChance", false));

        final LotteryDrawShareActivity share = Robolectric.buildActivity(LotteryDrawShareActivity.class, open).setup().get();
        assertEquals("分享到新浪微博", text(share, R.id.navigation_title_textView));
        assertEquals("点点吉林幸运轮 敲鼓开启幸运轮,每天都有机会抽大奖!", text(share, R.id.sharetext_edittext));
        ((TextView) share.findViewById(R.id.sharetext_edittext)).setText("一起来抽奖");
        share.findViewById(R.id.navigation_right_button).performClick();
        TestServer.waitFor(share::isFinishing);
        // The shadowed share records the sent text; it must begin with the text typed above.
        assertTrue(NewsDetailTest.SharedText.text, NewsDetailTest.SharedText.text.startsWith("一起来抽奖"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // the server gave one more draw for today
        TestServer.waitFor(() -> (int) ReflectionHelpers.getField(lotteryPage(), "chanceLeft") == 1);
    }

    @Test
    public void weatherCitiesAreEditedSearchedAndChosen() throws Exception {
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        weather.findViewById(R.id.title_btn2).performClick();
        // The weather screen opens the city list for a result, so the Intent is read from the
        // for-result queue.
        Intent open = shadowOf(weather).getNextStartedActivityForResult().intent;
        WeatherAddCityActivity cities = Robolectric.buildActivity(WeatherAddCityActivity.class, open).setup().get();
        assertEquals("添加城市", text(cities, R.id.title_name));
        ListView list = (ListView) cities.findViewById(R.id.weather_city_list);
        // 16 cities are listed, with "吉林" last at position 15.
        assertEquals(16, list.getAdapter().getCount());
        assertEquals("吉林", text(row(list, 15), R.id.tv_weather_city_name));
        // title_btn2 toggles edit mode: "编辑" becomes "完成" and then "编辑" again.
        cities.findViewById(R.id.title_btn2).performClick();
        assertEquals("完成", text(cities, R.id.title_btn2));
        cities.findViewById(R.id.title_btn2).performClick();
        assertEquals("编辑", text(cities, R.id.title_btn2));

        // The search filters by the text typed; the clear icon empties the box
        cities.findViewById(R.id.weather_search_city).performClick();
        WeatherSearchActivity search = Robolectric.buildActivity(WeatherSearchActivity.class,
                shadowOf(cities).getNextStartedActivityForResult().intent).setup().get();
        ListView found = (ListView) search.findViewById(R.id.lv_search_list);
        ((TextView) search.findViewById(R.id.et_search_box)).setText("1");
        assertEquals(6, found.getAdapter().getCount()); // 测试1目录, 测试10目录 … 测试14目录
        search.findViewById(R.id.iv_search_clean_input).performClick();
        // Clearing the box brings back all 15 search entries and hides the clear icon. For
        // example, typing "1" had kept the 6 entries containing it.
        assertEquals(15, found.getAdapter().getCount());
        assertEquals(View.GONE, search.findViewById(R.id.iv_search_clean_input).getVisibility());
        search.findViewById(R.id.title_btn1_lay).performClick();
        assertTrue(search.isFinishing());
        // Going back from the search screen finishes it with result code 2.
        assertEquals(2, shadowOf(search).getResultCode());

        // Picking row 15 finishes the city screen with WEATHERADDCITYRESULTCODE.
        list.performItemClick(null, 15, 15);
        assertTrue(cities.isFinishing());
        assertEquals(WeatherAddCityActivity.WEATHERADDCITYRESULTCODE, shadowOf(cities).getResultCode());
    }

    /** The view of the page at a position of a fragment pager, once it is made. */
    private static View page(android.support.v4.view.ViewPager pager, int position) throws Exception {
        // The fragment comes from the pager's adapter, and the helper waits until it has a view,
        // since there is none before its onCreateView runs.
        final Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        TestServer.waitFor(() -> page.getView() != null);
        return page.getView();
    }

    @Test
    public void liveRoomListOpensARoomWhoseChatCarriesMessages() throws Exception {
        assertEquals("127.0.0.1", System.getProperty("csu.chat.host")); // the replacement server's chat service
        LolActivity rooms = Robolectric.buildActivity(LolActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) rooms.findViewById(R.id.current_pager);
        // Title 1 is checked, but the grid is read from page 0.
        assertEquals("公众直播间", pager.getAdapter().getPageTitle(1));
        GridView grid = (GridView) page(pager, 0).findViewById(R.id.gv_official_liveroom_list);
        // Page 0 shows 9 official rooms; position 4 is opened.
        assertEquals(9, grid.getAdapter().getCount());
        grid.performItemClick(null, 4, 4);
        Intent open = shadowOf(rooms).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), open.getComponent().getClassName());
        rooms.findViewById(R.id.button_guide_columns).performClick();
        // The earlier Intent was already taken from the queue, so this one is the guide button's.
        assertEquals(ShoppingGuideActivity.class.getName(), shadowOf(rooms).getNextStartedActivity().getComponent().getClassName());

        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, open).setup().get();
        View chat = page((android.support.v4.view.ViewPager) room.findViewById(R.id.current_pager), 0);
        final ListView messages = (ListView) chat.findViewById(R.id.lv_message);
        TestServer.waitFor(() -> messages.getAdapter().getCount() > 0); // the room greets the viewer
        assertTrue(text(row(messages, 0), R.id.tv_chat_content).endsWith("进入直播间"));
        TextView input = (TextView) chat.findViewById(R.id.et_sendmessage);
        View send = chat.findViewById(R.id.tv_send_comment);
        // The send button stays INVISIBLE while the input is empty and turns VISIBLE once text is
        // set.
        assertEquals(View.INVISIBLE, send.getVisibility());
        input.setText("好节目");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // The sent text may land in any row, so every row is scanned on each check.
        TestServer.waitFor(() -> {
            for (int i = 0; i < messages.getAdapter().getCount(); i++) {
                if ("好节目".equals(text(row(messages, i), R.id.tv_chat_content))) return true;
            }
            return false;
        });
        // After sending, the input is emptied.
        assertEquals("", input.getText().toString());
    }

    /** The mine tab of the main screen for a logged-in user. */
    private static Activity minePage() {
        // Storing userid 10001 is what the mine tab is given as a logged-in user. The application
        // is taken from RuntimeEnvironment because this helper is static.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginuserid", Context.MODE_PRIVATE).edit().putString("userid", "10001").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_mine).performClick();
        // The mine tab is hosted under "infolayoutmain".
        return main.getLocalActivityManager().getActivity("infolayoutmain");
    }

    @Test
    public void myPageRowsOpenTheComingSoonPage() {
        Activity mine = minePage();
        // Each of the three rows opens NewUpgradeActivity. The Intent is read from the parent's
        // shadow, because the tab runs inside MainActivity.
        for (int button : new int[] {R.id.diandianbi_btn, R.id.mybtn_xinyunlun, R.id.mybtn_shoucang}) {
            mine.findViewById(button).performClick();
            assertEquals(NewUpgradeActivity.class.getName(), shadowOf(mine.getParent()).getNextStartedActivity().getComponent().getClassName());
        }
        NewUpgradeActivity page = Robolectric.buildActivity(NewUpgradeActivity.class).setup().get();
        // getCreatedFromResId checks which drawable resource the background was made from.
        assertEquals(R.drawable.img_upgrade, shadowOf(page.findViewById(R.id.img_gra).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, page.findViewById(R.id.title_btn2).getVisibility());
        page.findViewById(R.id.title_btn1_lay).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void placeholderPagesShowTheirTitleAndGoBack() {
        // Each pair holds an activity class and its expected title.
        Object[][] pages = {{MyLiveCollectionActivity.class, "我的收藏"}, {MyLaoLaoActivity.class, "我的唠唠"}, {RechargeCenterActivity.class, "充值中心"}};
        for (Object[] p : pages) {
            @SuppressWarnings("unchecked")
            Activity page = Robolectric.buildActivity((Class<? extends Activity>) p[0]).setup().get();
            assertEquals(p[1], text(page, R.id.title_name));
            page.findViewById(R.id.title_btn1_lay).performClick();
            assertTrue(page.isFinishing());
        }
        newdengji levels = Robolectric.buildActivity(newdengji.class).setup().get();
        LinearLayout days = (LinearLayout) levels.findViewById(R.id.dengji_lin1);
        // The level page shows 10 day entries and 10 level entries; index 9 of each is checked.
        assertEquals(10, days.getChildCount());
        assertEquals("LV 10", ((TextView) ((LinearLayout) levels.findViewById(R.id.dengji_lin)).getChildAt(9)).getText().toString());
        assertEquals("10天", ((TextView) days.getChildAt(9)).getText().toString());
    }

    @Test
    public void shakingThePhoneDrawsAShakePrize() throws Exception {
        Activity mine = minePage();
        mine.findViewById(R.id.mybtn_yaoyiyao).performClick();
        Intent open = shadowOf(mine.getParent()).getNextStartedActivity();
        assertEquals(ShakeActivity.class.getName(), open.getComponent().getClassName());

        // Only create runs here, so the accelerometer can be added to the SensorManager shadow
        // before start, resume and visible.
        org.robolectric.android.controller.ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class, open).create();
        final ShakeActivity shake = controller.get();
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) shake.getSystemService(android.content.Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER)); // the phone's
        controller.start().resume().visible();
        // The check waits until the chance text from the server is shown.
        TestServer.waitFor(() -> text(shake, R.id.tv_shake_chance).startsWith("今天还有"));
        String before = text(shake, R.id.tv_shake_chance);
        // An x reading of 20 on top of 9.8 on z is sent to the registered listeners as one shake.
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {20f, 0f, 9.8f}).build());
        TestServer.waitFor(() -> !text(shake, R.id.tv_shake_result).equals("正在摇奖..."));
        String result = text(shake, R.id.tv_shake_result);
        assertTrue(result, result.startsWith("恭喜您摇中了") || result.equals("很遗憾,没有摇中"));
        // Keeps only the digits. For example, "今天还有3次机会" gives 3, and the expected text becomes
        // "今天还有2次机会". Any other digits in the text would be joined into the number.
        int left = Integer.parseInt(before.replaceAll("\\D", ""));
        assertEquals("今天还有" + (left - 1) + "次机会", text(shake, R.id.tv_shake_chance));
    }

    @Test
    public void guidePagesShowTheirPictureForTheScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_viewpager);
        // The height-to-width ratio picks the picture set. For example, 1280/800 = 1.6 uses the
        // "_s" pictures, and 1920/1080 ≈ 1.78 uses the others.
        boolean shortScreen = com.evvarix.jldd.constants.ConstantsSys.screenHeight / (com.evvarix.jldd.constants.ConstantsSys.screenWidth * 1.0) <= 1.6;
        int[] pictures = shortScreen ? new int[] {R.drawable.guide_11_s, R.drawable.guide_22_s, R.drawable.guide_33_s, R.drawable.guide_4_s}
                : new int[] {R.drawable.guide_11, R.drawable.guide_22, R.drawable.guide_33, R.drawable.guide_4};
        for (int i = 0; i < 4; i++) {
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            // finishUpdate commits the adapter's pending fragment transaction, so page.getView is
            // available on the next line without a wait.
            pager.getAdapter().finishUpdate(pager);
            android.widget.ImageView image = (android.widget.ImageView) page.getView().findViewById(R.id.guide_item_imageview);
            assertEquals(pictures[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }
}
