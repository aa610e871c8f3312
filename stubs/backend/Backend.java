/*
 * Stand-in for the app's backend server (the hosts in the request classes, none reachable here).
 * A small HTTP server on loopback that the app reaches through the JVM's standard proxy settings,
 * with a router by path (and by host where two hosts share a path), answering from the Store.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public final class Backend {

    /** A route: computes the answer to one request, a JsonObject or a ready Http.Res. */
    public interface Handler {
        Object handle(Http.Req r) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static Store store;
    private static int port;

    private Backend() {
    }

    /**
     * Starts the server (once per class loader) and points the JVM's proxy and TLS trust settings
     * at it; calling it again only points them back at this server.
     */
    public static synchronized int start() {
        if (port == 0) {
            listen();
        }
        String p = String.valueOf(port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", p);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", p);
        // Only loopback goes direct; every app host (names and literal addresses) uses the proxy.
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        Tls.trust();
        return port;
    }

    private static void listen() {
        try {
            store = Store.load();
            Tls.setUp();
            CommonRoutes.register();
            UserRoutes.register();
            QiyeRoutes.register();
            JiaoliuRoutes.register();
            HomeRoutes.register();
            PinzhongRoutes.register();
            SupplyRoutes.register();
            CircleRoutes.register();
            CompanyRoutes.register();
            SpecialRoutes.register();
            MeRoutes.register();
            MeCompanyRoutes.register();
            final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket s = server.accept();
                        Thread t = new Thread(() -> Http.serve(s), "backend-conn");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "backend-accept");
            accept.setDaemon(true);
            accept.start();
            port = server.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** The records this server answers from (a test reads SMS codes and checks writes here). */
    public static Store store() {
        start();
        return store;
    }

    /** Adds a route for a path on any host. */
    public static void on(String path, Handler h) {
        ROUTES.put(path, h);
    }

    /** Adds a route for a path on one host only ("*" as path: every path of that host). */
    public static void on(String host, String path, Handler h) {
        ROUTES.put(host + path, h);
    }

    static Http.Res dispatch(Http.Req r) {
        Handler h = ROUTES.get(r.host + r.path);
        if (h == null) {
            h = ROUTES.get(r.path);
        }
        if (h == null) {
            h = ROUTES.get(r.host + "*");
        }
        if (h == null) {
            System.err.println("backend: no route for " + r.method + " " + r.host + r.path);
            return Http.Res.json(404, fail(404, "no route: " + r.path));
        }
        try {
            Object out;
            synchronized (store) {
                out = h.handle(r);
            }
            return out instanceof Http.Res ? (Http.Res) out : Http.Res.json(200, (JsonObject) out);
        } catch (Exception e) {
            e.printStackTrace();
            return Http.Res.json(500, fail(500, String.valueOf(e)));
        }
    }

    /** The app's success answer: status 200, a message and the data. */
    public static JsonObject ok(JsonElement data) {
        return answer(200, "success", data);
    }

    /** The app's error answer: a status other than 200 and a message the app shows. */
    public static JsonObject fail(int status, String message) {
        return answer(status, message, JsonNull.INSTANCE);
    }

    public static JsonObject answer(int status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }
}
