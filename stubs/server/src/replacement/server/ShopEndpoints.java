// Replacement server for the shop: home, categories, stores, search, goods details, goods likes and store follows, evaluations, cart, orders (create, lists by state, cancel, pay request, payment notice, receipt), the card bag, and the car booking of the car details page (apppayinfo/apppay).
package replacement.server;

import static replacement.server.Router.obj;
import static replacement.server.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Shop (form posts on the news host, answers {status}): categories, stores and goods come from shop_goods.json; carts, orders,
 * evaluations and coupons start from shop_orders.json and change in memory. An order is one pre_trade_no over goods of one or
 * more stores; unpaid it must be paid within orderMinutes (then its goods are 过期商品), paid it waits for the store to ship
 * (status_no "1"), shipped it can be received, received its goods can be evaluated once each. No money moves here: pay.php
 * answers a signed pay request, and the payment service reports the payment to notify.php (out_trade_no, trade_status
 * TRADE_SUCCESS), which marks the order or car booking paid. Card bag: coupon_list/del_coupon (PHP) and the older .NET
 * GetMyCardBag (session user) and GetOneMyCardBag. Car booking: a deposit per car within its totalquota of cars_market.json.
 */
class ShopEndpoints {
    private static final String C = StartEndpoints.NEWS + "/interface/cheap/", M = StartEndpoints.NEWS + "/interface/automall/",
            CARD = StartEndpoints.NEWS + "/interface/CardBag/", S = StartEndpoints.NET + "/api/v1/SettingsPanel/",
            IMAGES = "http://image.service.example/", SIGN_KEY = "replacement-shop-key", WX_APPID = "wx0000000000000000";

    private final State s;
    private final Router router;
    private final JsonObject shop;
    private final int pageSize, orderMinutes;
    private final List<JsonObject> stores = new ArrayList<>(), goods = new ArrayList<>(), orders = new ArrayList<>(),
            coupons = new ArrayList<>(), bookings = new ArrayList<>();
    /** c_id -> cart lines {com_id, number}; com_id -> evaluations, newest first. */
    private final Map<String, List<JsonObject>> carts = new HashMap<>(), comments = new HashMap<>();
    /** com_id -> c_id of the users who liked it; t_id -> c_id of the followers. */
    private final Map<String, Set<String>> likes = new HashMap<>(), follows = new HashMap<>();
    private final Map<String, JsonObject> cars = new HashMap<>();
    private int seq, lastTrId, images;

    private ShopEndpoints(Router router, State s) throws IOException {
        this.s = s;
        this.router = router;
        shop = s.read("shop_goods.json").getAsJsonObject();
        JsonObject records = s.read("shop_orders.json").getAsJsonObject();
        pageSize = shop.get("pageSize").getAsInt();
        orderMinutes = records.get("orderMinutes").getAsInt();
        addAll(stores, shop.getAsJsonArray("stores"));
        addAll(goods, shop.getAsJsonArray("goods"));
        addAll(orders, records.getAsJsonArray("orders"));
        addAll(coupons, records.getAsJsonArray("coupons"));
        for (Map.Entry<String, JsonElement> e : records.getAsJsonObject("carts").entrySet()) addAll(cart(e.getKey()), e.getValue().getAsJsonArray());
        for (Map.Entry<String, JsonElement> e : records.getAsJsonObject("comments").entrySet())
            addAll(comments.computeIfAbsent(e.getKey(), k -> new ArrayList<>()), e.getValue().getAsJsonArray());
        for (JsonObject o : orders)
            for (JsonElement l : o.getAsJsonArray("lines")) lastTrId = Math.max(lastTrId, Integer.parseInt(str(l.getAsJsonObject(), "tr_id")));
        for (JsonElement c : s.read("cars_market.json").getAsJsonObject().getAsJsonArray("cars")) cars.put(str(c.getAsJsonObject(), "car_id"), c.getAsJsonObject());
    }

    static void register(Router router, State state) throws IOException {
        ShopEndpoints e = new ShopEndpoints(router, state);
        e.browse();
        e.cart();
        e.orders();
        e.cardBag();
        e.carBooking();
    }

    private static void addAll(List<JsonObject> to, JsonArray from) {
        for (JsonElement e : from) to.add(e.getAsJsonObject().deepCopy());
    }

    // ---- goods, stores, likes, evaluations ----

