// Replacement server for the account: SMS-code login and the customer record, addresses, avatars (served from the image host), the older password accounts (register, captcha login, forgotten and changed password, phone binding), profile, tags, push settings, feedback, the customer-service page, favourites, comments and QR code.
package replacement.server;

import static replacement.server.Router.obj;
import static replacement.server.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * SMS and captcha codes are printed to standard output ("SMS code for 13800000002: 123456", "Captcha for session …: 1234"), the way a
 * test learns them. A device (tokenCode) that has asked for 3 SMS codes must pass the captcha step first (22); at 10 codes, or after 5
 * registrations, it is refused (19). Only the register checks the cipherTokenCode (key: the app's prefix and the device's key part);
 * the app's key prefixes of the other calls differ between their screens.
 * Sessions are the ASP.NET_SessionId cookies of State.login; a session replaced by a later login of the same user answers -55,
 * an unknown or missing one -31. Favourites, comments, tags and private push settings live on the user record
 * (members favorites, comments, tags, privatePush), seeded per c_id from account_lists.json.
 */
class AccountEndpoints {
    private static final String P = StartEndpoints.NEWS + "/interface/customer/", A = StartEndpoints.NET + "/api/v1/AccountRef/",
            S = StartEndpoints.NET + "/api/v1/SettingsPanel/", IMAGES = "http://image.service.example/", KEY_PREFIX = "DwocesjoDlQ";
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$"), BIRTHDAY = Pattern.compile("^\\d{4}\\.\\d{1,2}\\.\\d{1,2}$");
    private static final long CODE_LIFE = 10 * 60 * 1000;
    private static final Random RANDOM = new SecureRandom();
    /** Digits 0-9 as 7 rows of 5 pixels, for the captcha images. */
    private static final int[][] DIGITS = {
        {14, 17, 19, 21, 25, 17, 14}, {4, 12, 4, 4, 4, 4, 14}, {14, 17, 1, 2, 4, 8, 31}, {30, 1, 1, 14, 1, 1, 30}, {2, 6, 10, 18, 31, 2, 2},
        {31, 16, 30, 1, 1, 17, 14}, {6, 8, 16, 30, 17, 17, 14}, {31, 1, 2, 4, 8, 8, 8}, {14, 17, 17, 14, 17, 17, 14}, {14, 17, 17, 15, 1, 2, 12}};

    interface Authed {
        Object handle(Router.Req r, JsonObject u) throws IOException;
    }

    private final State s;
    private final Router router;
    private final JsonObject seeds;
    private final JsonArray tagTypes;
    /** purpose + ":" + phone -> {code, issued at (ms)}. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** tokenCode -> SMS codes sent to that device, accounts registered from it, key part issued to it. */
    private final Map<String, Integer> sent = new HashMap<>(), registered = new HashMap<>();
    private final Map<String, String> keyParts = new HashMap<>();
    /** Session cookie value (also of a not-yet-logged-in client) -> captcha text; used once. */
    private final Map<String, String> captchas = new HashMap<>();
    /** Login name -> wrong passwords in a row; at 3 the plain login asks for the captcha login (-13). */
    private final Map<String, Integer> failures = new HashMap<>();
    /** c_id of users whose last old password was wrong: their next change needs the captcha. */
    private final Set<String> pwdCaptcha = new HashSet<>();
    private final List<JsonObject> feedback = new ArrayList<>();

    private AccountEndpoints(Router router, State s) throws IOException {
        this.router = router;
        this.s = s;
        seeds = s.read("account_lists.json").getAsJsonObject();
        tagTypes = s.read("account_tags.json").getAsJsonArray();
    }

    static void register(Router router, State state) throws IOException {
        AccountEndpoints a = new AccountEndpoints(router, state);
        a.current();
        a.old();
    }

    // ---- current customer API (form posts, c_id) ----

