/*
 * Robolectric tests for the Strava sign-in and upload, run against a local Strava server that
 * setUp starts and tearDown stops. ServiceUrls is pointed at that server's web and API addresses,
 * so the app's login page, token exchange and upload all reach it. redirectedWith opens the
 * response screen the way Strava's redirect would, and approveOn plays the part of the in-app web
 * view when the user approves. The tests cover a code Strava never issued, a full login followed
 * by a GPX upload, and a refresh token Strava refuses.
 */
package app.strava2;

import static com.tellatra.baoswatch.WatchBench.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import app.ble2.DeviceDataManager;
import app.ble2.HealthDataStore;
import app.util.DateUtils;
import app.util.PreferenceStore;
import app.util.ServiceUrls;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity;
import com.tellatra.baoswatch.function.main.sport.SportFragment;
import com.tellatra.baoswatch.function.strava.StravaResponeActivity;
import com.tellatra.baoswatch.function.web.WebViewActivity;
import com.tellatra.baoswatch.health.SportDetailsTest;
import com.tellatra.baoswatch.health.SyncedData;
import com.tellatra.serverstandin.strava.StravaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Strava sends the user back to the app with an authorization code ("xs://fitapp.example/
 * stravaRespone?code=…"): the app trades it for tokens and keeps them for the uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class StravaAuthTest {
    private StravaServer strava;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        strava = StravaServer.start(0);
        // Both addresses must be set before any screen opens, since the app reads them when it
        // builds its requests.
        ServiceUrls.stravaUrl = strava.webUrl();
        ServiceUrls.stravaApiUrl = strava.apiUrl();
    }

    @After
    public void tearDown() {
        strava.stop();
    }

    private StravaResponeActivity redirectedWith(String code) throws Exception {
        // The deep link has an empty state and the given code; setting the class makes the intent
        // explicit so ScreenHost can open it directly.
        Intent back = new Intent(Intent.ACTION_VIEW,
                Uri.parse("xs://fitapp.example/stravaRespone?state=&code=" + code + "&scope=activity:write"));
        back.setClass(context, StravaResponeActivity.class);
        return (StravaResponeActivity) ScreenHost.open(back);
    }

    private static String message(StravaResponeActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_Respone_message)).getText().toString();
    }

    @Test
    public void aCodeStravaDidNotIssueFailsAndKeepsNoToken() throws Exception {
        StravaResponeActivity screen = redirectedWith("not-a-code");

        // Waits up to ten seconds for the failure text, then checks that STRAVA_TOKEN is still
        // empty.
        String failed = context.getString(R.string.strava_file);
        assertTrue(until(() -> failed.equals(message(screen)), 10_000));
        assertEquals("", PreferenceStore.instance.getString("STRAVA_TOKEN", ""));
    }

    /** What the phone's web view does on Strava's login page: the user approves, Strava redirects. */
    private Intent approveOn(WebViewActivity login) throws Exception {
        // The web view sits two levels inside fl_main; its last loaded URL is the login page.
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) login.findViewById(R.id.fl_main)).getChildAt(0)).getChildAt(0);
        HttpURLConnection approval = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        // Redirects are not followed so that the Location header, Strava's redirect back into the
        // app with the code, can be read.
        approval.setInstanceFollowRedirects(false);
        Uri redirect = Uri.parse(approval.getHeaderField("Location"));
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return redirect; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        // The page's client must claim the redirect as a main-frame navigation and start an app
        // screen instead of loading it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request));
        Intent back = shadowOf(login).getNextStartedActivity();
        // The started intent is implicit; resolving it through the package manager gives the class
        // so it can be opened like a real return.
        ActivityInfo target = context.getPackageManager().resolveActivity(back, 0).activityInfo;
        return back.setClassName(target.packageName, target.name);
    }

    @Test
    public void theWorkoutsStravaButtonLogsInTradesTheCodeForTokensAndUploadsTheWorkoutAsGpx() throws Exception {
        DeviceInfo watch = new DeviceInfo();
        watch.setBleAddress("C1:02:03:04:05:06");
        DeviceDataManager.Companion.getInstance().saveDeviceInfo(watch);
        // The start time is cut to whole seconds and put one minute back, so t is exact and the
        // expected file name matches: for example, 1000123 ms becomes 1000000, then 940000.
        Date start = new Date(System.currentTimeMillis() / 1000 * 1000 - 60_000);
        long t = start.getTime() / 1000;
        List<Object> route = new ArrayList<>();
        // Two route points ten minutes apart, at t and t + 600 seconds, so each trackpoint time in
        // the GPX can be told apart.
        route.add(SportDetailsTest.point(116.3451, 39.9811, t));
        route.add(SportDetailsTest.point(116.3471, 39.9812, t + 600));
        HealthDataStore.Companion.saveSportData(start, 2, 1800, 6000, 5f, 320.5f, 160, 95, 130,
                180, 150, 168, 400, 300, 360, "", "", "", route, 0, "", "", "", start.getTime());
        // the workout's row on the History tab opens its details
        SportFragment history = SyncedData.startAppAt(SportFragment.class, R.id.tab_history);
        history.sportAdapter.getOnItemClickListener().onItemClick(history.sportAdapter, history.requireView(), 0);
        SportDetailsActivity details = (SportDetailsActivity) ScreenHost.next(history.requireActivity());
        // no token yet: Strava's login page, and back in the app with the code
        details.findViewById(R.id.iv_strava).performClick();
        StravaResponeActivity auth = (StravaResponeActivity) ScreenHost.open(approveOn((WebViewActivity) ScreenHost.next(details)));
        assertTrue(until(() -> context.getString(R.string.strava_success).equals(message(auth)), 10_000));
        assertTrue(auth.findViewById(R.id.btn_check).isEnabled());
        // The login page fetch in approveOn is logged first, so index 1 is the token exchange,
        // which must use the authorization code grant.
        assertTrue(strava.requests.get(1).startsWith("POST /oauth/token?"));
        assertTrue(strava.requests.get(1).contains("grant_type=authorization_code"));
        String stored = PreferenceStore.instance.getString("STRAVA_TOKEN", "");
        // The token is stored with its Bearer prefix, and the part after it must be a token the
        // server really issued.
        assertTrue(stored, stored.startsWith("Bearer "));
        assertTrue("the stored access token is the one Strava issued",
                strava.isValidAccessToken(stored.substring("Bearer ".length())));
        assertFalse(PreferenceStore.instance.getString("REFRESH_TOKEN", "").isEmpty());
        // With a token now stored, the second tap uploads instead of opening the login page.
        details.findViewById(R.id.iv_strava).performClick();

        assertTrue(until(() -> !strava.uploads.isEmpty(), 10_000));
        StravaServer.Upload upload = strava.uploads.get(0);
        assertEquals(start.getTime() + ".gpx", upload.fileName);
        assertEquals("run", upload.fields.get("activity_type"));
        assertEquals("gpx", upload.fields.get("data_type"));
        String gpx = new String(upload.file, StandardCharsets.UTF_8);
        assertTrue(gpx, gpx.contains("<trkpt lat=\"39.9811\" lon=\"116.3451\">"));
        // each point has its own time (the second ten minutes after the first), cadence is cadence
        assertTrue(gpx, gpx.contains("<time>" + DateUtils.format((t + 600) * 1000).replace(" ", "T")));
        // 168 is one of the values passed to saveSportData, and it must come out as the cadence
        // extension.
        assertTrue(gpx, gpx.contains("<gpxtpx:cad>168</gpxtpx:cad>"));
        // Index 2 shows that a refresh was made after the token exchange.
        assertTrue(strava.requests.toString(), strava.requests.get(2).contains("grant_type=refresh_token"));
    }

    @Test
    public void aRefreshTokenStravaRefusesIsDroppedAndTheUserLogsInAgain() throws Exception {
        // Both tokens are stale, so the tap makes the app try a refresh, which the server refuses.
        PreferenceStore.instance.write("STRAVA_TOKEN", "Bearer stale");
        PreferenceStore.instance.write("REFRESH_TOKEN", "stale");
        Date start = new Date(System.currentTimeMillis() / 1000 * 1000 - 60_000);
        HealthDataStore.Companion.saveSportData(start, 2, 1800, 6000, 5f, 320.5f, 160, 95, 130,
                null, null, null, null, null, null, "", "", "", null, 0, "", "", "", start.getTime());
        SportDetailsActivity details = SportDetailsTest.open(start);

        details.findViewById(R.id.iv_strava).performClick();
        // A refused refresh must empty the stored token and send the user to the login page again.
        assertTrue(until(() -> PreferenceStore.instance.getString("STRAVA_TOKEN", "").isEmpty(), 10_000));
        assertTrue(ScreenHost.next(details) instanceof WebViewActivity);
    }
}