    private void browse() {
        // pagenum -> status 1 {data: hot_search_term, hot_sale (a page of goods), EC (slides), column}; 3 past the end
        router.add(C + "product.php", r -> {
            int page = page(r.get("pagenum"));
            if (page < 0) return obj("status", 0, "msg", "参数错误");
            List<JsonObject> list = page(onSale(g -> true), page);
            if (list == null) return obj("status", 3, "msg", "没有更多了");
            JsonArray ec = new JsonArray(), columns = new JsonArray();
            for (JsonElement e : shop.getAsJsonArray("slides")) {
                JsonObject slide = e.getAsJsonObject(), g = goods(str(slide, "com_id"));
                JsonObject t = g == null ? store(str(slide, "t_id")) : store(str(g, "t_id"));
                JsonObject o = obj("t_id", str(t, "t_id"), "t_name", str(t, "t_name"), "com_id", str(slide, "com_id"),
                        "trader_type", str(t, "trader_type"), "slide_show_img", str(slide, "slide_show_img"));
                if (g != null) o.add("com_info", item(g));
                ec.add(o);
            }
            for (JsonElement c : shop.getAsJsonArray("columns")) columns.add(State.pick(c.getAsJsonObject(), "name", "logo_img", "trader_type"));
            return obj("status", 1, "data", obj("hot_search_term", str(shop, "hot_search_term"), "hot_sale", items(list), "EC", ec, "column", columns));
        });

        // pagenum, trader_type -> status 1 {name [head, grid title], EC (store banners), data}; 3 past the end; 2 {msg} for an empty or unknown category
        router.add(C + "hotfruit.php", r -> {
            String type = nz(r.get("trader_type"));
            JsonObject column = null;
            for (JsonElement c : shop.getAsJsonArray("columns")) if (str(c.getAsJsonObject(), "trader_type").equals(type)) column = c.getAsJsonObject();
            int page = page(r.get("pagenum"));
            if (page < 0) return obj("status", 2, "msg", "参数错误");
            List<JsonObject> list = page(onSale(g -> str(store(str(g, "t_id")), "trader_type").equals(type)), page);
            if (list == null) return obj("status", 3, "msg", "没有更多了");
            if (column == null || !column.has("title") || list.isEmpty()) return obj("status", 2, "msg", "该分类暂无商品");
            JsonArray ec = new JsonArray();
            for (JsonObject t : stores)
                if (str(t, "trader_type").equals(type) && !str(t, "ec_img").isEmpty()) ec.add(banner(t));
            return obj("status", 1, "name", column.get("title"), "EC", ec, "data", items(list));
        });

        // pagenum, t_id -> status 1 {img_url, logo_img, t_name, data}; 3 past the end; 2 {msg} for an unknown store or one without goods
        router.add(C + "trader_hotfruit.php", r -> {
            JsonObject t = store(r.get("t_id"));
            if (t == null) return obj("status", 2, "msg", "该商家不存在");
            int page = page(r.get("pagenum"));
            if (page < 0) return obj("status", 2, "msg", "参数错误");
            List<JsonObject> list = page(onSale(g -> str(g, "t_id").equals(str(t, "t_id"))), page);
            if (list == null) return obj("status", 3, "msg", "没有更多了");
            if (list.isEmpty()) return obj("status", 2, "msg", "该商家暂无商品");
            return obj("status", 1, "img_url", str(t, "img_url"), "logo_img", str(t, "logo_img"), "t_name", str(t, "t_name"), "data", items(list));
        });

        // pagenum, com_name, order ("1" hot, "2" sold, "3" price up, "4" price down), trader_type ("0" all) -> status 1 {EC, data}; 3; 2 nothing found
        router.add(C + "search.php", r -> {
            String text = nz(r.get("com_name")).trim().toLowerCase(), type = nz(r.get("trader_type")), order = nz(r.get("order"));
            int page = page(r.get("pagenum"));
            if (page < 0 || text.isEmpty()) return obj("status", 2, "msg", "请输入搜索内容");
            List<JsonObject> found = onSale(g -> str(g, "com_name").toLowerCase().contains(text)
                    && (type.isEmpty() || type.equals("0") || str(store(str(g, "t_id")), "trader_type").equals(type)));
            if (order.equals("2")) found.sort(Comparator.comparing((JsonObject g) -> Integer.parseInt(str(g, "sold"))).reversed());
            else if (order.equals("3")) found.sort(Comparator.comparing(g -> new BigDecimal(str(g, "dd_price"))));
            else if (order.equals("4")) found.sort(Comparator.comparing((JsonObject g) -> new BigDecimal(str(g, "dd_price"))).reversed());
            if (found.isEmpty()) return obj("status", 2, "msg", "没有找到相关商品");
            List<JsonObject> list = page(found, page);
            if (list == null) return obj("status", 3, "msg", "没有更多了");
            JsonArray ec = new JsonArray();
            JsonObject t = store(str(found.get(0), "t_id"));
            if (!str(t, "ec_img").isEmpty()) ec.add(banner(t));
            return obj("status", 1, "EC", ec, "data", items(list));
        });

        // com_id -> status 1 {data: the goods with its store}; 0 when it is unknown or off sale
        router.add(C + "fruit_details_1.php", r -> {
            JsonObject g = goods(r.get("com_id"));
            if (g == null || g.has("off_sale")) return obj("status", 0, "msg", "该商品已下架");
            JsonObject t = store(str(g, "t_id")), d = item(g);
            for (String k : new String[] {"t_id", "t_name", "t_addr", "t_tel", "position", "logo_img", "nav_img", "nav_status"}) d.addProperty(k, str(t, k));
            String id = str(g, "com_id");
            d.addProperty("share_url", StartEndpoints.NEWS + "/share/goods/" + id + ".html");
            d.addProperty("sta", 0);
            d.add("com_security", shop.get("com_security"));
            d.add("top_img", Router.GSON.toJsonTree(new String[] {IMAGES + "shop/goods/" + id + "_1.jpg", IMAGES + "shop/goods/" + id + "_2.jpg"}));
            d.add("spec", Router.GSON.toJsonTree(new JsonObject[] {State.pick(g, "product_specification", "stock_num", "dd_price", "original_price")}));
            d.add("style_show_img", Router.GSON.toJsonTree(new JsonObject[] {obj("img_url", IMAGES + "shop/goods/" + id + "_s1.jpg", "width", "750", "height", "500")}));
            return obj("status", 1, "data", d);
        });

        // com_id, c_id, flag "1" like (1; 3 when already liked) or "0" query (1) -> {enjoy_num, sta "1" liked / "0"}
        router.add(C + "fruit_like.php", r -> {
            JsonObject g = goods(r.get("com_id"));
            String cId = nz(r.get("c_id")), flag = nz(r.get("flag"));
            if (g == null || !(flag.equals("0") || flag.equals("1")) || flag.equals("1") && s.user(cId) == null) return obj("status", 0, "msg", "参数错误");
            Set<String> likers = likes.computeIfAbsent(str(g, "com_id"), k -> new HashSet<>());
            int status = flag.equals("1") && !likers.add(cId) ? 3 : 1;
            return obj("status", status, "enjoy_num", enjoy(g), "sta", likers.contains(cId) ? "1" : "0");
        });

        // the stores of this file; other t_id (car dealers) go to the handler registered before
        // t_id, c_id, flag "1" follow (1; 3 when already), "0" unfollow (4; 5 when not followed), "2" query (1, also without c_id) -> {like_num, sta}
        String traderLike = M + "trader_like.php";
        Router.Handler dealers = router.handler(traderLike);
        router.add(traderLike, r -> {
            JsonObject t = store(r.get("t_id"));
            if (t == null) return dealers == null ? obj("status", 0, "msg", "参数错误") : dealers.handle(r);
            String cId = nz(r.get("c_id")), flag = nz(r.get("flag"));
            Set<String> followers = follows.computeIfAbsent(str(t, "t_id"), k -> new HashSet<>());
            int status;
            if (flag.equals("2")) status = 1;
            else if (s.user(cId) == null) return obj("status", 0, "msg", "参数错误");
            else if (flag.equals("1")) status = followers.add(cId) ? 1 : 3;
            else if (flag.equals("0")) status = followers.remove(cId) ? 4 : 5;
            else return obj("status", 0, "msg", "参数错误");
            return obj("status", status, "like_num", String.valueOf(t.get("like_num").getAsInt() + followers.size()), "sta", followers.contains(cId) ? "1" : "0");
        });

        // com_id, rank "4" all / "1" 好评 / "2" 中评 / "3" 差评, pagenum -> status 1 {number {number_1..number_4}, data}; 3 past the end
        router.add(C + "comment_list.php", r -> {
            JsonObject g = goods(r.get("com_id"));
            String rank = nz(r.get("rank"));
            int page = page(r.get("pagenum"));
            if (g == null || page < 0 || !rank.matches("[1-4]")) return obj("status", 0, "msg", "参数错误");
            List<JsonObject> all = comments.getOrDefault(str(g, "com_id"), new ArrayList<>()), list = new ArrayList<>();
            int[] count = new int[5];
            for (JsonObject c : all) {
                int k = rankClass(str(c, "rank"));
                count[k]++;
                count[4]++;
                if (rank.equals("4") || rank.equals(String.valueOf(k))) list.add(c);
            }
            JsonObject number = obj("number_1", String.valueOf(count[1]), "number_2", String.valueOf(count[2]), "number_3", String.valueOf(count[3]),
                    "number_4", String.valueOf(count[4]));
            List<JsonObject> data = page(list, page);
            if (data == null) return obj("status", 3, "number", number, "data", new JsonArray());
            return obj("status", 1, "number", number, "data", data);
        });
    }

