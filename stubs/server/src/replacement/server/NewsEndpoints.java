// Replacement server for the news lists of the current PHP API: a column's news list (pull-down and load-more cursors),
// the detail of a news item, the video list of a video item, a special report (also as a topic of the older API) and the news search. The news come from data/news_items.json.
package replacement.server;

import static replacement.server.Router.obj;
import static replacement.server.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Lists are newest first; an item's ranking is its time as digits, so a larger ranking is newer. Pinned items (news_position
 * 1 head, 2 top) come first on a first page and on a pull-down that finds newer items, and are never paged. Reading a detail
 * counts one view. Replies: status 1 with data; 3 when a list cursor reaches nothing more; 0 with msg for bad input.
 */
class NewsEndpoints {
    private static final String NEWS = StartEndpoints.NEWS + "/interface/news/";
    /** Unpinned items per page of a list and of the search. */
    private static final int PAGE = 10;
    /** Related items under a detail. */
    private static final int RELATED = 3;
    /** Fields of a list item (NewNewsListBean). */
    private static final String[] LIST_FIELDS = {"news_id", "column_id", "content_type", "news_type", "news_position", "title", "info_from",
            "time", "view_num", "comment_sum", "slide_show_img", "small_img", "info_video", "info_img_sum", "news_tag"};

    /** Every item, newest first. */
    private final List<JsonObject> items = new ArrayList<>();
    private final Map<String, JsonObject> byId = new HashMap<>();
    /** column_id -> column_name of the channel catalogue. */
    private final Map<String, String> columns = new HashMap<>();

    private NewsEndpoints(State s) throws IOException {
        for (JsonElement e : s.read("news_items.json").getAsJsonObject().getAsJsonArray("items")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("ranking", str(o, "time").replaceAll("\\D", ""));
            items.add(o);
            byId.put(str(o, "news_id"), o);
        }
        items.sort((a, b) -> str(b, "ranking").compareTo(str(a, "ranking")));
        for (Map.Entry<String, JsonElement> preset : s.read("columns.json").getAsJsonObject().entrySet())
            if (preset.getValue().isJsonArray())
                for (JsonElement c : preset.getValue().getAsJsonArray()) columns.put(str(c.getAsJsonObject(), "column_id"), str(c.getAsJsonObject(), "column_name"));
    }

    static void register(Router router, State state) throws IOException {
        new NewsEndpoints(state).routes(router);
    }

    private void routes(Router router) {
        // {column_id, r_type "1" newest / pull-down with ranking_top, "0" older than ranking_foot}
        router.add(NEWS + "news_list.php", r -> {
            String column = nz(r.get("column_id")), top = nz(r.get("ranking_top")), foot = nz(r.get("ranking_foot"));
            if (!column.matches("\\d+")) return obj("status", 0, "msg", "栏目不存在");
            List<JsonObject> list = new ArrayList<>();
            if ("0".equals(r.get("r_type"))) {
                if (!foot.isEmpty()) list = page(x -> column.equals(str(x, "column_id")) && !pinned(x) && str(x, "ranking").compareTo(foot) < 0, 0);
            } else if (!"1".equals(r.get("r_type"))) {
                return obj("status", 0, "msg", "参数错误");
            } else {
                list = page(x -> column.equals(str(x, "column_id")) && !pinned(x) && str(x, "ranking").compareTo(top) > 0, 0);
                if (!list.isEmpty()) list.addAll(0, filter(x -> column.equals(str(x, "column_id")) && pinned(x)));
            }
            return obj("status", list.isEmpty() ? 3 : 1, "msg", list.isEmpty() ? "没有更多了" : "",
                    "data", obj("status_refresh", "1", "time_status", State.now(), "news_list", summaries(list), "ad_list", new JsonArray()));
        });

        // {news_id, column_id} -> news_info (body, images, related items of the column) and the top ad of the item, if any
        router.add(NEWS + "news_info_1.php", r -> {
            JsonObject o = byId.get(nz(r.get("news_id")));
            if (o == null) return obj("status", 0, "msg", "新闻不存在");
            o.addProperty("view_num", o.get("view_num").getAsInt() + 1);
            JsonObject info = State.pick(o, "news_id", "title", "info_from", "time", "view_num", "content", "info_img");
            info.addProperty("comment_sum", Integer.parseInt(str(o, "comment_sum")));
            info.addProperty("share_url", str(o, "share_url"));
            info.addProperty("share_img", str(o, "share_img"));
            List<JsonObject> related = filter(x -> x != o && str(x, "column_id").equals(str(o, "column_id")));
            info.add("news_list", summaries(related.subList(0, Math.min(RELATED, related.size()))));
            return obj("status", 1, "data", obj("news_info", info, "ad_info", o.get("ad_info")));
        });

        // {news_id, column_id} -> the video first, then the other videos of its column; every field as text (VideoNewsListBean)
        router.add(NEWS + "video_list.php", r -> {
            JsonObject o = byId.get(nz(r.get("news_id")));
            if (o == null || !"4".equals(str(o, "content_type"))) return obj("status", 0, "msg", "视频不存在");
            List<JsonObject> list = filter(x -> x != o && "4".equals(str(x, "content_type")) && str(x, "column_id").equals(str(o, "column_id")));
            list.add(0, o);
            JsonArray videos = new JsonArray();
            for (JsonElement e : summaries(list)) {
                JsonObject v = new JsonObject();
                for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) v.addProperty(m.getKey(), m.getValue().getAsString());
                videos.add(v);
            }
            return obj("status", 1, "data", obj("special_name", columns.getOrDefault(str(o, "column_id"), "") + "视频", "video_list", videos));
        });

