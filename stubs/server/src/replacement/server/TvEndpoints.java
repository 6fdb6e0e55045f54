// Replacement server for TV and the rest: TV channels with now/next from the programme data and the clock, day schedules,
// the server clock, recorded and live streams, the observe-and-draw lottery (activity, rules, prizes, sponsors, ad, draw, extra
// chance for a share), shake, weather and the audio news list; starts the live-room chat service.
package replacement.server;

import static replacement.server.Router.obj;
import static replacement.server.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TvEndpoints {
    private static final String TV = StartEndpoints.NET + "/api/v1/Television/", OBSERVE = StartEndpoints.NET + "/api/v1/ObserveActivity/";
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final Random RANDOM = new Random();

    private final State s;
    private final JsonArray channels, lotteries, shakePrizes;
    private final JsonObject misc;
    /** Draws used and extra chances won by sharing, per "user|activity|day"; shakes used per "user|day". */
    private final Map<String, Integer> drawsUsed = new HashMap<>(), drawsExtra = new HashMap<>(), shakesUsed = new HashMap<>();

    private TvEndpoints(State s) throws IOException {
        this.s = s;
        channels = s.read("tv_channels.json").getAsJsonArray();
        lotteries = s.read("tv_lottery.json").getAsJsonArray();
        for (JsonElement e : s.read("observe_activities.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject(), l = find(lotteries, "observeActivityID", str(a, "observeActivityID"));
            if (l != null) for (String k : new String[] {"observeEndDatetime", "todayGreatImg"}) l.add(k, a.get(k));
        }
        misc = s.read("tv_misc.json").getAsJsonObject();
        shakePrizes = misc.getAsJsonObject("shake").getAsJsonArray("prizes");
    }

    static void register(Router router, State state) throws IOException {
        TvEndpoints t = new TvEndpoints(state);
        ChatService.start();

        // ---- television ----
        router.add(StartEndpoints.NET + "/api/v1_1/Television/GetTelevisionChannel", r -> {
            String column = r.get("columnID");
            if (column == null || !column.matches("\\d+")) return obj("conclusion", -1, "remark", "参数错误");
            JsonArray list = new JsonArray();
            for (JsonElement e : t.channels) if (str(e.getAsJsonObject(), "columnID").equals(column)) list.add(t.nowAndNext(e.getAsJsonObject()));
            return obj("conclusion", 1, "remark", "", "data", list);
        });
        router.add(TV + "GetSystemDateTime",
                r -> obj("conclusion", 1, "data", obj("systemDateTime", new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒").format(new Date()))));
        router.add(TV + "GetSchedules", r -> {
            JsonObject c = t.channel(r.get("channelID"));
            if (c == null) return obj("conclusion", -1, "remark", "频道不存在");
            JsonArray days = new JsonArray();
            for (int d = -2; d <= 1; d++) days.add(obj("scheduleDateTime", LocalDate.now().plusDays(d).toString(), "schedulesList", t.day(c, d)));
            return obj("conclusion", 1, "remark", "", "data", days);
        });
        router.add(TV + "GetChannelPlays", r -> {
            JsonObject c = t.channel(r.get("channelID"));
            if (c == null) return obj("conclusion", -1, "remark", "频道不存在");
            JsonArray days = new JsonArray();
            for (int d = -2; d <= 1; d++) days.add(obj("PlayDate", LocalDate.now().plusDays(d).toString(), "Plays", t.day(c, d)));
            return obj("conclusion", 1, "remark", "", "data", obj("channelInfo", t.info(c), "schedules", days));
        });
        // streams: live playlists of every channel, recordings of programmes that have started
        Pattern replay = Pattern.compile("^/vod/_definst_/mp4:mylive/([^/]+)/(\\d+)\\.mp4/playlist\\.m3u8$"), live = Pattern.compile("^/live/([^/]+)/playlist\\.m3u8$");
        router.add("http://media.service.example", r -> {
            Matcher m = replay.matcher(r.path), l = live.matcher(r.path);
            boolean recorded = false;
            if (m.matches() && m.group(2).length() < 10) {
                int id = Integer.parseInt(m.group(2)), slot = id % 100;
                JsonObject c = find(t.channels, "channelID", String.valueOf(id / 100 % 100));
                recorded = c != null && (m.group(1).equals(str(c, "liveStreamCode")) || m.group(1).equals(str(c, "hdStreamCode")))
                        && slot < c.getAsJsonArray("schedule").size() && !LocalDate.ofEpochDay(id / 10000).atTime(start(c, slot)).isAfter(LocalDateTime.now());
            }
            boolean onAir = l.matches() && (find(t.channels, "liveStreamCode", l.group(1)) != null || find(t.channels, "hdStreamCode", l.group(1)) != null);
            if (!recorded && !onAir) return null;
            r.ex.getResponseHeaders().set("Content-Type", "application/vnd.apple.mpegurl");
            return ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nmedia_0.ts\n" + (recorded ? "#EXT-X-ENDLIST\n" : ""))
                    .getBytes(StandardCharsets.UTF_8);
        });

        // ---- observe-and-draw lottery ----
        router.add(OBSERVE + "GetObserveActivity", r -> {
            for (JsonElement e : t.lotteries) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "cityId").equals(r.get("cityId")) && open(a)) return t.activityInfo(a, r);
            }
            return obj("state", 0, "errmsg", "暂无活动");
        });
        router.add(OBSERVE + "GetObserveActivityById", r -> {
            JsonObject a = find(t.lotteries, "observeActivityID", r.get("observeActivityId"));
            return a == null ? obj("state", 0, "errmsg", "活动不存在") : t.activityInfo(a, r);
        });
        router.add(OBSERVE + "GetPrizeRuler", r -> {
            JsonObject a = find(t.lotteries, "observeActivityID", r.get("observeActivityID"));
            if (a == null) return obj("state", 0, "errmsg", "活动不存在");
            JsonArray prizes = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("prizes")) {
                JsonObject p = State.pick(e.getAsJsonObject(), "prizeName", "dianDianCoin", "prizePrice", "quantityUnit", "prizeType", "sponsorName", "takePrizeAddr");
                p.add("sponsorTotal", e.getAsJsonObject().get("quantity"));
                prizes.add(p);
            }
            return obj("state", 10000, "errmsg", "", "data",
                    obj("prizeList", prizes, "sponsors", a.get("sponsors"), "observeActivityRule", Router.GSON.toJson(a.get("rules"))));
        });
        router.add(StartEndpoints.NET + "/api/v1/AD/GetLuckyAD", r -> {
            JsonObject a = find(t.lotteries, "observeActivityID", r.get("observeActivityID"));
            return a == null || !a.has("ad") ? obj("conclusion", 2, "remark", "暂无广告") : obj("conclusion", 1, "remark", "", "data", a.get("ad"));
        });
        router.add(OBSERVE + "Roulette", r -> {
            JsonObject a = find(t.lotteries, "observeActivityID", r.get("observeActivityID")), u = t.user(r);
            if (a == null) return obj("conclusion", -1, "remark", "活动不存在");
            if (!open(a)) return obj("conclusion", 2, "remark", "活动已结束");
            if (u == null) return obj("conclusion", -31, "remark", "会话状态缺失");
            String key = key(u, a);
            if (t.chances(key) <= 0) return obj("conclusion", 3, "remark", "今天的机会已用完,分享给好友可再抽一次");
            t.drawsUsed.merge(key, 1, Integer::sum);
            JsonObject prize = draw(a.getAsJsonArray("prizes"));
            return obj("conclusion", 1, "remark", "", "data", obj("observeActivityPrizeID", prize == null ? 0 : prize.get("observeActivityPrizeID"),
                    "prizeName", prize == null ? "谢谢参与" : str(prize, "prizeName"), "chance", t.chances(key)));
        });
        router.add(OBSERVE + "ObserveMore", r -> {
            JsonObject a = find(t.lotteries, "observeActivityID", r.get("observeActivityID")), u = t.user(r);
            if (a == null) return obj("conclusion", -1, "remark", "活动不存在");
            if (u == null) return obj("conclusion", -31, "remark", "会话状态缺失");
            // one extra draw a day for sharing
            if (t.drawsExtra.putIfAbsent(key(u, a), 1) != null) return obj("conclusion", 2, "remark", "今天已获得过分享机会");
            return obj("conclusion", 1, "remark", "已增加一次抽奖机会");
        });

        // ---- shake (摇一摇): the domain is StartEndpoints' shakeDomain ----
        router.add("http://app.shake.example/Api/Lottery/GetChance", r -> {
            JsonObject u = state.user(r.get("userid"));
            if (u == null) return obj("state", 0, "msg", "用户不存在");
            JsonArray prizes = new JsonArray();
            for (JsonElement e : t.shakePrizes) prizes.add(State.pick(e.getAsJsonObject(), "prizeID", "prizeName", "prizeImg"));
            return obj("state", 1, "data", obj("chance", t.shakesLeft(u), "prizes", prizes));
        });
        router.add("http://app.shake.example/Api/Lottery/Shake", r -> {
            JsonObject u = state.user(r.get("userid"));
            if (u == null) return obj("state", 0, "msg", "用户不存在");
            if (t.shakesLeft(u) <= 0) return obj("state", 0, "msg", "今天的摇奖机会已用完,明天再来吧");
            t.shakesUsed.merge(str(u, "c_id") + "|" + LocalDate.now(), 1, Integer::sum);
            JsonObject prize = draw(t.shakePrizes);
            return obj("state", 1, "data", obj("chance", t.shakesLeft(u), "prize", prize == null ? null : State.pick(prize, "prizeID", "prizeName", "prizeImg"),
                    "msg", prize == null ? "很遗憾,没有摇中" : "恭喜您摇中了" + str(prize, "prizeName")));
        });

        // ---- weather and audio news ----
        router.add(StartEndpoints.NET + "/api/v1/Weather/GetWeather", r -> {
            JsonObject c = find(t.misc.getAsJsonArray("weather"), "cityName", r.get("cityName"));
            if (c == null) return obj("conclusion", -1, "remark", "暂无该城市的天气");
            JsonArray days = c.getAsJsonArray("days"), forecast = new JsonArray();
            for (int d = 0; d < 4; d++) {
                LocalDate date = LocalDate.now().plusDays(d);
                JsonObject f = days.get((int) (date.toEpochDay() % days.size())).getAsJsonObject().deepCopy();
                f.addProperty("date", String.format("%02d-%02d", date.getMonthValue(), date.getDayOfMonth()));
                f.addProperty("week", WEEK[date.getDayOfWeek().getValue() - 1]);
                forecast.add(f);
            }
            return obj("conclusion", 1, "remark", "", "data", obj("cityName", str(c, "cityName"), "air", str(c, "air"),
                    "updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "forecast", forecast));
        });
        router.add(StartEndpoints.NET + "/api/v1/Audio/GetAudioNews", r -> obj("conclusion", 1, "remark", "", "data", t.misc.get("audio")));
    }

    // ---- television helpers ----

    private JsonObject channel(String id) {
        return id == null ? null : find(channels, "channelID", id);
    }

    /** The channel as the list and the push page read it, without its schedule. */
    private static JsonObject info(JsonObject c) {
        JsonObject i = c.deepCopy();
        i.remove("schedule");
        i.remove("columnID");
        return i;
    }

    private static LocalTime start(JsonObject c, int slot) {
        return LocalTime.parse(c.getAsJsonArray("schedule").get(slot).getAsJsonArray().get(0).getAsString());
    }

    /** The slot on now: the last one that has started. */
    private static int slotNow(JsonObject c) {
        int n = c.getAsJsonArray("schedule").size(), i = 0;
        while (i + 1 < n && !start(c, i + 1).isAfter(LocalTime.now())) i++;
        return i;
    }

    private static String end(JsonObject c, int slot) {
        JsonArray sc = c.getAsJsonArray("schedule");
        return slot + 1 < sc.size() ? sc.get(slot + 1).getAsJsonArray().get(0).getAsString() : "24:00";
    }

    private static String des(JsonObject c, int slot) {
        JsonArray sc = c.getAsJsonArray("schedule");
        return sc.get(slot % sc.size()).getAsJsonArray().get(1).getAsString();
    }

    /** A channel of the list: the programme on now (with its slot "HH:mm" times) and the next one. */
    private JsonObject nowAndNext(JsonObject c) {
        int now = slotNow(c);
        JsonObject i = info(c);
        i.addProperty("programDes", des(c, now));
        i.addProperty("nextProgramDes", des(c, now + 1));
        i.addProperty("playTime", start(c, now).toString());
        i.addProperty("endTime", end(c, now));
        return i;
    }

    /** The programmes of the day `offset` days from today; on today exactly the one on now has isPlayNow. */
    private JsonArray day(JsonObject c, int offset) {
        JsonArray list = new JsonArray();
        long epochDay = LocalDate.now().toEpochDay() + offset;
        int now = slotNow(c), channelId = c.get("channelID").getAsInt();
        for (int i = 0; i < c.getAsJsonArray("schedule").size(); i++)
            list.add(obj("programID", (int) (epochDay * 10000 + channelId * 100 + i), "programDes", des(c, i),
                    "playTime", start(c, i).toString(), "endTime", end(c, i), "isPlayNow", offset == 0 && i == now));
        return list;
    }

    // ---- lottery helpers ----

    private static boolean open(JsonObject a) {
        String now = State.now();
        return str(a, "activityBeginDatetime").compareTo(now) <= 0 && now.compareTo(str(a, "activityEndDatetime")) <= 0;
    }

    private static String key(JsonObject u, JsonObject a) {
        return str(u, "c_id") + "|" + str(a, "observeActivityID") + "|" + LocalDate.now();
    }

    /** One draw a day, plus the one a share adds. */
    private int chances(String key) {
        return 1 + drawsExtra.getOrDefault(key, 0) - drawsUsed.getOrDefault(key, 0);
    }

    private int shakesLeft(JsonObject u) {
        return misc.getAsJsonObject("shake").get("dailyChances").getAsInt() - shakesUsed.getOrDefault(str(u, "c_id") + "|" + LocalDate.now(), 0);
    }

    /** The ActivityInfoResponse of an activity; rouletteAble when it is open and the session user has a draw left today. */
    private JsonObject activityInfo(JsonObject a, Router.Req r) {
        JsonObject d = State.pick(a, "observeActivityID", "activityBeginDatetime", "activityEndDatetime", "observeBeginDatetime", "observeEndDatetime",
                "todayGreatImg", "shareUrl", "beforeLuckyShareImg", "shareTitle", "beforeLuckyShareSummary", "drumSecond", "drumCount");
        JsonArray prizes = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("prizes"))
            prizes.add(State.pick(e.getAsJsonObject(), "observeActivityPrizeID", "orderNum", "prizeName", "dianDianCoin", "prizeSmallImg", "prizeType"));
        d.add("prize", prizes);
        JsonObject u = user(r);
        d.addProperty("rouletteAble", u != null && open(a) && chances(key(u, a)) > 0);
        return obj("state", 10000, "errmsg", "", "data", d);
    }

    /** A prize by chance (rate in %) among those in stock, its stock taken down; null for no prize. */
    private static synchronized JsonObject draw(JsonArray prizes) {
        int roll = RANDOM.nextInt(100), sum = 0;
        for (JsonElement e : prizes) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("quantity").getAsInt() <= 0) continue;
            sum += p.get("rate").getAsInt();
            if (roll < sum) {
                p.addProperty("quantity", p.get("quantity").getAsInt() - 1);
                return p;
            }
        }
        return null;
    }

    /** The user of the request's ASP.NET_SessionId cookie, or null. */
    private JsonObject user(Router.Req r) {
        List<String> headers = r.ex.getRequestHeaders().get("Cookie");
        if (headers != null)
            for (String h : headers)
                for (String c : h.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("ASP.NET_SessionId") && s.sessions.containsKey(kv[1])) return s.sessions.get(kv[1]);
                }
        return null;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) if (value != null && str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }
}
