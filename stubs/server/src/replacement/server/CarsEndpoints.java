// Replacement server for cars and traffic: the car market (hot cars, brands, dealer pages, car details), car likes and dealer follows, the violation query (subscribed cars of the session user) and the older car channel of the old info list API.
package replacement.server;

import static replacement.server.Router.obj;
import static replacement.server.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Car shop (form posts on the news host, answers {status}): cars and dealers come from cars_market.json, likes and follows are kept
 * per c_id in memory on top of the counts of the data file. Violation query (.NET, answers {conclusion}): the user is the one of the
 * ASP.NET_SessionId cookie (AccountEndpoints.authed: -31 without a session, -55 when a later login replaced it); each user keeps at
 * most maxCars subscriptions with the plate unique per user, seeded from cars_violations.json, and each subscription lists the records
 * of that file for its plate and city. The old car channel serves column 7 from cars_channel.json; other columns go to the handler
 * registered for those URLs before this one, if any.
 */
class CarsEndpoints {
    private static final String M = StartEndpoints.NEWS + "/interface/automall/", Q = StartEndpoints.NET + "/api/v1/Srdz/";

    private final State s;
    private final int pageSize, maxCars;
    private final List<JsonObject> traders = new ArrayList<>(), cars = new ArrayList<>(), cities = new ArrayList<>(), records = new ArrayList<>();
    /** car_id -> c_id of the users who liked it; t_id -> c_id of the followers. */
    private final Map<String, Set<String>> carLikes = new HashMap<>(), follows = new HashMap<>();
    /** c_id -> that user's subscriptions (SubscribeRecordItem records). */
    private final Map<String, List<JsonObject>> subscriptions = new HashMap<>();
    private int lastSubscribeId;

