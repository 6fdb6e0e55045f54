// Stand-in for the csu chat socket client: a real TCP client of the chat service that the
// replacement server provides. Address: User.getIp()/getPort(), i.e. the system properties
// "csu.chat.host"/"csu.chat.port" when set, else what the caller stored in the User.
//
// Protocol. One host:port serves two kinds of connection; the server tells them apart by the
// first byte ('{' = chat connection).
// 1. Registration (written in the app, LiveRoomChatFragmentSocket): the client sends
//    DataOutputStream.writeUTF("register:<name>") (2-byte big-endian length, modified UTF-8),
//    then some unframed bytes the server must ignore. The server answers writeUTF("<id>"), a new
//    positive decimal user id, and the connection ends.
// 2. Chat (this class): UTF-8 text, one JSON object per line, each line ended by '\n'.
//    Client to server, first line:  {"type":"login","id":<user id>,"name":"<user name>"}
//    Client to server, per message: {"type":"msg","content":"<text>"}
//    Server to client:              {"id":<sender id>,"name":"<sender name>","content":"<text>"}
//    The server sends every chat message to every logged-in client, the sender included. On a
//    login it sends all clients, the new one too, a message with the new user's id and name
//    (e.g. content "<name> 进入直播间"); the client takes its own id back as the login answer.
//    Either side ends the session by closing the connection.
// startConnect connects (3 s timeout) and logs in on the caller's thread, which must not be the
// main thread; incoming messages reach the handler on a reader thread. sendMsg may be called on
// the main thread: the write runs on a writer thread; it throws IOException when not connected.
package com.csu.service;

import android.content.Context;

import com.csu.bean.Message;
import com.csu.bean.User;
import com.csu.impl.IhandleMessge;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class MessageService {

    private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "csu-chat-writer");
            t.setDaemon(true);
            return t;
        }
    });
    private volatile Socket socket;
    private volatile Writer out;

    public MessageService(Context context) {
    }

    public void startConnect(User user, final IhandleMessge handler) throws IOException {
        final Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(user.getIp(), Integer.parseInt(user.getPort())), 3000);
            out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
            JsonObject login = new JsonObject();
            login.addProperty("type", "login");
            login.addProperty("id", user.getId());
            login.addProperty("name", user.getName());
            writeLine(login);
        } catch (IOException | RuntimeException e) {
            s.close();
            throw e;
        }
        socket = s;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                try {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(s.getInputStream(), "UTF-8"));
                    for (String line; (line = in.readLine()) != null; ) {
                        if (line.trim().length() > 0) {
                            handler.handleMsg(gson.fromJson(line, Message.class));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    close(s);
                    writer.shutdown();
                }
            }
        }, "csu-chat-reader");
        reader.setDaemon(true);
        reader.start();
    }

    public void sendMsg(String content) throws IOException {
        final Socket s = socket;
        if (s == null || s.isClosed()) {
            throw new IOException("chat not connected");
        }
        final JsonObject msg = new JsonObject();
        msg.addProperty("type", "msg");
        msg.addProperty("content", content);
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    writeLine(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    close(s);
                }
            }
        });
    }

    private synchronized void writeLine(JsonObject o) throws IOException {
        out.write(o.toString());
        out.write('\n');
        out.flush();
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
