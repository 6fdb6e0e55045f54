package com.evvarix.jldd;

import static org.junit.Assert.fail;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import replacement.server.ReplacementServer;

/** Starts the replacement server once and points the JVM's HTTP proxy setting at it. */
public final class TestServer {
    private static ReplacementServer server;

    private TestServer() {
    }

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = ReplacementServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }

    /** Runs the main looper until the condition holds: replies arrive there from other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
