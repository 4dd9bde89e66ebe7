/*
 * Holds one shared HTTPS server; start does nothing while it runs, and stop clears it so a later
 * start binds again, which ChecklistTest uses for its outage test.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;

/**
 * Stand-in servers for this host: one HTTPS server on 127.0.0.1:443 that answers for the app's
 * server (AppServer) and the prayer-times server (PrayerTimesServer). The hosts file and the
 * certificate named in surefire's argLine send the app's unchanged URLs here.
 */
public final class StubServers {
    private static HttpsServer server;

    private StubServers() {}

    /** Starts the server once; call it before Robolectric installs Conscrypt (in @BeforeClass). */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        // The JDK's TLS reads the certificate from javax.net.ssl.keyStore. One engine is made now,
        // as the JDK's TLS fails to initialise once Conscrypt is the first provider.
        SSLContext tls = SSLContext.getInstance("Default", "SunJSSE");
        tls.createSSLEngine();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        AppServer.register(server);
        PrayerTimesServer.register(server);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
