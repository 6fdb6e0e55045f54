package com.evvarix.jldd;

import static com.evvarix.jldd.NewsDetailTest.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.jldd.activities.DetailActivity;
import com.evvarix.jldd.activities.LoginActivity;
import com.evvarix.jldd.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ND-13 … ND-21: the older screens of a news item (.NET API, session cookie). */
@RunWith(JlddTestRunner.class)
public class NewsDetail2Test {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MainActivity.isStart = false; // a new process
    }

    /** The text of the latest toast, also of the icon-and-text ToastView. */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null && !text.isEmpty() ? text : textOf(t.getView()).trim();
    }

    /** Logs in on the old login screen, which stores the userid and the session. */
    static void oldLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.customer_accont_edit)).setText("13800000001");
        ((EditText) login.findViewById(R.id.customer_password_edit)).setText("jldd1234");
        login.findViewById(R.id.login_btn).performClick();
        TestServer.waitFor(() -> "登录成功".equals(toast()));
    }

    /** The Bundle the old list rows put under "data". */
    static Intent item(Class<?> screen, int infoId) {
        Bundle data = new Bundle();
        data.putInt("infoId", infoId);
        data.putInt("column_id", 1);
        data.putInt("columnType_id", 1);
        data.putInt("clicks", 1250);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", data);
    }

    static ViewPager pager(Activity screen) {
        return (ViewPager) screen.findViewById(R.id.detail_viewpager);
    }

    static View page(ViewPager pager, int index) {
        pager.setCurrentItem(index);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    static <T extends Activity> T open(Class<T> screen, int infoId) throws Exception {
        T detail = Robolectric.buildActivity(screen, item(screen, infoId)).setup().get();
        TestServer.waitFor(() -> pager(detail).getAdapter() != null && pager(detail).getChildCount() > 0);
        return detail;
    }

    @Test
    public void oldArticleShowsItsTextAndItsCommentsPage() throws Exception {
        DetailActivity detail = open(DetailActivity.class, 1001);
        final ListView article = (ListView) page(pager(detail), 0).findViewById(R.id.detail_lists);
        TestServer.waitFor(() -> NewsDetailTest.rowsOf(article).contains("民俗展在文化广场举行"));
        assertTrue(NewsDetailTest.rowsOf(article).contains("点点新闻示例文章"));
        final TextView bar = (TextView) detail.findViewById(R.id.comment_bottom_bar_text);
        TestServer.waitFor(() -> bar.getText().toString().equals("3评论"));
        detail.findViewById(R.id.comment_change_detail).performClick();
        assertEquals(1, pager(detail).getCurrentItem());
        assertEquals("原文", bar.getText().toString());
        final ListView comments = (ListView) page(pager(detail), 1).findViewById(R.id.comment_lists);
        TestServer.waitFor(() -> NewsDetailTest.rowsOf(comments).contains("旅游节一定要去看看"));
    }

    /** Types in the old screens' comment dialog and sends it. */
    static void comment(Activity screen, String text) {
        screen.findViewById(R.id.comment_bottom_bar_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_content)).setText(text);
        dialog.findViewById(R.id.publish_image).performClick();
    }

    @Test
    public void commentOnTheOldArticleIsListedAndCounted() throws Exception {
        DetailActivity detail = open(DetailActivity.class, 1003);
        comment(detail, "冰雪节真热闹");
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        oldLogin();
        comment(detail, "冰雪节真热闹");
        TestServer.waitFor(() -> "评论成功".equals(toast()));
        final TextView bar = (TextView) detail.findViewById(R.id.comment_bottom_bar_text);
        TestServer.waitFor(() -> bar.getText().toString().equals("1评论"));
        final ListView comments = (ListView) page(pager(detail), 1).findViewById(R.id.comment_lists);
        TestServer.waitFor(() -> NewsDetailTest.rowsOf(comments).contains("冰雪节真热闹"));
    }
}
