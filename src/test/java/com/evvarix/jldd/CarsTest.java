/*
 * Robolectric tests cover the car market, dealer pages, the car detail page, the violation query
 * with its add/edit form, the city pickers, and the second-hand and sell screens. Each test builds
 * activities with start(), which runs the full lifecycle through setup(). It waits on
 * TestServer.waitFor for content loaded over the network, builds list rows through the adapter
 * with row(), clicks them, and reads the started intent from the shadow. login() only writes the
 * userid preference, while oldLogin() also gets a server session through JlddUtil.oldLogin. Cars
 * added on the server stay with the user, so tests that add cars delete them again; 吉B12345 is
 * expected to exist already.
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvarix.jldd.activities.AddCarActivity;
import com.evvarix.jldd.activities.CarStoreMarketActivity;
import com.evvarix.jldd.activities.IllegalQueryActivity;
import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.NewsCarInformationActivity;
import com.evvarix.jldd.activities.ViolationRecordActivity;
import com.evvarix.jldd.activities.WeekTheMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The car market, dealer pages, car details and the violation query. */
@RunWith(JlddTestRunner.class)
public class CarsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so views and
        // onResume-triggered loads are ready on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row views of a list, each laid out in a parent as the list would. */
    private static View row(ListView list, int position) {
        ListAdapter rows = list.getAdapter();
        // A null convertView forces a fresh row each call. Clicks on it use the adapter's
        // listeners even though the row is not attached to the list.
        return rows.getView(position, null, new FrameLayout(list.getContext()));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity activity) {
        // Each call takes the oldest unread started intent and yields null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void marketShowsFeaturedDealersAndHotCars() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // from the news tab's 汽车 column
        ViewPager columns = (ViewPager) main.getLocalActivityManager().getActivity("suibian").findViewById(R.id.mViewPager);
        // Page index 6 is the seventh column, the one the test treats as the car column.
        columns.setCurrentItem(6);
        // The pager adapter's private fragment list is read by reflection to reach the column's
        // fragment once it exists.
        final List<?> made = ReflectionHelpers.getField(columns.getAdapter(), "mFragments");
        // Waits until index 6 is filled and its fragment has a view; the list can still be short
        // or hold nulls before then.
        TestServer.waitFor(() -> made.size() > 6 && made.get(6) != null && ((Fragment) made.get(6)).getView() != null);
        final ListView news = (ListView) ((Fragment) made.get(6)).getView().findViewById(R.id.mListView);
        TestServer.waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 3);
        // Without measure and layout the ListView creates no children, so getChildCount() would be
        // 0 and no panel would be found.
        news.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        news.layout(0, 0, 480, 800);
        View panel = null; // the car panel of the head row
        for (int i = 0; i < news.getChildCount(); i++) {
            View car = news.getChildAt(i).findViewById(R.id.carItemView);
            // Keeps the last visible car panel among the laid-out rows. If none is visible, panel
            // stays null and the click below fails the test.
            panel = car != null && car.getVisibility() == View.VISIBLE ? car : panel;
        }
        panel.performClick();
        // The panel starts the market from a context whose intent lands on the application's
        // shadow, not the activity's.
        CarStoreMarketActivity market = start(CarStoreMarketActivity.class, shadowOf(app).getNextStartedActivity());
        final ListView list = (ListView) market.findViewById(R.id.store_listview);
        TestServer.waitFor(() -> list.getAdapter().getCount() > 5);
        // A hidden reload view shows the market's load succeeded.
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
        // The car id is passed as a String extra, not an int.
        assertEquals("1001", detail.getStringExtra("CarID"));
    }

    private CarStoreMarketActivity loadedMarket() throws Exception {
        CarStoreMarketActivity market = start(CarStoreMarketActivity.class, new Intent());
        final ListView list = (ListView) market.findViewById(R.id.store_listview);
        // More than five rows ensures at least the header, the labels and the banners are present.
        TestServer.waitFor(() -> list.getAdapter().getCount() > 5);
        return market;
    }

    @Test
    public void brandPopupOpensTheDealerOfABrand() throws Exception {
        CarStoreMarketActivity market = loadedMarket();
        // title_btn2 opens the brand popup, which is read from the application shadow.
        market.findViewById(R.id.title_btn2).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView brands = (ListView) popup.getContentView().findViewById(R.id.brand_list);
        View letter = row(brands, 1);
        assertEquals("A", text(letter, R.id.letter_tv));
        // Clicking a letter row's brand_lay must start nothing; only brand rows open a dealer.
        letter.findViewById(R.id.brand_lay).performClick(); // a letter row opens nothing
        assertEquals(null, started(market));
        View audi = row(brands, 2);
        assertEquals("奥迪", text(audi, R.id.brand_tv));
        audi.findViewById(R.id.brand_lay).performClick();
        Intent dealer = started(market);
        assertEquals(WeekTheMainActivity.class.getName(), dealer.getComponent().getClassName());
        assertEquals("203", dealer.getStringExtra("t_id"));
        assertEquals("奥迪", dealer.getStringExtra("Ec_name"));
        // Choosing a brand also dismisses the popup.
        assertTrue(!popup.isShowing());
    }

    private static WeekTheMainActivity dealer(String tId, String name) throws Exception {
        WeekTheMainActivity page = start(WeekTheMainActivity.class, new Intent().putExtra("t_id", tId).putExtra("Ec_name", name));
        final View reload = page.findViewById(R.id.reload);
        // The dealer page hides its reload view once its data has loaded, so GONE is the readiness
        // signal.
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
        // Header and footer counts are subtracted, so exactly three car rows remain.
        assertEquals(3, list.getAdapter().getCount() - headers - ((android.widget.HeaderViewListAdapter) list.getAdapter()).getFootersCount());
        View car = row(list, headers + 1);
        assertEquals("大众迈腾 2016款 1.8TSI 领先型", text(car, R.id.car_info));
        car.findViewById(R.id.news_car_info).performClick();
        Intent detail = started(page);
        assertEquals(NewsCarInformationActivity.class.getName(), detail.getComponent().getClassName());
        // Opening a car records its CarID as true in the "carID" preferences.
        assertTrue(app.getSharedPreferences("carID", Context.MODE_PRIVATE).getBoolean(detail.getStringExtra("CarID"), false));
    }

    @Test
    public void unknownDealerShowsTheServerMessage() throws Exception {
        WeekTheMainActivity page = start(WeekTheMainActivity.class, new Intent().putExtra("t_id", "999").putExtra("Ec_name", "x"));
        final TextView msg = (TextView) page.findViewById(R.id.diandian_load);
        // For an unknown t_id, the server's message is shown in diandian_load and the reload view
        // stays visible.
        TestServer.waitFor(() -> "该商家不存在".equals(msg.getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.reload).getVisibility());
    }

    private void login() {
        // Only the userid preference is written, with commit so it is visible at once; no session
        // cookie is set.
        app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).edit().putString("userid", "10001").commit();
    }

    @Test
    public void followAndUnfollowADealer() throws Exception {
        login();
        WeekTheMainActivity page = dealer("204", "别克");
        final TextView count = (TextView) page.findViewById(R.id.car_num_gzhu);
        // The follow count starts at 87; one click adds one and shows the followed drawable, and a
        // second click returns it to 87.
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
        // Without a stored userid, following starts the newLogin screen instead of calling the
        // server.
        assertEquals(com.evvarix.jldd.activities.newLogin.class.getName(), started(page).getComponent().getClassName());
    }
    /** The car page as the market's row opens it. */
    private static NewsCarInformationActivity car(String id, String ddPrice) throws Exception {
        // The extras match what a market car row passes, including a store price.
        Intent intent = new Intent().putExtra("CarID", id).putExtra("TimeStamp", "1458000001").putExtra("carName", "car")
                .putExtra("originalPrice", "1").putExtra("storePrice", ddPrice).putExtra("carthimg", "http://image.service.example/c.jpg");
        return shown(start(NewsCarInformationActivity.class, intent));
    }

    private static NewsCarInformationActivity shown(NewsCarInformationActivity page) throws Exception {
        final View reload = page.findViewById(R.id.reload);
        // The car page is considered loaded once its reload view is hidden.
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
        // Two discount rows are expected; only the first four characters of the first are
        // compared.
        assertEquals(2, discounts.getChildCount());
        assertEquals("通过点点预付500元抵2000元，到店购车时抵2000元车款，订金可随时退。".substring(0, 4),
                text(discounts.getChildAt(0), R.id.parameter_configuration_info).substring(0, 4));
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.show_style_view)).getChildCount());
        // The lookup is scoped to shanglayout because the pager's pages also contain
        // car_info_item, and a lookup from the root could match one of them.
        assertEquals("一汽-大众吉林鸿达4S店", text(page.findViewById(R.id.shanglayout), R.id.car_info_item)); // the pager's pages have one too
        // With a non-zero store price, the map entry and the order button are shown and the call
        // button is hidden; the "0" price case reverses this.
        assertEquals(View.VISIBLE, page.findViewById(R.id.add_dian).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.liplaceHolder).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.addplaceHolder).getVisibility());
        // The cache key joins CarID and TimeStamp: "1001" + "1458000001" gives "10011458000001".
        // The stored JSON must hold status 1.
        assertTrue(app.getSharedPreferences("newsCarInfoData", Context.MODE_PRIVATE).getString("10011458000001", "").contains("\"status\":1"));
    }

    @Test
    public void splashAdEntryWithoutStorePriceShowsTheCarAndItsCache() throws Exception {
        // This entry carries cartra and startId but no storePrice, so the price comes from the
        // loaded car data.
        Intent splash = new Intent().putExtra("CarID", "1004").putExtra("TimeStamp", "1458000004").putExtra("cartra", "2")
                .putExtra("startId", 11);
        NewsCarInformationActivity page = shown(start(NewsCarInformationActivity.class, splash));
        assertEquals(View.VISIBLE, page.findViewById(R.id.present_price).getVisibility());
        // The second start reads the cache written by the first, so reload is already hidden
        // without waiting.
        page = start(NewsCarInformationActivity.class, splash); // the second time from the cache
        assertEquals(View.GONE, page.findViewById(R.id.reload).getVisibility());
        assertEquals("12.58万", text(page.getWindow().getDecorView(), R.id.present_price));
        page.onBackPressed();
        // Leaving a car opened from this entry starts MainActivity instead of just returning.
        assertEquals(com.evvarix.jldd.activities.MainActivity.class.getName(), started(page).getComponent().getClassName());
    }

    @Test
    public void likeACar() throws Exception {
        login();
        NewsCarInformationActivity page = car("1002", "20.99");
        final TextView count = (TextView) page.findViewById(R.id.car_zan_nums);
        // The like count is read after it loads, because its starting value comes from the server.
        TestServer.waitFor(() -> count.getText().length() > 0);
        int before = Integer.parseInt(count.getText().toString());
        page.findViewById(R.id.car_num_zan).performClick();
        TestServer.waitFor(() -> count.getText().toString().equals(String.valueOf(before + 1)));
        // After liking, the like button is no longer clickable, so the car can be liked only once
        // from this page.
        assertTrue(!page.findViewById(R.id.car_num_zan).isClickable());
    }

    @Test
    public void likeNeedsLogin() throws Exception {
        NewsCarInformationActivity page = car("1002", "20.99");
        page.findViewById(R.id.car_num_zan).performClick();
        // Without a userid, liking starts newLogin.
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
        // The parameter page's HTML is passed to loadDataWithBaseURL, which the WebView shadow
        // records.
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("<td>7挡双离合</td>"));
    }

    @Test
    public void styleImageOpensTheViewerAtThatImage() throws Exception {
        NewsCarInformationActivity page = car("1001", "14.68");
        ((ViewGroup) page.findViewById(R.id.show_style_view)).getChildAt(1).performClick();
        Intent intent = started(page);
        assertEquals(com.evvarix.jldd.activities.ImageShowActivity.class.getName(), intent.getComponent().getClassName());
        // tag is the index of the clicked style image (child 1), and images holds both style
        // images.
        assertEquals(1, intent.getBundleExtra("data").getInt("tag"));
        assertEquals(2, intent.getBundleExtra("data").getParcelableArrayList("images").size());
        start(com.evvarix.jldd.activities.ImageShowActivity.class, intent);
    }

    @Test
    public void callTheDealer() throws Exception {
        NewsCarInformationActivity page = car("1003", "0");
        assertEquals(View.VISIBLE, page.findViewById(R.id.addplaceHolder).getVisibility());
        // A store price of "0" hides the price and shows the call button instead.
        assertEquals(View.GONE, page.findViewById(R.id.present_price).getVisibility());
        page.findViewById(R.id.addplaceHolder).performClick();
        Intent dial = started(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent uses ACTION_DIAL with the dealer's number, so nothing is called without
        // the user.
        assertEquals("tel:0432-62000201", dial.getDataString());
    }

    @Test
    public void mapChoiceSaysTheMapAppIsMissing() throws Exception {
        NewsCarInformationActivity page = car("1001", "14.68");
        page.findViewById(R.id.add_dian).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestServer.click(dialog.getWindow().getDecorView(), "高德地图");
        // Choosing this map from the dialog shows a toast when its app is not installed, as under
        // Robolectric.
        assertEquals("没有安装高德地图客户端", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareACarOrHearItCannotBeShared() throws Exception {
        NewsCarInformationActivity page = car("1001", "14.68");
        page.findViewById(R.id.shopfen_btn).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        page = car("1003", "0");
        page.findViewById(R.id.shopfen_btn).performClick();
        // Car 1003 is not shareable, so the share button shows a toast instead of the popup.
        assertEquals("该商品暂不支持分享", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderOpensThePaymentWithTheFirstDiscount() throws Exception {
        NewsCarInformationActivity page = car("1001", "14.68");
        page.findViewById(R.id.liplaceHolder).performClick();
        Intent order = started(page);
        assertEquals(com.evvarix.jldd.activities.OrderPayActivity.class.getName(), order.getComponent().getClassName());
        // The order carries the first discount's text and its prepay amount as String extras.
        assertEquals("点点专享：预付500元抵2000元", order.getStringExtra("huodongStr"));
        assertEquals("500", order.getStringExtra("huodongStr1"));
        start(com.evvarix.jldd.activities.OrderPayActivity.class, order);
    }
    /** Logs in through the old login, as the service tile's LoginActivity does: SP userid and the session cookie. */
    private void oldLogin() throws Exception {
        // SessionCookieTest.login returns the login response JSON; its passwordSecret is stored as
        // userpwd for the old login to reuse.
        String secret = new org.json.JSONObject(SessionCookieTest.login("diandian", "jldd1234")).getJSONObject("data").getString("passwordSecret");
        app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).edit().putString("username", "diandian").putString("userpwd", secret).commit();
        // A one-element array lets the callback lambda set a flag, since captured locals must be
        // effectively final.
        final boolean[] done = new boolean[1];
        com.evvarix.jldd.utils.JlddUtil.oldLogin(app, () -> done[0] = true);
        TestServer.waitFor(() -> done[0]);
    }

    /** The violation query once its list has come. */
    private static IllegalQueryActivity myCars() throws Exception {
        final IllegalQueryActivity page = start(IllegalQueryActivity.class, new Intent());
        final ListView list = (ListView) page.findViewById(R.id.sl_none_car);
        // Waits for either a filled list or the empty view, so it returns both for users with cars
        // and users without.
        TestServer.waitFor(() -> list.getAdapter().getCount() > 0 || page.findViewById(R.id.ll_no_car).getVisibility() == View.VISIBLE);
        return page;
    }

    /**
     * Linear scan that builds each row and compares its plate text; it returns -1 if no row
     * matches.
     */
    private static int rowOf(ListView list, String plate) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (plate.equals(text(row(list, i), R.id.tv_car_nummber))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void myCarsListTheirViolationsAndOneOpensItsRecords() throws Exception {
        oldLogin();
        IllegalQueryActivity page = myCars();
        ListView list = (ListView) page.findViewById(R.id.sl_none_car);
        int i = rowOf(list, "吉B12345");
        View car = row(list, i);
        assertEquals("2", text(car, R.id.tv_illegal_num));
        assertEquals("300", text(car, R.id.tv_car_rmb));
        assertEquals("3", text(car, R.id.tv_car_fen));
        // An item click on a car row opens its violation records.
        list.performItemClick(car, i, i);
        Intent records = started(page);
        assertEquals(ViolationRecordActivity.class.getName(), records.getComponent().getClassName());

        ViolationRecordActivity record = start(ViolationRecordActivity.class, records);
        ListView rows = (ListView) record.findViewById(R.id.viol_list);
        assertEquals("吉B12345", text(row(rows, 0), R.id.tv_car_illegalplace));
        assertEquals("300", text(row(rows, 0), R.id.tv_car_llegalbehavior1));
        // The record list holds a header row (plate and amount) followed by one row per violation.
        assertEquals(3, rows.getAdapter().getCount()); // the header and two violations
        assertEquals("机动车违反禁令标志指示的", text(row(rows, 1), R.id.tv_car_llegalbehavior));
    }

    @Test
    public void withoutSessionTheQueryOffersToLogInAgain() throws Exception {
        login(); // the reached login keeps no session cookie
        ((org.apache.http.impl.client.DefaultHttpClient) com.evvarix.jldd.utils.MyHttpUtils.utils.getHttpClient())
                .getCookieStore().clear(); // nor has a new process one from an earlier test
        myCarsDialog();
        // Without a session the query shows a ConfirmDialog offering to log in again.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    private static IllegalQueryActivity myCarsDialog() throws Exception {
        IllegalQueryActivity page = start(IllegalQueryActivity.class, new Intent());
        TestServer.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.evvarix.jldd.view.ConfirmDialog);
        return page;
    }

    /** Fills the add form as a user does. */
    private static AddCarActivity addCar(String number, String frame) {
        AddCarActivity form = start(AddCarActivity.class, new Intent());
        // A new form defaults its query city to 吉林.
        assertEquals("吉林", text(form.getWindow().getDecorView(), R.id.info_textquerycity));
        ((TextView) form.findViewById(R.id.info_carcodeitem)).setText(number);
        ((TextView) form.findViewById(R.id.info_framenumtext)).setText(frame);
        ((TextView) form.findViewById(R.id.info_enginenotext)).setText("E0001");
        return form;
    }

    @Test
    public void addACarAndSeeItListed() throws Exception {
        oldLogin();
        IllegalQueryActivity page = myCars();
        page.findViewById(R.id.title_btn2).performClick();
        assertEquals(AddCarActivity.class.getName(), started(page).getComponent().getClassName());
        // nextInt(89999) gives 0 to 89998, so plates run from C10000 to C99998; a random plate
        // avoids clashing with cars left on the server.
        String plate = "C" + (10000 + new java.util.Random().nextInt(89999));
        final AddCarActivity form = addCar(plate, "LFV0001");
        form.findViewById(R.id.city_models).performClick();
        // The vehicle-type popup is read from the application shadow; car_small sets the small-car
        // type.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.car_small).performClick();
        assertEquals("小型车", text(form.getWindow().getDecorView(), R.id.info_caritemtext));
        form.findViewById(R.id.chaxun_btn).performClick();
        // The form finishes itself once the server accepts the car.
        TestServer.waitFor(form::isFinishing);
        IllegalQueryActivity again = myCars();
        ListView list = (ListView) again.findViewById(R.id.sl_none_car);
        assertTrue(rowOf(list, "吉" + plate) >= 0);
        // The added car is deleted so the user's list does not keep growing across runs.
        deleteRow(again, rowOf(list, "吉" + plate)); // room for the other tests' cars
    }

    @Test
    public void addRefusesAPlateAlreadySubscribedOrWithoutFrameNumber() throws Exception {
        oldLogin();
        addCar("B12345", "X").findViewById(R.id.chaxun_btn).performClick();
        // Each refusal is detected by its toast text; an existing plate and an empty frame number
        // give different messages.
        TestServer.waitFor(() -> "车牌号已被当前用户订阅过".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        addCar("B54321", "").findViewById(R.id.chaxun_btn).performClick();
        TestServer.waitFor(() -> "车牌号或车架号为空".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
    /** Taps item index (0 edit, 1 delete) of the swipe menu of a row. */
    private static void swipeMenu(ListView list, int position, int index) {
        ((ViewGroup) ((ViewGroup) row(list, position)).getChildAt(1)).getChildAt(index).performClick();
    }

    /** Deletes a row through its swipe menu and the confirmation. */
    private static void deleteRow(IllegalQueryActivity page, int position) throws Exception {
        swipeMenu((ListView) page.findViewById(R.id.sl_none_car), position, 1);
        // Resetting the toast means an earlier delete's toast cannot satisfy the wait below.
        org.robolectric.shadows.ShadowToast.reset(); // wait for this delete, not an earlier one
        // The delete only happens after the confirmation dialog's button is clicked.
        TestServer.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        TestServer.waitFor(() -> "您已删除该车辆信息".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editACarThroughItsSwipeMenu() throws Exception {
        oldLogin();
        IllegalQueryActivity page = myCars();
        ListView list = (ListView) page.findViewById(R.id.sl_none_car);
        int i = rowOf(list, "吉B12345");
        swipeMenu(list, i, 0);
        AddCarActivity form = start(AddCarActivity.class, started(page));
        View root = form.getWindow().getDecorView();
        assertEquals("吉", text(root, R.id.info_suoxiecity));
        assertEquals("B12345", text(root, R.id.info_carcodeitem));
        assertEquals("小型车", text(root, R.id.info_caritemtext));
        // Editing an existing car changes the submit button's label to the save text.
        assertEquals("修改保存", text(root, R.id.chaxun_btn));
        // The engine number changes on each run, so the check below cannot pass on a value left by
        // an earlier run.
        String engine = "E" + System.nanoTime() % 100000;
        ((TextView) form.findViewById(R.id.info_enginenotext)).setText(engine);
        form.findViewById(R.id.chaxun_btn).performClick();
        TestServer.waitFor(form::isFinishing);
        assertEquals("成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        list = (ListView) myCars().findViewById(R.id.sl_none_car);
        // The adapter item is the subscribe record, read directly to check the saved engine
        // number.
        assertEquals(engine, ((com.evvarix.jldd.beans.SubscribeRecordData) list.getAdapter().getItem(rowOf(list, "吉B12345")))
                .getSubscribeRecord().getEngineno());
    }

    @Test
    public void deletedCarLeavesTheListAndTheRowsBelowOpenTheirOwnRecords() throws Exception {
        oldLogin();
        // Both plates share the same five random digits with different letters, for example D12345
        // and E12345.
        String first = "D" + (10000 + new java.util.Random().nextInt(89999)), second = "E" + first.substring(1);
        for (String plate : new String[] {first, second}) {
            AddCarActivity form = addCar(plate, "LFV0002");
            form.findViewById(R.id.chaxun_btn).performClick();
            TestServer.waitFor(form::isFinishing);
        }
        IllegalQueryActivity page = myCars();
        ListView list = (ListView) page.findViewById(R.id.sl_none_car);
        int i = rowOf(list, "吉" + first);
        deleteRow(page, i);
        assertEquals(-1, rowOf(list, "吉" + first));
        // The list refreshes in place, and the test expects the second car to move up into the
        // deleted row's position.
        assertEquals(i, rowOf(list, "吉" + second));
        list.performItemClick(row(list, i), i, i);
        com.evvarix.jldd.beans.SubscribeRecordItem car = started(page).getBundleExtra("data").getParcelable("subscribeRecordsitem");
        // Clicking the shifted row must open the second car's own record, not the deleted one's.
        assertEquals("吉" + second, car.getHphm());
        // The second car is removed as well so the test leaves no cars behind.
        deleteRow(page, i);
    }
    @Test
    public void chooseTheQueryCity() throws Exception {
        // The controller is kept so the test can later drive pause, resume and destroy on the
        // form.
        org.robolectric.android.controller.ActivityController<AddCarActivity> controller =
                Robolectric.buildActivity(AddCarActivity.class, new Intent()).setup();
        AddCarActivity form = controller.get();
        form.findViewById(R.id.add_car_ciybtn).performClick();
        // The city picker is started for a result, so it is read with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity picker = start(com.evvarix.jldd.activities.NewIllegalChoiceCityActivity.class, intent);
        ListView cities = (ListView) picker.findViewById(R.id.newleft_drawer);
        // Row 1, the default city, shows the chosen icon before any choice.
        assertEquals(View.VISIBLE, row(cities, 1).findViewById(R.id.choose_icon).getVisibility()); // 吉林, the default
        View changchun = row(cities, 0);
        assertEquals("长春", text(changchun, R.id.choose_city_text));
        changchun.performClick();
        assertTrue(picker.isFinishing());
        // Picking a city finishes the picker and stores its id in "choicecityac"; 0 is only the
        // default if nothing was stored.
        assertEquals(678, app.getSharedPreferences("choicecityac", Context.MODE_PRIVATE).getInt("illechoicecityid", 0));
        // The form shows the new city after a pause and resume.
        controller.pause().resume();
        assertEquals("长春", text(form.getWindow().getDecorView(), R.id.info_textquerycity));
        form.onBackPressed();
        controller.pause().stop().destroy();
        // After destroy no receiver remains for the "addcarbr" action, so the form unregistered on
        // close.
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent("addcarbr")).size()); // the closed form no longer listens
    }
    @Test
    public void olderCityPickerListsProvincesAndClears() throws Exception {
        Activity picker = start(com.evvarix.jldd.activities.IllegalChoiceCityActivity.class, new Intent());
        ListView provinces = (ListView) picker.findViewById(R.id.listview_province);
        // The older picker lists 27 provinces.
        assertEquals(27, provinces.getAdapter().getCount());
        picker.findViewById(R.id.liinfo).performClick();
        // The clear entry writes its placeholder text as the chosen city and closes the picker.
        assertEquals("请选择一个城市", app.getSharedPreferences("choicecityac", Context.MODE_PRIVATE).getString("illechoicecity", ""));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void secondHandCarsOpenTheirDetails() throws Exception {
        Activity list = start(com.evvarix.jldd.activities.SecondHandCarActivity.class, new Intent());
        ListView cars = (ListView) list.findViewById(R.id.car_list);
        // A null view is passed because only the position reaches the click listener; position 2
        // must open the details.
        cars.performItemClick(null, 2, 2);
        Intent detail = started(list);
        assertEquals(com.evvarix.jldd.activities.CarDetailsActivity.class.getName(), detail.getComponent().getClassName());
        start(com.evvarix.jldd.activities.CarDetailsActivity.class, detail);
    }

    @Test
    public void sellCarsAddTileStartsThePicker() throws Exception {
        Activity sell = start(com.evvarix.jldd.activities.SellCarsActivity.class, new Intent());
        android.widget.GridView grid = (android.widget.GridView) sell.findViewById(R.id.publish_image_area);
        // An empty sell form shows a single add tile.
        assertEquals(1, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent pick = shadowOf(sell).getNextStartedActivityForResult().intent;
        // The image picker is asked for at most four images.
        assertEquals(4, pick.getIntExtra("max_select_count", 0));
        shadowOf(sell).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // Cancelling the picker adds nothing, so the grid keeps only the add tile.
        assertEquals(1, grid.getAdapter().getCount()); // the add tile is back
    }
}
