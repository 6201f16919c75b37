// Stand-in for the AGPS assistance-data service the app names (GET "php/agnsstechtotop.php?mode=
// bds+gps&ast_pos=lon,lat"), which can't be reached from here. A small HTTP/1.1 server on this
// machine (a plain JDK ServerSocket, one request per connection; com.sun.net.httpserver can't be
// used: it spells the length header "Content-length", and the app's downloader, Aria, looks it up
// as "Content-Length") that answers with an assistance file computed from the request: the
// position it was asked for, the time of the request and, per satellite system named in "mode"
// (gps, bds), the satellites in view from that position at that time on a simple circular-orbit
// model. Byte ranges are served (206), as a file server does. A request without a readable
// position gets 400 and no file. The app reaches it through the setting app.util.ServiceUrls.agpsUrl.
//
// File layout (big-endian): "AGPS", version 1, UTC seconds (8 bytes), latitude and longitude in
// 1e-7 degrees (4 bytes each), number of systems (1 byte); per system: id (1 = gps, 2 = bds),
// satellite count (1 byte), then per satellite: number, elevation and azimuth in degrees
// (1 + 2 + 2 bytes); finally a CRC-32 of everything before it (4 bytes).
package com.tellatra.serverstandin.agps;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

public final class AgpsServer {
    public static final int DEFAULT_PORT = 8082;

