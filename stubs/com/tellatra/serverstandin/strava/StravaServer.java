// Stand-in for the Strava web service the app names (OAuth approval page, token exchange and
// activity upload), which can't be reached from here. A small HTTP server on this machine
// (com.sun.net.httpserver, in the JDK), reached through the settings app.util.ServiceUrls.stravaUrl
// and stravaApiUrl.
//  - GET  oauth/authorize, oauth/mobile/authorize: the user's approval; redirects to redirect_uri
//    with a new one-time "code" (and the request's "state").
//  - POST oauth/token (parameters in the query or a form body): grant_type authorization_code
//    trades a code issued here, once, for an access and a refresh token; grant_type refresh_token
//    trades a refresh token issued here for a new pair. Anything else: 400 with a Strava-style
//    error body.
//  - POST api/v3/uploads (multipart): needs "Authorization: Bearer <access token>" of a token
//    issued here and not expired (401 otherwise); keeps the file and answers 201 with the upload's
//    status. GET api/v3/uploads/{id}: the upload is ready and names its activity.
package com.tellatra.serverstandin.strava;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StravaServer {
    public static final int DEFAULT_PORT = 8083;
    public static final long TOKEN_SECONDS = 6 * 3600;

    /** One upload as received. */
    public static final class Upload {
        public final int id;
        public final int activityId;
        public final Map<String, String> fields;
        public final String fileName;
        public final byte[] file;

        Upload(int id, int activityId, Map<String, String> fields, String fileName, byte[] file) {
            this.id = id;
            this.activityId = activityId;
            this.fields = fields;
            this.fileName = fileName;
            this.file = file;
        }
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Boolean> codes = new ConcurrentHashMap<>();
    /** access token → expiry (epoch seconds) */
    private final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> refreshTokens = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);
    /** Each request as "METHOD path?query", in arrival order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());

    private StravaServer(HttpServer server) {
        this.server = server;
    }

    public static StravaServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        StravaServer standIn = new StravaServer(http);
        http.createContext("/", standIn::handle);
        http.start();
        return standIn;
    }

    public static void main(String[] args) throws IOException {
        StravaServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Strava stand-in at " + standIn.webUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** For ServiceUrls.stravaUrl: no trailing "/". */
    public String webUrl() {
        return "http://localhost:" + port();
    }

    /** For ServiceUrls.stravaApiUrl. */
    public String apiUrl() {
        return webUrl() + "/api/v3/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The user approves the app on the approval page: a new one-time code. */
    public String approve() {
        String code = newSecret();
        codes.put(code, Boolean.TRUE);
        return code;
    }

    /** Whether the access token was issued here and is still valid. */
    public boolean isValidAccessToken(String token) {
        Long expiry = token == null ? null : accessTokens.get(token);
        return expiry != null && expiry > System.currentTimeMillis() / 1000;
    }

    private String newSecret() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(method + " " + (query == null ? path : path + "?" + query));
        try {
            if ("GET".equals(method) && (path.equals("/oauth/authorize") || path.equals("/oauth/mobile/authorize"))) {
                authorize(exchange, parse(query));
            } else if ("POST".equals(method) && path.equals("/oauth/token")) {
                Map<String, String> params = parse(query);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                }
                token(exchange, params);
            } else if ("POST".equals(method) && path.equals("/api/v3/uploads")) {
                upload(exchange);
            } else if ("GET".equals(method) && path.matches("/api/v3/uploads/\\d+")) {
                uploadStatus(exchange, Integer.parseInt(path.substring("/api/v3/uploads/".length())));
            } else {
                reply(exchange, 404, "{\"message\":\"Record Not Found\",\"errors\":[]}");
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "{\"message\":\"" + e + "\"}");
        }
    }

    /**
     * Redirects with a code straight away. Strava instead shows the user an approval page first
     * and checks the client_id; here client_id is never read.
     */
    private void authorize(HttpExchange exchange, Map<String, String> params) throws IOException {
        String redirect = params.get("redirect_uri");
        if (redirect == null || !"code".equals(params.get("response_type"))) {
            reply(exchange, 400, error("Application", "redirect_uri", "invalid"));
            return;
        }
        String location = redirect + (redirect.contains("?") ? "&" : "?")
                + "state=" + URLEncoder.encode(params.getOrDefault("state", ""), "UTF-8")
                + "&code=" + approve()
                + "&scope=" + URLEncoder.encode(params.getOrDefault("scope", "read"), "UTF-8");
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    /**
     * Neither client_id nor client_secret is checked here, unlike Strava, which requires both for
     * either grant.
     */
    private void token(HttpExchange exchange, Map<String, String> params) throws IOException {
        String grant = params.get("grant_type");
        boolean granted;
        if ("authorization_code".equals(grant)) {
            String code = params.get("code");
            granted = code != null && codes.remove(code) != null;
            if (!granted) {
                reply(exchange, 400, error("AuthorizationCode", "code", "invalid"));
                return;
            }
        } else if ("refresh_token".equals(grant)) {
            String refresh = params.get("refresh_token");
            granted = refresh != null && refreshTokens.remove(refresh) != null;
            if (!granted) {
                reply(exchange, 400, error("RefreshToken", "refresh_token", "invalid"));
                return;
            }
        } else {
            reply(exchange, 400, error("Application", "grant_type", "invalid"));
            return;
        }
        String access = newSecret();
        String refresh = newSecret();
        long expiresAt = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
        accessTokens.put(access, expiresAt);
        refreshTokens.put(refresh, Boolean.TRUE);
        // The athlete object carries only an id, far less than the athlete summary Strava returns.
        reply(exchange, 200, "{\"token_type\":\"Bearer\",\"expires_at\":" + expiresAt + ",\"expires_in\":" + TOKEN_SECONDS
                + ",\"refresh_token\":\"" + refresh + "\",\"access_token\":\"" + access + "\""
                + ("authorization_code".equals(grant) ? ",\"athlete\":{\"id\":1,\"resource_state\":2}" : "") + "}");
    }

    /**
     * The data_type field is never required or checked here. Strava requires it, so a request
     * without it that passes here could be refused by Strava.
     */
    private void upload(HttpExchange exchange) throws IOException {
        // The last word of the header is the token ("Bearer <token>").
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String[] words = auth == null ? new String[0] : auth.trim().split("\\s+");
        if (words.length < 2 || !isValidAccessToken(words[words.length - 1])) {
            reply(exchange, 401, "{\"message\":\"Authorization Error\",\"errors\":[{\"resource\":\"Athlete\",\"field\":\"access_token\",\"code\":\"invalid\"}]}");
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            reply(exchange, 400, error("Upload", "file", "not a file"));
            return;
        }
        String boundary = type.substring(b + "boundary=".length()).replace("\"", "");
        Map<String, String> fields = new LinkedHashMap<>();
        String[] fileName = {null};
        byte[][] file = {null};
        parseMultipart(readAll(exchange.getRequestBody()), boundary, fields, fileName, file);
        if (file[0] == null || file[0].length == 0) {
            reply(exchange, 400, error("Upload", "file", "empty"));
            return;
        }
        int id = nextId.incrementAndGet();
        uploads.add(new Upload(id, id + 5000, fields, fileName[0], file[0]));
        String external = fields.getOrDefault("external_id", fileName[0]);
        reply(exchange, 201, "{\"id\":" + id + ",\"id_str\":\"" + id + "\",\"external_id\":\"" + external
                + "\",\"error\":null,\"status\":\"Your activity is still being processed.\",\"activity_id\":null}");
    }

    /**
     * The upload is reported ready with an activity at once, and that activity id is always the
     * upload id plus 5000. Strava may instead still be processing the file or report an error.
     */
    private void uploadStatus(HttpExchange exchange, int id) throws IOException {
        Upload found = null;
        synchronized (uploads) {
            for (Upload upload : uploads) {
                if (upload.id == id) {
                    found = upload;
                }
            }
        }
        if (found == null) {
            reply(exchange, 404, "{\"message\":\"Record Not Found\",\"errors\":[]}");
            return;
        }
        reply(exchange, 200, "{\"id\":" + id + ",\"external_id\":\"" + found.fields.getOrDefault("external_id", found.fileName)
                + "\",\"error\":null,\"status\":\"Your activity is ready.\",\"activity_id\":" + found.activityId + "}");
    }

    // ---- plumbing ---------------------------------------------------------------------

    private static String error(String resource, String field, String code) {
        return "{\"message\":\"Bad Request\",\"errors\":[{\"resource\":\"" + resource + "\",\"field\":\"" + field
                + "\",\"code\":\"" + code + "\"}]}";
    }

    static Map<String, String> parse(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
                // an unreadable pair is left out
            }
        }
        return params;
    }

    /** Splits a multipart body: text parts into fields, the part with a filename into file. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, String[] fileName, byte[][] file) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, contentStart, Math.max(contentStart, contentEnd));
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (filename != null) {
                fileName[0] = filename;
                file[0] = content;
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        String marker = key + "=\"";
        int i = headers.indexOf("; " + marker);
        if (i < 0) {
            return null;
        }
        int from = i + 2 + marker.length();
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }
}
