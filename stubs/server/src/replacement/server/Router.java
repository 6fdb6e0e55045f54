// Replacement server router: dispatches each request (absolute proxy URI or direct) on host + path to the handler an *Endpoints class registered.
package replacement.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Router implements HttpHandler {
    /** Returns a JSON value (sent as JSON), byte[] (sent as is) or null (404). */
    interface Handler {
        Object handle(Req r) throws IOException;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern URI = Pattern.compile("^(?:\\w+://([^/?#]*))?([^?#]*)(?:\\?([^#]*))?");
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> hosts = new HashSet<>();

    /** Registers "http://host/path", or "http://host" for every path of that host; a request to an unnamed host (direct) matches by path alone. */
    void add(String url, Handler h) {
        String rest = url.replaceFirst("^\\w+://", "");
        int i = rest.indexOf('/');
        String host = i < 0 ? rest : rest.substring(0, i), path = i < 0 ? "" : rest.substring(i).toLowerCase();
        hosts.add(host);
        routes.put(host + path, h);
        routes.putIfAbsent(path, h);
    }

    /** The handler registered for exactly this URL (null if none), so one *Endpoints class can wrap a handler that another registered. */
    Handler handler(String url) {
        String rest = url.replaceFirst("^\\w+://", "");
        int i = rest.indexOf('/');
        return routes.get(i < 0 ? rest : rest.substring(0, i) + rest.substring(i).toLowerCase());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            String hk = hosts.contains(r.host) ? r.host : "";
            Handler h = routes.get(hk + r.path.toLowerCase());
            if (h == null) h = routes.get(hk);
            Object out = h == null ? null : h.handle(r);
            if (out == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] b = out instanceof byte[] ? (byte[]) out : GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            if (!(out instanceof byte[])) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** One request: host and port (from the absolute URI or the Host header), path with "//" collapsed, query and form parameters, body. */
    static class Req {
        final HttpExchange ex;
        final String host, port, path, body;
        private final Map<String, String> params = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            Matcher m = URI.matcher(ex.getRequestURI().toString());
            m.find();
            String auth = m.group(1) != null ? m.group(1) : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            int c = auth.lastIndexOf(':');
            host = (c < 0 ? auth : auth.substring(0, c)).toLowerCase();
            port = c < 0 ? "" : auth.substring(c + 1);
            path = m.group(2).replaceAll("/{2,}", "/");
            parse(m.group(3));
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            body = new String(b.toByteArray(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.contains("json")) parse(body);
        }

        private void parse(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int e = kv.indexOf('=');
                params.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
            }
        }

        String get(String name) {
            return params.get(name);
        }

        /** The body as a JSON object, or null when it is not one. */
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (JsonParseException e) {
                return null;
            }
        }

        /** The URL with the port this request came in on (none when it came through the proxy on the default port). */
        String here(String url) {
            return port.isEmpty() ? url : url.replaceFirst("^(\\w+://[^/:]+)(:\\d+)?", "$1:" + port);
        }
    }
}
