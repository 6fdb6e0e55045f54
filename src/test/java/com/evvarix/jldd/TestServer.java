package com.evvarix.jldd;

import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import java.util.concurrent.Callable;

/** Waits for the app's replies from the replacement server, which JlddTestRunner starts, and taps views by their text. */
public final class TestServer {
    private TestServer() {
    }

    /**
     * Runs the main looper, 20 ms of its clock at a time, until the condition holds: replies
     * arrive there from other threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** Clicks the first view under root that shows exactly this text; whether there was one. */
    public static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Steps of a test that may throw. */
    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps while the server is down: the proxy port points at a closed socket. */
    public static void whileDown(Steps steps) throws Exception {
        String port = System.getProperty("http.proxyPort");
        java.net.ServerSocket gone = new java.net.ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(gone.getLocalPort()));
        gone.close();
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Runs the steps while every request gets an empty reply with status 200. */
    public static void whileEmpty(Steps steps) throws Exception {
        whileAnswering("", steps);
    }

    /** Runs the steps while every request gets this body with status 200. */
    public static void whileAnswering(String body, Steps steps) throws Exception {
        String port = System.getProperty("http.proxyPort");
        com.sun.net.httpserver.HttpServer answering = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        byte[] bytes = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        answering.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        answering.start();
        System.setProperty("http.proxyPort", String.valueOf(answering.getAddress().getPort()));
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", port);
            answering.stop(0);
        }
    }
}
