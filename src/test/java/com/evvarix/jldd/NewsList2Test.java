package com.evvarix.jldd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.jldd.activities.ImageADViewShowActivity;
import com.evvarix.jldd.activities.ImageADWebViewShowActivity;
import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.NewsADActivity;
import com.evvarix.jldd.activities.NewsADImgActivity;
import com.evvarix.jldd.activities.NewsDetailActivity;
import com.evvarix.jldd.beans.InfoImg;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Acting on the detail body's rows and ads, the ad pages, and the older list screens. */
@RunWith(JlddTestRunner.class)
public class NewsList2Test {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MainActivity.isStart = false; // a new process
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

    /** The detail of a column-1 item as its list row at adPosition opens it, once its comments are listed. */
    private ListView detail(int newsId, int adPosition) throws Exception {
        Intent open = new Intent(app, NewsDetailActivity.class).putExtra("column_name", "热点").putExtra("content_type", 1)
                .putExtra("column_id", 1).putExtra("news_id", newsId).putExtra("ad_position", adPosition);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.content_list);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 5 && rows(list).contains(" 阅"));
        return list;
    }

    private static String rows(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            text.append(textOf(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return text.toString();
    }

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
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(index - list.getFirstVisiblePosition());
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void replyOnOnesOwnCommentDoesNothing() throws Exception {
        app.getSharedPreferences("loginuserid", 0).edit().putString("userid", "10001").commit();
        ListView list = detail(1001, 2);
        rowWith(list, "写得不错").findViewById(R.id.comment_write_back).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(null, next());
    }

    @Test
    public void timeSortPutsTheNewestCommentFirstAgain() throws Exception {
        final ListView list = detail(1001, 2);
        TestServer.waitFor(() -> rows(list).contains("吉林老李"));
        final int first = 5; // the list's header, the body, three related items, then the comments
        assertTrue(textOf(shown(list, first)).contains("同去同去"));
        shown(list, first - 1).findViewById(R.id.heat_tv).performClick(); // the tabs head the last related row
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
        assertEquals(1, open.getBundleExtra("data").getInt("column_id"));
        rowWith(list, "长春马拉松微直播").findViewById(R.id.lay_about_list).performClick();
        open = next(); // a 微直播 opens the detail too, without the "data" bundle
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("content_type", 0));
        assertEquals(null, open.getBundleExtra("data"));
    }

    @Test
    public void topAdOfTypeOneGoesToTheMainScreen() throws Exception {
        ListView list = detail(1001, 2);
        View body = rowWith(list, " 阅");
        assertEquals(View.VISIBLE, body.findViewById(R.id.ad_layout).getVisibility());
        body.findViewById(R.id.content_AD).performClick();
        Intent open = next();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("goto", 0));
    }

    @Test
    public void bottomImageAdHandsItsImagesToTheImageAdPage() throws Exception {
        ListView list = detail(1001, 2);
        View last = rowWith(list, "长春马拉松微直播"); // the last related row carries the bottom ad
        assertEquals(View.VISIBLE, last.findViewById(R.id.ad_layout1).getVisibility());
        last.findViewById(R.id.content_AD1).performClick();
        assertEquals(NewsADImgActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(2, MyApplication.newsinfo_img.size());

        NewsADImgActivity page = Robolectric.buildActivity(NewsADImgActivity.class).setup().get();
        LinearLayout images = (LinearLayout) page.findViewById(R.id.show_style_view);
        assertEquals(2, images.getChildCount());
        images.getChildAt(1).performClick();
        Intent show = next();
        assertEquals(ImageADViewShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(1, show.getBundleExtra("data").getInt("tag"));
        assertEquals("http://images.storage.example/ad/jingyuetan_2.jpg", show.getBundleExtra("data").getString("ImageUrl"));
    }

    @Test
    public void bottomLinkAdOpensItsPageInTheAppBrowser() throws Exception {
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
        MyApplication.newsinfo_img = imgs;
        NewsADActivity page = Robolectric.buildActivity(NewsADActivity.class,
                new Intent(app, NewsADActivity.class).putExtra("adcontent", "<p>美食街夜市五一开放</p>")).setup().get();
        WebView web = (WebView) page.findViewById(R.id.mWebView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("美食街夜市五一开放"));
        Object bridge = shadowOf(web).getJavascriptInterface("imagelistner");
        ReflectionHelpers.callInstanceMethod(bridge, "openImage",
                ReflectionHelpers.ClassParameter.from(String.class, "http://images.storage.example/ad/food.jpg"));
        Intent show = next();
        assertEquals(ImageADWebViewShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(0, show.getBundleExtra("data").getInt("tag"));
        page.findViewById(R.id.web_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void adImageIsSavedFromTheLongPressDialogOrSaysItFailed() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // a card, not this machine's /mnt
        assertTrue(saveFromLongPress("http://images.storage.example/ad/start1.jpg").contains("保存成功"));
        java.io.File saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/jldd");
        assertEquals(1, saved.list().length);
        assertTrue(saveFromLongPress("http://images.storage.example/ad/none.jpg").contains("保存失败"));
    }

    /** Opens the image ad pager on the second of two copies of url, long-presses it and saves; gives the toast. */
    private String saveFromLongPress(String url) throws Exception {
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
        image.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.save_image_btn).performClick();
        assertTrue(!save.isShowing());
        return textOf(ShadowToast.getLatestToast().getView());
    }

    @Test
    public void pendingAdPageOpensOnceAfterTheLogin() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        com.evvarix.jldd.utils.SharedPreTools.writeShareAdToLogin("AdTologin", "login", true);
        com.evvarix.jldd.utils.SharedPreTools.writeShareAdToLogin("AdTologin", "ad", true);
        com.evvarix.jldd.utils.SharedPreTools.writeShareAdToLoginURL("AdTologin", "adURL", "http://www.portal.example/Vote/GalleryVote?id=3");
        app.getSharedPreferences("loginuserid", 0).edit().putString("userid", "10001").commit();
        shadowOf(app).clearNextStartedActivities();
        main.pause().resume(); // back from the login
        Intent web = next();
        assertEquals(com.evvarix.jldd.activities.ADWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.portal.example/Vote/GalleryVote?id=3&RegistUserId=10001", web.getStringExtra("adurl"));
        main.pause().resume();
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
        news.getSupportFragmentManager().beginTransaction().add(page, "old").commit();
        news.getSupportFragmentManager().executePendingTransactions();
        final ListView list = (ListView) page.getView().findViewById(R.id.mListView);
        TestServer.waitFor(() -> list.getAdapter() != null && rows(list).contains("吉林交警"));
        assertTrue(rows(list).contains("即日起，吉林大街与北京路交汇等三处路口启用电子警察")); // a style-1 row shows its summary
        android.support.v4.view.ViewPager carousel = (android.support.v4.view.ViewPager) page.getView().findViewById(R.id.pager);
        assertTrue(carousel.getAdapter().getCount() > 1);
    }

    @Test
    public void liveScheduleRowsShowWhatIsOnAndDisableLaterOnes() throws Exception {
        List<com.evvarix.jldd.beans.TVProgramModel> programs = new ArrayList<com.evvarix.jldd.beans.TVProgramModel>();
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
        rows.setSelectPosition(0);
        assertEquals(3, rows.getCount());
        assertTrue(textOf(rows.getView(0, null, list)).startsWith("正在播放\n新闻联播\n"));
        assertTrue(textOf(rows.getView(1, null, list)).startsWith("直播中\n天气预报\n"));
        assertTrue(!rows.getView(2, null, list).isEnabled());
    }

    @Test
    public void nativeAdArticleListsItsParts() throws Exception {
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
        assertEquals("2016-03-01  09:00", ((TextView) source.findViewById(R.id.news_date)).getText().toString());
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
        Intent open = new Intent(app, com.evvarix.jldd.activities.VideoPlayFullScreenActivity.class).putExtra("playingTime", 0)
                .putExtra("videoTotalTime", 0).putExtra("flag", 0).putExtra("mVideoSource", channel.getLiveUrl())
                .putExtra("channelProgram", channel).putExtra("fragmentIndex", 2);
        org.robolectric.android.controller.ActivityController<com.evvarix.jldd.activities.VideoPlayFullScreenActivity> player =
                Robolectric.buildActivity(com.evvarix.jldd.activities.VideoPlayFullScreenActivity.class, open).setup();
        final com.baidu.cyberplayer.core.BVideoView video =
                (com.baidu.cyberplayer.core.BVideoView) player.get().findViewById(R.id.tv_pro_play);
        TestServer.waitFor(video::isPlaying);
        player.pause().resume();
        player.get().findViewById(R.id.tv_video_clarity).performClick();
        ((View) ReflectionHelpers.getField(player.get(), "tv_HD_video")).performClick();
        TestServer.waitFor(() -> video.isPlaying() && "http://live.tv.example/jltv1/hd.m3u8".equals(ReflectionHelpers.getField(player.get(), "mVideoSource")));
        assertEquals("高清", ((TextView) player.get().findViewById(R.id.tv_video_clarity)).getText().toString());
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
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        final Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(TestServer.click(ask.getWindow().getDecorView(), "继续播放"));
        final com.baidu.cyberplayer.core.BVideoView video = (com.baidu.cyberplayer.core.BVideoView) list.findViewById(R.id.tv_pro_play);
        TestServer.waitFor(video::isPlaying);
        video.stopPlayback(); // the stream ends
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.findViewById(R.id.iv_play_pause).performClick();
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
        TestServer.waitFor(() -> list.getAdapter() != null && rows(list).contains("吉林春季旅游节今日开幕，持续一个月。"));
        assertTrue(rows(list).contains("点点图集示例")); // a related item
        TestServer.waitFor(() -> rows(list).contains("推广")); // the content ad came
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
        TestServer.waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
        android.widget.ExpandableListAdapter rows = groups.getExpandableListAdapter();
        assertTrue(groups.isGroupExpanded(1));
        assertTrue(textOf(rows.getGroupView(0, true, null, groups)).contains("旅游节开幕、净月潭春色和冰雪节回顾，一次看全。"));
        assertTrue(textOf(rows.getChildView(1, 0, false, null, groups)).contains("点点视频新闻示例")); // an old row shows its summary as its title
        groups.performItemClick(null, groups.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        Intent open = next();
        assertEquals(com.evvarix.jldd.activities.NewsPhotoArticleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1002, open.getBundleExtra("data").getInt("infoId"));
        assertTrue(app.getSharedPreferences("1", 0).getBoolean("zhuanti1002", false));
    }

    @Test
    public void oldVideoDetailRelatedRowOpensTheGallery() throws Exception {
        android.os.Bundle data = new android.os.Bundle();
        data.putInt("infoId", 1003);
        data.putInt("column_id", 1);
        data.putInt("columnType_id", 1);
        com.evvarix.jldd.activities.DetailActivity host = Robolectric.buildActivity(com.evvarix.jldd.activities.DetailActivity.class,
                new Intent(app, com.evvarix.jldd.activities.DetailActivity.class).putExtra("data", data)).setup().get();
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
        assertEquals("2016-05-02  09:00", ((TextView) row.findViewById(R.id.about_news_time)).getText().toString());
        shadowOf(app).clearNextStartedActivities();
        row.findViewById(R.id.about_layout).performClick();
        Intent open = next();
        assertEquals(com.evvarix.jldd.activities.NewsPhotosActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1002, open.getBundleExtra("data").getInt("infoId"));
    }
}
