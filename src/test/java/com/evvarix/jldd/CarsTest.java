package com.evvarix.jldd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvarix.jldd.activities.CarStoreMarketActivity;
import com.evvarix.jldd.activities.NewsCarInformationActivity;
import com.evvarix.jldd.activities.WeekTheMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** CARS-1 … CARS-21: the car market, dealer pages, car details and the violation query. */
@RunWith(JlddTestRunner.class)
public class CarsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row views of a list, each laid out in a parent as the list would. */
    private static View row(ListView list, int position) {
        ListAdapter rows = list.getAdapter();
        return rows.getView(position, null, new FrameLayout(list.getContext()));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void marketShowsFeaturedDealersAndHotCars() throws Exception {
        CarStoreMarketActivity market = start(CarStoreMarketActivity.class, new Intent());
        final ListView list = (ListView) market.findViewById(R.id.store_listview);
        TestServer.waitFor(() -> list.getAdapter().getCount() > 5);
        assertEquals(View.GONE, market.findViewById(R.id.reload).getVisibility());
        // header view of the XListView first, then 本周主打, 3 banners, 热销车, the cars
        int header = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getHeadersCount();
        assertEquals("本周主打", text(row(list, header), R.id.type_tv));
        assertEquals("一汽-大众吉林鸿达4S店", text(row(list, header + 1), R.id.ad_text));
        assertEquals("热销车", text(row(list, header + 4), R.id.type_re));
        View car = row(list, header + 5);
        assertEquals("大众速腾 2016款 1.4TSI 自动舒适型", text(car, R.id.car_info));
        assertEquals("14.68万", text(car, R.id.store_price));
        assertEquals("指导价16.18万", text(car, R.id.original_price));
        car.findViewById(R.id.news_car_info).performClick();
        Intent detail = started(market);
        assertEquals(NewsCarInformationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("CarID"));
    }

    private CarStoreMarketActivity loadedMarket() throws Exception {
        CarStoreMarketActivity market = start(CarStoreMarketActivity.class, new Intent());
        final ListView list = (ListView) market.findViewById(R.id.store_listview);
        TestServer.waitFor(() -> list.getAdapter().getCount() > 5);
        return market;
    }

    @Test
    public void brandPopupOpensTheDealerOfABrand() throws Exception {
        CarStoreMarketActivity market = loadedMarket();
        market.findViewById(R.id.title_btn2).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView brands = (ListView) popup.getContentView().findViewById(R.id.brand_list);
        View letter = row(brands, 1);
        assertEquals("A", text(letter, R.id.letter_tv));
        letter.findViewById(R.id.brand_lay).performClick(); // a letter row opens nothing
        assertEquals(null, started(market));
        View audi = row(brands, 2);
        assertEquals("奥迪", text(audi, R.id.brand_tv));
        audi.findViewById(R.id.brand_lay).performClick();
        Intent dealer = started(market);
        assertEquals(WeekTheMainActivity.class.getName(), dealer.getComponent().getClassName());
        assertEquals("203", dealer.getStringExtra("t_id"));
        assertEquals("奥迪", dealer.getStringExtra("Ec_name"));
        assertTrue(!popup.isShowing());
    }

    private static WeekTheMainActivity dealer(String tId, String name) throws Exception {
        WeekTheMainActivity page = start(WeekTheMainActivity.class, new Intent().putExtra("t_id", tId).putExtra("Ec_name", name));
        final View reload = page.findViewById(R.id.reload);
        TestServer.waitFor(() -> reload.getVisibility() == View.GONE);
        return page;
    }

    @Test
    public void dealerPageListsItsCarsAndOpensOne() throws Exception {
        WeekTheMainActivity page = dealer("201", "大众");
        assertEquals("大众", text(page.getWindow().getDecorView(), R.id.title_name));
        ListView list = (ListView) page.findViewById(R.id.car_list);
        assertEquals("一汽-大众吉林鸿达4S店", text(page.getWindow().getDecorView(), R.id.car_info_item));
        int headers = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getHeadersCount();
        assertEquals(3, list.getAdapter().getCount() - headers - ((android.widget.HeaderViewListAdapter) list.getAdapter()).getFootersCount());
        View car = row(list, headers + 1);
        assertEquals("大众迈腾 2016款 1.8TSI 领先型", text(car, R.id.car_info));
        car.findViewById(R.id.news_car_info).performClick();
        Intent detail = started(page);
        assertEquals(NewsCarInformationActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(app.getSharedPreferences("carID", 0).getBoolean(detail.getStringExtra("CarID"), false));
    }

    @Test
    public void unknownDealerShowsTheServerMessage() throws Exception {
        WeekTheMainActivity page = start(WeekTheMainActivity.class, new Intent().putExtra("t_id", "999").putExtra("Ec_name", "x"));
        final TextView msg = (TextView) page.findViewById(R.id.diandian_load);
        TestServer.waitFor(() -> "该商家不存在".equals(msg.getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.reload).getVisibility());
    }

    private void login() {
        app.getSharedPreferences("loginuserid", 0).edit().putString("userid", "10001").commit();
    }

    @Test
    public void followAndUnfollowADealer() throws Exception {
        login();
        WeekTheMainActivity page = dealer("204", "别克");
        final TextView count = (TextView) page.findViewById(R.id.car_num_gzhu);
        TestServer.waitFor(() -> "87".equals(count.getText().toString()));
        page.findViewById(R.id.car_gzhu_btn).performClick();
        TestServer.waitFor(() -> "88".equals(count.getText().toString()));
        assertEquals(R.drawable.img_shop_addzan, shadowOf(((android.widget.ImageView) page.findViewById(R.id.car_gzhu_btn)).getDrawable()).getCreatedFromResId());
        page.findViewById(R.id.car_gzhu_btn).performClick();
        TestServer.waitFor(() -> "87".equals(count.getText().toString()));
    }

    @Test
    public void followNeedsLogin() throws Exception {
        WeekTheMainActivity page = dealer("204", "别克");
        page.findViewById(R.id.car_gzhu_btn).performClick();
        assertEquals(com.evvarix.jldd.activities.newLogin.class.getName(), started(page).getComponent().getClassName());
    }
    /** The car page as the market's row opens it. */
    private static NewsCarInformationActivity car(String id, String ddPrice) throws Exception {
        Intent intent = new Intent().putExtra("CarID", id).putExtra("TimeStamp", "1458000001").putExtra("carName", "car")
                .putExtra("originalPrice", "1").putExtra("storePrice", ddPrice).putExtra("carthimg", "http://image.service.example/c.jpg");
        return shown(start(NewsCarInformationActivity.class, intent));
    }

    private static NewsCarInformationActivity shown(NewsCarInformationActivity page) throws Exception {
        final View reload = page.findViewById(R.id.reload);
        TestServer.waitFor(() -> reload.getVisibility() == View.GONE);
        return page;
    }

    @Test
    public void carPageShowsPricesDiscountsStylesAndDealer() throws Exception {
        NewsCarInformationActivity page = car("1001", "14.68");
        View root = page.getWindow().getDecorView();
        assertEquals("大众速腾 2016款 1.4TSI 自动舒适型", text(root, R.id.car_title));
        assertEquals("市场指导价16.18万", text(root, R.id.original_price));
        assertEquals("14.68万", text(root, R.id.present_price));
        ViewGroup discounts = (ViewGroup) page.findViewById(R.id.discount_msg_view);
        assertEquals(2, discounts.getChildCount());
        assertEquals("通过点点预付500元抵2000元，到店购车时抵2000元车款，订金可随时退。".substring(0, 4),
                text(discounts.getChildAt(0), R.id.parameter_configuration_info).substring(0, 4));
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.show_style_view)).getChildCount());
        assertEquals("一汽-大众吉林鸿达4S店", text(page.findViewById(R.id.shanglayout), R.id.car_info_item)); // the pager's pages have one too
        assertEquals(View.VISIBLE, page.findViewById(R.id.add_dian).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.liplaceHolder).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.addplaceHolder).getVisibility());
        assertTrue(app.getSharedPreferences("newsCarInfoData", 0).getString("10011458000001", "").contains("\"status\":1"));
    }

    @Test
    public void splashAdEntryWithoutStorePriceShowsTheCarAndItsCache() throws Exception {
        Intent splash = new Intent().putExtra("CarID", "1004").putExtra("TimeStamp", "1458000004").putExtra("cartra", "2")
                .putExtra("startId", 11);
        NewsCarInformationActivity page = shown(start(NewsCarInformationActivity.class, splash));
        assertEquals(View.VISIBLE, page.findViewById(R.id.present_price).getVisibility());
        page = start(NewsCarInformationActivity.class, splash); // the second time from the cache
        assertEquals(View.GONE, page.findViewById(R.id.reload).getVisibility());
        assertEquals("12.58万", text(page.getWindow().getDecorView(), R.id.present_price));
        page.onBackPressed();
        assertEquals(com.evvarix.jldd.activities.MainActivity.class.getName(), started(page).getComponent().getClassName());
    }

    @Test
    public void likeACar() throws Exception {
        login();
        NewsCarInformationActivity page = car("1002", "20.99");
        final TextView count = (TextView) page.findViewById(R.id.car_zan_nums);
        TestServer.waitFor(() -> count.getText().length() > 0);
        int before = Integer.parseInt(count.getText().toString());
        page.findViewById(R.id.car_num_zan).performClick();
        TestServer.waitFor(() -> count.getText().toString().equals(String.valueOf(before + 1)));
        assertTrue(!page.findViewById(R.id.car_num_zan).isClickable());
    }

    @Test
    public void likeNeedsLogin() throws Exception {
        NewsCarInformationActivity page = car("1002", "20.99");
        page.findViewById(R.id.car_num_zan).performClick();
        assertEquals(com.evvarix.jldd.activities.newLogin.class.getName(), started(page).getComponent().getClassName());
    }

    @Test
    public void parameterConfigurationShowsItsHtml() throws Exception {
        NewsCarInformationActivity page = car("1001", "14.68");
        ViewGroup discounts = (ViewGroup) page.findViewById(R.id.discount_msg_view);
        assertEquals("参数配置", text(discounts.getChildAt(1), R.id.parameter_configuration));
        discounts.getChildAt(1).findViewById(R.id.newcarinfo_btn).performClick();
        Intent intent = started(page);
        assertEquals(com.evvarix.jldd.activities.CarNewWebView.class.getName(), intent.getComponent().getClassName());
        Activity web = start(com.evvarix.jldd.activities.CarNewWebView.class, intent);
        assertEquals("参数配置", text(web.getWindow().getDecorView(), R.id.title_name));
        android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.webview);
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("<td>7挡双离合</td>"));
    }

    @Test
    public void styleImageOpensTheViewerAtThatImage() throws Exception {
        NewsCarInformationActivity page = car("1001", "14.68");
        ((ViewGroup) page.findViewById(R.id.show_style_view)).getChildAt(1).performClick();
        Intent intent = started(page);
        assertEquals(com.evvarix.jldd.activities.ImageShowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getBundleExtra("data").getInt("tag"));
        assertEquals(2, intent.getBundleExtra("data").getParcelableArrayList("images").size());
        start(com.evvarix.jldd.activities.ImageShowActivity.class, intent);
    }

    @Test
    public void callTheDealer() throws Exception {
        NewsCarInformationActivity page = car("1003", "0");
        assertEquals(View.VISIBLE, page.findViewById(R.id.addplaceHolder).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.present_price).getVisibility());
        page.findViewById(R.id.addplaceHolder).performClick();
        Intent dial = started(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0432-62000201", dial.getDataString());
    }

    @Test
    public void mapChoiceSaysTheMapAppIsMissing() throws Exception {
        NewsCarInformationActivity page = car("1001", "14.68");
        page.findViewById(R.id.add_dian).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clickText(dialog.getWindow().getDecorView(), "高德地图");
        assertEquals("没有安装高德地图客户端", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    private static boolean clickText(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void shareACarOrHearItCannotBeShared() throws Exception {
        NewsCarInformationActivity page = car("1001", "14.68");
        page.findViewById(R.id.shopfen_btn).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        page = car("1003", "0");
        page.findViewById(R.id.shopfen_btn).performClick();
        assertEquals("该商品暂不支持分享", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderOpensThePaymentWithTheFirstDiscount() throws Exception {
        NewsCarInformationActivity page = car("1001", "14.68");
        page.findViewById(R.id.liplaceHolder).performClick();
        Intent order = started(page);
        assertEquals(com.evvarix.jldd.activities.OrderPayActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("点点专享：预付500元抵2000元", order.getStringExtra("huodongStr"));
        assertEquals("500", order.getStringExtra("huodongStr1"));
        start(com.evvarix.jldd.activities.OrderPayActivity.class, order);
    }
}