    private void current() {
        router.add(P + "CodeRequire.php", r -> {
            String tel = nz(r.get("tel"));
            if (!PHONE.matcher(tel).matches()) return obj("status", 0, "msg", "手机号格式不正确");
            sms("login", tel);
            return obj("status", 1, "msg", "验证码已发送");
        });

        router.add(P + "login.php", r -> {
            String tel = nz(r.get("tel")), code = nz(r.get("code"));
            if (tel.isEmpty() || code.isEmpty()) return obj("status", 0, "msg", "手机号和验证码不能为空");
            int c = checkCode("login", tel, code);
            if (c != 0) return obj("status", 0, "msg", c == 1 ? "验证码已失效,请重新获取" : "验证码错误");
            JsonObject u = byPhone(tel);
            boolean created = u == null;
            if (created) u = s.addUser(tel, "");
            u.addProperty("newuser", created ? "1" : "0");
            return obj("status", 1, "msg", "登录成功", "data", State.customer(u));
        });

        router.add(P + "edit_customer.php", r -> {
            JsonObject u = s.user(nz(r.get("c_id")));
            if (u == null) return obj("status", 0, "msg", "用户不存在");
            String sex = nz(r.get("sex")), birthday = nz(r.get("birthday"));
            if (!sex.equals("0") && !sex.equals("1")) return obj("status", 0, "msg", "性别无效");
            if (!birthday.isEmpty() && !BIRTHDAY.matcher(birthday).matches()) return obj("status", 0, "msg", "生日格式不正确");
            u.addProperty("nickname", nz(r.get("nickname")));
            u.addProperty("sex", sex);
            u.addProperty("birthday", birthday);
            return obj("status", 1, "msg", "修改成功");
        });

        router.add(P + "add_address.php", r -> {
            JsonObject u = s.user(nz(r.get("c_id")));
            if (u == null) return obj("status", 0, "msg", "用户不存在");
            JsonArray list = addresses(u);
            if (list.size() >= 5) return obj("status", 0, "msg", "地址上限最多5条哦~");
            JsonObject a = obj("c_id", str(u, "c_id"), "c_ad_id", String.valueOf(nextAddressId()), "default_addr", list.size() == 0 ? "1" : "0");
            if (!fillAddress(a, r)) return obj("status", 0, "msg", "请填写完整的收货信息");
            list.add(a);
            return obj("status", 1, "msg", "添加成功", "data", obj("addr_list", list));
        });

        router.add(P + "edit_address.php", r -> {
            JsonObject a = address(nz(r.get("c_ad_id")));
            if (a == null) return obj("status", 0, "msg", "地址不存在");
            JsonObject edited = a.deepCopy();
            if (!fillAddress(edited, r)) return obj("status", 0, "msg", "请填写完整的收货信息");
            for (Map.Entry<String, JsonElement> e : edited.entrySet()) a.add(e.getKey(), e.getValue());
            return obj("status", 1, "msg", "修改成功");
        });

        router.add(P + "set_default_address.php", r -> {
            JsonObject u = s.user(nz(r.get("c_id")));
            if (u == null) return obj("status", 0, "msg", "用户不存在");
            String id = nz(r.get("c_ad_id"));
            JsonArray list = addresses(u);
            if (find(list, "c_ad_id", id) == null) return obj("status", 0, "msg", "地址不存在");
            for (JsonElement e : list) e.getAsJsonObject().addProperty("default_addr", str(e.getAsJsonObject(), "c_ad_id").equals(id) ? "1" : "0");
            return obj("status", 1, "msg", "设置成功");
        });

        router.add(P + "del_address.php", r -> {
            String id = nz(r.get("c_ad_id"));
            for (JsonObject u : s.users)
                if (remove(addresses(u), "c_ad_id", id)) return obj("status", 1, "msg", "删除成功");
            return obj("status", 0, "msg", "地址不存在");
        });

        router.add(P + "usericon.php", r -> {
            JsonObject u = s.user(nz(r.get("c_id")));
            if (u == null) return obj("status", 0, "msg", "用户不存在");
            if (!storeHead(u, r.get("usericon"))) return obj("status", 0, "msg", "头像数据无效");
            return obj("status", 1, "msg", "上传成功", "usericon", str(u, "usericon"));
        });

        router.add(P + "logout.php", r -> s.user(nz(r.get("c_id"))) == null ? obj("status", 0, "msg", "用户不存在") : obj("status", 1, "msg", "退出成功"));
    }

    // ---- old account API (JSON posts, cookie session, accountID) ----

