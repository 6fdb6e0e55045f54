package com.evvarix.jldd;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import replacement.server.ReplacementServer;

/**
 * Starts the replacement server once per JVM, before any application is created, and points the
 * HTTP proxy setting at it; keeps httpclient's org.apache.http out of the sandbox, which would
 * take android-all's part of that package.
 */
public class JlddTestRunner extends RobolectricTestRunner {
    private static ReplacementServer server;

    public JlddTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (JlddTestRunner.class) {
            if (server == null) {
                try {
                    server = ReplacementServer.start(0);
                } catch (Exception e) {
                    throw new InitializationError(e);
                }
                System.setProperty("http.proxyHost", "127.0.0.1");
                System.setProperty("http.proxyPort", String.valueOf(server.port()));
            }
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http").build();
    }
}
