package com.evvarix.jldd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evvarix.jldd.activities.FruitStoreActivity;
import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.NewShoppingActivity;
import com.evvarix.jldd.activities.SendFruitActivity;
import com.evvarix.jldd.activities.SendFruitSearchActivity;
import com.evvarix.jldd.activities.ShopBuyCarActivity;
import com.evvarix.jldd.activities.ShopGoodsDetailsActivity;
import com.evvarix.jldd.activities.ShopOrderPayActivity;
import com.evvarix.jldd.activities.newLogin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** SHOP-1 … SHOP-29: goods, cart, ordering, payment, orders, evaluations, addresses, card bag. */
@RunWith(JlddTestRunner.class)
public class ShopTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MainActivity.isStart = false; // a new process
        app.getSharedPreferences("loginuserid", 0).edit().clear().commit();
    }

    private void login() {
        app.getSharedPreferences("loginuserid", 0).edit().putString("userid", "10001").commit();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The views with that id under root, in layout order (list rows are made at layout). */
    private static List<View> all(View root, int id) {
        List<View> found = new ArrayList<View>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The views with that id in the window and in the rows the lists of the window would show. */
    private static List<View> inRows(View root, int id) {
        List<View> found = all(root, id);
        if (root instanceof android.widget.ListView && ((android.widget.ListView) root).getAdapter() != null) {
            android.widget.ListView list = (android.widget.ListView) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                found.addAll(all(list.getAdapter().getView(i, null, list), id));
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(inRows(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The first view with that id in the activity's window or its list rows, once there is one. */
    @SuppressWarnings("unchecked")
    private static <V extends View> V shown(Activity activity, int id) throws Exception {
        View root = activity.getWindow().getDecorView();
        TestServer.waitFor(() -> !inRows(root, id).isEmpty());
        return (V) inRows(root, id).get(0);
    }

    /** Lets replies that change nothing arrive. */
    private static void pause(long ms) throws Exception {
        long until = System.currentTimeMillis() + ms;
        TestServer.waitFor(() -> System.currentTimeMillis() > until);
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

    private static String cellText(AdapterView<?> grid, int position) {
        return textOf(grid.getAdapter().getView(position, null, grid));
    }

    // ---- SHOP-1 … SHOP-5: home, category, store, follow, search ----

    @Test
    public void shopTabShowsSlidesColumnsAndHotGoods() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_service).performClick();
        NewShoppingActivity shop = (NewShoppingActivity) main.getLocalActivityManager().getActivity("servicelayout");
        TestServer.waitFor(() -> shop.findViewById(R.id.gouwuche_btn).getVisibility() == View.VISIBLE);
        AdapterView<?> columns = shown(shop, R.id.shopping_gridview);
        assertEquals(4, columns.getAdapter().getCount());
        AdapterView<?> goods = shown(shop, R.id.shopping_item_gridview);
        assertEquals(6, goods.getAdapter().getCount());
        assertTrue(cellText(goods, 0).contains("丹东草莓 2斤装"));
        assertTrue(cellText(goods, 0).contains("￥49.00"));
        assertEquals("苹果梨", app.getSharedPreferences("searchstr", 0).getString("fruitsearch", ""));

        columns.performItemClick(null, 0, 0);
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(SendFruitActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("1", category.getStringExtra("traid"));
        shop.findViewById(R.id.gouwuche_btn).performClick();
        assertEquals(newLogin.class.getName(), startedClass(main));
    }

    @Test
    public void categoryShowsHeadBannersAndGoods() throws Exception {
        SendFruitActivity category = start(SendFruitActivity.class,
                new Intent().putExtra("title", "水果生鲜").putExtra("traid", "1"));
        TextView head = shown(category, R.id.shophead_image);
        assertEquals("水果生鲜", head.getText().toString());
        AdapterView<?> goods = shown(category, R.id.sendfruit_item_gridview);
        assertTrue(cellText(goods, 0).contains("丹东草莓 2斤装"));
        shown(category, R.id.recom_img).performClick();
        Intent store = shadowOf(category).getNextStartedActivity();
        assertEquals(FruitStoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("301", store.getStringExtra("t_id"));
    }

    @Test
    public void emptyCategoryShowsTheServersMessage() throws Exception {
        SendFruitActivity category = start(SendFruitActivity.class,
                new Intent().putExtra("title", "无").putExtra("traid", "9"));
        TestServer.waitFor(() -> category.findViewById(R.id.ll_no_search_view).getVisibility() == View.VISIBLE);
        assertEquals("该分类暂无商品", ((TextView) category.findViewById(R.id.tv_no_card)).getText().toString());
    }

    @Test
    public void storeShowsItsHeaderGoodsAndFollowCount() throws Exception {
        FruitStoreActivity store = start(FruitStoreActivity.class,
                new Intent().putExtra("t_id", "303").putExtra("Ec_name", "江城小吃铺").putExtra("Ec_tra", "3"));
        TextView count = shown(store, R.id.car_num_gzhu);
        TestServer.waitFor(() -> count.getText().toString().equals("1024"));
        TestServer.waitFor(() -> store.findViewById(R.id.reload).getVisibility() == View.GONE);
        AdapterView<?> goods = shown(store, R.id.fruitshop_item_gridview);
        assertTrue(cellText(goods, 0).contains("吉林打糕礼盒"));
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.item_grid_shop).performClick();
        assertEquals(ShopGoodsDetailsActivity.class.getName(), startedClass(store));
        store.findViewById(R.id.car_gzhu_btn).performClick();
        assertEquals(newLogin.class.getName(), startedClass(store)); // following needs a login
    }

    @Test
    public void followingAStoreCountsTheFollower() throws Exception {
        login();
        FruitStoreActivity store = start(FruitStoreActivity.class,
                new Intent().putExtra("t_id", "302").putExtra("Ec_name", "松花湖果蔬店").putExtra("Ec_tra", "1"));
        TextView count = shown(store, R.id.car_num_gzhu);
        TestServer.waitFor(() -> count.getText().toString().equals("58"));
        store.findViewById(R.id.car_gzhu_btn).performClick();
        TestServer.waitFor(() -> count.getText().toString().equals("59"));
        store.findViewById(R.id.car_gzhu_btn).performClick();
        TestServer.waitFor(() -> count.getText().toString().equals("58"));
    }

    @Test
    public void searchListsMatchingGoodsAndKeepsTheTerm() throws Exception {
        SendFruitSearchActivity search = start(SendFruitSearchActivity.class, new Intent().putExtra("trad", "0"));
        EditText box = (EditText) search.findViewById(R.id.et_search_box);
        shadowOf(search).setCurrentFocus(box);
        box.setText("草莓");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> search.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        AdapterView<?> goods = shown(search, R.id.fruitshop_item_gridview);
        assertTrue(cellText(goods, 0).contains("丹东草莓 2斤装"));
        assertTrue(app.getSharedPreferences("searchstr", 0).getString("fruitsearch", "").contains("草莓"));
    }

    @Test
    public void searchWithoutMatchShowsNoResultAndRefillsTheBox() throws Exception {
        SendFruitSearchActivity search = start(SendFruitSearchActivity.class, new Intent().putExtra("trad", "0"));
        EditText box = (EditText) search.findViewById(R.id.et_search_box);
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
        box.setText("火星土豆");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> search.findViewById(R.id.ll_no_search_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("火星土豆", box.getText().toString());
    }

    // ---- SHOP-6 … SHOP-11: goods details, like, pictures, evaluations, cart, buy now ----

    private static ShopGoodsDetailsActivity details(String comId) throws Exception {
        ShopGoodsDetailsActivity details = start(ShopGoodsDetailsActivity.class, new Intent().putExtra("com_id", comId)
                .putExtra("goostra", "1").putExtra("goosthuimg", "http://image.service.example/shop/goods/" + comId + ".jpg"));
        TestServer.waitFor(() -> details.findViewById(R.id.reload).getVisibility() == View.GONE);
        return details;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void goodsDetailsShowTheGoodsAndItsStore() throws Exception {
        ShopGoodsDetailsActivity details = details("1001");
        assertEquals("延边苹果梨 5斤装", text(details, R.id.car_title));
        assertEquals("￥29.90", text(details, R.id.car_present_price));
        assertEquals("￥39.90", text(details, R.id.shop_present_price));
        assertEquals("5斤装", text(details, R.id.my_shake));
        assertEquals("吉林鲜果园", textOf(details.findViewById(R.id.shanglayout).findViewById(R.id.car_info_item)));
        details.findViewById(R.id.shoptel_btn).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0432-62100301", dial.getData().toString());
        details.findViewById(R.id.shopdian_btn).performClick();
        assertEquals("301", shadowOf(details).getNextStartedActivity().getStringExtra("t_id"));
    }

    @Test
    public void unknownGoodsKeepsTheReloadLayer() throws Exception {
        ShopGoodsDetailsActivity details = start(ShopGoodsDetailsActivity.class,
                new Intent().putExtra("com_id", "9999").putExtra("goostra", "1"));
        pause(500);
        assertEquals(View.VISIBLE, details.findViewById(R.id.reload).getVisibility());
        assertEquals("", text(details, R.id.car_title));
    }

    @Test
    public void likingGoodsCountsOnceAndDisablesTheButton() throws Exception {
        login();
        ShopGoodsDetailsActivity details = details("1003");
        TextView count = (TextView) details.findViewById(R.id.car_zan_nums);
        String before = count.getText().toString();
        details.findViewById(R.id.car_num_zan).performClick();
        TestServer.waitFor(() -> !count.getText().toString().equals(before));
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(count.getText().toString()));
        assertTrue(!details.findViewById(R.id.car_num_zan).isClickable());
    }

    @Test
    public void evaluationsTabCountsAndListsTheEvaluations() throws Exception {
        ShopGoodsDetailsActivity details = details("1001");
        details.findViewById(R.id.parise_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestServer.waitFor(() -> textOf(shown(details, R.id.placeHolder)).equals("全部(3)"));
        assertEquals("好评(1)", textOf(shown(details, R.id.placeHolder1)));
        assertEquals("梨很甜，水分足，下次还买。", textOf(shown(details, R.id.content)));
    }

    @Test
    public void addingToTheCartAsksTheQuantityAndAdds() throws Exception {
        login();
        ShopGoodsDetailsActivity details = details("1005");
        details.findViewById(R.id.addplaceHolder).performClick();
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.goshop_btn).performClick();
        TestServer.waitFor(() -> "已添加到购物车".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void buyNowHandsOneLineToTheOrderScreen() throws Exception {
        login();
        ShopGoodsDetailsActivity details = details("1001");
        details.findViewById(R.id.liplaceHolder).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.goshop_btn).performClick();
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(ShopOrderPayActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("29.90", order.getStringExtra("totalnum"));
        assertEquals("1", order.getStringExtra("nowstatus"));
        assertEquals("1001", ShopBuyCarActivity.mchiles1.get("吉林鲜果园").get(0).getCom_id());
    }

    @Test
    public void detailsButtonsNeedALogin() throws Exception {
        ShopGoodsDetailsActivity details = details("1001");
        details.findViewById(R.id.addplaceHolder).performClick();
        assertEquals(newLogin.class.getName(), startedClass(details));
        details.findViewById(R.id.car_num_zan).performClick();
        assertEquals(newLogin.class.getName(), startedClass(details));
    }
}
