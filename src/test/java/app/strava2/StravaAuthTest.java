package app.strava2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.util.PreferenceStore;
import app.util.ServiceUrls;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.function.strava.StravaResponeActivity;
import com.tellatra.serverstandin.strava.StravaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Strava sends the user back to the app with an authorization code ("xs://fitapp.example/
 * stravaRespone?code=…"): the app trades it for tokens and keeps them for the uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class StravaAuthTest {
    private StravaServer strava;
    private Context context;
    private String savedUrl;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        PreferenceStore.instance.getPrefs().edit().clear().commit();
        strava = StravaServer.start(0);
        savedUrl = ServiceUrls.stravaUrl;
        ServiceUrls.stravaUrl = strava.webUrl();
    }

    @After
    public void tearDown() {
        ServiceUrls.stravaUrl = savedUrl;
        strava.stop();
    }

    static boolean until(BooleanSupplier condition, long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    private StravaResponeActivity redirectedWith(String code) throws Exception {
        Intent back = new Intent(Intent.ACTION_VIEW,
                Uri.parse("xs://fitapp.example/stravaRespone?state=&code=" + code + "&scope=activity:write"));
        back.setClass(context, StravaResponeActivity.class);
        return (StravaResponeActivity) ScreenHost.open(back);
    }

    private static String message(StravaResponeActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_Respone_message)).getText().toString();
    }

    @Test
    public void theCodeIsTradedForTokensThatTheUploadsUse() throws Exception {
        String code = strava.approve();
        StravaResponeActivity screen = redirectedWith(code);

        String success = context.getString(R.string.strava_success);
        assertTrue(until(() -> success.equals(message(screen)), 10_000));
        assertTrue(screen.findViewById(R.id.btn_check).isEnabled());
        assertTrue(strava.requests.get(0).startsWith("POST /oauth/token?"));
        assertTrue(strava.requests.get(0).contains("grant_type=authorization_code"));

        String stored = PreferenceStore.instance.getString("STRAVA_TOKEN", "");
        assertTrue(stored, stored.startsWith("Bearer "));
        assertTrue("the stored access token is the one Strava issued",
                strava.isValidAccessToken(stored.substring("Bearer ".length())));
        assertFalse(PreferenceStore.instance.getString("REFRESH_TOKEN", "").isEmpty());
    }

    @Test
    public void aCodeStravaDidNotIssueFailsAndKeepsNoToken() throws Exception {
        StravaResponeActivity screen = redirectedWith("not-a-code");

        String failed = context.getString(R.string.strava_file);
        assertTrue(until(() -> failed.equals(message(screen)), 10_000));
        assertEquals("", PreferenceStore.instance.getString("STRAVA_TOKEN", ""));
    }
}
