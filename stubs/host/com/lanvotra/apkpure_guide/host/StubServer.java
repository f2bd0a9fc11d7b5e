/*
 * Stand-in for the remote servers the app reads: the config host (app-config.example) and the
 * guide-data host (guide-data.example), which can't be had here. A loopback HTTP server serves
 * the files kept under stubs/data/<host>/<path>, the feeds' images among them. The routing is a
 * JVM-level https handler, set once per JVM, that sends the app's https requests for those hosts
 * to it, and, for Picasso, whose OkHttp resolves host names itself, an OkHttp client with an
 * interceptor that does the same, set as Picasso's singleton; the app's URLs stay as they are.
 * Tests may serve other content for a path with serve(), or a failure with fail().
 */
package com.lanvotra.apkpure_guide.host;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class StubServer {
    public static final Path DATA = Paths.get("stubs", "data").toAbsolutePath();
    // Robolectric may load this class more than once per JVM: the port and the routing's flag
    // live in system properties, so the one routing always reaches the latest server.
    private static final String PORT = "stub.server.port";
    private static final String ROUTED = "stub.server.routed";
    private static final Map<String, byte[]> served = new ConcurrentHashMap<>();
    private static final byte[] NOT_FOUND = new byte[0];
    private static HttpServer server;
    // Picasso's singleton can be set once per loading of its class, as is this flag.
    private static boolean picassoRouted;

    private StubServer() {
    }

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath().substring(1);
                Path file = DATA.resolve(path).normalize();
                byte[] body = served.get(path);
                if (body == null && file.startsWith(DATA) && Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                }
                if (body == NOT_FOUND) {
                    body = null;
                }
                // Unlike the real hosts, every method gets the same answer, and the request body
                // and query are ignored. Only a status and the bytes are sent, with no content
                // type.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (body != null) {
                        out.write(body);
                    }
                }
            });
            server.start();
        }
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
        if (System.getProperty(ROUTED) == null) {
            System.setProperty(ROUTED, "true");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    if (!Files.isDirectory(DATA.resolve(u.getHost()))) {
                        throw new UnknownHostException(u.getHost() + " is not served by the stand-in");
                    }
                    // The https request leaves as plain http to loopback, so no TLS takes place.
                    // Any host with no folder under stubs/data fails with UnknownHostException,
                    // even one a device could reach.
                    return new URL("http://127.0.0.1:" + System.getProperty(PORT) + "/" + u.getHost()
                            + u.getPath()).openConnection();
                }
            });
        }
        if (!picassoRouted) {
            picassoRouted = true;
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                String host = request.url().host();
                if (Files.isDirectory(DATA.resolve(host))) {
                    request = request.newBuilder().url("http://127.0.0.1:" + System.getProperty(PORT) + "/"
                            + host + request.url().encodedPath()).build();
                }
                return chain.proceed(request);
            }).build();
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                    .downloader(new OkHttp3Downloader(client)).build());
        }
    }

    /**
     * Serves body for host + path (as "guide-data.example/0716/App1/Data.json") instead of the
     * file; null goes back to the file.
     */
    public static void serve(String hostAndPath, String body) {
        if (body == null) {
            served.remove(hostAndPath);
        } else {
            served.put(hostAndPath, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers 404 for host + path, as a server that fails, until serve() is called for it. */
    public static void fail(String hostAndPath) {
        served.put(hostAndPath, NOT_FOUND);
    }
}