        // {news_id, column_id} -> the special report (content_type 5) with its groups of member items
        router.add(NEWS + "special_news.php", r -> {
            JsonObject o = byId.get(nz(r.get("news_id")));
            if (o == null || !o.has("special")) return obj("status", 0, "msg", "专题不存在");
            JsonObject sp = o.getAsJsonObject("special"), data = State.pick(sp, "abstract_top", "abstract_content", "top_img", "column_img");
            JsonArray groups = new JsonArray();
            for (JsonElement g : sp.getAsJsonArray("groups")) {
                List<JsonObject> members = new ArrayList<>();
                for (JsonElement id : g.getAsJsonObject().getAsJsonArray("news_ids")) if (byId.containsKey(id.getAsString())) members.add(byId.get(id.getAsString()));
                groups.add(obj("special_name", str(g.getAsJsonObject(), "special_name"), "focus_news", summaries(members)));
            }
            data.add("news_list", groups);
            return obj("status", 1, "data", data);
        });

        // older API, GET columnId, columnTypeId, infoID -> the same special as a topic: group names, banner, members with groupOrder (a row shows its summary: the title)
        router.add(StartEndpoints.NET + "/api/v1/Info/GetTopicList", r -> {
            JsonObject o = byId.get(nz(r.get("infoID")));
            if (o == null || !o.has("special")) return obj("conclusion", -1, "remark", "专题不存在");
            JsonObject sp = o.getAsJsonObject("special");
            JsonArray names = new JsonArray(), list = new JsonArray();
            for (JsonElement g : sp.getAsJsonArray("groups")) {
                for (JsonElement id : g.getAsJsonObject().getAsJsonArray("news_ids")) {
                    JsonObject m = byId.get(id.getAsString());
                    if (m == null) continue;
                    boolean gallery = str(m, "content_type").equals("2");
                    list.add(obj("infoID", m.get("news_id"), "contentSchemeID", gallery ? 2 : 1, "listItemSchemeID", 1, "listItemStyleID", 1,
                            "listItemTitle", str(m, "title"), "newsource", str(m, "info_from"), "groupOrder", names.size(), "clicks", m.get("view_num"),
                            "imageCount", Integer.parseInt(str(m, "info_img_sum")), "featureID", 1, "publishOn", str(m, "time").replace(' ', 'T'),
                            "listItemExpand", Collections.singletonList(obj("summary", str(m, "title"), "imgName", str(m, "small_img").split(",")[0]))));
                }
                names.add(str(g.getAsJsonObject(), "special_name"));
            }
            return obj("conclusion", 1, "remark", "", "data", obj("topicID", o.get("news_id"), "groupNames", names,
                    "topicExpand", Collections.singletonList(obj("summary", str(sp, "abstract_content"), "bannerImage", str(sp, "top_img"))), "topicList", list));
        });

        // {title, pagenum from 0} -> items whose title holds the words, newest first; 0 when nothing is found on that page
        router.add("http://news-search.example/interface/news/search_news.php", r -> {
            String words = nz(r.get("title")).trim();
            int page;
            try {
                page = Integer.parseInt(nz(r.get("pagenum")));
            } catch (NumberFormatException e) {
                return obj("status", 0, "msg", "页码无效");
            }
            List<JsonObject> list = words.isEmpty() || page < 0 ? new ArrayList<>() : page(x -> str(x, "title").contains(words), page);
            if (list.isEmpty()) return obj("status", 0, "msg", "没有搜索到相关新闻");
            return obj("status", 1, "data", obj("news_list", summaries(list), "ad_list", new JsonArray()));
        });
    }

    private static boolean pinned(JsonObject o) {
        String position = str(o, "news_position");
        return position.equals("1") || position.equals("2");
    }

    private List<JsonObject> filter(Predicate<JsonObject> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : items) if (p.test(o)) list.add(o);
        return list;
    }

    private List<JsonObject> page(Predicate<JsonObject> p, int page) {
        List<JsonObject> list = filter(p);
        return page * PAGE >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(page * PAGE, Math.min(list.size(), (page + 1) * PAGE)));
    }

    /** The list fields of the items, with ranking and column_name. */
    private JsonArray summaries(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            JsonObject x = State.pick(o, LIST_FIELDS);
            x.addProperty("ranking", str(o, "ranking"));
            x.addProperty("column_name", columns.getOrDefault(str(o, "column_id"), ""));
            a.add(x);
        }
        return a;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
