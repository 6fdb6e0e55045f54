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

import com.evvarix.jldd.activities.GuideActivity;
import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.SplashAvtivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The ways in from the first screen on a phone of 360 x 740 dp, by a finger's taps: each control
 * touched must be larger than 0 px, on the screen and the one that takes the touch.
 */
@RunWith(JlddTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    /** Taps the middle of the view through the activity's window; fails where no finger could. */
    private static void touch(Activity activity, View view) throws Exception {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        String name = view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View screen = activity.getWindow().getDecorView();
        assertTrue(name + " is off the screen", x >= 0 && y >= 0 && x < screen.getWidth() && y < screen.getHeight());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens opened before this touch
        }
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the last touch opened. */
    private static String opened() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    @Test
    public void waysInFromTheFirstScreen() throws Exception {
        SplashAvtivity splash = Robolectric.buildActivity(SplashAvtivity.class).setup().visible().get();
        assertEquals("GuideActivity", opened());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().visible().get();
        android.support.v4.view.ViewPager guidePages = (android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_viewpager);
        guidePages.setCurrentItem(guidePages.getAdapter().getCount() - 1, false); // swipes to the last page
        shadowOf(Looper.getMainLooper()).idle();
        touch(guide, guidePages);
        assertEquals("MainActivity", opened());
        MainActivity.isStart = false; // the next start of the app
        splash = Robolectric.buildActivity(SplashAvtivity.class).setup().visible().get();
        touch(splash, splash.findViewById(R.id.click_skip));
        assertEquals("MainActivity", opened());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Activity news = main.getLocalActivityManager().getActivity("suibian");
        ViewGroup tabs = (ViewGroup) news.findViewById(R.id.mRadioGroup_content);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) news.findViewById(R.id.mViewPager);
        touch(main, tabs.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        touch(main, tabs.getChildAt(0));
        news.findViewById(R.id.mColumnHorizontalScrollView).scrollTo(tabs.getWidth(), 0); // a swipe along the row
        shadowOf(Looper.getMainLooper()).idle();
        touch(main, tabs.getChildAt(tabs.getChildCount() - 1));
        assertEquals("ChanelActivity", opened());
        touch(main, news.findViewById(R.id.btn_news_audio));
        assertEquals("AudioPlayerActivity", opened());
        touch(main, news.findViewById(R.id.weather_click_info));
        assertEquals("WeatherActivity", opened());

        touch(main, main.findViewById(R.id.bottom_service));
        assertTrue(main.findViewById(R.id.bottom_service).isSelected());
        touch(main, main.findViewById(R.id.bottom_television));
        assertTrue(main.findViewById(R.id.bottom_television).isSelected());
        touch(main, main.findViewById(R.id.bottom_shopping));
        assertEquals("ServiceActivity", opened());
        touch(main, main.findViewById(R.id.bottom_mine));
        assertEquals("newLogin", opened());
    }
}
