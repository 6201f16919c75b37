/*
 * Serves JSON answers and downloadable files to the app from one Catalogue, on two loopback ports.
 * handle() routes each request by its path to a method that builds nested maps with map(); Gson
 * turns them into the response body. Every signed route first passes signed(), which needs a
 * numeric time within TIME_WINDOW of now() and an md5 matching that route's field order. The dial,
 * wallpaper and firmware answers embed filesUrl() links, which serveFiles() resolves through
 * file() against the same catalogue. Both servers append to the shared requests list. Call start()
 * before baseUrl(), filesUrl() or any request, since those read fields that start() sets.
 */
package com.tellatra.serverstandin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the dial/firmware HTTP server the app calls (the real server cannot be had). It
 * runs on this machine (JDK com.sun.net.httpserver) and answers from the {@link Catalogue} it is
 * given:
 * <ul>
 * <li>GET api/v1/user/getTime.php: the server time in seconds;</li>
 * <li>GET api/v1/user/checkClockDial.php, otav2/api/v1/user/checkClockDial.php and
 * otav2/api/v1/user/checkClockDialFixed.php: the dials (and wallpapers) for the watch, after
 * checking the md5 signature and the time the app sends;</li>
 * <li>POST public/dial/list: the FitCloud dials for the watch's lcd code;</li>
 * <li>GET api/v1/user/checkUpdate.php: the newer firmware for the device type and platform, if
 * any (signature checked);</li>
 * <li>POST api/v1/user/returnUpdateState.php: records the update result (signature checked);</li>
 * <li>GET api/v1/user/checkKey.php: always refuses the key;</li>
 * <li>GET files/... (on a second port, {@link #filesUrl}): the dial, preview, wallpaper and firmware files.</li>
 * </ul>
 */
public final class DialFirmwareServer {

    /** One update result the app reported. */
    public static final class UpdateReport {
        public final String firmwareId;
        public final String curVersion;
        public final String targetVersion;
        public final String updateState;

        UpdateReport(String firmwareId, String curVersion, String targetVersion, String updateState) {
            this.firmwareId = firmwareId;
            this.curVersion = curVersion;
            this.targetVersion = targetVersion;
            this.updateState = updateState;
        }

        @Override
        public String toString() {
            return "UpdateReport(" + firmwareId + ", " + curVersion + " -> " + targetVersion + ", state " + updateState + ")";
        }
    }

    /** Largest difference between the signed time and the server clock, in seconds. */
    public static final long TIME_WINDOW = 600;

    private final Catalogue catalogue;
    private final Gson gson = new Gson();
    private final List<UpdateReport> reports = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ServerSocket files;

    public DialFirmwareServer(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    /** Starts on a free port of this machine. */
    public DialFirmwareServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        files = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serveFiles, "stand-in file server");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        try {
            if (files != null) {
                files.close();
            }
        } catch (IOException ignored) {
            // closed already
        }
    }

    /** "http://localhost:PORT/". */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /**
     * "http://localhost:PORT2/files/": the dial, preview, wallpaper and firmware files. They come
     * from a plain socket server, as the JDK HttpServer spells its length header "Content-length"
     * and a downloader that looks "Content-Length" up by its exact name (Aria) does not find it.
     */
    public String filesUrl() {
        return "http://localhost:" + files.getLocalPort() + "/files/";
    }

    public List<UpdateReport> updateReports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    /** Method and path of every request served, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            Map<String, String> q = query(uri.getRawQuery());
            requests.add(exchange.getRequestMethod() + " " + path);
            Object answer;
            switch (path) {
                case "/api/v1/user/getTime.php":
                    answer = map("status", 0, "msg", "success", "time", now());
                    break;
                case "/api/v1/user/checkClockDial.php":
                    answer = clockDials(q);
                    break;
                case "/otav2/api/v1/user/checkClockDial.php":
                    answer = otaDials(q, false);
                    break;
                case "/otav2/api/v1/user/checkClockDialFixed.php":
                    answer = otaDials(q, true);
                    break;
                case "/public/dial/list":
                    answer = fitCloudDials(q);
                    break;
                case "/api/v1/user/checkUpdate.php":
                    answer = checkUpdate(q);
                    break;
                case "/api/v1/user/returnUpdateState.php":
                    answer = updateState(q);
                    break;
                case "/api/v1/user/checkKey.php":
                    // key checks are never granted by this stand-in
                    answer = map("status", "1", "msg", "key refused", "data", map("type", "1", "msg", "key refused"));
                    break;
                default:
                    send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Old dial list: the signature is md5(protoID + platform code + clientType + time), the code is not sent. */
    private Object clockDials(Map<String, String> q) {
        String protoId = q.get("protoID");
        String adapter = null;
        for (String code : catalogue.adapterCodes) {
            if (signed(q, protoId + code + q.get("clientType") + q.get("time"))) {
                adapter = code;
                break;
            }
        }
        if (adapter == null) {
            return refused();
        }
        List<Object> data = new ArrayList<>();
        for (Catalogue.Dial dial : catalogue.dials) {
            if (!dial.prefab && dial.adapterId.equals(adapter) && dial.protoId.equals(protoId)
                    && (dial.lcd == null || dial.lcd.equals(q.get("lcd")))) {
                data.add(dialJson(dial));
            }
        }
        return map("status", 0, "msg", "success", "data", data);
    }

    /** OTA dial list and prefab previews: the signature is md5(protoID + adapterID + clientType + time). */
    private Object otaDials(Map<String, String> q, boolean prefab) {
        String adapter = q.get("adapterID");
        if (!signed(q, q.get("protoID") + adapter + q.get("clientType") + q.get("time"))) {
            return refused();
        }
        List<Object> data = new ArrayList<>();
        for (Catalogue.Dial dial : catalogue.dials) {
            if (dial.prefab == prefab && dial.adapterId.equals(adapter)) {
                data.add(dialJson(dial));
            }
        }
        List<Object> wallpaper = new ArrayList<>();
        for (Catalogue.Wallpaper w : catalogue.wallpapers) {
            if (w.adapterId.equals(adapter)) {
                wallpaper.add(map("id", w.id, "adapterID", w.adapterId, "dialName", w.id, "category", "wallpaper",
                        "dialSize", String.valueOf(w.image.length), "dialPreviewPath", filesUrl() + "wallpaper/" + w.id,
                        "filePath", filesUrl() + "wallpaper/" + w.id, "appDescribe", 0));
            }
        }
        return map("status", 0, "msg", "success", "format", "1", "data", data, "wallpaper", wallpaper);
    }

    private Object fitCloudDials(Map<String, String> q) {
        int lcd;
        try {
            lcd = Integer.parseInt(q.get("lcd"));
        } catch (RuntimeException e) {
            return map("errorCode", 1, "errorMsg", "lcd missing");
        }
        List<Object> data = new ArrayList<>();
        for (Catalogue.FitCloudDial d : catalogue.fitCloudDials) {
            if (d.lcd == lcd) {
                data.add(map("id", d.id, "dialNum", d.id, "lcd", String.valueOf(d.lcd), "toolVersion", d.toolVersion,
                        "binUrl", filesUrl() + "fitcloud/" + d.id + ".bin", "binVersion", 1,
                        "imgUrl", filesUrl() + "fitcloud/" + d.id + ".png", "name", d.name, "downloadCount", 0));
            }
        }
        return map("errorCode", 0, "errorMsg", "", "data", data);
    }

    /** Signature md5(curVersion + protoID + adapterID + clientType + time + key). */
    private Object checkUpdate(Map<String, String> q) {
        String key = q.get("key") == null ? "" : q.get("key");
        if (!signed(q, q.get("curVersion") + q.get("protoID") + q.get("adapterID") + q.get("clientType") + q.get("time") + key)) {
            return refused();
        }
        Catalogue.Firmware best = null;
        for (Catalogue.Firmware fw : catalogue.firmware) {
            if (fw.protoId.equals(q.get("protoID")) && fw.adapterId.equals(q.get("adapterID"))
                    && compareVersions(fw.version, q.get("curVersion")) > 0
                    && (best == null || compareVersions(fw.version, best.version) > 0)) {
                best = fw;
            }
        }
        if (best == null) {
            return map("status", 0, "msg", "no update", "data", map("needUpdate", "false"));
        }
        return map("status", 0, "msg", "success", "data", map("needUpdate", "true", "version", best.version,
                "firmwareId", best.firmwareId, "filePath", filesUrl() + "firmware/" + best.firmwareId + ".bin"));
    }

    /** Signature md5(firmwareId + curVersion + targetVersion + apppkg + clientType + time + updateState). */
    private Object updateState(Map<String, String> q) {
        if (!signed(q, q.get("firmwareId") + q.get("curVersion") + q.get("targetVersion") + q.get("apppkg")
                + q.get("clientType") + q.get("time") + q.get("updateState"))) {
            return refused();
        }
        reports.add(new UpdateReport(q.get("firmwareId"), q.get("curVersion"), q.get("targetVersion"), q.get("updateState")));
        return map("status", 0, "msg", "success");
    }

    private boolean signed(Map<String, String> q, String source) {
        String md5 = q.get("md5");
        long time;
        try {
            time = Long.parseLong(q.get("time"));
        } catch (RuntimeException e) {
            return false;
        }
        return md5 != null && Math.abs(now() - time) <= TIME_WINDOW && md5.equalsIgnoreCase(md5(source));
    }

    private static Object refused() {
        return map("status", 1, "msg", "signature or time refused");
    }

    private Object dialJson(Catalogue.Dial dial) {
        return map("id", dial.id, "adapterID", dial.adapterId, "dialName", dial.name, "category", "dial",
                "dialSize", String.valueOf(dial.file.length), "dialPreviewPath", filesUrl() + "preview/" + dial.id + ".png",
                "filePath", filesUrl() + "dial/" + dial.id + ".bin", "appDescribe", 0);
    }

    /** Answers GET/HEAD /files/NAME, whole or the "Range: bytes=FROM-[TO]" part, one request a connection. */
    private void serveFiles() {
        while (!files.isClosed()) {
            try (Socket socket = files.accept()) {
                java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                String[] request = String.valueOf(in.readLine()).split(" ");
                String range = null;
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    if (line.toLowerCase().startsWith("range:")) {
                        range = line.substring(6).trim();
                    }
                }
                String path = request.length > 1 ? URI.create(request[1]).getPath() : "";
                requests.add(request[0] + " " + path);
                byte[] file = path.startsWith("/files/") ? file(path.substring("/files/".length())) : null;
                String head;
                byte[] body = new byte[0];
                if (file == null) {
                    head = "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n";
                } else if (range != null && range.startsWith("bytes=")) {
                    String[] b = range.substring(6).split("-", -1);
                    int from = Integer.parseInt(b[0].trim());
                    int to = b.length > 1 && !b[1].trim().isEmpty() ? Math.min(Integer.parseInt(b[1].trim()), file.length - 1) : file.length - 1;
                    body = java.util.Arrays.copyOfRange(file, from, to + 1);
                    head = "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-" + to + "/" + file.length + "\r\nContent-Length: " + body.length + "\r\n";
                } else {
                    body = file;
                    head = "HTTP/1.1 200 OK\r\nContent-Length: " + file.length + "\r\n";
                }
                OutputStream out = socket.getOutputStream();
                out.write((head + "Accept-Ranges: bytes\r\nContent-Type: application/octet-stream\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                if (!"HEAD".equals(request[0])) {
                    out.write(body);
                }
                out.flush();
            } catch (IOException | RuntimeException e) {
                // a closed server or a broken request: the next one is served
            }
        }
    }

    private byte[] file(String name) {
        for (Catalogue.Dial d : catalogue.dials) {
            if (name.equals("dial/" + d.id + ".bin")) return d.file;
            if (name.equals("preview/" + d.id + ".png")) return d.preview;
        }
        for (Catalogue.Wallpaper w : catalogue.wallpapers) {
            if (name.equals("wallpaper/" + w.id)) return w.image;
        }
        for (Catalogue.Firmware f : catalogue.firmware) {
            if (name.equals("firmware/" + f.firmwareId + ".bin")) return f.file;
        }
        for (Catalogue.FitCloudDial d : catalogue.fitCloudDials) {
            if (name.equals("fitcloud/" + d.id + ".bin")) return d.file;
            if (name.equals("fitcloud/" + d.id + ".png")) return d.image;
        }
        return null;
    }

    /** Compares dotted versions by their numbers ("V1.10" > "V1.9"); text around the numbers is ignored. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b == null ? new String[0] : b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long r = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != r) {
                return Long.compare(p, r);
            }
        }
        return 0;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            if (body.length > 0) {
                os.write(body);
            }
        }
    }
}
