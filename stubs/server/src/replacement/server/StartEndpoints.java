// Replacement server for the start: profile, splash ad, channel catalogue, address set, shake domain, update check and the update's package, liked comments, account login, push settings, lottery pre-check, images.
package replacement.server;

import static replacement.server.Router.obj;
import static replacement.server.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Collections;

class StartEndpoints {
    static final String NEWS = "http://news.app.example", NET = "http://phone.service.example";

    static void register(Router router, State s) throws IOException {
        JsonArray ads = s.read("start_ads.json").getAsJsonArray(), activities = s.read("observe_activities.json").getAsJsonArray();
        JsonElement columns = s.read("columns.json");
        JsonObject start = s.read("start.json").getAsJsonObject(), version = start.getAsJsonObject("version");

        router.add(NEWS + "/interface/customer/information.php", r -> {
            JsonObject u = s.user(r.get("c_id"));
            return u == null ? obj("status", 0, "msg", "用户不存在") : obj("status", 1, "msg", "成功", "data", State.customer(u));
        });

        router.add(NEWS + "/interface/news/kp.php", r -> {
            String now = State.now();
            for (JsonElement e : ads) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "column_id").equals(r.get("column_id")) && str(a, "begin").compareTo(now) <= 0 && now.compareTo(str(a, "end")) <= 0)
                    return obj("status", 1, "data", a);
            }
            return obj("status", 0, "msg", "暂无广告");
        });

        router.add("http://news-api.example/interface/news/column_list.php", r -> obj("status", 1, "data", columns));

        router.add("http://addr.service.example/AddrService.ashx", r -> {
            JsonObject a = start.getAsJsonObject("address").deepCopy();
            for (String k : new String[] {"CSA", "ISA"}) a.addProperty(k, r.here(str(a, k)));
            return obj("7", new JsonObject[] {obj("52", a)});
        });

        router.add("http://appserver.lottery.example/lottery/", r -> obj("state", 1, "data", obj("domain", r.here(str(start, "shakeDomain")))));

        router.add(NET + "/api/v1/SettingsPanel/GetAndroidNewVersion", r -> {
            int code;
            try {
                code = Integer.parseInt(r.get("versionCode"));
            } catch (NumberFormatException e) {
                return obj("conclusion", -1, "remark", "版本号无效");
            }
            if (code >= version.get("versionCode").getAsInt()) return obj("conclusion", 2, "remark", "已是最新版本");
            return obj("conclusion", 3, "data", obj("installUrl", str(version, "installUrl"), "isCompel", code < version.get("minVersionCode").getAsInt()));
        });
        router.add(str(version, "installUrl"), r -> Files.readAllBytes(new File(s.dir, r.path).toPath())); // that version's package

        router.add(NEWS + "/interface/NewsComment/getCommentId.php", r -> s.user(r.get("c_id")) == null ? obj("status", 0, "msg", "用户不存在")
                : obj("status", 1, "comment_id_list", String.join(",", s.likes.getOrDefault(r.get("c_id"), Collections.<String>emptySet()))));

        router.add(NET + "/api/v1/AccountRef/LoginWithoutImgCode", r -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            String name = str(q, "virtualNameOrPhoneNum");
            if (name.isEmpty()) return obj("conclusion", -16, "remark", "用户名无效");
            JsonObject u = s.userByName(name);
            if (u == null) return obj("conclusion", -15, "remark", "用户名不存在");
            if (!str(q, "passWord").equals("true".equals(str(q, "isSecret")) ? State.secret(u) : str(u, "password")))
                return obj("conclusion", -1, "remark", "用户名或密码错误");
            r.ex.getResponseHeaders().add("Set-Cookie", "ASP.NET_SessionId=" + s.login(u) + "; path=/; HttpOnly");
            JsonObject p = s.push(str(q, "tokenCode")), model = (u.has("privatePush") ? u.getAsJsonObject("privatePush") : p.getAsJsonObject("pushButtons")).deepCopy();
            model.addProperty("tokenCode", str(p, "tokenCode"));
            model.addProperty("userID", Integer.parseInt(str(u, "c_id")));
            model.add("machineType", q.get("machineType"));
            JsonObject d = State.pick(u, "virtualName", "phone", "signature", "unit", "cityArea", "village", "hobby", "headImageUrl", "userLevel");
            d.addProperty("sex", str(u, "sex").equals("1") ? "男" : str(u, "sex").equals("0") ? "女" : ""); // the old API's form
            d.addProperty("accountID", Integer.parseInt(str(u, "c_id")));
            d.addProperty("passwordSecret", State.secret(u));
            d.add("privateModel", model);
            return obj("conclusion", 1, "remark", "登录成功", "data", d);
        });

        router.add(NET + "/api/v1/SettingsPanel/InitialiseSet", r -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            JsonObject p = s.push(str(q, "tokenCode"));
            p.add("cityID", q.get("cityID"));
            p.add("machineType", q.get("machineType"));
            return obj("conclusion", 1, "data", p);
        });

        router.add(NET + "/api/v1/ObserveActivity/GetBigImageById", r -> {
            for (JsonElement e : activities) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "observeActivityID").equals(r.get("observeActivityId")))
                    return State.now().compareTo(str(a, "observeEndDatetime")) > 0 ? obj("conclusion", 2, "remark", "活动已结束")
                            : obj("conclusion", 1, "data", obj("TodayGreatImg", str(a, "todayGreatImg")));
            }
            return obj("conclusion", -1, "remark", "活动不存在");
        });

        Router.Handler image = r -> {
            File f = new File(s.dir, "images" + r.path);
            if (r.path.contains("..") || !f.isFile()) return null;
            String type = URLConnection.guessContentTypeFromName(f.getName());
            if (type != null) r.ex.getResponseHeaders().set("Content-Type", type);
            return Files.readAllBytes(f.toPath());
        };
        router.add("http://image.service.example", image);
        router.add("http://images.storage.example", image);
    }
}
