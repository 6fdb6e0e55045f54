/*
 * Walks by simulated finger taps from the splash screen through the guide, the main tabs, an
 * article and its share sheet, the bottom bar and the sign-in screen, on a 360 x 740 dp
 * configuration. Every tap goes through touch, which checks the view, then sends a down and an up
 * at its centre to the root view. Whichever view the hierarchy finds at that point is the one that
 * acts. A started screen is only recorded, so opened reads its simple class name and the test
 * builds the next screen itself from that class or the recorded Intent.
 */
package com.evvarix.jldd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvarix.jldd.activities.GuideActivity;
import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.NewsDetailActivity;
import com.evvarix.jldd.activities.ServiceActivity;
import com.evvarix.jldd.activities.SplashAvtivity;
import com.evvarix.jldd.activities.newLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The ways in from the first screen on a phone of 360 x 740 dp, by a finger's taps: each control
 * touched must be larger than 0 px, on the screen and the one that takes the touch.
 */
@RunWith(JlddTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    /** Taps the middle of the view through its window, as a finger does; fails where no finger could. */
    private static void touch(View view) throws Exception {
        int[] onScreen = new int[2];
        view.getLocationOnScreen(onScreen);
        // Ids whose top byte is 0x7f are the app's own resources and have readable names; others,
        // such as -1 for no id (top byte 0xff), fall back to toString.
        String name = view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        android.util.DisplayMetrics screen = view.getResources().getDisplayMetrics();
        // The centre on the screen, e.g. a view at (20, 100) of 80 x 40 px gives (60, 120), which
        // must lie inside the display's pixels.
        float x = onScreen[0] + view.getWidth() / 2f;
        float y = onScreen[1] + view.getHeight() / 2f;
        assertTrue(name + " is off the screen", x >= 0 && y >= 0 && x < screen.widthPixels && y < screen.heightPixels);
        int[] inWindow = new int[2];
        view.getLocationInWindow(inWindow);
        // The root view takes events in window coordinates, so the point is shifted by the
        // window's offset from the screen.
        x += inWindow[0] - onScreen[0];
        y += inWindow[1] - onScreen[1];
        // Empties the queue of started screens so opened reports only those this touch starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens opened before this touch
        }
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // a list's row takes the tap after its pressed state
    }

    /** The first view under root that shows this text. */
    private static View withText(View root, String text) {
        // Depth-first, children in order; returns null when no TextView holds exactly this text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen the last touch opened. */
    private static String opened() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Drops everything up to the last dot, so ".activities.MainActivity" gives "MainActivity".
        return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    @Test
    public void waysInFromTheFirstScreen() throws Exception {
        SplashAvtivity splash = Robolectric.buildActivity(SplashAvtivity.class).setup().visible().get();
        // On a first start the splash screen goes on to the guide.
        assertEquals("GuideActivity", opened());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().visible().get();
        android.support.v4.view.ViewPager guidePages = (android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_viewpager);
        // Only the last guide page leads on; tapping it opens the main screen.
        guidePages.setCurrentItem(guidePages.getAdapter().getCount() - 1, false); // swipes to the last page
        shadowOf(Looper.getMainLooper()).idle();
        touch(guidePages);
        assertEquals("MainActivity", opened());
        MainActivity.isStart = false; // the next start of the app
        // On the next start the skip button leads straight to the main screen.
        splash = Robolectric.buildActivity(SplashAvtivity.class).setup().visible().get();
        touch(splash.findViewById(R.id.click_skip));
        assertEquals("MainActivity", opened());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The tabs are activities hosted by the main screen and found by their ids, here
        // "suibian".
        Activity news = main.getLocalActivityManager().getActivity("suibian");
        ViewGroup tabs = (ViewGroup) news.findViewById(R.id.mRadioGroup_content);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) news.findViewById(R.id.mViewPager);
        // The third column tab turns the pager to page 2.
        touch(tabs.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        touch(tabs.getChildAt(0));
        // The last tab lies past the row's edge, so the row is scrolled before it can be touched.
        news.findViewById(R.id.mColumnHorizontalScrollView).scrollTo(tabs.getWidth(), 0); // a swipe along the row
        shadowOf(Looper.getMainLooper()).idle();
        touch(tabs.getChildAt(tabs.getChildCount() - 1));
        assertEquals("ChanelActivity", opened());
        touch(news.findViewById(R.id.btn_news_audio));
        assertEquals("AudioPlayerActivity", opened());
        touch(news.findViewById(R.id.weather_click_info));
        assertEquals("WeatherActivity", opened());

        View firstColumn = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        android.widget.ListView list = (android.widget.ListView) firstColumn.findViewById(R.id.mListView);
        TestServer.waitFor(() -> withText(list, "长春地铁二号线全线贯通") != null);
        // Scrolls until the article row exists and its bottom lies inside the list, so touch finds
        // it on screen.
        while (withText(list, "点点新闻示例文章") == null || withText(list, "点点新闻示例文章").getBottom() > list.getHeight()) {
            list.scrollListBy(200); // a swipe up the list
            shadowOf(Looper.getMainLooper()).idle();
        }
        touch(withText(list, "点点新闻示例文章"));
        // The Intent is peeked first, since opened consumes it and the article screen is built
        // from it.
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("NewsDetailActivity", opened());
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().visible().get();
        TestServer.waitFor(() -> withText(detail.getWindow().getDecorView(), "点点新闻示例文章") != null);
        touch(detail.findViewById(R.id.web_more));
        android.widget.PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The sheet tile's icon is found through the parent of its label; the toast that follows
        // is checked.
        touch(((View) withText(sheet.getContentView(), "微信好友").getParent()).findViewById(R.id.iv_popupwindow_item));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        touch(main.findViewById(R.id.bottom_service));
        // The bottom service button switches to the hosted "servicelayout" activity, whose goods
        // row opens the goods screen.
        Activity shop = main.getLocalActivityManager().getActivity("servicelayout");
        TestServer.waitFor(() -> withText(shop.getWindow().getDecorView(), "丹东草莓 2斤装") != null);
        touch(withText(shop.getWindow().getDecorView(), "丹东草莓 2斤装"));
        assertEquals("ShopGoodsDetailsActivity", opened());
        touch(main.findViewById(R.id.bottom_television));
        Activity tv = main.getLocalActivityManager().getActivity("television");
        TestServer.waitFor(() -> withText(tv.getWindow().getDecorView(), "吉林都市") != null);
        touch(withText(tv.getWindow().getDecorView(), "吉林都市"));
        assertEquals("VideoPlayActivity", opened());
        touch(main.findViewById(R.id.bottom_shopping));
        // The shopping button starts ServiceActivity instead of switching tabs, so it is built
        // separately.
        assertEquals("ServiceActivity", opened());
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().visible().get();
        touch(withText(service.getWindow().getDecorView(), "手机充值"));
        assertEquals("ServiceWebActivity", opened());

        touch(main.findViewById(R.id.bottom_mine));
        assertEquals("newLogin", opened());
        newLogin signIn = Robolectric.buildActivity(newLogin.class).setup().visible().get();
        touch(signIn.findViewById(R.id.customer_accont_edit));
        // Touching the account field gives it focus.
        assertTrue(signIn.findViewById(R.id.customer_accont_edit).isFocused());
        touch(signIn.findViewById(R.id.usercode));
        // The code button with an empty phone number answers with a toast.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Clearing toasts makes the next assertion read the login button's own toast.
        ShadowToast.reset();
        touch(signIn.findViewById(R.id.login_btn));
        assertEquals("手机号和验证码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