    private void old() {
        String loginUrl = A + "LoginWithoutImgCode";
        Router.Handler plain = router.handler(loginUrl);
        if (plain == null) throw new IllegalStateException("AccountEndpoints must be registered after StartEndpoints (" + loginUrl + ")");
        router.add(loginUrl, r -> {
            String name = loginName(r);
            if (failures.getOrDefault(name, 0) >= 3) return obj("conclusion", -13, "remark", "由于安全因素，本次登录需要图形验证码");
            return counted(name, (JsonObject) plain.handle(r), false);
        });
        router.add(A + "LoginImgCode", r -> obj("conclusion", 1, "remark", "", "data", captcha(sessionOrNew(r))));
        router.add(A + "LoginWithImgCode", r -> {
            String code = captchas.remove(sessionOrNew(r)), name = loginName(r);
            JsonObject q = r.json();
            if (code == null || q == null || !code.equalsIgnoreCase(str(q, "verificationCode"))) return obj("conclusion", -12, "remark", "验证码错误");
            return counted(name, (JsonObject) plain.handle(r), true);
        });

        router.add(S + "InitialiseSetPrivate", r -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            JsonObject p = s.push(str(q, "tokenCode")), u = s.sessions.get(session(r));
            p.add("machineType", q.get("machineType"));
            return obj("conclusion", 1, "data", obj("tokenCode", str(p, "tokenCode"), "userID", u == null ? 0 : id(u),
                    "machineType", q.get("machineType"), "pushButtons", p.get("pushButtons")));
        });

