/*
 * Drives the key-check screen under Robolectric against a local HTTP server that logs every
 * request path and query and answers each one: a time reply for getTime.php, and for any other
 * path a reply the screen shows as a failed check. Each test calls recorder() first, because it
 * both starts the server and points ServerConfig.baseUrl at its port. The test then types a key
 * and clicks check through enterKey, and stops the server in finally so the port is freed even
 * when an assertion fails. JUnit makes a new instance per test, so the queries list the assertions
 * read starts empty each time; it is synchronized because server threads add to it while the test
 * thread reads.
 */
package key.ui;

import static com.tellatra.baoswatch.WatchBench.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import app.util.PreferenceStore;
import app.util.ServerConfig;

import com.sun.net.httpserver.HttpServer;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.function.key.KeyCheckActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The test-key check: the server's time, then the key signed with it; the server (here one that
 * records what it is sent) refuses and no test key is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyCheckTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Callers must start the recorder before this, since the click may send requests at once; the
     * reply arrives later, so callers wait with until before asserting.
     */
    private KeyCheckActivity enterKey(String key) throws Exception {
        KeyCheckActivity screen = (KeyCheckActivity) ScreenHost.open(new Intent(context, KeyCheckActivity.class));
        ((EditText) screen.findViewById(R.id.et_key)).setText(key);
        screen.findViewById(R.id.btn_check).performClick();
        return screen;
    }

    @Test
    public void anEmptyKeyIsNotSent() throws Exception {
        // The server runs even though nothing should be sent, so any request the screen made
        // anyway would land in queries and fail the check below.
        HttpServer recorder = recorder(1_700_000_000L);
        try {
            enterKey("");
            // With a condition that never holds, this call only waits, giving any request the
            // screen might send time to reach the server before queries is checked.
            until(() -> false, 300);
            assertEquals(context.getString(R.string.cant_null), ShadowToast.getTextOfLatestToast());
            assertTrue(queries.isEmpty());
        } finally {
            recorder.stop(0);
        }
    }

    @Test
    public void theKeyIsSignedWithTheServerTimeRefusedAndNoTestKeyIsKept() throws Exception {
        long serverTime = 1_700_000_123L;
        HttpServer recorder = recorder(serverTime);
        try {
            // A stale key is stored first, so the last assertion proves the refusal clears it
            // rather than merely never writing one.
            PreferenceStore.instance.write("TEST_KEY_VALUE", "OLDKEY");
            enterKey("ABC123");

            String failed = context.getString(R.string.key_test_faile);
            // Waiting for the failure toast means both requests have already been answered before
            // queries is inspected.
            assertTrue(until(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 10_000));
            // Exactly two requests in this order shows the time fetch finishes before the signed
            // check is sent.
            assertEquals(2, queries.size());
            assertTrue(queries.get(0).startsWith("/api/v1/user/getTime.php?"));
            String check = queries.get(1);
            assertTrue(check.startsWith("/api/v1/user/checkKey.php?"));
            // The time sent is the server's value (1700000123 here), not the device clock.
            assertTrue(check, check.contains("time=" + serverTime));
            assertTrue(check, check.contains("key=ABC123"));
            // md5 of "1" + server time + key, in lower-case hex
            assertTrue(check, check.contains("=" + md5("1" + serverTime + "ABC123")));
            // The default "none" would come back if the entry were removed, so this asserts it is
            // overwritten with an empty string.
            assertEquals("", PreferenceStore.instance.getString("TEST_KEY_VALUE", "none"));
        } finally {
            recorder.stop(0);
        }
    }

    // ---- a server that only records what the key screen sends (time, then a refusal) ----

    private final List<String> queries = Collections.synchronizedList(new ArrayList<>());

    /**
     * Port 0 lets the system pick a free port; baseUrl is a static setting, so each call redirects
     * the screen to the newest server.
     */
    private HttpServer recorder(long time) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/", exchange -> {
            // The raw query is still percent-encoded, so assertions match literal text such as
            // key=ABC123.
            queries.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery());
            // getTime.php gets status 0 and the time as a number; any other path gets status "1"
            // with type "1", which the second test expects to end in the failure toast.
            String body = exchange.getRequestURI().getPath().endsWith("getTime.php")
                    ? "{\"status\":0,\"time\":" + time + "}"
                    : "{\"status\":\"1\",\"data\":{\"type\":\"1\"}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length comes from the UTF-8 bytes, since sendResponseHeaders needs the exact
            // byte count.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
        ServerConfig.baseUrl = "http://localhost:" + http.getAddress().getPort() + "/";
        return http;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // The mask maps each signed byte to 0..255 and %02x pads it to two lower-case digits
            // (byte 10 gives 0a), so the 16-byte digest becomes 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
