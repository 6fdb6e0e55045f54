/*
 * Robolectric tests that walk the shop screens against the server the app talks to. They cover the
 * home tab, categories, stores, search, goods details, the cart, ordering, payment, order lists,
 * evaluations, the card bag and the address picker. Before each test, setUp clears the login
 * preferences and the static search list, and login() writes user id 10001, which the screens
 * treat as the signed-in user. Many tests set up or check the server's state by posting to it
 * directly through post(), next to what the screens show. Replies arrive asynchronously, so views
 * are found with shown(), which polls and also searches the rows that lists would build. Payment
 * tests swap the static cashier hooks of PayTask and WXAPIFactory and restore them in finally.
 */
package com.evvarix.jldd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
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
import com.evvarix.jldd.activities.ShopConfirmpayActivity;
import com.evvarix.jldd.activities.ShopGoodsDetailsActivity;
import com.evvarix.jldd.activities.ShopOrderSuccessActivity;
import com.evvarix.jldd.activities.ShoppingActivity;
import com.evvarix.jldd.activities.ShopOrderPayActivity;
import com.evvarix.jldd.activities.newLogin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Goods, cart, ordering, payment, orders, evaluations, addresses, card bag. */
@RunWith(JlddTestRunner.class)
public class ShopTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MainActivity.isStart = false; // a new process
        // searclist is static, so its terms would otherwise carry over from one test to the next.
        MyApplication.searclist.clear();
        app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private void login() {
        // Only the userid key is written. Screens that need a login read it from these
        // preferences, so this signs in without going through the login screen.
        app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).edit().putString("userid", "10001").commit();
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
        // Searched depth first, parent before children, so the list follows layout order, and the
        // root itself counts when its id matches.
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
        // Rows of a ListView exist only once it is laid out, so for a list with an adapter each
        // position is also built with getView and searched. For other groups the search goes on in
        // each child. shown() uses only the first match.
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
        // Polls until a match exists and then searches again. The cast to V is unchecked, so a
        // wrong type fails at the caller's assignment.
        TestServer.waitFor(() -> !inRows(root, id).isEmpty());
        return (V) inRows(root, id).get(0);
    }

    private static void toast(String text) throws Exception {
        // Only the latest toast is compared, so an earlier toast with this text no longer counts
        // once another has appeared.
        TestServer.waitFor(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Lets replies that change nothing arrive. */
    private static void pause(long ms) throws Exception {
        // Waits on wall-clock time, so replies that change nothing on screen get time to arrive
        // before the test checks that nothing changed.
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

    /**
     * The cell is built afresh from the adapter with no convertView, independent of what the grid
     * has laid out.
     */
    private static String cellText(AdapterView<?> grid, int position) {
        return textOf(grid.getAdapter().getView(position, null, grid));
    }

    // ---- home, category, store, follow, search ----

    @Test
    public void shopTabShowsSlidesColumnsAndHotGoods() throws Exception {
        // MainActivity hosts its tabs as embedded activities. bottom_service switches to the one
        // registered as servicelayout, which is then fetched through the LocalActivityManager.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_service).performClick();
        NewShoppingActivity shop = (NewShoppingActivity) main.getLocalActivityManager().getActivity("servicelayout");
        // The grids are read only once the cart button has been made visible.
        TestServer.waitFor(() -> shop.findViewById(R.id.gouwuche_btn).getVisibility() == View.VISIBLE);
        AdapterView<?> columns = shown(shop, R.id.shopping_gridview);
        assertEquals(4, columns.getAdapter().getCount());
        AdapterView<?> goods = shown(shop, R.id.shopping_item_gridview);
        assertEquals(6, goods.getAdapter().getCount());
        assertTrue(cellText(goods, 0).contains("丹东草莓 2斤装"));
        assertTrue(cellText(goods, 0).contains("￥49.00"));
        // Loading the tab also stores 苹果梨 under searchstr/fruitsearch, although the test made no
        // search.
        assertEquals("苹果梨", app.getSharedPreferences("searchstr", Context.MODE_PRIVATE).getString("fruitsearch", ""));

        // performItemClick with a null view fires the grid's item listener for the first column.
        // The intent is then read from main, not shop, because an embedded activity starts others
        // through its parent, which ShadowEmbeddedActivity exposes.
        columns.performItemClick(null, 0, 0);
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(SendFruitActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("1", category.getStringExtra("traid"));
        shop.findViewById(R.id.gouwuche_btn).performClick();
        // Logged out, the cart button opens newLogin instead of the cart.
        assertEquals(newLogin.class.getName(), startedClass(main));
    }

    @Test
    public void categoryShowsHeadBannersAndGoods() throws Exception {
        // title and traid are the extras the category reads; traid 1 lists the same strawberry
        // goods as the home tab.
        SendFruitActivity category = start(SendFruitActivity.class,
                new Intent().putExtra("title", "水果生鲜").putExtra("traid", "1"));
        TextView head = shown(category, R.id.shophead_image);
        assertEquals("水果生鲜", head.getText().toString());
        AdapterView<?> goods = shown(category, R.id.sendfruit_item_gridview);
        assertTrue(cellText(goods, 0).contains("丹东草莓 2斤装"));
        // The recommended-store image opens FruitStoreActivity for store 301.
        shown(category, R.id.recom_img).performClick();
        Intent store = shadowOf(category).getNextStartedActivity();
        assertEquals(FruitStoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("301", store.getStringExtra("t_id"));
    }

    @Test
    public void emptyCategoryShowsTheServersMessage() throws Exception {
        // traid 9 has no goods, so instead of a list the screen shows the empty view with the
        // message from the reply.
        SendFruitActivity category = start(SendFruitActivity.class,
                new Intent().putExtra("title", "无").putExtra("traid", "9"));
        TestServer.waitFor(() -> category.findViewById(R.id.ll_no_search_view).getVisibility() == View.VISIBLE);
        assertEquals("该分类暂无商品", ((TextView) category.findViewById(R.id.tv_no_card)).getText().toString());
    }

    @Test
    public void storeShowsItsHeaderGoodsAndFollowCount() throws Exception {
        FruitStoreActivity store = start(FruitStoreActivity.class,
                new Intent().putExtra("t_id", "303").putExtra("Ec_name", "江城小吃铺").putExtra("Ec_tra", "3"));
        // The follower count sits in a header; shown waits for the view, and the text is then
        // polled until 1024 arrives.
        TextView count = shown(store, R.id.car_num_gzhu);
        TestServer.waitFor(() -> count.getText().toString().equals("1024"));
        TestServer.waitFor(() -> store.findViewById(R.id.reload).getVisibility() == View.GONE);
        AdapterView<?> goods = shown(store, R.id.fruitshop_item_gridview);
        assertTrue(cellText(goods, 0).contains("吉林打糕礼盒"));
        // The cell is built afresh and not attached to the grid, yet its listener still starts the
        // details screen.
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.item_grid_shop).performClick();
        assertEquals(ShopGoodsDetailsActivity.class.getName(), startedClass(store));
        store.findViewById(R.id.car_gzhu_btn).performClick();
        assertEquals(newLogin.class.getName(), startedClass(store)); // following needs a login
    }

    @Test
    public void followingAStoreCountsTheFollower() throws Exception {
        login();
        // The controller is kept, unlike with start(), so the store can be paused and resumed
        // later.
        org.robolectric.android.controller.ActivityController<FruitStoreActivity> page = Robolectric.buildActivity(
                FruitStoreActivity.class, new Intent().putExtra("t_id", "302").putExtra("Ec_name", "松花湖果蔬店").putExtra("Ec_tra", "1"));
        FruitStoreActivity store = page.setup().get();
        TextView count = shown(store, R.id.car_num_gzhu);
        TestServer.waitFor(() -> count.getText().toString().equals("58"));
        // Each click toggles the follow once the server replies: 58 becomes 59, and a second click
        // brings it back to 58.
        store.findViewById(R.id.car_gzhu_btn).performClick();
        TestServer.waitFor(() -> count.getText().toString().equals("59"));
        store.findViewById(R.id.car_gzhu_btn).performClick();
        TestServer.waitFor(() -> count.getText().toString().equals("58"));

        page.pause(); // followed from one of its goods, back on the store
        ShopGoodsDetailsActivity details = details("1004");
        View storeRow = details.findViewById(R.id.shanglayout);
        TextView followers = (TextView) storeRow.findViewById(R.id.car_num_gzhu);
        // The details page shows the same store in its own row, starting from the 58 left by the
        // unfollow.
        TestServer.waitFor(() -> followers.getText().toString().equals("58"));
        storeRow.findViewById(R.id.car_gzhu_btn).performClick();
        TestServer.waitFor(() -> followers.getText().toString().equals("59"));
        // On resume the store reloads its count and so reflects the follow made on the details
        // page: 59.
        page.resume();
        TestServer.waitFor(() -> count.getText().toString().equals("59"));
    }

    @Test
    public void searchListsMatchingGoodsAndKeepsTheTerm() throws Exception {
        SendFruitSearchActivity search = start(SendFruitSearchActivity.class, new Intent().putExtra("trad", "0"));
        EditText box = (EditText) search.findViewById(R.id.et_search_box);
        // Focus is set on the shadow so getCurrentFocus returns the box while the search action
        // runs.
        shadowOf(search).setCurrentFocus(box);
        box.setText("草莓");
        // IME_ACTION_SEARCH acts like pressing the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> search.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        AdapterView<?> goods = shown(search, R.id.fruitshop_item_gridview);
        assertTrue(cellText(goods, 0).contains("丹东草莓 2斤装"));
        assertTrue(app.getSharedPreferences("searchstr", Context.MODE_PRIVATE).getString("fruitsearch", "").contains("草莓"));
        box.setText("月饼"); // a second term joins the history apart from the first
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> app.getSharedPreferences("searchstr", Context.MODE_PRIVATE).getString("fruitsearch", "").contains("月饼"));
        // The history keeps terms in search order, joined by commas.
        assertEquals("草莓,月饼", app.getSharedPreferences("searchstr", Context.MODE_PRIVATE).getString("fruitsearch", ""));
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
        // With no match the box stays visible and keeps the typed term.
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("火星土豆", box.getText().toString());
    }

    // ---- goods details, like, pictures, evaluations, cart, buy now ----

    private static ShopGoodsDetailsActivity details(String comId) throws Exception {
        // The wait relies on the reload layer going GONE once the goods reply is handled;
        // unknownGoodsKeepsTheReloadLayer avoids this helper because for unknown goods the layer
        // stays.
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
        // The phone button opens the dialler with the store's number rather than calling directly.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0432-62100301", dial.getData().toString());
        details.findViewById(R.id.shopdian_btn).performClick();
        // The store button opens the store that sells goods 1001, store 301.
        assertEquals("301", shadowOf(details).getNextStartedActivity().getStringExtra("t_id"));
    }

    @Test
    public void unknownGoodsKeepsTheReloadLayer() throws Exception {
        ShopGoodsDetailsActivity details = start(ShopGoodsDetailsActivity.class,
                new Intent().putExtra("com_id", "9999").putExtra("goostra", "1"));
        // Nothing is expected to change, so the reply gets 500 ms, and the layer must still show
        // with an empty title.
        pause(500);
        assertEquals(View.VISIBLE, details.findViewById(R.id.reload).getVisibility());
        assertEquals("", text(details, R.id.car_title));
    }

    @Test
    public void likingGoodsCountsOnceAndDisablesTheButton() throws Exception {
        login();
        ShopGoodsDetailsActivity details = details("1003");
        TextView count = (TextView) details.findViewById(R.id.car_zan_nums);
        // The count is read before the click, so the test works with any starting value the server
        // gives; after the like it must be exactly one higher.
        String before = count.getText().toString();
        details.findViewById(R.id.car_num_zan).performClick();
        TestServer.waitFor(() -> !count.getText().toString().equals(before));
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(count.getText().toString()));
        // After one like the button stops taking clicks.
        assertTrue(!details.findViewById(R.id.car_num_zan).isClickable());
    }

    @Test
    public void evaluationsTabCountsAndListsTheEvaluations() throws Exception {
        ShopGoodsDetailsActivity details = details("1001");
        details.findViewById(R.id.parise_btn).performClick();
        // idle() runs what the tab switch posted before the counts are polled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The all tab shows 全部(3) and the good tab 好评(1): three evaluations, one of them ranked
        // good.
        TestServer.waitFor(() -> textOf(shown(details, R.id.placeHolder)).equals("全部(3)"));
        assertEquals("好评(1)", textOf(shown(details, R.id.placeHolder1)));
        assertEquals("梨很甜，水分足，下次还买。", textOf(shown(details, R.id.content)));
        android.widget.ListView list = (android.widget.ListView) details.findViewById(R.id.listview);
        TextView more = shown(details, R.id.pulldown_footer_text);
        // The click goes to the footer text's parent, which carries the listener. The inner wait
        // ends once 加载中... is gone and 更多 is back in the list.
        TestServer.whileDown(() -> { // a page that failed is offered again
            ((View) more.getParent()).performClick();
            TestServer.waitFor(() -> !textOf(list).contains("加载中...") && textOf(list).contains("更多"));
        });
        ((View) shown(details, R.id.pulldown_footer_text).getParent()).performClick(); // "更多": there is no second page
        TestServer.waitFor(() -> !textOf(list).contains("加载中..."));
        shown(details, R.id.placeHolder1).performClick(); // another rank lists its own first page only
        TestServer.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("梨很甜，水分足，下次还买。", textOf(list.getAdapter().getView(1, null, list).findViewById(R.id.content)));

        // turned with the evaluations shown, the screen is built anew
        org.robolectric.android.controller.ActivityController<ShopGoodsDetailsActivity> turned =
                Robolectric.buildActivity(ShopGoodsDetailsActivity.class, details.getIntent()).setup();
        turned.get().findViewById(R.id.parise_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // recreate() destroys the screen and builds it again, as on a configuration change. The
        // wait checks that the rebuilt screen loads its goods again while the evaluations tab was
        // open.
        turned.recreate();
        TestServer.waitFor(() -> turned.get().findViewById(R.id.reload).getVisibility() == View.GONE);
    }

    @Test
    public void addingToTheCartAsksTheQuantityAndAdds() throws Exception {
        login();
        ShopGoodsDetailsActivity details = details("1005");
        details.findViewById(R.id.addplaceHolder).performClick();
        // The quantity sheet is the latest PopupWindow, and goshop_btn confirms it with its
        // initial quantity.
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.goshop_btn).performClick();
        toast("已添加到购物车");
    }

    @Test
    public void buyNowHandsOneLineToTheOrderScreen() throws Exception {
        login();
        ShopGoodsDetailsActivity details = details("1001");
        // Buying one piece at once hands ShopOrderPayActivity a totalnum of 29.90 and a nowstatus
        // of 1. The line itself goes through the static mchiles1 map, keyed here by the store
        // name.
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
        // While logged out, both add-to-cart and like open newLogin.
        details.findViewById(R.id.addplaceHolder).performClick();
        assertEquals(newLogin.class.getName(), startedClass(details));
        details.findViewById(R.id.car_num_zan).performClick();
        assertEquals(newLogin.class.getName(), startedClass(details));
    }

    // ---- cart ----

    /** A form post of the app's kind to the replacement server; the reply text. */
    private static String post(String url, String... keysAndValues) throws Exception {
        // Blocks until the callback fills the one-slot array. A failure becomes "failure " text,
        // so the wait ends and the contains checks fail instead of hanging.
        final String[] reply = new String[1];
        java.util.Map<String, String> form = new java.util.HashMap<String, String>();
        // Arguments pair up as key then value. An odd count throws ArrayIndexOutOfBoundsException
        // at the last key, and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        com.evvarix.jldd.utils.MyHttpUtils.sendPostPHPJson(url, form,
                new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
                    @Override
                    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> info) {
                        reply[0] = info.result;
                    }

                    @Override
                    public void onFailure(com.lidroid.xutils.exception.HttpException e, String msg) {
                        reply[0] = "failure " + msg;
                    }
                });
        TestServer.waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /**
     * The base of the PHP endpoints the tests post to when setting up or checking cart, order and
     * comment state.
     */
    private static final String CHEAP = com.evvarix.jldd.constants.URLConstant.BASE_URL_NEWS + "/interface/cheap/";

    private static ShopBuyCarActivity cart() throws Exception {
        ShopBuyCarActivity cart = start(ShopBuyCarActivity.class, new Intent());
        // The cart's reload layer goes GONE once its list reply has been handled.
        TestServer.waitFor(() -> cart.findViewById(R.id.reload).getVisibility() == View.GONE);
        return cart;
    }

    /** {group, child} of the cart line of that goods, or null. */
    private static int[] line(ShopBuyCarActivity cart, String comId) {
        // Walks groups and then their children and returns the first line whose com_id matches;
        // each child is cast to WaitPayBeans.
        android.widget.ExpandableListAdapter lines = ((android.widget.ExpandableListView) cart.findViewById(R.id.shopbuycar_listview))
                .getExpandableListAdapter();
        for (int g = 0; g < lines.getGroupCount(); g++) {
            for (int c = 0; c < lines.getChildrenCount(g); c++) {
                if (comId.equals(((com.evvarix.jldd.beans.WaitPayBeans) lines.getChild(g, c)).getCom_id())) {
                    return new int[] {g, c};
                }
            }
        }
        return null;
    }

    /** The row of that cart line, as the list would show it. */
    private static View lineRow(ShopBuyCarActivity cart, String comId) {
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) cart.findViewById(R.id.shopbuycar_listview);
        int[] at = line(cart, comId);
        // at is null when the goods is not in the cart, and indexing it then throws, so callers
        // pass only goods they have just added.
        return list.getExpandableListAdapter().getChildView(at[0], at[1], false, null, list);
    }

    @Test
    public void cartListsLinesByShopAndTotalsTheSelection() throws Exception {
        login();
        // Two pieces of 1013 are put into the server's cart before the screen opens, so they come
        // with its first reply.
        post(CHEAP + "cart_add.php", "c_id", "10001", "com_id", "1013", "number", "2", "trader_type", "4");
        ShopBuyCarActivity cart = cart();
        assertTrue(textOf(lineRow(cart, "1013")).contains("汽车打蜡 单次"));
        // Nothing is selected at first, so the total reads ￥0.00 and buying is refused with a
        // toast.
        assertEquals("￥0.00", text(cart, R.id.buy_subsidy_price).trim());
        cart.findViewById(R.id.buy_now).performClick();
        toast("请您选择至少一件商品");

        // tv is the line's check mark. Selecting the two pieces gives ￥176.00, which is 88.00
        // each.
        lineRow(cart, "1013").findViewById(R.id.tv).performClick();
        assertEquals("￥176.00", text(cart, R.id.buy_subsidy_price).trim());
        cart.findViewById(R.id.buy_now).performClick();
        Intent order = shadowOf(cart).getNextStartedActivity();
        assertEquals(ShopOrderPayActivity.class.getName(), order.getComponent().getClassName());
        // A cart order carries a nowstatus of 0, where buying at once gives 1. Its lines are
        // looked up in mchiles1 by the first group's id from mgrouds1.
        assertEquals("0", order.getStringExtra("nowstatus"));
        assertEquals("￥176.00", order.getCharSequenceExtra("totalnum").toString().trim());
        assertEquals("1013", ShopBuyCarActivity.mchiles1.get(ShopBuyCarActivity.mgrouds1.get(0).getId()).get(0).getCom_id());
    }

    @Test
    public void editedQuantityIsSavedOnDone() throws Exception {
        login();
        post(CHEAP + "cart_add.php", "c_id", "10001", "com_id", "1011", "number", "1", "trader_type", "3");
        ShopBuyCarActivity cart = cart();
        // The title button switches between edit and done. The plus click changes the quantity,
        // and only pressing done saves it, which the wait for x2 then shows.
        cart.findViewById(R.id.title_btn2).performClick(); // 编辑
        lineRow(cart, "1011").findViewById(R.id.buycar_add).performClick();
        // idle() lets the plus click's update run before done is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        cart.findViewById(R.id.title_btn2).performClick(); // 完成
        TestServer.waitFor(() -> textOf(lineRow(cart, "1011")).contains("x2"));
        assertTrue(post(CHEAP + "cart_list.php", "c_id", "10001").contains("\"com_id\":\"1011\",\"com_name\":\"手工月饼 6枚\""));
    }

    @Test
    public void checkedLinesAreDeleted() throws Exception {
        login();
        post(CHEAP + "cart_add.php", "c_id", "10001", "com_id", "1009", "number", "1", "trader_type", "3");
        ShopBuyCarActivity cart = cart();
        cart.findViewById(R.id.title_btn2).performClick(); // 编辑
        // In edit mode the bottom button deletes, so checking the line and pressing it removes the
        // line from the screen and from the server's cart.
        lineRow(cart, "1009").findViewById(R.id.tv).performClick();
        cart.findViewById(R.id.buy_now).performClick(); // 删除
        TestServer.waitFor(() -> line(cart, "1009") == null);
        assertTrue(!post(CHEAP + "cart_list.php", "c_id", "10001").contains("辣白菜"));
    }

    // ---- order and payment ----

    private static final String ADDRESSES = "[{\"c_id\":\"10001\",\"c_ad_id\":\"1\",\"receiver\":\"点点\",\"tel\":\"13800000001\","
            + "\"region\":\"示例省 示例市\",\"receipt_address\":\"示例路1号\",\"default_addr\":\"1\"}]";

    /** Buys one piece of that goods now and submits the order: the pay screen's intent. */
    private Intent orderNow(String comId) throws Exception {
        // The saved address list goes under addr_list so the order screen finds a default
        // receiver.
        login();
        app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).edit().putString("addr_list", ADDRESSES).commit();
        ShopGoodsDetailsActivity details = details(comId);
        details.findViewById(R.id.liplaceHolder).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.goshop_btn).performClick();
        // The order screen is built from the very intent the details screen started.
        ShopOrderPayActivity order = start(ShopOrderPayActivity.class, shadowOf(details).getNextStartedActivity());
        assertTrue(text(order, R.id.order_receiver).contains("点点"));
        order.findViewById(R.id.order_submit).performClick();
        // Submitting the order finishes the screen. Its last started intent holds the pay screen's
        // extras, with the trade number in mpay_comid.
        TestServer.waitFor(order::isFinishing);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(ShopConfirmpayActivity.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    @Test
    public void unpaidAlipayAnswerLeavesTheOrderUnpaid() throws Exception {
        Intent pay = orderNow("1012");
        String tradeNo = pay.getStringExtra("mpay_comid");
        final String[] asked = new String[1];
        // The static hook is wrapped so the test records the order info it receives while still
        // returning the previous hook's answer. finally puts the previous hook back for the other
        // tests.
        com.alipay.sdk.app.PayTask.Cashier service = com.alipay.sdk.app.PayTask.cashier;
        com.alipay.sdk.app.PayTask.cashier = info -> {
            asked[0] = info;
            return service.pay(info); // the stand-in's own answer: unpaid
        };
        try {
            ShopConfirmpayActivity confirm = start(ShopConfirmpayActivity.class, pay);
            assertEquals("确认支付", text(confirm, R.id.title_name));
            // With no method chosen, the pay button goes through PayTask's cashier.
            confirm.findViewById(R.id.buy_phono1).performClick();
            TestServer.waitFor(() -> asked[0] != null);
            // The pause gives the screen time to act on the answer, so the checks that nothing
            // started and that the screen is still open mean something.
            pause(300);
            assertTrue(asked[0].contains(tradeNo));
            assertNull(shadowOf(confirm).getNextStartedActivity());
            assertTrue(!confirm.isFinishing());
            // The server still lists the trade number among the orders waiting for payment.
            assertTrue(post(CHEAP + "wait_pay.php", "c_id", "10001").contains(tradeNo));
        } finally {
            com.alipay.sdk.app.PayTask.cashier = service;
        }
    }

    @Test
    public void paidOrderShowsSuccessAndWaitsForDelivery() throws Exception {
        Intent pay = orderNow("1013");
        String tradeNo = pay.getStringExtra("mpay_comid");
        com.alipay.sdk.app.PayTask.Cashier service = com.alipay.sdk.app.PayTask.cashier;
        // This hook answers with a fixed result string, which the screen takes as paid: it
        // finishes and starts the success screen.
        com.alipay.sdk.app.PayTask.cashier = info -> "resultStatus={9000};memo={};result={paid}";
        try {
            ShopConfirmpayActivity confirm = start(ShopConfirmpayActivity.class, pay);
            confirm.findViewById(R.id.buy_phono1).performClick();
            TestServer.waitFor(confirm::isFinishing);
            Intent success = shadowOf(confirm).getNextStartedActivity();
            assertEquals(ShopOrderSuccessActivity.class.getName(), success.getComponent().getClassName());
            // the payment service tells the shop
            assertEquals("success", post(CHEAP + "notify.php", "out_trade_no", tradeNo, "trade_status", "TRADE_SUCCESS"));
            assertTrue(post(CHEAP + "wait_take.php", "c_id", "10001").contains(tradeNo));

            ShopOrderSuccessActivity done = start(ShopOrderSuccessActivity.class, success);
            assertEquals("支付成功", text(done, R.id.title_name));
            done.findViewById(R.id.tt_check_orders).performClick();
            // The check-orders button opens ShoppingActivity, the 我的订单 screen.
            assertEquals(ShoppingActivity.class.getName(), startedClass(done));
        } finally {
            com.alipay.sdk.app.PayTask.cashier = service;
        }
    }

    @Test
    public void wechatPaymentIsAskedWithTheServersPayRequest() throws Exception {
        Intent pay = orderNow("1008");
        final com.tencent.mm.sdk.modelpay.PayReq[] asked = new com.tencent.mm.sdk.modelpay.PayReq[1];
        com.tencent.mm.sdk.openapi.WXAPIFactory.Cashier service = com.tencent.mm.sdk.openapi.WXAPIFactory.cashier;
        // The hook records the PayReq; its prepayId must end with the trade number and its
        // packageValue must be Sign=WXPay, both taken from the server's pay request.
        com.tencent.mm.sdk.openapi.WXAPIFactory.cashier = (appId, req) -> {
            asked[0] = req;
            return service.pay(appId, req);
        };
        try {
            ShopConfirmpayActivity confirm = start(ShopConfirmpayActivity.class, pay);
            confirm.findViewById(R.id.weixin_btn).performClick();
            confirm.findViewById(R.id.buy_phono1).performClick();
            TestServer.waitFor(() -> asked[0] != null);
            assertTrue(asked[0].prepayId.endsWith(pay.getStringExtra("mpay_comid")));
            assertEquals("Sign=WXPay", asked[0].packageValue);
            // Unlike the paid Alipay case, the screen stays open after asking for payment.
            assertTrue(!confirm.isFinishing());
        } finally {
            com.tencent.mm.sdk.openapi.WXAPIFactory.cashier = service;
        }
    }

    // ---- my orders ----

    /** An unpaid order of one piece of that goods, made as the order screen makes it; its trade number. */
    private static String unpaidOrder(String comId) throws Exception {
        // Creates the order on the server directly with the fields the order screen sends. The
        // returned pre_trade_no is the number the order lists match on.
        return new org.json.JSONObject(post(CHEAP + "create_order.php", "c_id", "10001", "c_ad_id", "1", "com_id", comId,
                "number", "1", "nowstatus", "1")).getString("pre_trade_no");
    }

    /** 我的订单 on that tab, its order list once it shows orders. */
    private static android.widget.ExpandableListView ordersTab(int tab) throws Exception {
        ShoppingActivity orders = start(ShoppingActivity.class, new Intent());
        assertEquals("我的订单", text(orders, R.id.title_name));
        ((android.support.v4.view.ViewPager) orders.findViewById(R.id.current_pager)).setCurrentItem(tab);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // mFragmentList is static on ShoppingActivity, which lets the test reach the tab's
        // fragment. Its view exists only once created, hence the wait.
        android.support.v4.app.Fragment page = ShoppingActivity.mFragmentList.get(tab);
        TestServer.waitFor(() -> page.getView() != null);
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) page.getView().findViewById(R.id.shop_order_listview);
        // At least one group must show, meaning the tab's first page of orders has arrived.
        TestServer.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return list;
    }

    /** The row of the first line of that order, as the list shows it; null when the order is not listed. */
    private static View orderRow(android.widget.ExpandableListView list, String tradeNo) {
        android.widget.ExpandableListAdapter rows = list.getExpandableListAdapter();
        for (int g = 0; g < rows.getGroupCount(); g++) {
            // Groups without lines are skipped. The match is on the first line's pre_trade_no, and
            // the matching row is built expanded and afresh.
            if (rows.getChildrenCount(g) > 0
                    && tradeNo.equals(((com.evvarix.jldd.beans.WaitPayBeans) rows.getChild(g, 0)).getPre_trade_no())) {
                return rows.getChildView(g, 0, true, null, list);
            }
        }
        return null;
    }

    /** Whether the view and all that hold it are visible. */
    private static boolean seen(View view) {
        // Climbs the parents while they are Views, stopping at the view root; any ancestor that is
        // GONE or INVISIBLE makes the result false.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void unpaidOrdersArePaidCalledAndOpenedFromTheList() throws Exception {
        login();
        String tradeNo = unpaidOrder("1010");
        android.widget.ExpandableListView list = ordersTab(0);
        Activity orders = (Activity) list.getContext();
        View row = orderRow(list, tradeNo);
        assertTrue(textOf(row).contains("北山老式槽子糕"));
        android.widget.ExpandableListAdapter rows = list.getExpandableListAdapter();
        // The first group's header must show a non-empty shop name.
        TextView firstShop = (TextView) rows.getGroupView(0, true, null, list).findViewById(R.id.textview1);
        assertTrue(seen(firstShop) && firstShop.length() > 0);
        View expired = rows.getChildView(rows.getGroupCount() - 1, 0, true, null, list); // 过期商品 go last
        // Cancel, pay and call must not be seen on the expired line, whether the button or one of
        // its parents is hidden.
        for (int control : new int[] {R.id.cancel_order_btn, R.id.payment_pay_btn, R.id.phono_order_btn}) {
            assertTrue(!seen(expired.findViewById(control)));
        }

        row.findViewById(R.id.payment_pay_btn).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(ShopConfirmpayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(tradeNo, pay.getStringExtra("mpay_comid"));
        assertEquals("3", pay.getStringExtra("mpay_type"));

        row.findViewById(R.id.phono_order_btn).performClick();
        assertEquals("tel:0432-62100304", shadowOf(orders).getNextStartedActivity().getData().toString());

        // leftlayout opens the order by its pretrade number, and ShopOrderPayActivity then shows
        // 订单详情 instead of the order form.
        row.findViewById(R.id.leftlayout).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(tradeNo, detail.getStringExtra("pretrade"));
        ShopOrderPayActivity page = start(ShopOrderPayActivity.class, detail);
        assertEquals("订单详情", text(page, R.id.title_name));
        assertEquals("订单编号：" + tradeNo, text(page, R.id.order_trade_no));
        assertTrue(text(page, R.id.order_receiver).contains("点点"));
    }

    @Test
    public void cancelledOrderLeavesTheList() throws Exception {
        login();
        String tradeNo = unpaidOrder("1002");
        android.widget.ExpandableListView list = ordersTab(0);
        orderRow(list, tradeNo).findViewById(R.id.cancel_order_btn).performClick();
        // Cancelling asks in a popup. btn_determine confirms it, and the order leaves both the
        // list and the server's unpaid list.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_determine).performClick();
        TestServer.waitFor(() -> orderRow(list, tradeNo) == null);
        assertTrue(!post(CHEAP + "wait_pay.php", "c_id", "10001").contains(tradeNo));
    }

    @Test
    public void receivedOrderMovesToEvaluation() throws Exception {
        login();
        // An order the test does not create but expects the server to hold already, listed on tab
        // 1 as awaiting receipt.
        String shipped = "T202401111402300003";
        android.widget.ExpandableListView list = ordersTab(1);
        View row = orderRow(list, shipped);
        assertTrue(textOf(row).contains("丹东草莓 2斤装"));
        row.findViewById(R.id.shou_goodsd_btn).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog is checked by its question before 已收到 is clicked.
        assertTrue(textOf(confirm.getWindow().getDecorView()).contains("您是否已收到该订单商品"));
        TestServer.click(confirm.getWindow().getDecorView(), "已收到");
        TestServer.waitFor(() -> orderRow(list, shipped) == null);
        // Once received, the order is listed by the server as waiting for a comment.
        assertTrue(post(CHEAP + "wait_comment.php", "c_id", "10001").contains(shipped));
    }

    // ---- evaluate a bought item ----

    @Test
    public void evaluationIsPostedAndListedWithTheGoods() throws Exception {
        login();
        // An order already held on the server and listed on tab 2, waiting for an evaluation.
        String received = "T202401051020000004";
        android.widget.ExpandableListView list = ordersTab(2);
        Activity orders = (Activity) list.getContext();
        // store_itemnums opens the evaluation form for the line's goods, 1003.
        orderRow(list, received).findViewById(R.id.store_itemnums).performClick();
        Intent evaluate = shadowOf(orders).getNextStartedActivity();
        assertEquals(com.evvarix.jldd.activities.MyOrderEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("1003", evaluate.getStringExtra("com_id"));

        Activity form = start(com.evvarix.jldd.activities.MyOrderEvaluateActivity.class, evaluate);
        // The form checks the text length before the rating, so a click with no text shows the
        // length toast first.
        form.findViewById(R.id.ll_order_oper).performClick(); // no text yet
        toast("评价内容长度不符合要求");
        android.widget.GridView photos = (android.widget.GridView) form.findViewById(R.id.publish_image_area);
        // Position 0 is the add tile, and clicking it starts the image picker for a result.
        photos.getAdapter().getView(0, null, photos).performClick(); // the add tile opens the picker
        assertNotNull(shadowOf(form).getNextStartedActivityForResult());
        // The picker is cancelled with no data, which must leave only the add tile.
        shadowOf(form).receiveResult(new Intent(form, com.asm.photo.lib.multiimagepicker.MultiImagePickerActivity.class),
                Activity.RESULT_CANCELED, null);
        assertEquals(1, photos.getAdapter().getCount()); // the add tile stays
        ((EditText) form.findViewById(R.id.publish_content)).setText("蓝莓很新鲜");
        form.findViewById(R.id.ll_order_oper).performClick(); // no stars yet
        toast("请为商品评分");
        assertEquals(1, photos.getAdapter().getCount()); // a refused evaluation keeps the add tile

        ((android.widget.RatingBar) form.findViewById(R.id.rb_prduct_ratebar)).setRating(4);
        ((EditText) form.findViewById(R.id.publish_content)).setText("蓝莓很新鲜");
        // With four stars and some text, the evaluation is posted and the form finishes. The
        // server's rank 1 list for 1003 then holds the text, and the goods leaves the wait-comment
        // list.
        form.findViewById(R.id.ll_order_oper).performClick();
        TestServer.waitFor(form::isFinishing);
        assertTrue(post(CHEAP + "comment_list.php", "com_id", "1003", "rank", "1", "pagenum", "0", "trader_type", "1").contains("蓝莓很新鲜"));
        assertTrue(!post(CHEAP + "wait_comment.php", "c_id", "10001").contains("吉林蓝莓"));
    }

    // ---- card bag ----

    private static com.evvarix.jldd.activities.CardBagActivity cardBag() throws Exception {
        com.evvarix.jldd.activities.CardBagActivity bag = start(com.evvarix.jldd.activities.CardBagActivity.class, new Intent());
        // Waits until at least one coupon row shows, so callers can look rows up at once.
        TestServer.waitFor(() -> coupons(bag).size() > 0);
        return bag;
    }

    /** The coupon rows the list shows, as text (after the search header, before the footer). */
    private static List<String> coupons(com.evvarix.jldd.activities.CardBagActivity bag) {
        android.widget.ListView list = (android.widget.ListView) bag.findViewById(R.id.lv_search_result);
        List<String> rows = new ArrayList<String>();
        // Header rows at the start and footer rows at the end are skipped. The returned indices
        // therefore start at the first coupon, and callers add getHeaderViewsCount back for
        // adapter positions.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(textOf(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** The row of the coupon whose text contains that name. */
    private static int couponRow(com.evvarix.jldd.activities.CardBagActivity bag, String name) {
        List<String> rows = coupons(bag);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(name)) {
                return i;
            }
        }
        // Returns -1 when no row matches, which the delete test expects once the coupon is gone.
        return -1;
    }

    @Test
    public void cardBagListsMyCouponsAndOpensOne() throws Exception {
        login();
        com.evvarix.jldd.activities.CardBagActivity bag = cardBag();
        assertEquals("卡包", text(bag, R.id.title_name));
        int row = couponRow(bag, "满100减20优惠券");
        assertTrue(coupons(bag).get(row).contains("吉林鲜果园"));
        android.widget.ListView list = (android.widget.ListView) bag.findViewById(R.id.lv_search_result);
        // The adapter position is the coupon's index plus the header count.
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        Intent card = shadowOf(bag).getNextStartedActivity();
        assertEquals(com.evvarix.jldd.activities.CardInfoSimpleActivity.class.getName(), card.getComponent().getClassName());

        Activity info = start(com.evvarix.jldd.activities.CardInfoSimpleActivity.class, card);
        assertEquals("优惠券", text(info, R.id.title_name));
        assertEquals("满100减20优惠券", text(info, R.id.tv_card_name));
        assertEquals("兑奖码:YH90012024", text(info, R.id.tv_text_qr_code));
    }

    @Test
    public void cardBagSearchFindsByKeywordAndSaysWhenNothingMatches() throws Exception {
        login();
        com.evvarix.jldd.activities.CardBagActivity bag = cardBag();
        EditText box = (EditText) bag.findViewById(R.id.et_search_box);
        // The list filters as the text changes, with no search key: 洗车 leaves one coupon, 火星 shows
        // the empty view, and clearing the box brings back more than one.
        box.setText("洗车");
        TestServer.waitFor(() -> coupons(bag).size() == 1 && coupons(bag).get(0).contains("洗车次卡"));
        box.setText("火星");
        TestServer.waitFor(() -> bag.findViewById(R.id.ll_no_search_view).getVisibility() == View.VISIBLE);
        box.setText("");
        TestServer.waitFor(() -> coupons(bag).size() > 1);
    }

    @Test
    public void swipedCouponIsDeletedAfterConfirming() throws Exception {
        login();
        com.evvarix.jldd.activities.CardBagActivity bag = cardBag();
        android.widget.ListView list = (android.widget.ListView) bag.findViewById(R.id.lv_search_result);
        int row = couponRow(bag, "30元代金券");
        // The row is built afresh as a group whose child 1 holds the menu layer.
        ViewGroup swiped = (ViewGroup) list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        ((ViewGroup) swiped.getChildAt(1)).getChildAt(0).performClick(); // the delete item behind the row
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(textOf(confirm.getWindow().getDecorView()).contains("确认删除吗?"));
        TestServer.click(confirm.getWindow().getDecorView(), "确认");
        // The row is already gone right after confirming, before the toast. The server's card bag
        // list with an empty search string must no longer hold the coupon.
        assertEquals(-1, couponRow(bag, "30元代金券"));
        toast("删除成功");
        assertTrue(!post(com.evvarix.jldd.constants.NewURLConstant.NEWCARDBAG_LIST_URL, "c_id", "10001", "findstr", "", "pagenum", "0")
                .contains("30元代金券"));
    }

    // ---- the address picker ----

    @Test
    public void addressPickerHandsTheTappedAddressBack() throws Exception {
        login();
        app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE).edit().putString("addr_list", ADDRESSES).commit();
        // The adapter field is static, so clearing it first makes the value read at the end come
        // from this tap.
        com.evvarix.jldd.adapters.ShopCityAdapter.mLoginModelsLists = null;
        Activity picker = start(com.evvarix.jldd.activities.ShopCityInfoActivity.class, new Intent());
        assertEquals("收货地址", text(picker, R.id.title_name));
        android.widget.ListView list = (android.widget.ListView) picker.findViewById(R.id.myinfopage_lists);
        // The first address row comes right after any header rows.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(textOf(row).contains("点点"));
        row.findViewById(R.id.my_infoitem).performClick();
        // Tapping an address hands it back through ShopCityAdapter's static field and finishes the
        // picker.
        assertTrue(picker.isFinishing());
        assertEquals("1", com.evvarix.jldd.adapters.ShopCityAdapter.mLoginModelsLists.getC_ad_id());
    }
}
