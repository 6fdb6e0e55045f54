/*
 * Robolectric tests for the goods picture viewer and the older shop screens, driven through clicks
 * and raw touch events. Activities are built with start(), which runs the full lifecycle. What a
 * click opened is popped from the shadow's queue of started intents and often used to build the
 * next screen. Replies that come back asynchronously are polled with TestServer.waitFor, and the
 * main looper is idled or advanced to run posted and delayed work. setUp clears
 * MainActivity.isStart and the loginuserid preferences before each test, so each one starts logged
 * out. textOf flattens a view tree into newline-separated text for the assertions.
 */
package com.evvarix.jldd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.jldd.activities.AddressAddActivity;
import com.evvarix.jldd.activities.AddressManageActivity;
import com.evvarix.jldd.activities.CardBagActivity;
import com.evvarix.jldd.activities.CardInfoActivity;
import com.evvarix.jldd.activities.CardInfoDetailActivity;
import com.evvarix.jldd.activities.ImageShowActivity;
import com.evvarix.jldd.activities.LoginActivity;
import com.evvarix.jldd.activities.OrderSuccessActivity;
import com.evvarix.jldd.activities.OrdersAllActivity;
import com.evvarix.jldd.activities.OrdersUnPayActivity;
import com.evvarix.jldd.activities.OrdersUnRecActivity;
import com.evvarix.jldd.activities.RegistActivity;
import com.evvarix.jldd.activities.ShopBuyLimitActivity;
import com.evvarix.jldd.activities.ShopGoCarActivity;
import com.evvarix.jldd.activities.ShoppingManageActivity;
import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.ShopGoodsDetailsActivity;
import com.evvarix.jldd.beans.Address;
import com.evvarix.jldd.beans.CarImgStyleShowBeans;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods pictures and the older shop screens. */
@RunWith(JlddTestRunner.class)
public class ShopPicturesAndOldScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The static flag lives as long as the JVM, so without this reset one test's start-up
        // state would carry into the next.
        MainActivity.isStart = false; // a new process
        // commit() writes synchronously, so the first activity a test starts already sees the
        // cleared login.
        app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // returned screen has its views inflated and attached.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * A TextView gives its own text, and a group gives each child's text followed by a newline,
     * depth first, so a group of "1" and "2" yields "1\n2\n". Any other view gives "".
     */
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
        // Only ACTION_DOWN is sent. Advancing the looper 800 ms runs the view's pending long-press
        // callback, and no ACTION_UP ever cancels it.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
    }

    /** Long-presses the shown picture and takes "保存图片" in the sheet; the toast's text. */
    private static String save(Activity viewer) {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // a card, not this machine's /mnt
        longPress(viewer.findViewById(R.id.article_img));
        // The sheet is the latest dialog, and its button's text is checked before the click so
        // that a different sheet fails here rather than at the toast.
        View save = ShadowDialog.getLatestDialog().findViewById(R.id.save_image_btn);
        assertEquals("保存图片", textOf(save).trim());
        save.performClick();
        // The toast's view text is returned so callers can compare it with the viewer's success or
        // failure message.
        return textOf(ShadowToast.getLatestToast().getView()).trim();
    }

    // ---- goods pictures ----

    @Test
    public void goodsPicturesOpenFullScreenAndAreSaved() throws Exception {
        // The screen loads goods 1001 from the server, and the reload layer going GONE below marks
        // that the reply was handled.
        ShopGoodsDetailsActivity details = start(ShopGoodsDetailsActivity.class, new Intent().putExtra("com_id", "1001")
                .putExtra("goostra", "1").putExtra("goosthuimg", "http://image.service.example/shop/goods/1001.jpg"));
        TestServer.waitFor(() -> details.findViewById(R.id.reload).getVisibility() == View.GONE);
        // idle() runs what the reply posted to the main looper, such as adding the picture views
        // counted next.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pictures = (ViewGroup) details.findViewById(R.id.show_style_view);
        assertEquals(1, pictures.getChildCount());
        ImageView picture = (ImageView) pictures.getChildAt(0);
        // Each picture's height is 500/750 of its width, within 1 pixel for integer division: a
        // width of 720 gives 480.
        assertEquals(picture.getLayoutParams().width * 500 / 750, picture.getLayoutParams().height, 1);
        picture.performClick();
        // The intent the click started is popped here and used as is to build the viewer, so it
        // gets the same picture data.
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), open.getComponent().getClassName());

        ImageShowActivity viewer = start(ImageShowActivity.class, open);
        // The counter shows position over total, so one picture reads 1/1.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.photo_article_text)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功", save(viewer));
        View photo = viewer.findViewById(R.id.article_img);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at the same point make a tap rather than a long press. The
        // 500 ms advance lets any delayed tap handling run before the finish check.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(viewer.isFinishing()); // a tap closes the viewer
    }

    @Test
    public void pictureThatDoesNotLoadIsNotSaved() throws Exception {
        // Gson's fromJson parses leniently, so the unquoted keys and single-quoted values are
        // accepted. Per the test's name this picture does not load, which leaves nothing to save.
        ArrayList<CarImgStyleShowBeans> images = new ArrayList<CarImgStyleShowBeans>();
        images.add(new Gson().fromJson("{img_url:'http://image.service.example/shop/goods/none.jpg',width:'750',height:'500'}",
                CarImgStyleShowBeans.class));
        Bundle data = new Bundle();
        // The viewer reads its pictures from the "images" list inside the Bundle passed as the
        // "data" extra.
        data.putParcelableArrayList("images", images);
        ImageShowActivity viewer = start(ImageShowActivity.class, new Intent().putExtra("data", data));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存失败", save(viewer));
    }

    // ---- the older shop screens ----

    private static String startedClass(Activity activity) {
        // Returns null when nothing was started, so a missing navigation shows up as an
        // assertEquals mismatch instead of a NullPointerException.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Fills the address form, the region and time by their pickers' first entries; clicks 保存. */
    private AddressAddActivity fillAddress(Intent intent, String name, String phone, String detail) {
        // Each picker opens as a PopupWindow, and taking 确定 right away accepts its initial
        // entries; addedAddressComesBackWithItsRegionAndIsListed expects these to be 吉林省-长春市-南关区
        // and the first delivery time.
        AddressAddActivity form = start(AddressAddActivity.class, intent);
        type(form, R.id.et_addr_add_name, name);
        type(form, R.id.et_addr_add_num, phone);
        form.findViewById(R.id.ll_addr_add_addr).performClick();
        assertTrue(TestServer.click(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));
        form.findViewById(R.id.ll_addr_add_time).performClick();
        assertTrue(TestServer.click(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));
        type(form, R.id.et_addr_add_addr_detail, detail);
        // title_btn2 is the save button. The method returns without waiting, so callers read the
        // result code or the alert at once.
        form.findViewById(R.id.title_btn2).performClick();
        return form;
    }

    @Test
    public void addedAddressComesBackWithItsRegionAndIsListed() throws Exception {
        ShoppingManageActivity hub = start(ShoppingManageActivity.class, new Intent());
        // The hub's entry is found by its visible text, and the intent it started then builds the
        // address book, so its extras match.
        TestServer.click(hub.getWindow().getDecorView(), "地址管理");
        AddressManageActivity book = start(AddressManageActivity.class, shadowOf(hub).getNextStartedActivity());
        book.findViewById(R.id.title_btn2).performClick();
        Intent add = shadowOf(book).getNextStartedActivity();
        AddressAddActivity form = fillAddress(add, "张三", "13800000002", "人民大街100号");
        assertEquals("吉林省-长春市-南关区", ((TextView) form.findViewById(R.id.et_addr_add_addr)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Address address = (Address) shadowOf(form).getResultIntent().getSerializableExtra("address");
        assertEquals("吉林省", address.getProvince());
        assertEquals("长春市", address.getCity());
        assertEquals("南关区", address.getDistrict());
        assertEquals("工作日、双休日与节假日均可送货", address.getRecTime());

        // receiveResult matches the intent the book started to its request code and hands the
        // form's result to the book's onActivityResult.
        shadowOf(book).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        ListView list = (ListView) book.findViewById(R.id.lv_address_list);
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, so its text does not depend on what
        // the list has laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(textOf(row).contains("人民大街100号"));
        assertTrue(TestServer.click(row, "删除"));
        // Deleting asks in a dialog first; after 确定 the adapter is empty and the empty-state
        // layout shows.
        assertTrue(TestServer.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, book.findViewById(R.id.rl_address_none).getVisibility());
    }

    @Test
    public void addressFormRefusesBadNamePhoneAndDetail() throws Exception {
        // Each row holds a name, a phone, a detail and the expected alert, with one bad field per
        // row: a one-character name, a seven-digit phone, and a four-character detail under the
        // five-character minimum.
        String[][] cases = {
            {"张", "13800000002", "人民大街100号", "收货人姓名：请输入2-15个汉字或字符"},
            {"张三", "1380000", "人民大街100号", "请输入正确的手机号"},
            {"张三", "13800000002", "人民大街", "详细地址：请输入最少5个字符，最多60个字符"},
        };
        for (String[] c : cases) {
            AddressAddActivity form = fillAddress(new Intent(), c[0], c[1], c[2]);
            // Only the latest AlertDialog is read, so each case must raise its own alert; the
            // refused form stays open.
            assertEquals(c[3], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertTrue(!form.isFinishing());
        }
    }

    @Test
    public void shoppingHubOpensTheOrderListsAndTheAccount() throws Exception {
        ShoppingManageActivity hub = start(ShoppingManageActivity.class, new Intent());
        View root = hub.getWindow().getDecorView();
        // Pairs of link text and the screen it must start. Each click's intent is popped before
        // the next click so the results do not mix.
        String[][] links = {{"待支付订单", OrdersUnPayActivity.class.getName()}, {"待收货订单", OrdersUnRecActivity.class.getName()},
            {"全部订单", OrdersAllActivity.class.getName()}, {"登录", LoginActivity.class.getName()}, {"注册", RegistActivity.class.getName()}};
        for (String[] link : links) {
            assertTrue(TestServer.click(root, link[0]));
            assertEquals(link[1], startedClass(hub));
        }
    }

    @Test
    public void oldOrderListsShowTheirDemoOrders() throws Exception {
        // All three screens reuse the lv_orders_unpay_list id and show three fixed orders, the
        // first of which contains 81.00.
        for (Class<? extends Activity> screen : Arrays.asList(OrdersUnPayActivity.class, OrdersUnRecActivity.class, OrdersAllActivity.class)) {
            ListView list = (ListView) start(screen, new Intent()).findViewById(R.id.lv_orders_unpay_list);
            assertEquals(3, list.getAdapter().getCount());
            assertTrue(textOf(list.getAdapter().getView(0, null, list)).contains("81.00"));
        }
    }

    @Test
    public void giftCardShowsItsCodeLayoutAndSponsor() throws Exception {
        // With type 3 only the square-code area shows, while the numeric-code and use-now areas
        // stay GONE. The sponsor name arrives later with the reply for card bag id 9002.
        CardInfoActivity card = start(CardInfoActivity.class, new Intent().putExtra("type", 3).putExtra("cardBagId", "9002"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_qrcode_square_folder).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.rl_qrcode_num_folder).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.rl_usenow_folder).getVisibility());
        TextView sponsor = (TextView) card.findViewById(R.id.tv_card_name);
        TestServer.waitFor(() -> sponsor.getText().toString().equals("江城小吃铺"));
        card.findViewById(R.id.rl_gotoDetail_folder).performClick();
        assertEquals(CardInfoDetailActivity.class.getName(), startedClass(card));
    }

    /** Drags a finger over the list from one height to another and lifts it. */
    private static void drag(ListView list, float fromY, float toY) {
        // DOWN, MOVE and UP share one downTime, and the MOVE jumps straight to toY, so the list
        // sees a single drag of fromY - toY pixels; 400 to 300 is a 100-pixel pull up.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    @Test
    public void flashSaleCountsDownOverItsRows() throws Exception {
        ShopBuyLimitActivity sale = start(ShopBuyLimitActivity.class, new Intent());
        assertEquals("限时抢购", ((TextView) sale.findViewById(R.id.title_name)).getText().toString());
        ListView list = (ListView) sale.findViewById(R.id.shopbuylimit_listview);
        // Searching the list finds the clock in its header row, where each digit and colon is a
        // separate text view.
        View clock = list.findViewById(R.id.shop_timeout);
        assertEquals("1\n2\n:\n5\n0\n:\n5\n0\n", textOf(clock));
        // 12:50:50 counted down for 2.1 simulated seconds reads 12:50:48, so only the prefix up to
        // the tens digit 4 is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        assertTrue(textOf(clock).startsWith("1\n2\n:\n5\n0\n:\n4\n"));
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(100); // the header scrolls away and its view is recycled for the next rows
        }
        // After twenty scrolls of 100 px the last row is in view, which the pull-up below needs
        // before it can load more.
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        drag(list, 400, 300); // a pull up at the end loads more; the footer is then at rest again
        // The footer is read from a view freshly built at the last position.
        assertEquals("查看更多", textOf(list.getAdapter().getView(list.getCount() - 1, null, list)).trim());
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(-100);
        }
        drag(list, 100, 500); // a pull down at the top refreshes; the header is then at rest again
        // Position 0 is the header, read back after the refresh to check its resting text.
        assertEquals("下拉刷新", textOf(list.getAdapter().getView(0, null, list)).trim());
    }

    @Test
    public void oldPaySuccessOpensTheCardBag() throws Exception {
        OrderSuccessActivity done = start(OrderSuccessActivity.class, new Intent());
        assertTrue(TestServer.click(done.getWindow().getDecorView(), "查看订单"));
        assertEquals(CardBagActivity.class.getName(), startedClass(done));
    }

    @Test
    public void cartAlertClosesOnAnyTouch() throws Exception {
        ShopGoCarActivity alert = start(ShopGoCarActivity.class, new Intent());
        // The event goes straight to the activity's onTouchEvent without view dispatch, so the
        // screen itself closes on the touch.
        alert.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(alert.isFinishing());
    }
}
