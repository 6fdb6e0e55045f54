// Replacement server: the live-room chat service the csu chat client stand-in talks to (protocol in stubs/csu MessageService).
// A TCP listener on 127.0.0.1, started once per JVM with the HTTP server, on the port of the system property csu.chat.port (the
// setting the client reads too). Unset: any free port, which is then set there (and csu.chat.host to 127.0.0.1) for a client in
// the same JVM. A first byte '{' opens a chat connection (JSON lines), anything else a registration
// (writeUTF "register:<name>" -> writeUTF "<new id>").
package replacement.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PushbackInputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

class ChatService {
    private static ServerSocket listener;
    private static final AtomicLong NEXT_ID = new AtomicLong();
    /** Registered ids -> names, and the writers of the logged-in chat connections. */
    private static final Map<Long, String> NAMES = new ConcurrentHashMap<>();
    private static final Map<Writer, Long> CLIENTS = new ConcurrentHashMap<>();

    static synchronized void start() throws IOException {
        if (listener != null) return;
        listener = new ServerSocket(Integer.getInteger("csu.chat.port", 0), 50, InetAddress.getLoopbackAddress());
        // without a setting: any free port, published to a client in the same JVM through the same properties
        if (System.getProperty("csu.chat.port") == null) {
            System.setProperty("csu.chat.port", String.valueOf(listener.getLocalPort()));
            if (System.getProperty("csu.chat.host") == null) System.setProperty("csu.chat.host", "127.0.0.1");
        }
        System.out.println("Chat service listening on 127.0.0.1:" + listener.getLocalPort() + " (csu.chat.port)");
        daemon(() -> {
            while (true) {
                try {
                    Socket socket = listener.accept();
                    daemon(() -> serve(socket));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "chat-service");
        t.setDaemon(true);
        t.start();
    }

    private static void serve(Socket socket) {
        try (Socket sk = socket) {
            PushbackInputStream in = new PushbackInputStream(sk.getInputStream());
            int first = in.read();
            if (first < 0) return;
            in.unread(first);
            if (first == '{') chat(sk, in);
            else register(sk, in);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static void register(Socket sk, PushbackInputStream in) throws IOException {
        String line = new DataInputStream(in).readUTF();
        if (!line.startsWith("register:") || line.length() == "register:".length()) return;
        long id = NEXT_ID.incrementAndGet();
        NAMES.put(id, line.substring("register:".length()));
        new DataOutputStream(sk.getOutputStream()).writeUTF(String.valueOf(id));
        // read what the client sends after its name until it closes, so the answer is not cut off by a reset
        sk.setSoTimeout(5000);
        byte[] rest = new byte[1024];
        while (in.read(rest) >= 0) {
        }
    }

    private static void chat(Socket sk, PushbackInputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        Writer out = new OutputStreamWriter(sk.getOutputStream(), StandardCharsets.UTF_8);
        JsonObject login = JsonParser.parseString(String.valueOf(reader.readLine())).getAsJsonObject();
        long id = login.has("id") ? login.get("id").getAsLong() : 0;
        // only a registered id under its registered name may log in
        if (!"login".equals(login.get("type").getAsString()) || !login.has("name") || !login.get("name").getAsString().equals(NAMES.get(id))) return;
        String name = NAMES.get(id);
        CLIENTS.put(out, id);
        try {
            broadcast(id, name, name + " 进入直播间");
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().isEmpty()) continue;
                JsonObject msg = JsonParser.parseString(line).getAsJsonObject();
                if ("msg".equals(msg.get("type").getAsString()) && msg.has("content")) broadcast(id, name, msg.get("content").getAsString());
            }
        } finally {
            CLIENTS.remove(out);
        }
    }

    private static void broadcast(long id, String name, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("name", name);
        m.addProperty("content", content);
        for (Writer w : CLIENTS.keySet()) {
            synchronized (w) {
                try {
                    w.write(m + "\n");
                    w.flush();
                } catch (IOException e) {
                    CLIENTS.remove(w);
                }
            }
        }
    }
}