    private CarsEndpoints(State s) throws IOException {
        this.s = s;
        JsonObject market = s.read("cars_market.json").getAsJsonObject(), query = s.read("cars_violations.json").getAsJsonObject();
        pageSize = market.get("pageSize").getAsInt();
        maxCars = query.get("maxCars").getAsInt();
        addAll(traders, market.getAsJsonArray("traders"));
        addAll(cars, market.getAsJsonArray("cars"));
        addAll(cities, query.getAsJsonArray("cities"));
        addAll(records, query.getAsJsonArray("records"));
        for (Map.Entry<String, JsonElement> e : query.getAsJsonObject("subscriptions").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                JsonObject item = r.getAsJsonObject().deepCopy();
                item.addProperty("userID", Integer.parseInt(e.getKey()));
                item.addProperty("cityName", cityName(item.get("city_id").getAsInt()));
                lastSubscribeId = Math.max(lastSubscribeId, item.get("subscribeID").getAsInt());
                list.add(item);
            }
            subscriptions.put(e.getKey(), list);
        }
    }

    static void register(Router router, State state) throws IOException {
        CarsEndpoints c = new CarsEndpoints(state);
        c.market(router);
        c.violations(router);
        c.channel(router, state.read("cars_channel.json").getAsJsonObject());
    }

    // ---- car market (PHP form posts, c_id) ----

    private void market(Router router) {
        // pagenum "0","1",… -> status 1 {EC (featured dealers), data (a page of hot cars), brand {letter: [{id: t_id, value: brand}]}}; 3 past the end
        router.add(M + "hotcar.php", r -> {
            int page = page(r.get("pagenum"));
            if (page < 0) return obj("status", 0, "msg", "参数错误");
            List<JsonObject> data = page(cars, page);
            if (data == null) return obj("status", 3, "msg", "没有更多了");
            JsonArray ec = new JsonArray();
            for (JsonObject t : traders)
                if (!str(t, "ec_img").isEmpty()) ec.add(obj("t_id", str(t, "t_id"), "ec_name", str(t, "t_name"), "ec_img", str(t, "ec_img")));
            Map<String, JsonArray> brand = new TreeMap<>();
            for (JsonObject t : traders) brand.computeIfAbsent(str(t, "letter"), k -> new JsonArray()).add(obj("id", str(t, "t_id"), "value", str(t, "brand")));
            return obj("status", 1, "pagenum", page, "EC", ec, "data", listItems(data), "brand", brand);
        });

        // t_id, pagenum -> status 1 {img_url, logo_img, t_name, data}; 3 past the end; 2 {msg} for an unknown dealer
        router.add(M + "trader_hotcar.php", r -> {
            JsonObject t = trader(r.get("t_id"));
            if (t == null) return obj("status", 2, "msg", "该商家不存在");
            int page = page(r.get("pagenum"));
            if (page < 0) return obj("status", 2, "msg", "参数错误");
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject c : cars) if (str(c, "t_id").equals(str(t, "t_id"))) own.add(c);
            List<JsonObject> data = page(own, page);
            if (data == null) return obj("status", 3, "msg", "没有更多了");
            return obj("status", 1, "img_url", str(t, "img_url"), "logo_img", str(t, "logo_img"), "t_name", str(t, "t_name"), "data", listItems(data));
        });

        // car_id -> status 1 {data: the car with its dealer's fields}
        router.add(M + "car_details_1.php", r -> {
            JsonObject c = car(r.get("car_id"));
            if (c == null) return obj("status", 0, "msg", "该车型不存在");
            JsonObject d = State.pick(c, "car_id", "car_name", "car_type_name", "thumbnail_img", "dd_price", "original_price", "totalquota", "paid",
                    "share_url", "top_img", "discount_msg", "style_show");
            JsonObject t = trader(str(c, "t_id"));
            for (String k : new String[] {"t_id", "t_name", "t_addr", "t_tel", "logo_img", "nav_status", "nav_img", "position"}) d.addProperty(k, str(t, k));
            return obj("status", 1, "data", d);
        });

        // car_id, c_id, flag "1" like (1; 3 when already liked) or "0" query (1) -> {enjoy_num, sta "1" liked / "0"}
        router.add(M + "car_like.php", r -> {
            JsonObject c = car(r.get("car_id"));
            String cId = nz(r.get("c_id")), flag = nz(r.get("flag"));
            if (c == null || s.user(cId) == null || !(flag.equals("0") || flag.equals("1"))) return obj("status", 0, "msg", "参数错误");
            Set<String> likers = carLikes.computeIfAbsent(str(c, "car_id"), k -> new HashSet<>());
            int status = flag.equals("1") && !likers.add(cId) ? 3 : 1;
            return obj("status", status, "enjoy_num", String.valueOf(c.get("enjoy_num").getAsInt() + likers.size()), "sta", likers.contains(cId) ? "1" : "0");
        });

        // t_id, c_id, flag "1" follow (1; 3 when already), "0" unfollow (4; 5 when not followed), "2" query (1) -> {like_num, sta "1" followed / "0"}
        router.add(M + "trader_like.php", r -> {
            JsonObject t = trader(r.get("t_id"));
            String cId = nz(r.get("c_id")), flag = nz(r.get("flag"));
            if (t == null || s.user(cId) == null) return obj("status", 0, "msg", "参数错误");
            Set<String> followers = follows.computeIfAbsent(str(t, "t_id"), k -> new HashSet<>());
            int status;
            if (flag.equals("1")) status = followers.add(cId) ? 1 : 3;
            else if (flag.equals("0")) status = followers.remove(cId) ? 4 : 5;
            else if (flag.equals("2")) status = 1;
            else return obj("status", 0, "msg", "参数错误");
            return obj("status", status, "like_num", String.valueOf(t.get("like_num").getAsInt() + followers.size()), "sta", followers.contains(cId) ? "1" : "0");
        });
    }

    private JsonObject trader(String id) {
        for (JsonObject t : traders) if (str(t, "t_id").equals(id)) return t;
        return null;
    }

    private JsonObject car(String id) {
        for (JsonObject c : cars) if (str(c, "car_id").equals(id)) return c;
        return null;
    }

    /** The page number ("0", "1", …), or -1 when it is not one. */
    private static int page(String v) {
        return v != null && v.matches("\\d{1,6}") ? Integer.parseInt(v) : -1;
    }

    /** The items of that page; page 0 of an empty list is empty, a later page past the end is null. */
    private List<JsonObject> page(List<JsonObject> all, int page) {
        int from = page * pageSize;
        if (page > 0 && from >= all.size()) return null;
        return all.subList(Math.min(from, all.size()), Math.min(from + pageSize, all.size()));
    }

    /** Hot-car rows (HotCarDataListBeans). */
    private static JsonArray listItems(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject c : list) a.add(State.pick(c, "car_id", "car_name", "slogan", "dd_price", "original_price", "thumbnail_img", "timestamp"));
        return a;
    }

    // ---- violation query (.NET, cookie session) ----

    private void violations(Router router) {
        router.add(Q + "GetSubscribeRecord", AccountEndpoints.authed(s, (r, u) -> {
            JsonArray data = new JsonArray();
            for (JsonObject item : subscriptions(u)) {
                JsonArray list = new JsonArray();
                int money = 0, fen = 0;
                for (JsonObject v : records)
                    if (str(v, "hphm").equalsIgnoreCase(str(item, "hphm")) && str(v, "city_id").equals(str(item, "city_id"))) {
                        list.add(State.pick(v, "occur_area", "info", "money", "fen", "occur_date"));
                        money += v.get("money").getAsInt();
                        fen += v.get("fen").getAsInt();
                    }
                data.add(obj("subscribeRecord", item, "tj", obj("count", list.size(), "money", money, "fen", fen), "list", list));
            }
            return obj("conclusion", 1, "remark", "", "data", data);
        }));

        router.add(Q + "DeleteSubscribeRecord", AccountEndpoints.authed(s, (r, u) -> {
            JsonObject item = subscription(u, r.get("subscribeID"));
            if (item == null) return obj("conclusion", -1, "remark", "订阅记录不存在");
            subscriptions(u).remove(item);
            return obj("conclusion", 1, "remark", "删除成功");
        }));

        router.add(Q + "AddSubscribeRecord", AccountEndpoints.authed(s, (r, u) -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            JsonObject item = new JsonObject();
            JsonObject bad = fill(item, q, u, null);
            if (bad != null) return bad;
            if (subscriptions(u).size() >= maxCars) return obj("conclusion", 2, "remark", "该用户订阅数量已超过" + maxCars + "辆");
            item.addProperty("subscribeID", ++lastSubscribeId);
            item.addProperty("cycleTime", 1);
            item.addProperty("createDateTime", State.now());
            subscriptions(u).add(item);
            return obj("conclusion", 1, "remark", "订阅成功");
        }));

        router.add(Q + "UpdateSubscribeRecord", AccountEndpoints.authed(s, (r, u) -> {
            JsonObject q = r.json();
            JsonObject item = q == null ? null : subscription(u, str(q, "subscribeID"));
            if (item == null) return obj("conclusion", -1, "remark", "订阅记录不存在");
            JsonObject edited = item.deepCopy(), bad = fill(edited, q, u, item);
            if (bad != null) return bad;
            for (Map.Entry<String, JsonElement> e : edited.entrySet()) item.add(e.getKey(), e.getValue());
            return obj("conclusion", 1, "remark", "修改成功");
        }));
    }

    private List<JsonObject> subscriptions(JsonObject u) {
        return subscriptions.computeIfAbsent(str(u, "c_id"), k -> new ArrayList<>());
    }

    private JsonObject subscription(JsonObject u, String id) {
        for (JsonObject item : subscriptions(u)) if (str(item, "subscribeID").equals(id)) return item;
        return null;
    }

    /**
     * Copies the AddSubscribeRecordBean fields of the body into the record; null when they are good, else the answer: 4 for a plate
     * without its number, 5 for an empty frame number, 3 for a plate this user already subscribed (other than the record edited),
     * -1 for a city the query does not cover or a car type other than "01"/"02" (none given means "02", 小型车).
     */
    private JsonObject fill(JsonObject item, JsonObject q, JsonObject u, JsonObject edited) {
        String hphm = str(q, "hphm").trim().toUpperCase(), classno = str(q, "classno").trim(), type = str(q, "car_type");
        if (hphm.length() < 2) return obj("conclusion", 4, "remark", "车牌号为空");
        if (classno.isEmpty()) return obj("conclusion", 5, "remark", "车架号为空");
        int city = str(q, "city_id").matches("\\d{1,9}") ? q.get("city_id").getAsInt() : 0;
        if (cityName(city) == null) return obj("conclusion", -1, "remark", "暂不支持该城市的违章查询");
        if (type.isEmpty()) type = "02";
        if (!type.equals("01") && !type.equals("02")) return obj("conclusion", -1, "remark", "车辆类型无效");
        for (JsonObject other : subscriptions(u))
            if (other != edited && str(other, "hphm").equals(hphm)) return obj("conclusion", 3, "remark", "车牌号已被当前用户订阅过");
        item.addProperty("userID", Integer.parseInt(str(u, "c_id")));
        item.addProperty("hphm", hphm);
        item.addProperty("classno", classno);
        item.addProperty("engineno", str(q, "engineno").trim());
        item.addProperty("city_id", city);
        item.addProperty("car_type", type);
        item.addProperty("remark", str(q, "remark"));
        item.addProperty("cityName", cityName(city));
        return null;
    }

    private String cityName(int id) {
        for (JsonObject c : cities) if (c.get("city_id").getAsInt() == id) return str(c, "city_name");
        return null;
    }

    // ---- older car channel (old info list API, GET) ----

    private void channel(Router router, JsonObject data) {
        String column = str(data, "columnId");
        int size = data.get("pageSize").getAsInt();
        List<JsonObject> items = new ArrayList<>();
        addAll(items, data.getAsJsonArray("items"));
        items.sort((a, b) -> str(b, "publishOn").compareTo(str(a, "publishOn")));

        // columnId, columnTypeId -> {conclusion 1, data: the pager items and the first page of list items}
        column(router, "/api/V1_2/Info/GetInfoPageV1_2", column, r -> {
            JsonArray out = new JsonArray();
            int rows = 0;
            for (JsonObject i : items)
                if (focus(i)) out.add(i);
                else if (rows++ < size) out.add(i);
            return obj("conclusion", 1, "remark", "", "data", out);
        });

        // columnId, columnTypeId, lastPublishOn (list items older than it; "null" or empty: by pageNum from 1), pageNum -> {conclusion 1, data}
        column(router, "/api/v1_1/Info/GetInfoPageBeforeV1_1", column, r -> {
            String last = nz(r.get("lastPublishOn"));
            boolean byTime = !last.isEmpty() && !last.equals("null");
            int page = page(r.get("pageNum")), skip = byTime ? 0 : Math.max(page - 1, 0) * size;
            JsonArray out = new JsonArray();
            for (JsonObject i : items)
                if (!focus(i) && (!byTime || str(i, "publishOn").compareTo(last) < 0) && skip-- <= 0 && out.size() < size) out.add(i);
            return obj("conclusion", 1, "remark", "", "data", out);
        });

        // columnId, columnTypeId, infoID -> the item's clicks + 1
        column(router, "/api/v1/Info/UpdateInfoClicks", column, r -> {
            for (JsonObject i : items)
                if (str(i, "infoID").equals(r.get("infoID"))) {
                    i.addProperty("clicks", i.get("clicks").getAsInt() + 1);
                    return obj("conclusion", 1, "remark", "");
                }
            return obj("conclusion", -1, "remark", "资讯不存在");
        });
    }

    /** Serves the path for this column; another column goes to the handler registered before (answer -1 when there is none). */
    private static void column(Router router, String path, String column, Router.Handler h) {
        String url = StartEndpoints.NET + path;
        Router.Handler other = router.handler(url);
        router.add(url, r -> column.equals(r.get("columnId")) ? h.handle(r)
                : other != null ? other.handle(r) : obj("conclusion", -1, "remark", "栏目不存在"));
    }

    private static boolean focus(JsonObject i) {
        return str(i, "adSchemeID").equals("802") || str(i, "listItemSchemeID").equals("2");
    }

    private static void addAll(List<JsonObject> to, JsonArray from) {
        for (JsonElement e : from) to.add(e.getAsJsonObject());
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }
}
