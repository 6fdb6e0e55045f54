package com.evvarix.jldd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarix.jldd.activities.ImageShowActivity;
import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.ShopGoodsDetailsActivity;
import com.evvarix.jldd.beans.CarImgStyleShowBeans;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SHOP-8 (goods pictures) and SHOP-29 (the older shop screens). */
@RunWith(JlddTestRunner.class)
public class Shop2Test {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MainActivity.isStart = false; // a new process
        app.getSharedPreferences("loginuserid", 0).edit().clear().commit();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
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

    private static void longPress(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
    }

    /** Long-presses the shown picture and takes "保存图片" in the sheet; the toast's text. */
    private static String save(Activity viewer) {
        longPress(viewer.findViewById(R.id.article_img));
        View save = ShadowDialog.getLatestDialog().findViewById(R.id.save_image_btn);
        assertEquals("保存图片", textOf(save).trim());
        save.performClick();
        return textOf(ShadowToast.getLatestToast().getView()).trim();
    }

    // ---- SHOP-8: goods pictures ----

    @Test
    public void goodsPicturesOpenFullScreenAndAreSaved() throws Exception {
        ShopGoodsDetailsActivity details = start(ShopGoodsDetailsActivity.class, new Intent().putExtra("com_id", "1001")
                .putExtra("goostra", "1").putExtra("goosthuimg", "http://image.service.example/shop/goods/1001.jpg"));
        TestServer.waitFor(() -> details.findViewById(R.id.reload).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pictures = (ViewGroup) details.findViewById(R.id.show_style_view);
        assertEquals(1, pictures.getChildCount());
        ImageView picture = (ImageView) pictures.getChildAt(0);
        assertEquals(picture.getLayoutParams().width * 500 / 750, picture.getLayoutParams().height, 1);
        picture.performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), open.getComponent().getClassName());

        ImageShowActivity viewer = start(ImageShowActivity.class, open);
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.photo_article_text)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功", save(viewer));
        View photo = viewer.findViewById(R.id.article_img);
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(viewer.isFinishing()); // a tap closes the viewer
    }

    @Test
    public void pictureThatDoesNotLoadIsNotSaved() throws Exception {
        ArrayList<CarImgStyleShowBeans> images = new ArrayList<CarImgStyleShowBeans>();
        images.add(new Gson().fromJson("{img_url:'http://image.service.example/shop/goods/none.jpg',width:'750',height:'500'}",
                CarImgStyleShowBeans.class));
        Bundle data = new Bundle();
        data.putParcelableArrayList("images", images);
        ImageShowActivity viewer = start(ImageShowActivity.class, new Intent().putExtra("data", data));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存失败", save(viewer));
    }
}
