/*
 * Produces request URLs against one server base. A process-wide instance is built once from the
 * native library's server string and the host app's package name, version code and default locale,
 * while create() makes separate instances. Every builder starts with the base, which is stored
 * without a trailing slash, so every path begins with one. signUrl appends appKey and a timestamp
 * in seconds, then signs everything after the base with sign(). The dial-file and ckState URLs go
 * through signUrl; the download and DFU URLs are not signed.
 */
package app.bluetooth.transfer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvelio.fundo.Jni;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the URLs of the SDK's server requests (firmware, dial files, AGPS, app-key check). The
 * server's base URL comes from the SDK's native library; nothing here names a host. Requests that
 * carry the app key are signed with HMAC-SHA256 of their path and query under the app secret.
 */
public class FaceServerClient {

    /**
     * Assigned once, under the class lock in getInstance. It is volatile so that the unlocked
     * first null check sees a fully built object.
     */
    private static volatile FaceServerClient instance;

    /** The host app's package name, version code and locale, sent with every request. */
    public final String clientName;
    public final int clientVersion;
    public final String clientLocale;

    @NonNull
    private final String server;

    private FaceServerClient(@NonNull String server, String clientName, int clientVersion, String clientLocale) {
        // Strips only one trailing slash, so a base ending in two slashes keeps one.
        this.server = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        this.clientName = clientName;
        this.clientVersion = clientVersion;
        this.clientLocale = clientLocale;
    }

    /**
     * Builds the shared client lazily with double-checked locking. Only the context passed on the
     * first call decides the package details; later calls ignore their context.
     */
    public static FaceServerClient getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (FaceServerClient.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    // If the package lookup throws, versionCode stays 0 and construction still
                    // goes ahead.
                    int versionCode = 0;
                    try {
                        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                        versionCode = info.versionCode;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    // The server string is read from Jni only here, so it is fixed for the
                    // lifetime of the cached instance.
                    instance = new FaceServerClient(Jni.getInstance().getServer(), app.getPackageName(),
                            versionCode, Locale.getDefault().toString());
                }
            }
        }
        return instance;
    }

    /** A client for the given server, without host-app details. */
    public static FaceServerClient create(@NonNull String server) {
        // A client made this way reports an empty client name and version 0, and postCkState
        // copies both into its query.
        return new FaceServerClient(server, "", 0, Locale.getDefault().toString());
    }

    /** The device id is appended by the caller. */
    public String getDfuInfoUrl() {
        // The URL ends in "deviceId=", so the caller's id is concatenated raw, without encoding
        // and without a signature.
        return server + "/dfu/info?deviceId=";
    }

    /** Adds the app key, a timestamp and the signature to a path-and-query. */
    public String signUrl(@NonNull String pathAndQuery, @Nullable String appKey, @Nullable String appSecret) {
        // Adds a missing leading slash, so "dial/file" and "/dial/file" produce the same signed
        // string.
        String path = pathAndQuery.startsWith("/") ? pathAndQuery : "/" + pathAndQuery;
        StringBuilder sb = new StringBuilder(path);
        // Chooses the joiner: '?' when there is no query yet, nothing when the query already ends
        // in '?' or '&', otherwise '&'. For example, "/a?x=1" becomes "/a?x=1&appKey=...".
        sb.append(path.contains("?") ? (path.endsWith("?") || path.endsWith("&") ? "" : "&") : "?");
        sb.append("appKey=").append(Uri.encode(appKey == null ? "" : appKey));
        // The timestamp is in whole seconds, so identical calls within the same second give
        // identical signatures.
        sb.append("&timestamp=").append(System.currentTimeMillis() / 1000L);
        String unsigned = sb.toString();
        // The signature covers exactly the path and query, including appKey and timestamp, but not
        // the base. sign must stay the final parameter; anything appended after it would be
        // outside the signed string.
        return server + unsigned + "&sign=" + sign(unsigned, appSecret);
    }

    public String getWatchFaceFileUrl(@Nullable String appKey, @Nullable String appSecret, int dialId, String fileType) {
        // dialId is an int and goes in unencoded; only fileType passes through Uri.encode.
        return signUrl("/dial/file?dialId=" + dialId + "&fileType=" + Uri.encode(fileType), appKey, appSecret);
    }

    /**
     * This URL is not signed, and the client key travels as a plain parameter. A null address or
     * key becomes an empty value rather than the text "null".
     */
    public String getDownloadUrl(@Nullable String deviceAddress, @Nullable String clientKey, int faceId, String type) {
        return server + "/dial/download?faceId=" + faceId + "&type=" + Uri.encode(type)
                + "&device=" + Uri.encode(deviceAddress == null ? "" : deviceAddress)
                + "&clientKey=" + Uri.encode(clientKey == null ? "" : clientKey);
    }

    public String buildDownloadUrl(@Nullable String productCode, @Nullable String productVersion, int dialId, String fileType) {
        return server + "/dial/download?dialId=" + dialId + "&fileType=" + Uri.encode(fileType)
                + "&productCode=" + Uri.encode(productCode == null ? "" : productCode)
                + "&productVersion=" + Uri.encode(productVersion == null ? "" : productVersion);
    }

    /** The app-key check: the server answers whether this key may be used with the watch. */
    public String postCkState(@Nullable String appKey, @Nullable String appSecret, @Nullable String deviceAddress,
                              @Nullable String deviceName, @Nullable Integer updateType) {
        // A null updateType leaves "updateType=" empty. The os value is "android" directly
        // followed by the API level, for example "android33" on API 33.
        return signUrl("/app/ckState?device=" + Uri.encode(deviceAddress == null ? "" : deviceAddress)
                + "&deviceName=" + Uri.encode(deviceName == null ? "" : deviceName)
                + "&updateType=" + (updateType == null ? "" : updateType)
                + "&clientName=" + Uri.encode(clientName) + "&clientVersion=" + clientVersion
                + "&os=android" + Build.VERSION.SDK_INT, appKey, appSecret);
    }

    /**
     * Returns the HMAC-SHA256 of data's UTF-8 bytes as 64 lowercase hex characters.
     */
    private static String sign(String data, @Nullable String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] key = (secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8);
            // HMAC pads the key with zero bytes, so one zero byte signs the same as an empty key.
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
            byte[] digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Locale.ROOT keeps the digits ASCII. Formatter adds 256 to a negative Byte, so -1
                // prints as "ff" and not as eight digits.
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including a rejected key, surfaces as an unchecked
            // IllegalStateException instead of returning an unsigned URL.
            throw new IllegalStateException("HmacSHA256 unavailable", e);
        }
    }
}
