// Stand-in for the app's server: one HTTP request as the handlers see it (method, path parts,
// query, body, cookies, the signed-in session) and the ways to answer it.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Call {

    /** Thrown by a handler to answer with a status and a JSON body. */
    static final class Refusal extends RuntimeException {
        final int status;
        final Object body;

        Refusal(int status, Object body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }
    }

    final HttpExchange exchange;
    final String method;
    /** The path split at "/", empty parts dropped, each part URL-decoded. */
    final List<String> parts = new ArrayList<>();
    final Map<String, String> query = new LinkedHashMap<>();
    final byte[] body;
    private boolean answered;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        for (String p : exchange.getRequestURI().getRawPath().split("/")) {
            if (!p.isEmpty()) parts.add(decode(p));
        }
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) query.put(decode(pair), "");
                else query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toByteArray();
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    String part(int i) {
        return i < parts.size() ? parts.get(i) : null;
    }

    /** True when the path is exactly these parts; "*" matches any one part. */
    boolean is(String m, String... pattern) {
        if (!method.equals(m) || parts.size() != pattern.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(parts.get(i))) return false;
        }
        return true;
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; a missing or non-object body is refused with 400. */
    Map<String, Object> json() {
        Object parsed;
        try {
            parsed = Json.parse(text());
        } catch (IllegalArgumentException e) {
            throw new Refusal(400, Json.obj("error", e.getMessage()));
        }
        Map<String, Object> m = Json.map(parsed);
        if (m == null) throw new Refusal(400, Json.obj("error", "a JSON object body is required"));
        return m;
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    Map<String, String> cookies() {
        Map<String, String> out = new LinkedHashMap<>();
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers == null) return out;
        for (String h : headers) {
            for (String c : h.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0) out.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
            }
        }
        return out;
    }

    /** user and password of an "Authorization: Basic" header, or null. */
    String[] basicAuth() {
        String h = header("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        return colon < 0 ? null : new String[] {decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    /** This server's own base URL as the client reached it, ending in "/". */
    String baseUrl() {
        String host = header("Host");
        if (host == null) host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        return "http://" + host + "/";
    }

    /**
     * The session of the REST call: the one named by the session cookie; a call without the
     * cookie belongs to the latest sign-in. Refused with 401 when there is none.
     */
    Store.Session session(Store store) {
        synchronized (store) {
            String id = cookies().get(AuthApi.SESSION_COOKIE);
            Store.Session s = id != null ? store.sessions.get(id) : store.lastSession;
            if (s == null || s.validUntil < System.currentTimeMillis()) {
                throw new Refusal(401, Json.obj("error", "not signed in"));
            }
            return s;
        }
    }

    void addHeader(String name, String value) {
        exchange.getResponseHeaders().add(name, value);
    }

    void send(int status, Object json) throws IOException {
        byte[] bytes = json == null ? new byte[0] : Json.write(json).getBytes(StandardCharsets.UTF_8);
        if (json != null) exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        sendBytes(status, bytes);
    }

    void sendBytes(int status, byte[] bytes) throws IOException {
        answered = true;
        if (bytes.length == 0) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    boolean answered() {
        return answered;
    }
}
