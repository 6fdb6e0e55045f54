// Replacement server for the news detail: comments of an article (listed by time or heat in pages, posted, replied to,
// liked, reported, deleted), likes of articles, attitude votes, adding favourites, the article of the older API with its content
// ads and comment count, the lottery prompt's "already drawn" answer and the badge reset of the detail screens. Articles of the
// older API, content ads and the starting comments come from data/news_detail_*.json.
package replacement.server;

import static replacement.server.Router.obj;
import static replacement.server.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * One store of comments serves both APIs: comment_id of the PHP host = commentID of the .NET host, news_id = infoID = contentID.
 * A comment keeps its author's c_id (shown with the author's current nickname and head when the author is a user, else with the
 * name stored on it) and, for a reply, the parent's author and text as they were when it was written. A comment posted here is
 * also added to the author's record (comments, the MyEstimateModel shape AccountEndpoints lists), a favourite to favorites.
 * Liked comments are kept per c_id in State.likes (read back by getCommentId.php). The PHP calls name their user by c_id; the
 * .NET calls by the ASP.NET_SessionId cookie: none or unknown -31, replaced by a later login -55.
 */
class NewsDetailEndpoints {
    private static final String PHP = StartEndpoints.NEWS + "/interface/NewsComment/", NET = StartEndpoints.NET + "/api/v1/";
    /** Comments per page of comment_list_1.php, latest comments per page of GetAggregateComment, most hot comments. */
    private static final int PAGE = 10, NET_PAGE = 20, HOT = 5;
    private static final String[] ATTITUDES = {"Support", "Normal", "Against"};

    interface Authed {
        Object handle(Router.Req r, JsonObject u) throws IOException;
    }

    private final State s;
    private final JsonObject accountSeeds;
    /** Older-API articles by infoID; content ads. */
    private final Map<String, JsonObject> articles = new HashMap<>();
    private final JsonArray contentAds, articleAds;
    /** Ids of every article the data files name (news_id of the news_* files, infoID here), with a title where one is given. */
    private final Map<String, JsonObject> news = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    /** news_id -> article likes; news_id -> c_ids that liked it. */
    private final Map<String, Integer> articleLikes = new HashMap<>();
    private final Map<String, Set<String>> articleLikers = new HashMap<>();
    /** infoID -> votes for Support, Normal, Against; "c_id|infoID" -> the user's vote 1..3. */
    private final Map<String, int[]> attitudes = new HashMap<>();
    private final Map<String, Integer> votes = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    /** "c_id|observeActivityID|day" of the lottery draws made. */
    private final Set<String> drawn = new HashSet<>();
    private int lastId;

