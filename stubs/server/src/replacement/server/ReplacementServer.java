// Replacement server for every host the app names: starts the HTTP server (used directly or as the JVM's HTTP proxy) and registers the endpoints of each *Endpoints class.
package replacement.server;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ReplacementServer {
    private final HttpServer server;

    private ReplacementServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on the given port of 127.0.0.1 (0 = any free port); data from -Dreplacement.server.data or stubs/server/data. */
    public static ReplacementServer start(int port) throws IOException {
        State state = new State(new File(System.getProperty("replacement.server.data", "stubs/server/data")));
        Router router = new Router();
        StartEndpoints.register(router, state);
        TvEndpoints.register(router, state);
        AccountEndpoints.register(router, state);
        AdsEndpoints.register(router, state);
        CarsEndpoints.register(router, state);
        NewsEndpoints.register(router, state);
        NewsDetailEndpoints.register(router, state); // after Start, Tv, Account and News endpoints: wraps some of their routes
        ShopEndpoints.register(router, state); // after CarsEndpoints: wraps its trader_like.php for the shop stores
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", router);
        server.start();
        return new ReplacementServer(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
        System.out.println("Replacement server listening on 127.0.0.1:" + s.port()
                + " (point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
    }
}
