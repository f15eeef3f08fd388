/*
 * Stand-in for every outside HTTP server the app calls: ip.taobao.com and www.ipaddresslabs.com
 * (CityNameClinet), the weather service (YahooClient), resource.example:9978 (MainBgView's
 * backgrounds and the resource shop). None of those servers is rebuilt; this one answers each
 * request from the run's data files, on the JDK's own com.sun.net.httpserver.
 *
 * start(dataDir) listens on 127.0.0.1 at a free port and makes it the JVM's HTTP proxy
 * (http.proxyHost, http.proxyPort, and http.nonProxyHosts cleared so that no host bypasses it),
 * so the app's own fixed URLs reach it unchanged. stop() restores the three properties.
 *
 * Mapping: a request (any method) for http://HOST[:PORT]/PATH[?QUERY] is answered with the bytes
 * of the file  dataDir/HOST[_PORT]/PATH[?QUERY]  (path and query as sent, still URL-encoded),
 * unchanged, with status 200; 404 with no body when there is no such file.
 * Example: http://resource.example:9978/resource/a.json?page=1 ->
 *          dataDir/resource.example_9978/resource/a.json?page=1
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public final class StandInServer {
    private static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};
    private static HttpServer sServer;
    private static String[] sSavedProxy;

    private StandInServer() {
    }

    /** Serves dataDir through the proxy setting until stop(); returns the port. */
    public static synchronized int start(final File dataDir) throws IOException {
        stop();
        sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        sServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, dataDir);
            }
        });
        sServer.start();
        int port = sServer.getAddress().getPort();
        sSavedProxy = new String[PROXY_KEYS.length];
        String[] values = {"127.0.0.1", String.valueOf(port), ""};
        for (int i = 0; i < PROXY_KEYS.length; i++) {
            sSavedProxy[i] = System.setProperty(PROXY_KEYS[i], values[i]);
        }
        return port;
    }

    public static synchronized void stop() {
        if (sServer == null) {
            return;
        }
        sServer.stop(0);
        sServer = null;
        for (int i = 0; i < PROXY_KEYS.length; i++) {
            if (sSavedProxy[i] == null) {
                System.clearProperty(PROXY_KEYS[i]);
            } else {
                System.setProperty(PROXY_KEYS[i], sSavedProxy[i]);
            }
        }
    }

    private static void answer(HttpExchange exchange, File dataDir) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = exchange.getRequestHeaders().getFirst("Host").replace(':', '_');
        String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
        File file = new File(dataDir, host + uri.getRawPath() + query);
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
