/*
 * Stand-in backend server (see Backend): the HTTP/1.1 wire side. Reads proxy-style requests
 * (absolute URL in the request line), CONNECT tunnels that it turns into TLS, query strings,
 * multipart and url-encoded bodies, and writes the answers.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLSocket;

/**
 * Serves HTTP/1.1 requests on one socket in a keep-alive loop: it reads the request line and
 * headers, then either answers CONNECT with 200, wraps the socket in server-side TLS and loops
 * again with the tunnel host (so later requests get scheme https and that host), or reads the body
 * by Content-Length or chunked encoding, splits the target into host, path and query parameters,
 * adds multipart, JSON or form body fields to params and files, passes the Req to Backend.dispatch
 * and writes the Res with its length. The loop stops at end of stream or when Connection or
 * Proxy-Connection is close.
 */
public final class Http {

    /** One request: host without port, path without query, parameters of query and body. */
    public static final class Req {
        public String method;
        public String scheme;
        public String host;
        public String path;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        /** A parameter, or null when it is missing, empty or the text "null" the app sends for unset values. */
        public String param(String name) {
            String v = params.get(name);
            return v == null || v.trim().isEmpty() || "null".equals(v) ? null : v.trim();
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** One answer. */
    public static final class Res {
        final int code;
        final String type;
        final byte[] body;

        public Res(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        public static Res json(int code, JsonObject o) {
            return new Res(code, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private Http() {
    }

    static void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(120_000);
            loop(s, null);
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void loop(Socket s, String tunnelHost) throws IOException {
        InputStream in = s.getInputStream();
        OutputStream out = new BufferedOutputStream(s.getOutputStream());
        while (true) {
            String line = readLine(in);
            if (line == null) {
                return;
            }
            if (line.isEmpty()) {
                continue;
            }
            String[] parts = line.split(" ");
            Req r = new Req();
            r.method = parts[0];
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int c = h.indexOf(':');
                if (c > 0) {
                    r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                }
            }
            if ("CONNECT".equals(r.method)) {
                String target = parts[1];
                String host = target.substring(0, target.lastIndexOf(':'));
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket tls = (SSLSocket) Tls.serverFactory().createSocket(s, host, s.getPort(), true);
                tls.setUseClientMode(false);
                tls.startHandshake();
                loop(tls, host);
                return;
            }
            readBody(in, r);
            parseTarget(r, parts[1], tunnelHost);
            parseBody(r);
            Res res = Backend.dispatch(r);
            boolean head = "HEAD".equals(r.method);
            String reason = res.code == 200 ? "OK" : res.code == 404 ? "Not Found" : "Error";
            String headers = "HTTP/1.1 " + res.code + " " + reason + "\r\n"
                    + "Content-Type: " + res.type + "\r\n"
                    + "Content-Length: " + res.body.length + "\r\n"
                    + "Cache-Control: no-cache\r\n"
                    + "Connection: keep-alive\r\n\r\n";
            out.write(headers.getBytes(StandardCharsets.ISO_8859_1));
            if (!head) {
                out.write(res.body);
            }
            out.flush();
            if ("close".equalsIgnoreCase(r.headers.get("connection"))
                    || "close".equalsIgnoreCase(r.headers.get("proxy-connection"))) {
                return;
            }
        }
    }

    /** Reads one CRLF-ended line byte by byte, so that nothing past it is taken from the socket. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                b.write(c);
            }
        }
        if (c == -1 && b.size() == 0) {
            return null;
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void readBody(InputStream in, Req r) throws IOException {
        String length = r.headers.get("content-length");
        if (length != null) {
            r.body = readN(in, Integer.parseInt(length));
        } else if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0;
                    n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                b.write(readN(in, n));
                readLine(in);
            }
            for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
                // trailers
            }
            r.body = b.toByteArray();
        }
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int k = in.read(b, off, n - off);
            if (k < 0) {
                throw new IOException("body cut short");
            }
            off += k;
        }
        return b;
    }

    private static void parseTarget(Req r, String target, String tunnelHost) {
        r.scheme = tunnelHost != null ? "https" : "http";
        String host = tunnelHost != null ? tunnelHost : r.headers.get("host");
        int sep = target.indexOf("://");
        if (sep > 0) {
            int slash = target.indexOf('/', sep + 3);
            host = slash < 0 ? target.substring(sep + 3) : target.substring(sep + 3, slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        if (host != null && host.lastIndexOf(':') > host.lastIndexOf(']')) {
            host = host.substring(0, host.lastIndexOf(':'));
        }
        r.host = host == null ? "" : host.toLowerCase(Locale.ROOT);
        int q = target.indexOf('?');
        r.path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) {
            parseForm(target.substring(q + 1), r.params);
        }
    }

    private static void parseBody(Req r) {
        String type = r.headers.getOrDefault("content-type", "").toLowerCase(Locale.ROOT);
        if (r.body.length == 0) {
            return;
        }
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(r.headers.get("content-type"));
            if (m.find()) {
                parseMultipart(r, m.group(1));
            }
        } else if (type.contains("json")) {
            JsonElement e = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> p : e.getAsJsonObject().entrySet()) {
                    r.params.put(p.getKey(), p.getValue().isJsonPrimitive() ? p.getValue().getAsString() : p.getValue().toString());
                }
            }
        } else {
            parseForm(new String(r.body, StandardCharsets.UTF_8), r.params);
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void parseMultipart(Req r, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(r.body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(r.body, delim, start);
            int headEnd = indexOf(r.body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                return;
            }
            String head = new String(r.body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(r.body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = NAME.matcher(head);
            if (name.find()) {
                Matcher file = FILENAME.matcher(head);
                if (file.find()) {
                    r.files.put(name.group(1), data);
                    r.params.put(name.group(1), file.group(1));
                } else {
                    r.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