        // Register: precheck (1 = key part only; 2 = phone, then the SMS), SMS, account.
        router.add(A + "RegPrecheck", r -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            String token = str(q, "tokenCode"), phone = str(q, "phoneNum");
            if (str(q, "checkType").equals("1")) return precheck(gate(token, true), token);
            if (!str(q, "checkType").equals("2")) return obj("conclusion", -1, "remark", "参数错误");
            if (!PHONE.matcher(phone).matches()) return obj("conclusion", -11, "remark", "手机号非法");
            if (byPhone(phone) != null) return obj("conclusion", -25, "remark", "手机号已被使用");
            int g = gate(token, true);
            if (g == 1) sms("reg", phone, token);
            return precheck(g, token);
        });
        router.add(A + "SendPhoneSmsForReg", r -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            String token = str(q, "tokenCode"), phone = str(q, "phoneNum");
            if (!PHONE.matcher(phone).matches()) return obj("conclusion", -11, "remark", "手机号非法");
            if (registered.getOrDefault(token, 0) >= 5 || sent.getOrDefault(token, 0) >= 10) return obj("conclusion", 19, "remark", "该设备注册数量已达上限");
            if (byPhone(phone) != null) return obj("conclusion", -1, "remark", "该手机号已被使用");
            sms("reg", phone, token);
            return obj("conclusion", 1, "remark", "验证码已发送");
        });
        router.add(A + "CustommerReg", r -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            String phone = str(q, "phone"), password = str(q, "password");
            if (byPhone(phone) != null) return obj("conclusion", -20, "remark", "该手机号已被使用");
            if (!cipher(q)) return obj("conclusion", -20, "remark", "不安全调用");
            if (password.isEmpty()) return obj("conclusion", -1, "remark", "密码不能为空");
            int c = checkCode("reg", phone, str(q, "phoneRegCode"));
            if (c != 0) return obj("conclusion", c == 1 ? -17 : -16, "remark", "验证码不正确");
            s.addUser(phone, password);
            registered.merge(str(q, "tokenCode"), 1, Integer::sum);
            return obj("conclusion", 1, "remark", "注册成功");
        });

        router.add(A + "ChangeUserHead", authed((r, u) -> {
            JsonObject q = r.json();
            if (q == null || !storeHead(u, str(q, "headData"))) return obj("conclusion", -1, "remark", "头像数据无效");
            return obj("conclusion", 1, "remark", str(u, "headImageUrl")); // each upload has a new file name: the reply names it
        }));

        // Forgotten password: precheck (3 = key part only; 4 = phone, then the SMS), SMS, new password.
        router.add(A + "FindPwdPrecheck", r -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            String token = str(q, "tokenCode"), phone = str(q, "phoneNum");
            if (str(q, "checkType").equals("3")) return precheck(gate(token, false), token);
            if (!str(q, "checkType").equals("4")) return obj("conclusion", -1, "remark", "参数错误");
            if (!PHONE.matcher(phone).matches()) return obj("conclusion", -11, "remark", "手机号非法");
            if (byPhone(phone) == null) return obj("conclusion", -27, "remark", "该手机号不存在，无法找回");
            int g = gate(token, false);
            if (g == 1) sms("recover", phone, token);
            return precheck(g, token);
        });
        router.add(A + "SendPhoneSmsForRecoverPwd", r -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            String token = str(q, "tokenCode"), phone = str(q, "phoneNum");
            if (!PHONE.matcher(phone).matches()) return obj("conclusion", -11, "remark", "手机号非法");
            if (byPhone(phone) == null) return obj("conclusion", -1, "remark", "该手机号不存在，无法找回");
            if (sent.getOrDefault(token, 0) >= 10) return obj("conclusion", 19, "remark", "请求过于频繁,请稍后再试");
            sms("recover", phone, token);
            return obj("conclusion", 1, "remark", "验证码已发送");
        });
        router.add(A + "PhoneRecoverCustomerPwd", r -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            String phone = str(q, "phoneNum");
            JsonObject u = byPhone(phone);
            if (u == null) return obj("conclusion", -8, "remark", "非法用户");
            if (str(q, "newPwd").isEmpty()) return obj("conclusion", -1, "remark", "新密码不能为空");
            int c = checkCode("recover", phone, str(q, "smsCode"));
            if (c != 0) return obj("conclusion", c == 1 ? -9 : -10, "remark", c == 1 ? "验证码丢失" : "验证码不匹配");
            u.addProperty("password", str(q, "newPwd"));
            failures.remove(phone);
            failures.remove(str(u, "virtualName"));
            return obj("conclusion", 1, "remark", "成功");
        });

        // Change password: a wrong old password (-17) makes the next try need the captcha of ChangeImgCode.
        router.add(A + "ChangeImgCode", authed((r, u) -> obj("conclusion", 1, "remark", "", "data", captcha(session(r)))));
        router.add(A + "CustomerChangePwd", authed((r, u) -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            if (pwdCaptcha.contains(str(u, "c_id"))) {
                // A screen opened afresh does not know it must send the captcha: -17 turns its captcha mode on.
                if (str(q, "verificationCode").isEmpty()) return obj("conclusion", -17, "remark", "请输入验证码");
                String code = captchas.remove(session(r));
                if (code == null || !code.equalsIgnoreCase(str(q, "verificationCode"))) return obj("conclusion", -16, "remark", "验证码输入错误");
            }
            if (!password(u, str(q, "oldPwd"))) {
                pwdCaptcha.add(str(u, "c_id"));
                return obj("conclusion", -17, "remark", "旧密码错误");
            }
            if (str(q, "newPwd").isEmpty()) return obj("conclusion", -1, "remark", "新密码不能为空");
            pwdCaptcha.remove(str(u, "c_id"));
            u.addProperty("password", str(q, "newPwd"));
            return obj("conclusion", 1, "remark", State.secret(u));
        }));

        // Phone binding: precheck 5 (password), precheck 6 (password + new phone, then the SMS), SMS, bind.
        router.add(A + "PhoneBindingPrecheck", authed((r, u) -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            String token = str(q, "tokenCode"), phone = str(q, "phoneNum"), type = str(q, "checkType");
            if (!type.equals("5") && !type.equals("6")) return obj("conclusion", -1, "remark", "参数错误");
            if (!password(u, str(q, "pwd"))) return obj("conclusion", -29, "remark", "密码错误");
            if (type.equals("5")) return precheck(gate(token, false), token);
            if (!PHONE.matcher(phone).matches()) return obj("conclusion", -11, "remark", "手机号非法");
            if (byPhone(phone) != null) return obj("conclusion", -25, "remark", "该手机号已被使用");
            int g = gate(token, false);
            if (g == 1) sms("bind:" + str(u, "c_id"), phone, token);
            return precheck(g, token);
        }));
        router.add(A + "SendPhoneSmsForPhoneChangeBind", authed((r, u) -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            String token = str(q, "tokenCode"), phone = str(q, "phoneNum");
            if (!password(u, str(q, "pwd"))) return obj("conclusion", -12, "remark", "密码错误");
            if (!PHONE.matcher(phone).matches()) return obj("conclusion", -13, "remark", "手机号非法");
            if (byPhone(phone) != null) return obj("conclusion", -1, "remark", "该手机号已被使用");
            if (sent.getOrDefault(token, 0) >= 10) return obj("conclusion", 19, "remark", "请求过于频繁,请稍后再试");
            sms("bind:" + str(u, "c_id"), phone, token);
            return obj("conclusion", 1, "remark", "验证码已发送");
        }));
        router.add(A + "PhoneChangeBind", authed((r, u) -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            String phone = str(q, "phoneNum");
            JsonObject owner = byPhone(phone);
            if (owner != null && owner != u) return obj("conclusion", -8, "remark", "非法用户");
            int c = checkCode("bind:" + str(u, "c_id"), phone, str(q, "phoneChangeBindCode"));
            if (c != 0) return obj("conclusion", c == 1 ? -9 : -10, "remark", c == 1 ? "验证码丢失" : "验证码不匹配");
            u.addProperty("phone", phone);
            return obj("conclusion", 1, "remark", "成功");
        }));

        // Profile.
        router.add(A + "CustomerBaseInfoModify", authed((r, u) -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            for (String k : new String[] {"unit", "signature", "village", "hobby", "cityArea"}) u.addProperty(k, str(q, k));
            String sex = str(q, "sex");
            u.addProperty("sex", sex.equals("男") ? "1" : sex.equals("女") ? "0" : "");
            return obj("conclusion", 1, "remark", "成功");
        }));
        router.add(A + "CustomerChangeVirtualName", authed((r, u) -> {
            JsonObject q = r.json();
            String name = q == null ? "" : str(q, "virtualName").trim();
            if (name.isEmpty()) return obj("conclusion", -1, "remark", "昵称不能为空");
            for (JsonObject o : s.users)
                if (o != u && (name.equals(str(o, "virtualName")) || name.equals(str(o, "phone")))) return obj("conclusion", -9, "remark", "该昵称已存在");
            u.addProperty("virtualName", name);
            return obj("conclusion", 1, "remark", "成功");
        }));
        router.add(A + "GetQRCode", authed((r, u) -> obj("conclusion", 1, "remark", qr("jldd:accountID=" + str(u, "c_id")))));
        router.add(A + "Logout", r -> s.sessions.remove(session(r)) == null ? obj("conclusion", -31, "remark", "会话状态缺失")
                : obj("conclusion", 1, "remark", "成功"));

        // Interest tags: the catalogue of account_tags.json (users may add tags to a type) and each user's choice.
        router.add(S + "GetUserTag", authed((r, u) -> obj("conclusion", 1, "data", list(u, "tags"))));
        router.add(S + "GetTagType", r -> {
            Set<String> seen = new HashSet<>(Arrays.asList(nz(r.get("listStr")).split(",")));
            for (JsonElement t : tagTypes)
                if (!seen.contains(str(t.getAsJsonObject(), "userTagTypeID"))) return obj("conclusion", 1, "data", t);
            return tagTypes.size() == 0 ? obj("conclusion", -1, "remark", "暂无标签") : obj("conclusion", 1, "data", tagTypes.get(0));
        });
        router.add(S + "AddUserTag", r -> {
            JsonObject type = find(tagTypes, "userTagTypeID", nz(r.get("userTagTypeID")));
            String name = nz(r.get("userTagName")).trim();
            if (type == null || name.isEmpty()) return obj("conclusion", -1, "remark", "参数错误", "data", 0);
            JsonObject tag = find(type.getAsJsonArray("userTaglist"), "userTagName", name);
            if (tag == null) {
                int max = 0;
                for (JsonElement t : tagTypes)
                    for (JsonElement g : t.getAsJsonObject().getAsJsonArray("userTaglist")) max = Math.max(max, g.getAsJsonObject().get("userTagID").getAsInt());
                tag = obj("userTagID", max + 1, "userTagName", name, "createDateTime", State.now());
                type.getAsJsonArray("userTaglist").add(tag);
            }
            return obj("conclusion", 1, "remark", "成功", "data", tag.get("userTagID"));
        });
        router.add(S + "UpdateUserTag", authed((r, u) -> {
            JsonArray chosen = new JsonArray(), held = list(u, "tags");
            for (String id : nz(r.get("listStr")).split(",")) {
                if (id.isEmpty()) continue;
                JsonObject tag = null;
                for (JsonElement t : tagTypes)
                    if (tag == null) tag = find(t.getAsJsonObject().getAsJsonArray("userTaglist"), "userTagID", id);
                if (tag == null) return obj("conclusion", -1, "remark", "标签不存在");
                JsonObject mine = find(held, "userTagID", id);
                chosen.add(mine != null ? mine : obj("userTagID", tag.get("userTagID"), "userTagName", str(tag, "userTagName"), "createDateTime", State.now()));
            }
            if (chosen.size() > 10) return obj("conclusion", -1, "remark", "选中内容不能大于10条");
            u.add("tags", chosen);
            return obj("conclusion", 1, "remark", "成功");
        }));

        // Push settings: per device token (State.push) and per user; the login answers the user's, else the device's.
        router.add(S + "ChangePush", r -> {
            JsonObject q = r.json();
            if (q == null || str(q, "tokenCode").isEmpty()) return obj("conclusion", -1, "remark", "参数错误");
            JsonObject p = s.push(str(q, "tokenCode"));
            p.add("cityID", q.get("cityID"));
            p.add("pushButtons", pushButtons(q));
            return obj("conclusion", 1, "remark", "成功");
        });
        router.add(S + "ChangePrivatePush", authed((r, u) -> {
            JsonObject q = r.json();
            if (q == null) return obj("conclusion", -1, "remark", "参数错误");
            u.add("privatePush", pushButtons(q));
            return obj("conclusion", 1, "remark", "成功");
        }));

        // The customer-service page of 联系客服.
        router.add(StartEndpoints.NET + "/Home/CustomerService", r -> {
            r.ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            return ("<html><head><meta charset=\"utf-8\"><title>联系客服</title></head><body><h3>点点客服中心</h3>"
                    + "<p>客服电话：400-000-0000（每天 9:00-21:00）</p><p>客服邮箱：service@service.example</p>"
                    + "<p>注册、登录、找回密码或绑定手机遇到问题，请告知您的手机号，客服会尽快为您处理。</p></body></html>").getBytes(StandardCharsets.UTF_8);
        });

        router.add(S + "CreateFeedback", r -> {
            String content = nz(r.get("feedbackContent")).trim();
            if (content.length() < 5 || content.length() > 100) return obj("conclusion", -1, "remark", "反馈内容应为5-100字");
            JsonObject u = s.sessions.get(session(r));
            feedback.add(obj("content", content, "allowContact", "true".equals(r.get("allowContact")), "phoneNum", nz(r.get("phoneNum")),
                    "accountID", u == null ? 0 : id(u), "createDateTime", State.now()));
            return obj("conclusion", 1, "remark", "我们已收到您的信息");
        });

        // My favourites and my comments.
        router.add(S + "FavoriteInterpolation", authed((r, u) -> obj("conclusion", 1, "remark", "", "data", list(u, "favorites"))));
        router.add(S + "DelFavorites", authed((r, u) -> {
            JsonArray favorites = list(u, "favorites");
            for (String id : nz(r.get("fidList")).split(",")) remove(favorites, "FId", id);
            return obj("conclusion", 1, "remark", "");
        }));
        router.add(S + "MyAllComments", authed((r, u) -> obj("conclusion", 1, "remark", "", "data", list(u, "comments"))));
        router.add(S + "DeleteMyComments", authed((r, u) -> {
            JsonObject q = r.json();
            if (q == null || !q.has("deletes") || !q.get("deletes").isJsonArray()) return obj("conclusion", -1, "remark", "参数错误");
            JsonArray comments = list(u, "comments");
            for (JsonElement d : q.getAsJsonArray("deletes")) remove(comments, "commentID", str(d.getAsJsonObject(), "deleteCommentID"));
            return obj("conclusion", 1, "remark", "");
        }));
    }

    // ---- sessions and logins ----

    /** The value of the request's ASP.NET_SessionId cookie, or "" without one. */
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

    /** The session cookie value, or a new one set on the response for a client that has none yet (its captcha is kept under it). */
    private static String sessionOrNew(Router.Req r) {
        String sid = session(r);
        if (sid.isEmpty()) {
            sid = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
            r.ex.getResponseHeaders().add("Set-Cookie", "ASP.NET_SessionId=" + sid + "; path=/; HttpOnly");
        }
        return sid;
    }

    private Router.Handler authed(Authed h) {
        return authed(s, h);
    }

    /** A handler for the logged-in user of the session: -31 without a known session, -55 when a later login replaced it (also used by the .NET endpoints of the other classes). */
    static Router.Handler authed(State s, Authed h) {
        return r -> {
            String sid = session(r);
            JsonObject u = s.sessions.get(sid);
            if (u == null) return obj("conclusion", -31, "remark", "会话状态缺失");
            if (!sid.equals(str(u, "session"))) return obj("conclusion", -55, "remark", "该账户已经在其他地方登录");
            return h.handle(r, u);
        };
    }

    private static String loginName(Router.Req r) {
        JsonObject q = r.json();
        return q == null ? "" : str(q, "virtualNameOrPhoneNum");
    }

    /** Counts a wrong password of an existing user (the login answers anything but 1) and clears the count on success. */
    private JsonObject counted(String name, JsonObject reply, boolean withCaptcha) {
        int c = reply.get("conclusion").getAsInt();
        if (c == 1) failures.remove(name);
        else if (s.userByName(name) != null) {
            failures.merge(name, 1, Integer::sum);
            if (withCaptcha) return obj("conclusion", -13, "remark", "账号或者密码错误");
        }
        return reply;
    }

    /** The plain password, or the passwordSecret the login issued. */
    private static boolean password(JsonObject u, String pwd) {
        return !pwd.isEmpty() && (pwd.equals(str(u, "password")) || pwd.equals(State.secret(u)));
    }

    // ---- codes ----

    /** Whether cipherTokenCode is the tokenCode encrypted as the app's SimpleCrypto does, with KEY_PREFIX + the key part issued to that token. */
    private boolean cipher(JsonObject q) {
        String token = str(q, "tokenCode"), part = keyParts.get(token);
        if (part == null) return false;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf((KEY_PREFIX + part).getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(token.getBytes(StandardCharsets.UTF_8))).equals(str(q, "cipherTokenCode"));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 19 = refused (too many codes, or too many registrations for a register check), 22 = captcha step first, 1 = go on. */
    private int gate(String token, boolean register) {
        int n = sent.getOrDefault(token, 0);
        if (n >= 10 || register && registered.getOrDefault(token, 0) >= 5) return 19;
        return n >= 3 ? 22 : 1;
    }

    private JsonObject precheck(int conclusion, String token) {
        String part = keyParts.computeIfAbsent(token, t -> Long.toString(Math.abs(RANDOM.nextLong()), 36));
        return obj("conclusion", conclusion, "remark", conclusion == 19 ? "请求过于频繁,请稍后再试" : "", "data", obj("aESkey_Part", part));
    }

    private void sms(String purpose, String phone, String token) {
        sent.merge(token, 1, Integer::sum);
        sms(purpose, phone);
    }

    private void sms(String purpose, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(purpose + ":" + phone, new String[] {code, String.valueOf(System.currentTimeMillis())});
        System.out.println("SMS code for " + phone + ": " + code);
    }

    /** 0 = right (the code is used up), 1 = none issued or expired, 2 = wrong. */
    private int checkCode(String purpose, String phone, String code) {
        String[] c = codes.get(purpose + ":" + phone);
        if (c == null || System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_LIFE) return 1;
        if (!c[0].equals(code)) return 2;
        codes.remove(purpose + ":" + phone);
        return 0;
    }

    /** A new 4-digit captcha for the session, as a base64 PNG. */
    private String captcha(String sid) throws IOException {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(RANDOM.nextInt(10));
        captchas.put(sid, code.toString());
        System.out.println("Captcha for session " + sid + ": " + code);
        int scale = 4, w = 4 * 6 * scale + 2 * scale, h = 9 * scale;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++) img.setRGB(x, y, RANDOM.nextInt(12) == 0 ? 0xB0B0B0 : 0xF4F4F4);
        for (int i = 0; i < 4; i++) {
            int[] rows = DIGITS[code.charAt(i) - '0'];
            int x0 = scale + i * 6 * scale, y0 = scale + RANDOM.nextInt(scale + 1) - scale / 2, color = 0x204080 + i * 0x202000;
            for (int row = 0; row < 7; row++)
                for (int col = 0; col < 5; col++)
                    if ((rows[row] >> (4 - col) & 1) != 0)
                        for (int dx = 0; dx < scale; dx++)
                            for (int dy = 0; dy < scale; dy++) {
                                int y = y0 + row * scale + dy;
                                if (y >= 0 && y < h) img.setRGB(x0 + col * scale + dx, y, color);
                            }
        }
        return png(img);
    }

    private static String qr(String text) throws IOException {
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        return png(img);
    }

    private static String png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // ---- avatars ----

    /** Stores base64 image data (optionally a data: URL) as the user's head under http://image.service.example/head/…; false when it is no base64. */
    private boolean storeHead(JsonObject u, String data) {
        if (data == null) return false;
        int i = data.indexOf("base64,");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(i < 0 ? data : data.substring(i + 7));
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (bytes.length == 0) return false;
        boolean png = bytes.length > 3 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String path = "head/" + str(u, "c_id") + "_" + System.currentTimeMillis() + (png ? ".png" : ".jpg");
        router.add(IMAGES + path, r -> {
            r.ex.getResponseHeaders().set("Content-Type", png ? "image/png" : "image/jpeg");
            return bytes;
        });
        u.addProperty("headImageUrl", path);
        u.addProperty("usericon", IMAGES + path);
        return true;
    }

    // ---- records ----

    private JsonObject byPhone(String phone) {
        for (JsonObject u : s.users) if (!phone.isEmpty() && phone.equals(str(u, "phone"))) return u;
        return null;
    }

    private static int id(JsonObject u) {
        return Integer.parseInt(str(u, "c_id"));
    }

    private static JsonArray addresses(JsonObject u) {
        if (!u.has("addr_list") || !u.get("addr_list").isJsonArray()) u.add("addr_list", new JsonArray());
        return u.getAsJsonArray("addr_list");
    }

    private JsonObject address(String id) {
        for (JsonObject u : s.users) {
            JsonObject a = find(addresses(u), "c_ad_id", id);
            if (a != null) return a;
        }
        return null;
    }

    private int nextAddressId() {
        int max = 0;
        for (JsonObject u : s.users)
            for (JsonElement a : addresses(u)) max = Math.max(max, Integer.parseInt(str(a.getAsJsonObject(), "c_ad_id")));
        return max + 1;
    }

    /** Copies receiver, tel, region and receipt_address from the form; false when receiver, tel or the address is empty. */
    private static boolean fillAddress(JsonObject a, Router.Req r) {
        for (String k : new String[] {"receiver", "tel", "region", "receipt_address"}) a.addProperty(k, nz(r.get(k)).trim());
        return !str(a, "receiver").isEmpty() && !str(a, "tel").isEmpty() && !str(a, "receipt_address").isEmpty();
    }

    /** A list member of the user record, seeded from account_lists.json on first use. */
    private JsonArray list(JsonObject u, String key) {
        if (!u.has(key)) {
            JsonObject seed = seeds.getAsJsonObject(str(u, "c_id"));
            u.add(key, seed != null && seed.has(key) ? seed.get(key).deepCopy() : new JsonArray());
        }
        return u.getAsJsonArray(key);
    }

    private static JsonObject pushButtons(JsonObject q) {
        return obj("quietBegin", str(q, "quietBegin"), "quietEnd", str(q, "quietEnd"), "quietState", q.has("quietState") && q.get("quietState").getAsBoolean(),
                "turnState", q.has("turnState") ? q.get("turnState").getAsLong() : 0L);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list)
            if (e.isJsonObject() && str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static boolean remove(JsonArray list, String key, String value) {
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            JsonElement e = it.next();
            if (e.isJsonObject() && str(e.getAsJsonObject(), key).equals(value)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }
}