    private NewsDetailEndpoints(State s) throws IOException {
        this.s = s;
        accountSeeds = s.read("account_lists.json").getAsJsonObject();
        File[] files = s.dir.listFiles((d, n) -> n.startsWith("news_") && n.endsWith(".json") && !n.startsWith("news_detail_"));
        if (files != null) for (File f : files) index(s.read(f.getName()));
        for (JsonElement e : s.read("news_detail_articles.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject(), m = a.getAsJsonObject("model");
            articles.put(str(m, "infoID"), a);
            news.put(str(m, "infoID"), obj("title", str(m, "listItemTitle"), "contentSchemeID", m.get("contentSchemeID"),
                    "imgName", str(m, "shareImg"), "columnTypeId", a.get("columnTypeId")));
        }
        JsonObject ads = s.read("news_detail_ads.json").getAsJsonObject();
        contentAds = ads.getAsJsonArray("content");
        articleAds = ads.getAsJsonArray("article");
        JsonObject seed = s.read("news_detail_comments.json").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("likes").entrySet()) articleLikes.put(e.getKey(), e.getValue().getAsInt());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("attitudes").entrySet()) {
            JsonArray v = e.getValue().getAsJsonArray();
            attitudes.put(e.getKey(), new int[] {v.get(0).getAsInt(), v.get(1).getAsInt(), v.get(2).getAsInt()});
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject parent = c.has("parent") ? comment(str(c, "parent")) : null;
            if (parent != null) refer(c, parent);
            else c.addProperty("parent", -1);
            c.addProperty("group", parent != null ? parent.get("group").getAsInt() : c.get("comment_id").getAsInt());
            for (String k : new String[] {"addr", "alias", "nickname", "usericon", "phone", "headImageUrl"}) if (!c.has(k)) c.addProperty(k, "");
            if (!c.has("favorate")) c.addProperty("favorate", 0);
            comments.add(c);
            lastId = Math.max(lastId, c.get("comment_id").getAsInt());
        }
        for (JsonObject u : s.users)
            for (JsonElement c : list(u, "comments")) lastId = Math.max(lastId, c.getAsJsonObject().get("commentID").getAsInt());
    }

    static void register(Router router, State state) throws IOException {
        NewsDetailEndpoints d = new NewsDetailEndpoints(state);
        d.current(router);
        d.old(router);
    }

    // ---- current PHP API (form posts, c_id) ----

    private void current(Router router) {
        // {column_id, news_id, time_and_heat "1" time / "0" heat, pagenum} -> 1 page, 2 no comments, 3 past the last page
        router.add(PHP + "comment_list_1.php", r -> {
            String id = nz(r.get("news_id"));
            if (!news.containsKey(id)) return obj("status", 0, "msg", "新闻不存在");
            int page;
            try {
                page = Integer.parseInt(nz(r.get("pagenum")));
            } catch (NumberFormatException e) {
                return obj("status", 0, "msg", "页码无效");
            }
            List<JsonObject> list = of(id, c -> true);
            if ("0".equals(r.get("time_and_heat"))) list.sort(Comparator.comparingInt((JsonObject c) -> -c.get("favorate").getAsInt()));
            if (list.isEmpty()) return obj("status", 2, "msg", "暂无评论,快来抢沙发吧", "comment_sum", 0);
            if (page < 0 || page * PAGE >= list.size()) return obj("status", 3, "msg", "评论已全部加载", "comment_sum", list.size());
            JsonArray data = new JsonArray();
            for (JsonObject c : list.subList(page * PAGE, Math.min(list.size(), (page + 1) * PAGE))) data.add(bean(c));
            return obj("status", 1, "msg", "", "comment_sum", list.size(), "data", data);
        });

        // {column_id, news_id, comment_id (reply only), c_id, content, addr} -> the new comment as data[0]
        router.add(PHP + "comment_1.php", r -> {
            JsonObject u = s.user(nz(r.get("c_id")));
            String id = nz(r.get("news_id")), content = nz(r.get("content")), parentId = nz(r.get("comment_id"));
            if (u == null) return obj("status", 0, "msg", "请先登录");
            if (!news.containsKey(id)) return obj("status", 0, "msg", "新闻不存在");
            if (content.trim().isEmpty()) return obj("status", 0, "msg", "评论内容不能为空");
            JsonObject parent = parentId.isEmpty() ? null : comment(parentId);
            if (!parentId.isEmpty() && (parent == null || !str(parent, "news_id").equals(id))) return obj("status", 0, "msg", "回复的评论不存在");
            JsonObject c = post(u, id, nz(r.get("column_id")), parent, content, nz(r.get("addr")), "");
            JsonArray data = new JsonArray();
            data.add(bean(c));
            return obj("status", 1, "msg", "评论成功", "comment_sum", of(id, x -> true).size(), "data", data);
        });

        // {column_id, ad_position (the article's list row)} -> the ad under that article: the one for exactly that row, else the column's
        router.add(StartEndpoints.NEWS + "/interface/news/news_info_ad.php", r -> {
            String column = nz(r.get("column_id")), position = nz(r.get("ad_position"));
            JsonObject any = null;
            for (JsonElement e : articleAds) {
                JsonObject a = e.getAsJsonObject();
                if (!str(a, "column_id").equals(column)) continue;
                if (str(a, "ad_position").equals(position)) return obj("status", 1, "data", a.get("data"));
                if (!a.has("ad_position") && any == null) any = a;
            }
            return any != null ? obj("status", 1, "data", any.get("data")) : obj("status", 0, "msg", "暂无广告");
        });

        // The detail of NewsEndpoints (registered before this class) counts the comments stored here.
        String detail = StartEndpoints.NEWS + "/interface/news/news_info_1.php";
        Router.Handler info = router.handler(detail);
        if (info != null)
            router.add(detail, r -> {
                Object out = info.handle(r);
                JsonElement data = out instanceof JsonObject ? ((JsonObject) out).get("data") : null;
                if (data != null && data.isJsonObject() && data.getAsJsonObject().has("news_info")) {
                    JsonObject n = data.getAsJsonObject().getAsJsonObject("news_info");
                    n.addProperty("comment_sum", of(str(n, "news_id"), c -> true).size());
                }
                return out;
            });

        // {news_id, column_id, c_id (logged in only)} -> like_sum and like_flag "1" when that user liked the article
        router.add(PHP + "get_news_like_info_2.php", r -> {
            String id = nz(r.get("news_id"));
            if (!news.containsKey(id)) return obj("status", 0, "msg", "新闻不存在");
            return obj("status", 1, "like_sum", articleLikes.getOrDefault(id, 0),
                    "like_flag", articleLikers.getOrDefault(id, new HashSet<>()).contains(nz(r.get("c_id"))) ? "1" : "0");
        });

        // article like {column_id, news_id[, c_id]}; comment like {comment_id, column_id[, c_id][, news_id]}; once per user
        router.add(PHP + "like_2.php", r -> {
            String cId = nz(r.get("c_id")), commentId = nz(r.get("comment_id"));
            if (!cId.isEmpty() && s.user(cId) == null) return obj("status", 0, "msg", "用户不存在");
            if (!commentId.isEmpty()) {
                JsonObject c = comment(commentId);
                if (c == null) return obj("status", 0, "msg", "评论不存在");
                if (!cId.isEmpty() && !s.likes.computeIfAbsent(cId, k -> new LinkedHashSet<>()).add(commentId)) return obj("status", 0, "msg", "已经赞过了");
                c.addProperty("favorate", c.get("favorate").getAsInt() + 1);
                return obj("status", 1, "msg", "点赞成功", "favorate", str(c, "favorate"));
            }
            String id = nz(r.get("news_id"));
            if (!news.containsKey(id)) return obj("status", 0, "msg", "新闻不存在");
            if (!cId.isEmpty() && !articleLikers.computeIfAbsent(id, k -> new HashSet<>()).add(cId)) return obj("status", 0, "msg", "已经喜欢过了");
            articleLikes.merge(id, 1, Integer::sum);
            return obj("status", 1, "msg", "喜欢成功", "like_sum", articleLikes.get(id));
        });
    }

    // ---- older .NET API (JSON posts and queries, cookie session) ----

    private void old(Router router) {
        router.add(StartEndpoints.NET + "/api/v1_2/Info/GetInfoTextV1_2", r -> {
            JsonObject a = articles.get(nz(r.get("infoID")));
            if (a == null) return obj("conclusion", -1, "remark", "文章不存在");
            JsonObject m = a.getAsJsonObject("model").deepCopy();
            if (str(m, "publishOn").replace('T', ' ').compareTo(State.now()) > 0) return obj("conclusion", -3, "remark", "文章未发布");
            m.addProperty("comments", of(str(m, "infoID"), c -> true).size());
            JsonArray about = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("about")) {
                JsonObject o = articles.get(e.getAsString());
                if (o != null) about.add(State.pick(o.getAsJsonObject("model"), "infoID", "listItemTitle", "lastModified", "listItemSchemeID", "contentSchemeID", "clicks"));
            }
            return obj("conclusion", 1, "remark", "", "data", obj("aboutListItem", about, "model", m));
        });

        // ads of a column's content pages; "index" limits one to the article at that list position
        router.add(StartEndpoints.NET + "/api/v1_2/AD/GetNewsContentADV1_2", r -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : contentAds) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "columnID").equals(r.get("columnID")) && (!a.has("index") || str(a, "index").equals(r.get("index")))) data.add(a.get("ad"));
            }
            return obj("conclusion", 1, "remark", "", "data", data);
        });

        router.add(NET + "Info/GetCommentCountByInfo", r -> {
            String id = nz(r.get("InfoID"));
            return news.containsKey(id) ? obj("conclusion", 1, "remark", "", "data", of(id, c -> true).size()) : obj("conclusion", -1, "remark", "文章不存在");
        });

        router.add(NET + "Comment/PublishComment", authed((r, u) -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            String id = str(q, "contentID"), content = str(q, "context"), parentId = str(q, "forCommentID");
            if (!news.containsKey(id)) return obj("conclusion", -1, "remark", "文章不存在");
            if (content.trim().isEmpty()) return obj("conclusion", -1, "remark", "评论内容不能为空");
            JsonObject parent = parentId.isEmpty() || parentId.equals("-1") || parentId.equals("0") ? null : comment(parentId);
            if (parent == null && !(parentId.isEmpty() || parentId.equals("-1") || parentId.equals("0")) || parent != null && !str(parent, "news_id").equals(id))
                return obj("conclusion", -1, "remark", "回复的评论不存在");
            String place = q.has("sendPlaceVisble") && !q.get("sendPlaceVisble").getAsBoolean() ? "" : str(q, "sendPlace");
            post(u, id, "", parent, content, place, str(q, "virtualName"));
            return obj("conclusion", 1, "remark", "");
        }));

        // first page (-1/-1): the user's comments, the most liked, the latest 20; later pages: the 20 before lastCommentID
        router.add(NET + "Comment/GetAggregateComment", r -> {
            String id = nz(r.get("contentID"));
            if (!news.containsKey(id)) return obj("conclusion", -1, "remark", "文章不存在");
            int last;
            try {
                last = Integer.parseInt(nz(r.get("lastCommentID")));
            } catch (NumberFormatException e) {
                return obj("conclusion", -1, "remark", "参数错误");
            }
            JsonObject u = sessionUser(r);
            JsonArray mine = new JsonArray(), hot = new JsonArray(), latest = new JsonArray();
            if (last < 0) {
                if (u != null) for (JsonObject c : of(id, c -> str(c, "c_id").equals(str(u, "c_id")))) mine.add(netBean(c));
                List<JsonObject> liked = of(id, c -> c.get("favorate").getAsInt() > 0);
                liked.sort(Comparator.comparingInt((JsonObject c) -> -c.get("favorate").getAsInt()));
                for (JsonObject c : liked.subList(0, Math.min(HOT, liked.size()))) hot.add(netBean(c));
            }
            for (JsonObject c : of(id, c -> last < 0 || c.get("comment_id").getAsInt() < last).stream().limit(NET_PAGE).collect(Collectors.toList()))
                latest.add(netBean(c));
            return obj("conclusion", 1, "remark", "", "data", obj("myComment", mine, "hotComment", hot, "comment", latest));
        });

        router.add(NET + "Comment/GetAttitude", r -> {
            String id = nz(r.get("infoId"));
            if (!news.containsKey(id)) return obj("conclusion", -1, "remark", "文章不存在");
            int[] v = attitudes.getOrDefault(id, new int[3]);
            JsonObject u = sessionUser(r), d = obj("AttitudeID", Integer.parseInt(id), "ColumnID", Math.max(0, intOr(r.get("columnId"))), "InfoID", Integer.parseInt(id),
                    "UserID", u == null ? 0 : Integer.parseInt(str(u, "c_id")));
            for (int i = 0; i < 3; i++) d.addProperty(ATTITUDES[i], v[i]);
            return obj("conclusion", 1, "remark", "", "data", d);
        });

        // 1 marks the session user's vote (all 0 without a session or vote)
        router.add(NET + "Comment/GetIsPolled", r -> {
            String id = nz(r.get("infoId"));
            if (!news.containsKey(id)) return obj("conclusion", -1, "remark", "文章不存在");
            JsonObject u = sessionUser(r), d = new JsonObject();
            int vote = u == null ? 0 : votes.getOrDefault(str(u, "c_id") + "|" + id, 0);
            for (int i = 0; i < 3; i++) d.addProperty(ATTITUDES[i], vote == i + 1 ? 1 : 0);
            return obj("conclusion", 1, "remark", "", "data", d);
        });

        // pollAttitudeNum 1..3 = the vote; disPollAttitudeNum -1 = that vote withdrawn, 0 = first vote, 1..3 = moved from there
        router.add(NET + "Comment/AttitudePoll", authed((r, u) -> {
            String id = nz(r.get("infoId"));
            int poll = intOr(r.get("pollAttitudeNum")), dis = intOr(r.get("disPollAttitudeNum"));
            if (!news.containsKey(id)) return obj("conclusion", -1, "remark", "文章不存在");
            if (poll < 1 || poll > 3 || dis < -1 || dis > 3) return obj("conclusion", -1, "remark", "参数错误");
            String key = str(u, "c_id") + "|" + id;
            int[] v = attitudes.computeIfAbsent(id, k -> new int[3]);
            Integer before = votes.remove(key);
            if (before != null) v[before - 1]--;
            if (dis != -1) {
                votes.put(key, poll);
                v[poll - 1]++;
            }
            return obj("conclusion", 1, "remark", "");
        }));

        router.add(NET + "Greate/GreateUp", authed((r, u) -> {
            JsonObject q = r.json();
            if (q == null || !"1".equals(str(q, "targetType"))) return obj("conclusion", -1, "remark", "参数错误");
            JsonObject c = comment(str(q, "targetID"));
            if (c == null) return obj("conclusion", -1, "remark", "评论不存在");
            if (!s.likes.computeIfAbsent(str(u, "c_id"), k -> new LinkedHashSet<>()).add(str(c, "comment_id"))) return obj("conclusion", -1, "remark", "已经赞过了");
            c.addProperty("favorate", c.get("favorate").getAsInt() + 1);
            return obj("conclusion", 1, "remark", "");
        }));

        // {splicingString: "commentID,infoId,columnTypeId;…"}: only the user's own comments
        router.add(NET + "SettingsPanel/TempDeleteMyComments", authed((r, u) -> {
            JsonObject q = r.json();
            List<JsonObject> gone = new ArrayList<>();
            for (String part : (q == null ? "" : str(q, "splicingString")).split(";")) {
                if (part.trim().isEmpty()) continue;
                JsonObject c = comment(part.split(",")[0].trim());
                if (c == null || !str(c, "c_id").equals(str(u, "c_id"))) return obj("conclusion", -1, "remark", "评论不存在");
                gone.add(c);
            }
            if (gone.isEmpty()) return obj("conclusion", -1, "remark", "参数错误");
            for (JsonObject c : gone) delete(u, str(c, "comment_id"));
            return obj("conclusion", 1, "remark", "");
        }));

        // MyEstimateActivity's delete (AccountEndpoints) takes the comment off its article too
        String mine = NET + "SettingsPanel/DeleteMyComments";
        Router.Handler deleteMine = router.handler(mine);
        if (deleteMine != null)
            router.add(mine, r -> {
                Object out = deleteMine.handle(r);
                JsonObject q = r.json(), u = sessionUser(r);
                if (u != null && q != null && out instanceof JsonObject && ((JsonObject) out).get("conclusion").getAsInt() == 1)
                    for (JsonElement d : q.getAsJsonArray("deletes")) {
                        JsonObject c = comment(str(d.getAsJsonObject(), "deleteCommentID"));
                        if (c != null && str(c, "c_id").equals(str(u, "c_id"))) comments.remove(c);
                    }
                return out;
            });

        router.add(NET + "Comment/ReportComment", authed((r, u) -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            if (comment(str(q, "commentID")) == null) return obj("conclusion", -1, "remark", "评论不存在");
            if (str(q, "reportReason").trim().isEmpty()) return obj("conclusion", -1, "remark", "请选择举报原因");
            JsonObject report = State.pick(q, "commentID", "reportReason", "reportContent", "criticsID", "cityID");
            report.addProperty("reportUserID", Integer.parseInt(str(u, "c_id")));
            report.addProperty("createDateTime", State.now());
            reports.add(report);
            return obj("conclusion", 1, "remark", "举报成功");
        }));

        // Favorite {FGId, InfoId, ColumnTypeId} -> the new MyCollectPageModel (deleted by AccountEndpoints' DelFavorites)
        router.add(NET + "Favorite/AddFavorite", authed((r, u) -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            String id = str(q, "InfoId");
            JsonObject n = news.get(id);
            if (n == null) return obj("conclusion", -1, "remark", "文章不存在");
            JsonArray favorites = list(u, "favorites");
            for (JsonElement f : favorites)
                if (str(f.getAsJsonObject().getAsJsonObject("Data"), "infoID").equals(id)) return obj("conclusion", 2, "remark", "已经收藏过了");
            int fid = 0;
            for (JsonObject o : s.users)
                for (JsonElement f : list(o, "favorites")) fid = Math.max(fid, f.getAsJsonObject().get("FId").getAsInt());
            int scheme = n.has("contentSchemeID") ? n.get("contentSchemeID").getAsInt() : 1;
            JsonObject f = obj("FId", fid + 1, "FgId", q.has("FGId") ? q.get("FGId").getAsInt() : 1, "CreateDateTime", State.now(),
                    "dataTypeName", scheme == 2 ? "图集" : "新闻", "Data", obj("infoID", Integer.parseInt(id), "contentSchemeID", scheme,
                            "listItemTitle", str(n, "title"), "imgName", str(n, "imgName"), "columnTypeId", q.has("ColumnTypeId") ? q.get("ColumnTypeId").getAsInt() : 0));
            favorites.add(f);
            return obj("conclusion", 1, "remark", "", "data", f);
        }));

        // The lottery prompt (GetBigImageById of StartEndpoints) also answers 2 once the session user drew today (Roulette of TvEndpoints).
        String roulette = NET + "ObserveActivity/Roulette", prompt = NET + "ObserveActivity/GetBigImageById";
        Router.Handler draw = router.handler(roulette), check = router.handler(prompt);
        if (draw != null && check != null) {
            router.add(roulette, r -> {
                Object out = draw.handle(r);
                JsonObject u = sessionUser(r);
                if (u != null && out instanceof JsonObject && ((JsonObject) out).get("conclusion").getAsInt() == 1)
                    drawn.add(str(u, "c_id") + "|" + r.get("observeActivityID") + "|" + LocalDate.now());
                return out;
            });
            router.add(prompt, r -> {
                JsonObject u = sessionUser(r);
                if (u != null && drawn.contains(str(u, "c_id") + "|" + r.get("observeActivityId") + "|" + LocalDate.now()))
                    return obj("conclusion", 2, "remark", "今天已经抽过奖了");
                return check.handle(r);
            });
        }

        router.add(NET + "SettingsPanel/ResetBadge", r -> nz(r.get("token")).isEmpty() ? obj("conclusion", -1, "remark", "参数错误")
                : obj("conclusion", 1, "remark", ""));
    }

    // ---- comments ----

    /** The comments of an article, newest first, that pass the test. */
    private List<JsonObject> of(String newsId, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) if (str(c, "news_id").equals(newsId) && test.test(c)) list.add(c);
        list.sort(Comparator.comparingInt((JsonObject c) -> -c.get("comment_id").getAsInt()));
        return list;
    }

    private JsonObject comment(String id) {
        for (JsonObject c : comments) if (str(c, "comment_id").equals(id)) return c;
        return null;
    }

    /** Stores a comment (a reply when parent is set) and adds it to the author's record; the author is trusted. */
    private JsonObject post(JsonObject u, String newsId, String columnId, JsonObject parent, String content, String addr, String alias) {
        int id = ++lastId;
        JsonObject c = obj("comment_id", id, "news_id", Integer.parseInt(newsId), "column_id", columnId, "c_id", str(u, "c_id"), "content", content,
                "addr", addr, "alias", alias, "time", State.now(), "favorate", 0, "parent", parent == null ? -1 : parent.get("comment_id").getAsInt(),
                "group", parent == null ? id : parent.get("group").getAsInt(), "nickname", "", "usericon", "", "phone", "", "headImageUrl", "");
        if (parent != null) refer(c, parent);
        comments.add(c);
        JsonObject n = news.get(newsId), b = netBean(c);
        b.addProperty("publishDateTime", str(c, "time"));
        b.addProperty("contentID", Integer.parseInt(newsId));
        b.addProperty("contentSchemeID", n.has("contentSchemeID") ? n.get("contentSchemeID").getAsInt() : 1);
        b.addProperty("comments", 0);
        b.addProperty("originaltID", Integer.parseInt(newsId));
        b.addProperty("originaltsummary", str(n, "title"));
        b.addProperty("columnTypeId", n.has("columnTypeId") ? n.get("columnTypeId").getAsInt() : 1);
        list(u, "comments").add(b);
        return c;
    }

    private void delete(JsonObject u, String id) {
        comments.removeIf(c -> str(c, "comment_id").equals(id));
        list(u, "comments").remove(find(list(u, "comments"), "commentID", id));
    }

    /** Keeps on a reply whom and what it answers, as shown then. */
    private void refer(JsonObject c, JsonObject parent) {
        JsonObject a = author(parent);
        c.addProperty("refName", name(parent));
        c.addProperty("refPhone", str(a, "phone"));
        c.addProperty("refContent", str(parent, "content"));
    }

    /** The author's user record, or the comment itself for an author who is no user here. */
    private JsonObject author(JsonObject c) {
        JsonObject u = s.user(str(c, "c_id"));
        return u != null ? u : c;
    }

    private String name(JsonObject c) {
        JsonObject a = author(c);
        return !str(c, "alias").isEmpty() ? str(c, "alias") : !str(a, "nickname").isEmpty() ? str(a, "nickname") : str(a, "virtualName");
    }

    /** A comment as CommentsBean. */
    private JsonObject bean(JsonObject c) {
        JsonObject a = author(c);
        boolean reply = c.get("parent").getAsInt() != -1;
        return obj("comment_id", str(c, "comment_id"), "c_id", str(c, "c_id"), "nickname", str(a, "nickname"), "usericon", str(a, "usericon"),
                "favorate", str(c, "favorate"), "addr", str(c, "addr"), "time", str(c, "time"), "replyflag", reply ? "1" : "0",
                "content", str(c, "content"), "c_tel1", reply ? str(c, "refPhone") : "", "nickname1", reply ? str(c, "refName") : "",
                "content1", reply ? str(c, "refContent") : "");
    }

    /** A comment as the .NET Comment. */
    private JsonObject netBean(JsonObject c) {
        int parent = c.get("parent").getAsInt();
        return obj("commentID", c.get("comment_id").getAsInt(), "commentGroupNum", c.get("group").getAsInt(), "isRootRating", parent == -1,
                "forCommentID", parent, "refUserName", str(c, "refName"), "refContext", str(c, "refContent"), "context", str(c, "content"),
                "publishDateTime", str(c, "time").replace(' ', 'T'), "criticsID", Integer.parseInt(str(c, "c_id")), "criticsName", name(c),
                "greats", c.get("favorate").getAsInt(), "sendPoint", "", "sendPlace", str(c, "addr"), "headImageUrl", str(author(c), "headImageUrl"));
    }

    // ---- data and sessions ----

    /** Notes every object of a news data file that carries a news_id (with its title, content_type and image when given). */
    private void index(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) index(x);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        if (o.has("news_id") && o.get("news_id").isJsonPrimitive() && !news.containsKey(str(o, "news_id")) && o.has("title"))
            news.put(str(o, "news_id"), obj("title", str(o, "title"), "contentSchemeID", "2".equals(str(o, "content_type")) ? 2 : 1, "imgName", ""));
        for (Map.Entry<String, JsonElement> m : o.entrySet()) index(m.getValue());
    }

    /** A list member of the user record, seeded from account_lists.json on first use (as AccountEndpoints does). */
    private JsonArray list(JsonObject u, String key) {
        if (!u.has(key)) {
            JsonObject seed = accountSeeds.getAsJsonObject(str(u, "c_id"));
            u.add(key, seed != null && seed.has(key) ? seed.get(key).deepCopy() : new JsonArray());
        }
        return u.getAsJsonArray(key);
    }

    private static JsonElement find(JsonArray list, String key, String value) {
        for (JsonElement e : list) if (e.isJsonObject() && str(e.getAsJsonObject(), key).equals(value)) return e;
        return null;
    }

    private static String session(Router.Req r) {
        List<String> headers = r.ex.getRequestHeaders().get("Cookie");
        if (headers != null)
            for (String h : headers)
                for (String c : h.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("ASP.NET_SessionId")) return kv[1];
                }
        return "";
    }

    /** The user of a current session, or null. */
    private JsonObject sessionUser(Router.Req r) {
        String sid = session(r);
        JsonObject u = s.sessions.get(sid);
        return u != null && sid.equals(str(u, "session")) ? u : null;
    }

    /** A handler for the logged-in user of the session: -31 without a known session, -55 when a later login replaced it. */
    private Router.Handler authed(Authed h) {
        return r -> {
            String sid = session(r);
            JsonObject u = s.sessions.get(sid);
            if (u == null) return obj("conclusion", -31, "remark", "会话状态缺失");
            if (!sid.equals(str(u, "session"))) return obj("conclusion", -55, "remark", "该账户已经在其他地方登录");
            return h.handle(r, u);
        };
    }

    private static int intOr(String v) {
        try {
            return Integer.parseInt(nz(v).trim());
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }
}