    private final ServerSocket socket;
    /** Each request as "path?query", in arrival order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private AgpsServer(ServerSocket socket) {
        this.socket = socket;
    }

    public static AgpsServer start(int port) throws IOException {
        AgpsServer standIn = new AgpsServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        Thread accept = new Thread(standIn::serve, "agps-stand-in");
        accept.setDaemon(true);
        accept.start();
        return standIn;
    }

    public static void main(String[] args) throws IOException {
        AgpsServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("AGPS stand-in at " + standIn.fileUrl());
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The address the app's setting takes. */
    public String fileUrl() {
        return "http://localhost:" + port() + "/php/agnsstechtotop.php";
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client);
            } catch (IOException e) {
                // a closed server ends the loop; a broken connection only ends that request
            }
        }
    }

    private void handle(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String line = in.readLine();
        if (line == null) {
            return;
        }
        String range = null;
        while (true) {
            String header = in.readLine();
            if (header == null || header.isEmpty()) {
                break;
            }
            if (header.toLowerCase().startsWith("range: bytes=")) {
                range = header.substring("range: bytes=".length()).trim();
            }
        }
        String[] parts = line.split(" ");
        String method = parts[0];
        String target = parts.length > 1 ? parts[1] : "/";
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String query = q < 0 ? null : target.substring(q + 1);
        requests.add(target);
        byte[] body = null;
        if ("/php/agnsstechtotop.php".equals(path) && query != null) {
            String mode = null;
            String pos = null;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (pair.startsWith("mode=")) {
                    mode = value;
                } else if (pair.startsWith("ast_pos=")) {
                    pos = value;
                }
            }
            body = assistanceFile(mode, pos, System.currentTimeMillis() / 1000);
        }
        int status = body == null ? ("/php/agnsstechtotop.php".equals(path) ? 400 : 404) : 200;
        byte[] content = body == null ? new byte[0] : body;
        String contentRange = "";
        // A byte range ("a-" or "a-b") is answered with that part (206), as file servers do.
        if (body != null && range != null && range.matches("\\d+-\\d*")) {
            int dash = range.indexOf('-');
            int from = Integer.parseInt(range.substring(0, dash));
            int to = dash == range.length() - 1 ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(range.substring(dash + 1)));
            if (from < body.length && from <= to) {
                content = java.util.Arrays.copyOfRange(body, from, to + 1);
                contentRange = "Content-Range: bytes " + from + "-" + to + "/" + body.length + "\r\n";
                status = 206;
            }
        }
        String reason = status == 200 ? "OK" : status == 206 ? "Partial Content" : status == 400 ? "Bad Request" : "Not Found";
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + " " + reason + "\r\n"
                + "Content-Type: application/octet-stream\r\n"
                + "Accept-Ranges: bytes\r\n"
                + contentRange
                + "Content-Length: " + content.length + "\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(method)) {
            out.write(content);
        }
        out.flush();
    }

    /** The file for "lon,lat" at the given time; null when the position can't be read. */
    public static byte[] assistanceFile(String mode, String lonLat, long utcSeconds) {
        if (lonLat == null) {
            return null;
        }
        String[] parts = lonLat.split(",");
        double lon;
        double lat;
        try {
            lon = Double.parseDouble(parts[0].trim());
            lat = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return null;
        }
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            return null;
        }
        String systems = mode == null ? "gps" : mode.toLowerCase();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBytes("AGPS");
            out.writeByte(1);
            out.writeLong(utcSeconds);
            out.writeInt((int) Math.round(lat * 1e7));
            out.writeInt((int) Math.round(lon * 1e7));
            List<int[]> blocks = new ArrayList<>();
            if (systems.contains("gps")) {
                blocks.add(new int[]{1, 32, 26560});      // id, satellites, orbit radius km
            }
            if (systems.contains("bds")) {
                blocks.add(new int[]{2, 35, 27900});
            }
            out.writeByte(blocks.size());
            for (int[] block : blocks) {
                List<int[]> inView = satellitesInView(block[1], block[2], block[0], lat, lon, utcSeconds);
                out.writeByte(block[0]);
                out.writeByte(inView.size());
                for (int[] sat : inView) {
                    out.writeByte(sat[0]);
                    out.writeShort(sat[1]);
                    out.writeShort(sat[2]);
                }
            }
            out.flush();
            CRC32 crc = new CRC32();
            crc.update(bytes.toByteArray());
            out.writeInt((int) crc.getValue());
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Satellites above the horizon: each one on a circular orbit inclined 55°, six planes, its
     * place along the orbit given by its number and the time (period about 12 h); elevation and
     * azimuth as seen from the position. Each entry: number, elevation, azimuth (degrees).
     */
    static List<int[]> satellitesInView(int count, double radiusKm, int system, double lat, double lon, long utcSeconds) {
        final double earthKm = 6371.0;
        final double periodSeconds = 43082.0;
        final double inclination = Math.toRadians(55);
        double earthTurn = 2 * Math.PI * (utcSeconds % 86164) / 86164.0;
        double la = Math.toRadians(lat);
        double lo = Math.toRadians(lon);
        double ox = earthKm * Math.cos(la) * Math.cos(lo);
        double oy = earthKm * Math.cos(la) * Math.sin(lo);
        double oz = earthKm * Math.sin(la);
        List<int[]> inView = new ArrayList<>();
        for (int n = 1; n <= count; n++) {
            double node = 2 * Math.PI * ((n - 1) % 6) / 6.0 + system;
            double along = 2 * Math.PI * (utcSeconds / periodSeconds + (n - 1) / (double) count);
            // position in the orbit plane, then tilted and turned to its node, then into the
            // earth-fixed frame
            double px = radiusKm * Math.cos(along);
            double py = radiusKm * Math.sin(along) * Math.cos(inclination);
            double pz = radiusKm * Math.sin(along) * Math.sin(inclination);
            double angle = node - earthTurn;
            double sx = px * Math.cos(angle) - py * Math.sin(angle);
            double sy = px * Math.sin(angle) + py * Math.cos(angle);
            double dx = sx - ox;
            double dy = sy - oy;
            double dz = pz - oz;
            // east, north, up at the position
            double east = -Math.sin(lo) * dx + Math.cos(lo) * dy;
            double north = -Math.sin(la) * Math.cos(lo) * dx - Math.sin(la) * Math.sin(lo) * dy + Math.cos(la) * dz;
            double up = Math.cos(la) * Math.cos(lo) * dx + Math.cos(la) * Math.sin(lo) * dy + Math.sin(la) * dz;
            double elevation = Math.toDegrees(Math.atan2(up, Math.hypot(east, north)));
            if (elevation > 5) {
                double azimuth = (Math.toDegrees(Math.atan2(east, north)) + 360) % 360;
                inView.add(new int[]{n, (int) Math.round(elevation), (int) Math.round(azimuth)});
            }
        }
        return inView;
    }
}
