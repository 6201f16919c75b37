/*
 * Makes blocking HTTP calls; every public method ends in execute, which opens an
 * HttpURLConnection, sets headers, writes an optional body, then reads the status and the whole
 * response body as UTF-8 text. upload first builds the full multipart body in memory (text fields,
 * then the single file, the file list and the file map) and posts it. An IOException does not
 * propagate; it comes back as an HttpResponse with code -1 and the exception text.
 */
package com.caltenex.ble.http;

import com.caltenex.ble.http.callback.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Blocking HTTP calls over HttpURLConnection for HttpRequestTask: GET, POST of a body, multipart upload.
 */
public class HttpClient {

    public HttpResponse get(String url, Map<String, String> headers) {
        // A GET sends no body, so no Content-Type header is set by execute.
        return execute("GET", url, headers, null, null);
    }

    /** A null content type sends the body form-encoded. */
    public HttpResponse post(String url, String body, String contentType, Map<String, String> headers) {
        return execute("POST", url, headers, contentType != null ? contentType : "application/x-www-form-urlencoded",
                body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends otherParams and the given files as multipart/form-data; a map's keys name its files' parts. */
    public HttpResponse upload(String url, File file, List<File> files, Map<String, File> fileMap, String fileType, String tagName,
                               Map<String, String> otherParams, Map<String, String> headers, RequestCallback callback) {
        // A random boundary per request makes it very unlikely that the boundary text also occurs
        // inside a file's bytes.
        String boundary = "----" + UUID.randomUUID();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Each parameter becomes a text part with no Content-Type line.
            if (otherParams != null) for (Map.Entry<String, String> e : otherParams.entrySet())
                part(out, boundary, "name=\"" + e.getKey() + "\"", null, e.getValue().getBytes(StandardCharsets.UTF_8));
            // The single file and the list's files all use tagName as their part name; map entries
            // use their keys.
            if (file != null) filePart(out, boundary, tagName, file, fileType);
            if (files != null) for (File f : files) filePart(out, boundary, tagName, f, fileType);
            if (fileMap != null) for (Map.Entry<String, File> e : fileMap.entrySet()) filePart(out, boundary, e.getKey(), e.getValue(), fileType);
            // The closing delimiter has two trailing dashes, which ends the multipart body.
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A file that cannot be read stops the upload before any connection is opened.
            return new HttpResponse(-1, e.toString());
        }
        return execute("POST", url, headers, "multipart/form-data; boundary=" + boundary, out.toByteArray());
    }

    private void filePart(OutputStream out, String boundary, String name, File file, String type) throws IOException {
        // The whole file is read into memory, so large files take as much heap as their size.
        part(out, boundary, "name=\"" + name + "\"; filename=\"" + file.getName() + "\"", type, Files.readAllBytes(file.toPath()));
    }

    private void part(OutputStream out, String boundary, String disposition, String type, byte[] data) throws IOException {
        // For example a text field "id" writes "--<boundary>", then "Content-Disposition:
        // form-data; name="id"", then an empty line, then the value followed by CRLF.
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n"
                + (type != null ? "Content-Type: " + type + "\r\n" : "") + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(data);
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    private HttpResponse execute(String method, String url, Map<String, String> headers, String contentType, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Up to 15 s to connect and 30 s between reads; running out of time raises an
            // IOException, which becomes code -1.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (headers != null) for (Map.Entry<String, String> e : headers.entrySet()) connection.setRequestProperty(e.getKey(), e.getValue());
            if (body != null) {
                connection.setDoOutput(true);
                // Content-Type is set only when there is a body, after the caller's headers, so it
                // replaces any Content-Type given in headers.
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            // Status 400 and above are read from the error stream, so the error body is returned
            // as text and no exception is raised; that stream may be null, which leaves the body
            // empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) try (InputStream stream = in) {
                byte[] buffer = new byte[4096];
                // Reads until read returns 0 or less, collecting every chunk before decoding, so
                // multi-byte UTF-8 characters split between chunks still decode correctly.
                for (int n; (n = stream.read(buffer)) > 0; ) text.write(buffer, 0, n);
            }
            return new HttpResponse(code, text.toString("UTF-8"));
        } catch (IOException e) {
            return new HttpResponse(-1, e.toString());
        } finally {
            // Runs on every path, including failures, so the connection is always released.
            if (connection != null) connection.disconnect();
        }
    }
}
