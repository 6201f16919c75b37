/*
 * Tests the weather screen and WeatherSync against a local WeatherServer that records each
 * request's path and query. setUp points the weather API base, the city-id service and the
 * forecast-file URL at that server. watchConnected installs a proxy device manager that records
 * every sendWeather call in pushed. Tests search through the SearchView and poll the adapter's
 * rows and the stored Realm rows. They judge what happened by which request paths were hit and how
 * often. WEATHER_SYNC_TIME in PreferenceStore is the cache clock that the six-hour checks move.
 */
package app.weather;

import static com.tellatra.baoswatch.WatchBench.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.callback.DeviceManager;
import app.ble2.ConnectionStateManager;
import app.util.DateUtils;
import app.util.PreferenceStore;
import app.util.ServiceUrls;
import app.util.WeatherSync;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.bean.LocalWeatherBean;
import com.tellatra.baoswatch.function.weather.WeatherSelectActivity;
import com.tellatra.serverstandin.weather.WeatherServer;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import weather.net.Prefs;

/**
 * The weather screen: a city is searched (lookup, then its forecast), shown and cached for 6 hours;
 * picking it stores it as the watch's weather city and fetches that city's week ahead.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private WeatherServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = WeatherServer.start(0);
        Prefs.put(context, "baseUrl", server.apiUrl());
        ServiceUrls.weatherCityIdUrl = server.baseUrl() + "wmo/php/wmocityid.php";
        // The test expects xxx to be replaced by the picked city's id: after picking, it looks for
        // a request to /wmo/en/json/<id>_en.json.
        ServiceUrls.wmoForecastUrl = server.baseUrl() + "wmo/en/json/xxx_en.json";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The weather frames the app hands to the connected watch's manager (city, now, high, low, code, 7 days). */
    private final List<Object[]> pushed = java.util.Collections.synchronizedList(new ArrayList<>());

    private void watchConnected() {
        // Replaces the current manager with a dynamic Proxy over DeviceManager, so weather pushes
        // can be seen without a Bluetooth link.
        ConnectionStateManager.Companion.getInstance().currentManager = (DeviceManager) java.lang.reflect.Proxy.newProxyInstance(
                DeviceManager.class.getClassLoader(), new Class<?>[]{DeviceManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendWeather")) {
                        pushed.add(args);
                    }
                    // Methods returning boolean answer true, so the app takes each call as sent;
                    // every other method returns null.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
    }

    private WeatherSelectActivity openScreen() throws Exception {
        return (WeatherSelectActivity) ScreenHost.open(new Intent(context, WeatherSelectActivity.class));
    }

    @SuppressWarnings("unchecked")
    private static List<LocalWeatherBean> shown(WeatherSelectActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_weather);
        // Copied into a new list, so a later change to the adapter doesn't alter what the caller
        // is checking.
        return new ArrayList<>(((BaseQuickAdapter<LocalWeatherBean, ?>) list.getAdapter()).getData());
    }

    /**
     * Passing true submits the query, the same as the user pressing search.
     */
    private static void search(WeatherSelectActivity screen, String city) {
        ((SearchView) screen.findViewById(R.id.sv_city)).setQuery(city, true);
    }

    private List<String> requestsTo(String path) {
        List<String> found = new ArrayList<>();
        // Copies the matches while holding the lock on server.requests, so code that adds under
        // that same lock waits until the scan ends.
        synchronized (server.requests) {
            for (String request : server.requests) {
                if (request.startsWith(path)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    @Test
    public void aSearchedCityIsShownStoredAndPickingItFetchesItsWeekAhead() throws Exception {
        watchConnected();
        WeatherSelectActivity screen = openScreen();
        search(screen, "London");
        assertTrue("the forecast of the searched city is shown", until(() -> !shown(screen).isEmpty(), 10_000));

        // looked up by name, then the forecast asked for the place the lookup found
        assertEquals(1, requestsTo("/v7/city/lookup").size());
        assertTrue(requestsTo("/v7/city/lookup").get(0).contains("location=London"));
        assertTrue(requestsTo("/v7/weather/7d").get(0).contains("location=London"));
        LocalWeatherBean london = shown(screen).get(0);
        assertEquals("London", london.getCityName());
        assertEquals("United Kingdom", london.getCountryName());
        assertEquals(51.51, london.getLatitude(), 1e-6);
        // Only the order of high and low is checked; the values themselves depend on the server's
        // data.
        assertTrue(london.getMaxTemp() >= london.getMinTemp());
        // stored as today's row of that city: the screen's cache
        assertEquals(1, RealmExtensionsKt.query(new LocalWeatherBean(), new CityNameQuery("London")).size());
        // The cache is one Realm row for London, and its sync time must lie within 60 s of now.
        assertTrue(Math.abs(DateUtils.currentTimeSeconds() - PreferenceStore.instance.getLong("WEATHER_SYNC_TIME", 0)) < 60);

        // picking the row and confirming
        RecyclerView list = screen.findViewById(R.id.rv_weather);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The click listener is called directly with position 0, the London row, rather than
        // through a view click.
        adapter.getOnItemClickListener().onItemClick(adapter, list, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.positive).performClick();

        assertTrue(screen.isFinishing());
        assertEquals("London", PreferenceStore.instance.getString("weather_location_city", ""));
        // the week ahead of the picked place, from the city-id service and that city's forecast
        assertTrue("the week ahead is stored", until(() -> futureDays().size() >= 7, 10_000));
        // Waits for at least 7 future rows, a week, before counting the city-id requests.
        assertEquals(1, requestsTo("/wmo/php/wmocityid.php").size());
        // The city-id request uses the latitude of the looked-up city, 51.51; this test never sets
        // a phone position.
        assertTrue(requestsTo("/wmo/php/wmocityid.php").get(0).contains("lat=51.51"));
        int cityId = PreferenceStore.instance.getInt("LAST_CITY_ID", 0);
        // LAST_CITY_ID, stored by the pick, names the forecast file: an id of 1234 would make it
        // /wmo/en/json/1234_en.json.
        assertEquals(1, requestsTo("/wmo/en/json/" + cityId + "_en.json").size());
        for (LocalWeatherBean day : futureDays()) {
            assertEquals("London", day.getCityName());
            assertEquals(cityId, day.getCityId());
        }
        // pushed to the watch: today's London weather, then with the week ahead filled in
        assertTrue(until(() -> pushed.size() >= 2, 5_000));
        // The last frame is used, because the first push carries only today's weather, before the
        // week ahead is filled in.
        Object[] last = pushed.get(pushed.size() - 1);
        assertEquals("London", last[0]);
        // Frame order is city, now, high, low, code, week; the high and low must equal the row
        // shown on screen.
        assertEquals(london.getMaxTemp(), (Double) last[2], 1e-6);
        assertEquals(london.getMinTemp(), (Double) last[3], 1e-6);
        List<?> week = (List<?>) last[5];
        assertEquals(7, week.size());
        assertEquals("London", ((LocalWeatherBean) week.get(0)).getCityName());
    }

    private static List<LocalWeatherBean> futureDays() {
        // A Kotlin Function1 narrows the Realm query to rows flagged isfuture. Returning
        // Unit.INSTANCE is how a Java lambda ends for Kotlin.
        return RealmExtensionsKt.query(new LocalWeatherBean(), new kotlin.jvm.functions.Function1<io.realm.RealmQuery<LocalWeatherBean>, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(io.realm.RealmQuery<LocalWeatherBean> query) {
                query.equalTo("isfuture", Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            }
        });
    }

    @Test
    public void aCitySearchedWithinSixHoursIsShownFromStorageAndLaterAskedAgain() throws Exception {
        WeatherSelectActivity screen = openScreen();
        search(screen, "Tokyo");
        assertTrue(until(() -> !shown(screen).isEmpty(), 10_000));
        // The request count after the first search is the baseline that the next two searches are
        // measured against.
        int asked = server.requests.size();

        WeatherSelectActivity again = openScreen();
        search(again, "Tokyo");
        // Allowed 2 s instead of the 10 s given to a network answer, since stored rows should
        // appear without any request.
        assertTrue(until(() -> !shown(again).isEmpty(), 2_000));
        assertEquals("Tokyo", shown(again).get(0).getCityName());
        assertEquals("no request within the 6 hours", asked, server.requests.size());

        // 6 hours and a second later the stored weather is stale
        PreferenceStore.instance.write("WEATHER_SYNC_TIME", DateUtils.currentTimeSeconds() - 6 * 3600 - 1);
        // The clock now sits 6 × 3600 + 1 = 21 601 s back, one second past the limit. So this
        // screen's search must reach the server again.
        WeatherSelectActivity later = openScreen();
        search(later, "Tokyo");
        // Two more requests are expected: the city lookup and then the forecast.
        assertTrue(until(() -> server.requests.size() >= asked + 2, 10_000));
        assertTrue(requestsTo("/v7/weather/7d").size() >= 2);
    }

    @Test
    public void anUnknownCityShowsNothing() throws Exception {
        WeatherSelectActivity screen = openScreen();
        search(screen, "Atlantis");
        assertTrue(until(() -> requestsTo("/v7/city/lookup").size() == 1, 10_000));
        // A condition that never holds turns until() into a 500 ms wait, giving a late forecast
        // request or row time to show up before the checks.
        until(() -> false, 500);
        assertTrue(shown(screen).isEmpty());
        assertTrue(requestsTo("/v7/weather/").isEmpty());
        // A failed lookup must leave the sync clock unset.
        assertFalse(PreferenceStore.instance.getPrefs().contains("WEATHER_SYNC_TIME"));
    }

    private void phoneAt(double lat, double lon) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    @Test
    public void withinSixHoursTheWeatherIsAskedAgainOnlyAfterMovingMoreThan50Km() throws Exception {
        // With the clock at now, the cache is fresh, so only the distance rule can allow a new
        // request.
        PreferenceStore.instance.write("WEATHER_SYNC_TIME", DateUtils.currentTimeSeconds());
        LocalWeatherBean london = new LocalWeatherBean();
        london.setCityName("London");
        // 0.39° of latitude at about 111 km per degree gives the 43 km, under the 50 km limit, so
        // no request is expected.
        phoneAt(51.90, -0.13);   // 43 km north of the weather's place
        WeatherSync.Companion.syncWeather(51.51, -0.13, london);
        until(() -> false, 500);
        assertTrue(requestsTo("/v7/weather/now").isEmpty());

        // 0.50° gives about 56 km, past 50 km, so exactly one request must follow.
        phoneAt(52.01, -0.13);   // 56 km
        WeatherSync.Companion.syncWeather(51.51, -0.13, london);
        assertTrue(until(() -> requestsTo("/v7/weather/now").size() == 1, 10_000));
        // The request carries the phone's new latitude, 52.01, not the row's 51.51.
        assertTrue(requestsTo("/v7/weather/now").get(0), requestsTo("/v7/weather/now").get(0).contains("52.01"));
    }

    @Test
    public void theSyncAtThePhonesPlaceStoresItsWeatherAndPushesItToTheWatch() throws Exception {
        watchConnected();
        phoneAt(35.69, 139.70);
        // as the home screen starts it for a connected watch: the user's stored place, no row yet
        WeatherSync.Companion.syncWeather(0, 0, null);

        // syncWeather got zero coordinates and no row, so the place must come from the phone's fix
        // at 35.69, 139.70.
        assertTrue(until(() -> !pushed.isEmpty(), 10_000));
        assertTrue(requestsTo("/v7/weather/now").get(0), requestsTo("/v7/weather/now").get(0).contains("35.69"));
        Object[] frame = pushed.get(0);
        assertEquals("Tokyo", frame[0]);
        // A loose upper bound only: the value must be a plausible temperature in degrees.
        assertTrue("the current temperature is known", (Double) frame[1] < 60);
        // All Tokyo rows minus all future rows must leave 1: a single today row besides the week
        // ahead.
        assertEquals(1, RealmExtensionsKt.query(new LocalWeatherBean(), new CityNameQuery("Tokyo")).size() - futureDays().size());
        assertEquals("Tokyo", ((LocalWeatherBean) ((List<?>) frame[5]).get(0)).getCityName());
    }
}
