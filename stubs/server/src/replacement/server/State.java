// Replacement server state: the data folder and the in-memory records of one run (users, sessions, liked comments, push settings).
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class State {
    final File dir;
    /** One record per user: the customer fields of information.php/login.php and the account fields of the .NET login. */
    final List<JsonObject> users = new ArrayList<>();
    /** ASP.NET_SessionId value -> user. */
    final Map<String, JsonObject> sessions = new HashMap<>();
    /** c_id -> ids of the comments that user liked. */
    final Map<String, Set<String>> likes = new HashMap<>();
    /** Push token -> {tokenCode, cityID, machineType, pushButtons}. */
    private final Map<String, JsonObject> push = new HashMap<>();
    private final JsonObject pushDefaults;

    State(File dir) throws IOException {
        this.dir = dir;
        for (JsonElement u : read("users.json").getAsJsonArray()) users.add(u.getAsJsonObject());
        pushDefaults = read("start.json").getAsJsonObject().getAsJsonObject("pushButtons");
    }

    /** A data file (JSON; a leading // comment line is allowed). */
    JsonElement read(String name) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(new File(dir, name)), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    JsonObject user(String cId) {
        for (JsonObject u : users) if (str(u, "c_id").equals(cId)) return u;
        return null;
    }

    JsonObject userByName(String nameOrPhone) {
        for (JsonObject u : users) if (nameOrPhone.equals(str(u, "virtualName")) || nameOrPhone.equals(str(u, "phone"))) return u;
        return null;
    }

    /** Starts a session for the user and returns its id; it becomes the user's current one, so earlier sessions count as logged in elsewhere. */
    String login(JsonObject u) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, u);
        u.addProperty("session", id);
        return id;
    }

    /** Adds a customer with this phone and password ("" when the account only logs in by SMS) under the next free c_id. */
    JsonObject addUser(String phone, String password) {
        int max = 10000;
        for (JsonObject u : users) max = Math.max(max, Integer.parseInt(str(u, "c_id")));
        JsonObject u = Router.obj("c_id", String.valueOf(max + 1), "phone", phone, "virtualName", "", "password", password,
                "newuser", "1", "nickname", "", "usericon", "", "sex", "", "birthday", "", "c_status", "1", "addr_list", new JsonArray(),
                "signature", "", "unit", "", "cityArea", "", "village", "", "hobby", "", "headImageUrl", "", "userLevel", 1);
        users.add(u);
        return u;
    }

    JsonObject push(String token) {
        return push.computeIfAbsent(token, t -> Router.obj("tokenCode", t, "pushButtons", pushDefaults.deepCopy()));
    }

    /** The secret the .NET login issues in place of the password: SHA-256 of "c_id:password". */
    static String secret(JsonObject u) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest((str(u, "c_id") + ":" + str(u, "password")).getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, h));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The customer record as information.php and login.php return it. */
    static JsonObject customer(JsonObject u) {
        return pick(u, "newuser", "c_id", "nickname", "usericon", "sex", "birthday", "c_status", "addr_list");
    }

    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject p = new JsonObject();
        for (String k : keys) if (o.has(k)) p.add(k, o.get(k));
        return p;
    }

    /** A member as text, "" when absent or not a plain value. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the form the data files use, so times compare as text. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