    private JsonObject goods(String id) {
        for (JsonObject g : goods) if (str(g, "com_id").equals(id)) return g;
        return null;
    }

    private JsonObject store(String id) {
        for (JsonObject t : stores) if (str(t, "t_id").equals(id)) return t;
        return null;
    }

    private List<JsonObject> onSale(Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods) if (!g.has("off_sale") && filter.test(g)) list.add(g);
        return list;
    }

    private String enjoy(JsonObject g) {
        return String.valueOf(g.get("enjoy_num").getAsInt() + likes.getOrDefault(str(g, "com_id"), new HashSet<>()).size());
    }

    /** A goods row (ZeiGoodsDataListBeans). */
    private JsonObject item(JsonObject g) {
        JsonObject o = State.pick(g, "com_id", "com_name", "dd_price", "original_price", "product_specification", "sold", "timestamp");
        o.addProperty("thumbnail_img", IMAGES + "shop/goods/" + str(g, "com_id") + ".jpg");
        o.addProperty("enjoy_num", enjoy(g));
        o.addProperty("trader_type", str(store(str(g, "t_id")), "trader_type"));
        return o;
    }

    private JsonArray items(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject g : list) a.add(item(g));
        return a;
    }

    private static JsonObject banner(JsonObject t) {
        return obj("ec_img", str(t, "ec_img"), "ec_name", str(t, "t_name"), "t_id", str(t, "t_id"), "trader_type", str(t, "trader_type"));
    }

    /** Stars 4-5 are 好评 (1), 3 中评 (2), 1-2 差评 (3). */
    private static int rankClass(String stars) {
        int n = Integer.parseInt(stars);
        return n >= 4 ? 1 : n == 3 ? 2 : 3;
    }

    // ---- cart ----

    private void cart() {
        // com_id, c_id, number -> status 1; 2 {msg} beyond the stock; 0 {msg} otherwise
        router.add(C + "cart_add.php", r -> {
            String cId = nz(r.get("c_id"));
            JsonObject g = goods(r.get("com_id"));
            int n = count(r.get("number"));
            if (s.user(cId) == null) return obj("status", 0, "msg", "请先登录");
            if (g == null || g.has("off_sale")) return obj("status", 0, "msg", "该商品已下架");
            if (n < 1) return obj("status", 0, "msg", "请选择购买数量");
            JsonObject line = cartLine(cId, str(g, "com_id"));
            int had = line == null ? 0 : count(str(line, "number"));
            if (had + n > count(str(g, "stock_num"))) return obj("status", 2, "msg", "库存不足");
            if (line == null) cart(cId).add(obj("com_id", str(g, "com_id"), "number", String.valueOf(n)));
            else line.addProperty("number", String.valueOf(had + n));
            return obj("status", 1, "msg", "已添加到购物车");
        });

        // c_id -> the cart (status 1 {data: com {store: [lines]}, 过期商品 [lines]}; 3 {msg} when empty)
        router.add(C + "cart_list.php", r -> s.user(nz(r.get("c_id"))) == null ? obj("status", 0, "msg", "请先登录") : cartReply(nz(r.get("c_id"))));

        // c_id, com_id "a,b", number "2,1" -> sets each quantity (1 up to the stock) and answers the cart
        router.add(C + "cart_upd_an.php", r -> {
            String cId = nz(r.get("c_id"));
            if (s.user(cId) == null) return obj("status", 0, "msg", "请先登录");
            String[] ids = nz(r.get("com_id")).split(","), numbers = nz(r.get("number")).split(",");
            for (int i = 0; i < ids.length && i < numbers.length; i++) {
                JsonObject line = cartLine(cId, ids[i]), g = goods(ids[i]);
                int n = count(numbers[i]);
                if (line != null && n > 0) line.addProperty("number", String.valueOf(Math.max(1, Math.min(n, count(str(g, "stock_num"))))));
            }
            return cartReply(cId);
        });

        // c_id, com_id "a,b" -> removes those lines and answers the cart
        router.add(C + "cart_del_an.php", r -> {
            String cId = nz(r.get("c_id"));
            if (s.user(cId) == null) return obj("status", 0, "msg", "请先登录");
            for (String id : nz(r.get("com_id")).split(",")) cart(cId).remove(cartLine(cId, id));
            return cartReply(cId);
        });
    }

    private List<JsonObject> cart(String cId) {
        return carts.computeIfAbsent(cId, k -> new ArrayList<>());
    }

    private JsonObject cartLine(String cId, String comId) {
        for (JsonObject l : cart(cId)) if (str(l, "com_id").equals(comId)) return l;
        return null;
    }

    private JsonObject cartReply(String cId) {
        if (cart(cId).isEmpty()) return obj("status", 3, "msg", "购物车还是空的,快去逛逛吧");
        Map<String, JsonArray> com = new LinkedHashMap<>();
        JsonArray expired = new JsonArray();
        for (JsonObject l : cart(cId)) {
            JsonObject g = goods(str(l, "com_id"));
            JsonObject line = line(g, str(l, "number"), str(g, "dd_price"));
            if (g.has("off_sale") || count(str(g, "stock_num")) < 1) expired.add(line);
            else com.computeIfAbsent(str(store(str(g, "t_id")), "t_name"), k -> new JsonArray()).add(line);
        }
        return obj("status", 1, "msg", "", "data", obj("com", com, "过期商品", expired));
    }

    /** A cart or order line (WaitPayBeans) of number goods at that price. */
    private JsonObject line(JsonObject g, String number, String price) {
        JsonObject t = store(str(g, "t_id"));
        JsonObject o = State.pick(g, "com_id", "com_name", "t_id", "product_specification", "original_price", "stock_num");
        o.addProperty("thumbnail_img", IMAGES + "shop/goods/" + str(g, "com_id") + ".jpg");
        o.addProperty("dd_price", price);
        o.addProperty("number", number);
        o.addProperty("t_tel", str(t, "t_tel"));
        o.addProperty("trader_type", str(t, "trader_type"));
        return o;
    }

    // ---- orders ----

    private void orders() {
        // c_id, c_ad_id, com_id "a,b", number "2,1", nowstatus ("0" from the cart: those lines leave it) -> status 1 {pre_trade_no, pay_type};
        // 2 {msg} when a goods is off sale or beyond its stock; 0 {msg} otherwise
        router.add(C + "create_order.php", r -> {
            String cId = nz(r.get("c_id"));
            JsonObject u = s.user(cId);
            if (u == null) return obj("status", 0, "msg", "请先登录");
            JsonObject address = null;
            if (u.get("addr_list") != null && u.get("addr_list").isJsonArray())
                for (JsonElement a : u.getAsJsonArray("addr_list"))
                    if (str(a.getAsJsonObject(), "c_ad_id").equals(nz(r.get("c_ad_id")))) address = a.getAsJsonObject();
            if (address == null) return obj("status", 0, "msg", "请选择收货地址");
            String[] ids = nz(r.get("com_id")).split(","), numbers = nz(r.get("number")).split(",");
            if (nz(r.get("com_id")).isEmpty() || ids.length != numbers.length) return obj("status", 0, "msg", "请选择商品");
            JsonArray lines = new JsonArray();
            for (int i = 0; i < ids.length; i++) {
                JsonObject g = goods(ids[i]);
                int n = count(numbers[i]);
                if (g == null || g.has("off_sale")) return obj("status", 2, "msg", "商品已下架");
                if (n < 1) return obj("status", 0, "msg", "请选择购买数量");
                if (n > count(str(g, "stock_num"))) return obj("status", 2, "msg", str(g, "com_name") + " 库存不足");
                lines.add(obj("tr_id", String.valueOf(++lastTrId), "com_id", ids[i], "number", String.valueOf(n), "dd_price", str(g, "dd_price"), "evaluated", false));
            }
            String no = tradeNo("T");
            JsonObject a = State.pick(address, "receiver", "tel", "region", "receipt_address");
            a.addProperty("c_id", cId);
            orders.add(obj("pre_trade_no", no, "c_id", cId, "state", "wait_pay", "trade_time", "", "time", deadline(),
                    "express_company", "", "tracking_number", "", "address", a, "lines", lines));
            if ("0".equals(r.get("nowstatus"))) for (String id : ids) cart(cId).remove(cartLine(cId, id));
            return obj("status", 1, "msg", "订单已生成", "pre_trade_no", no, "pay_type", "3");
        });

        // c_id -> status 1 {data: pay_type, order [unpaid orders], 过期商品 [the lines of orders not paid in time]}
        router.add(C + "wait_pay.php", r -> lists(r, (o, order, expired) -> {
            if (!str(o, "state").equals("wait_pay")) return;
            if (State.now().compareTo(str(o, "time")) <= 0) order.add(orderBean(o, false));
            else for (JsonElement a : orderBean(o, false).getAsJsonArray("arr_com")) expired.add(a);
        }));
        // c_id -> status 1 {data: order [paid orders, shipped or not]}
        router.add(C + "wait_take.php", r -> lists(r, (o, order, expired) -> {
            if (str(o, "state").equals("paid") || str(o, "state").equals("shipped")) order.add(orderBean(o, false));
        }));
        // c_id -> status 1 {data: order [received orders with the goods not evaluated yet]}
        router.add(C + "wait_comment.php", r -> lists(r, (o, order, expired) -> {
            JsonObject b = orderBean(o, true);
            if (str(o, "state").equals("received") && b.getAsJsonArray("arr_com").size() > 0) order.add(b);
        }));

        // c_id, pre_trade_no, info (reason) -> 1 cancelled; 2 when it is no longer unpaid; 0 unknown
        router.add(C + "un_order.php", r -> {
            JsonObject o = order(r);
            if (o == null) return obj("status", 0, "msg", "订单不存在");
            if (!str(o, "state").equals("wait_pay")) return obj("status", 2, "msg", "该订单无法取消");
            o.addProperty("state", "cancelled");
            o.addProperty("cancel_info", nz(r.get("info")));
            return obj("status", 1, "msg", "订单已取消");
        });

        // c_id, pre_trade_no -> 1 received; 2 not shipped yet; 0 unknown or not waiting for receipt
        router.add(C + "con_receipt.php", r -> {
            JsonObject o = order(r);
            if (o == null) return obj("status", 0, "msg", "订单不存在");
            if (str(o, "state").equals("paid")) return obj("status", 2, "msg", "商家尚未发货");
            if (!str(o, "state").equals("shipped")) return obj("status", 0, "msg", "该订单无法确认收货");
            o.addProperty("state", "received");
            return obj("status", 1, "msg", "已确认收货");
        });

        // pre_trade_no, pay_type "1" Alipay / "2" WeChat, c_id -> status 1 with the signed pay request; 5 when the order can no longer be paid
        router.add(C + "pay.php", r -> {
            JsonObject o = order(r);
            if (o == null) return obj("status", 0, "msg", "订单不存在");
            if (!str(o, "state").equals("wait_pay") || State.now().compareTo(str(o, "time")) > 0) return obj("status", 5, "msg", "订单已失效");
            JsonObject b = orderBean(o, false);
            return payRequest(str(o, "pre_trade_no"), "点点吉林订单 " + str(b, "t_name"), total(o), nz(r.get("pay_type")));
        });

        // the payment service's notice: out_trade_no, trade_status TRADE_SUCCESS -> the order or car booking is paid ("success")
        router.add(C + "notify.php", r -> {
            String no = nz(r.get("out_trade_no"));
            List<JsonObject> all = new ArrayList<>(orders);
            all.addAll(bookings);
            for (JsonObject o : all)
                if (str(o, "pre_trade_no").equals(no) && str(o, "state").equals("wait_pay") && "TRADE_SUCCESS".equals(r.get("trade_status"))) {
                    o.addProperty("state", "paid");
                    o.addProperty("trade_time", State.now());
                    return "success".getBytes(StandardCharsets.UTF_8);
                }
            return "fail".getBytes(StandardCharsets.UTF_8);
        });

        // c_id, tr_id, com_id, rank (stars), content (1-120), c_anonymous "1"/"0", img ("-data:image/jpeg;base64,…" each) -> 1; 2/3/0 {msg}
        router.add(C + "comment.php", r -> {
            String cId = nz(r.get("c_id")), content = nz(r.get("content")).trim();
            JsonObject u = s.user(cId), line = null;
            for (JsonObject o : orders)
                if (str(o, "c_id").equals(cId) && str(o, "state").equals("received"))
                    for (JsonElement l : o.getAsJsonArray("lines"))
                        if (str(l.getAsJsonObject(), "tr_id").equals(nz(r.get("tr_id"))) && str(l.getAsJsonObject(), "com_id").equals(nz(r.get("com_id"))))
                            line = l.getAsJsonObject();
            if (u == null || line == null) return obj("status", 0, "msg", "该商品无法评价");
            if (line.get("evaluated").getAsBoolean()) return obj("status", 3, "msg", "您已评价过该商品");
            if (content.isEmpty() || content.length() > 120) return obj("status", 2, "msg", "评价内容长度不符合要求");
            if (!nz(r.get("rank")).matches("[1-5]")) return obj("status", 2, "msg", "请为商品评分");
            JsonArray img = new JsonArray();
            for (String part : nz(r.get("img")).split("-")) {
                String url = storeImage(part);
                if (url != null) img.add(url);
            }
            String name = "1".equals(r.get("c_anonymous")) || str(u, "nickname").isEmpty() ? "匿名用户" : str(u, "nickname");
            comments.computeIfAbsent(str(line, "com_id"), k -> new ArrayList<>())
                    .add(0, obj("nickname", name, "rank", r.get("rank"), "content", content, "timestamp", State.now(), "img", img));
            line.addProperty("evaluated", true);
            return obj("status", 1, "msg", "评价成功");
        });
    }

    interface Sorter {
        void add(JsonObject order, JsonArray list, JsonArray expired);
    }

    /** An order list of the user, newest first. */
    private JsonObject lists(Router.Req r, Sorter sorter) {
        String cId = nz(r.get("c_id"));
        if (s.user(cId) == null) return obj("status", 0, "msg", "请先登录");
        JsonArray list = new JsonArray(), expired = new JsonArray();
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject o : orders) if (str(o, "c_id").equals(cId)) own.add(o);
        own.sort(Comparator.comparing((JsonObject o) -> str(o, "pre_trade_no")).reversed());
        for (JsonObject o : own) sorter.add(o, list, expired);
        return obj("status", 1, "data", obj("pay_type", "3", "order", list, "过期商品", expired));
    }

    /** The user's order named by pre_trade_no, or null. */
    private JsonObject order(Router.Req r) {
        for (JsonObject o : orders)
            if (str(o, "pre_trade_no").equals(nz(r.get("pre_trade_no"))) && str(o, "c_id").equals(nz(r.get("c_id")))) return o;
        return null;
    }

    private BigDecimal total(JsonObject o) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            total = total.add(new BigDecimal(str(l, "dd_price")).multiply(new BigDecimal(str(l, "number"))));
        }
        return total.setScale(2);
    }

    /**
     * An order (NewWaitPayBeans): t_name lists its stores ("店A,店B"), status is its state in words, status_no "1" while the store
     * has not shipped; each line carries the order's trade number and, in num and unitprice, the order's goods count and total.
     */
    private JsonObject orderBean(JsonObject o, boolean unevaluatedOnly) {
        int count = 0;
        Set<String> shops = new LinkedHashSet<>();
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            count += count(str(l, "number"));
            shops.add(str(store(str(goods(str(l, "com_id")), "t_id")), "t_name"));
        }
        JsonArray arr = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            if (unevaluatedOnly && l.get("evaluated").getAsBoolean()) continue;
            JsonObject line = line(goods(str(l, "com_id")), str(l, "number"), str(l, "dd_price"));
            line.addProperty("tr_id", str(l, "tr_id"));
            line.addProperty("pre_trade_no", str(o, "pre_trade_no"));
            line.addProperty("num", String.valueOf(count));
            line.addProperty("unitprice", total(o).toPlainString());
            arr.add(line);
        }
        String state = str(o, "state");
        JsonObject b = State.pick(o, "pre_trade_no", "express_company", "tracking_number", "trade_time", "time", "address");
        b.addProperty("status", state.equals("wait_pay") ? "待付款" : state.equals("paid") ? "待发货" : state.equals("shipped") ? "已发货"
                : state.equals("received") ? "已收货" : "已取消");
        b.addProperty("status_no", state.equals("paid") ? "1" : "2");
        b.addProperty("t_name", String.join(",", shops));
        b.add("arr_com", arr);
        return b;
    }

    private synchronized String tradeNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq % 10000);
    }

    /** The pay deadline of an order made now. */
    private String deadline() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + orderMinutes * 60000L));
    }

    /** status 1 with an Alipay order string (str) or the WeChat pay fields; 0 for another pay type. */
    private JsonObject payRequest(String tradeNo, String subject, BigDecimal amount, String payType) {
        if (payType.equals("1")) {
            String content = "partner=\"2088000000000000\"&seller_id=\"shop@news.app.example\"&out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject
                    + "\"&body=\"" + subject + "\"&total_fee=\"" + amount.toPlainString() + "\"&notify_url=\"" + C + "notify.php"
                    + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"" + orderMinutes + "m\"";
            return obj("status", 1, "str", content + "&sign=\"" + sign(content) + "\"&sign_type=\"SHA256\"");
        }
        if (payType.equals("2")) {
            String nonce = UUID.randomUUID().toString().replace("-", ""), time = String.valueOf(System.currentTimeMillis() / 1000), prepay = "wx" + tradeNo;
            String content = "appid=" + WX_APPID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000000&prepayid=" + prepay + "&timestamp=" + time;
            return obj("status", 1, "appid", WX_APPID, "partnerid", "1900000000", "prepayid", prepay, "package", "Sign=WXPay", "noncestr", nonce,
                    "timestamp", time, "sign", sign(content).toUpperCase());
        }
        return obj("status", 0, "msg", "请选择支付方式");
    }

    private static String sign(String content) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest((content + "&key=" + SIGN_KEY).getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, h));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves base64 image data (a data: URL) under http://image.service.example/shop/comment/…; null when it is none. */
    private String storeImage(String data) {
        int i = data.indexOf("base64,");
        if (i < 0) return null;
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data.substring(i + 7));
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length == 0) return null;
        String url = IMAGES + "shop/comment/" + (++images) + ".jpg";
        router.add(url, r -> {
            r.ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            return bytes;
        });
        return url;
    }

    // ---- card bag ----

    private void cardBag() {
        // pagenum, findstr (in the name, store or type), c_id -> status 1 {data, pagenum} (a page past the end is empty); 2 {msg} when there is none
        router.add(CARD + "coupon_list.php", r -> {
            String cId = nz(r.get("c_id")), find = nz(r.get("findstr")).trim();
            int page = page(r.get("pagenum"));
            if (s.user(cId) == null || page < 0) return obj("status", 2, "msg", "请先登录");
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject c : coupons)
                if (str(c, "c_id").equals(cId) && (str(c, "coupon_name").contains(find) || str(c, "t_name").contains(find) || str(c, "type_name").contains(find)))
                    own.add(c);
            if (own.isEmpty()) return obj("status", 2, "msg", find.isEmpty() ? "您还没有卡券" : "没有找到相关卡券");
            List<JsonObject> list = page(own, page);
            JsonArray data = new JsonArray();
            if (list != null)
                for (JsonObject c : list) data.add(State.pick(c, "Qcode", "attentions", "card_state", "ca_t_id", "type_name", "t_logo", "t_name", "coupon_name"));
            return obj("status", 1, "pagenum", String.valueOf(page), "data", data);
        });

        // ca_t_id -> 1 deleted; 0 unknown
        router.add(CARD + "del_coupon.php", r -> {
            for (JsonObject c : coupons)
                if (str(c, "ca_t_id").equals(nz(r.get("ca_t_id")))) {
                    coupons.remove(c);
                    return obj("status", 1, "msg", "删除成功");
                }
            return obj("status", 0, "msg", "卡券不存在");
        });

        // the session user's cards created before lastCreateDateTime ("" = newest), a page of them -> {conclusion 1, data}
        router.add(S + "GetMyCardBag", AccountEndpoints.authed(s, (r, u) -> {
            String before = nz(r.get("lastCreateDateTime"));
            JsonArray data = new JsonArray();
            for (JsonObject c : coupons)
                if (str(c, "c_id").equals(str(u, "c_id")) && (before.isEmpty() || str(c, "createDateTime").compareTo(before) < 0) && data.size() < pageSize)
                    data.add(cardBagInfo(c));
            return obj("conclusion", 1, "remark", "", "data", data);
        }));

        // cardBagID -> {conclusion 1, data: the card with its sponsor and itemDesJson}; -1 unknown
        router.add(S + "GetOneMyCardBag", r -> {
            for (JsonObject c : coupons)
                if (str(c, "ca_t_id").equals(nz(r.get("cardBagID")))) {
                    JsonObject d = cardBagInfo(c);
                    d.addProperty("itemDesJson", str(c, "itemDesJson"));
                    d.addProperty("qRCode", str(c, "Qcode"));
                    d.addProperty("checkCode", str(c, "Qcode"));
                    return obj("conclusion", 1, "remark", "", "data", d);
                }
            return obj("conclusion", -1, "remark", "卡券不存在");
        });
    }

    private static JsonObject cardBagInfo(JsonObject c) {
        return obj("cardBagID", str(c, "ca_t_id"), "itemName", str(c, "coupon_name"), "sponsorName", str(c, "t_name"), "sponsorLogo", str(c, "t_logo"),
                "createDateTime", str(c, "createDateTime"), "useState", str(c, "card_state"), "isExpire", str(c, "card_state").equals("已过期") ? "1" : "0");
    }

    // ---- car booking (a deposit for a car of the car market) ----

    private void carBooking() {
        // car_id -> status 1 {data: car_name, paid (the deposit), totalquota (places left)}; 2 {msg} when none is left; 0 unknown car
        router.add(M + "apppayinfo.php", r -> {
            JsonObject car = cars.get(nz(r.get("car_id")));
            if (car == null) return obj("status", 0, "msg", "该车型不存在");
            int left = placesLeft(car);
            if (left <= 0) return obj("status", 2, "msg", "该车型订购名额已满");
            return obj("status", 1, "data", obj("car_name", str(car, "car_name"), "paid", str(car, "paid"), "totalquota", String.valueOf(left)));
        });

        // car_id, c_id, name, tel, pay_type -> the booking's pay request (as pay.php); 2 when no place is left; 0 {msg} otherwise
        router.add(M + "apppay.php", r -> {
            JsonObject car = cars.get(nz(r.get("car_id")));
            String cId = nz(r.get("c_id")), name = nz(r.get("name")).trim(), tel = nz(r.get("tel")).trim(), type = nz(r.get("pay_type"));
            if (s.user(cId) == null) return obj("status", 0, "msg", "请先登录");
            if (car == null) return obj("status", 0, "msg", "该车型不存在");
            if (name.isEmpty() || !tel.matches("1\\d{10}")) return obj("status", 0, "msg", "请填写正确的姓名和手机号");
            if (placesLeft(car) <= 0) return obj("status", 2, "msg", "该车型订购名额已满");
            if (!type.equals("1") && !type.equals("2")) return obj("status", 0, "msg", "请选择支付方式");
            String no = tradeNo("C");
            bookings.add(obj("pre_trade_no", no, "car_id", str(car, "car_id"), "c_id", cId, "name", name, "tel", tel, "state", "wait_pay", "time", deadline()));
            return payRequest(no, str(car, "car_name") + " 订金", new BigDecimal(str(car, "paid")).setScale(2), type);
        });
    }

    private int placesLeft(JsonObject car) {
        int left = count(str(car, "totalquota"));
        for (JsonObject b : bookings) if (str(b, "car_id").equals(str(car, "car_id")) && str(b, "state").equals("paid")) left--;
        return left;
    }

    // ---- values ----

    private static String nz(String v) {
        return v == null ? "" : v;
    }

    /** A whole number ≥ 0, or -1 when it is none. */
    private static int count(String v) {
        return v != null && v.matches("\\d{1,6}") ? Integer.parseInt(v) : -1;
    }

    private static int page(String v) {
        return count(v);
    }

    /** The items of that page; page 0 of an empty list is empty, a later page past the end is null. */
    private List<JsonObject> page(List<JsonObject> all, int page) {
        int from = page * pageSize;
        if (page > 0 && from >= all.size()) return null;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + pageSize, all.size())));
    }
}
