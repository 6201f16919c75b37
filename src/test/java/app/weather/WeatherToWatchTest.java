package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import app.util.ServiceUrls;

import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.baoswatch.bean.LocalWeatherBean;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.serverstandin.weather.WeatherServer;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchRadio;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import weather.net.Prefs;

/** With the watch connected, the home screen fetches the weather at the phone's place and the watch gets it. */
@RunWith(RobolectricTestRunner.class)
public class WeatherToWatchTest {
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = WeatherServer.start(0);
        Prefs.put(WatchBench.app(), "baseUrl", server.apiUrl());
        ServiceUrls.weatherCityIdUrl = server.baseUrl() + "wmo/php/wmocityid.php";
        ServiceUrls.wmoForecastUrl = server.baseUrl() + "wmo/en/json/xxx_en.json";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theHomeScreenSendsTheWeatherAtThePhonesPlaceToTheWatch() throws Exception {
        WatchBench.phoneReady();
        LocationManager manager = (LocationManager) WatchBench.app().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.69);
        fix.setLongitude(139.70);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        StandInWatch watch = new StandInWatch("Stand-in W9", "C0:11:22:33:44:9A");
        WatchBench.bind(watch, new WatchRadio(watch));

        ScreenHost.open(new Intent(WatchBench.app(), MainActivity.class));
        // 15 s leaves room for binding, reading the location and the server round trips before the
        // frame lands on the watch.
        assertTrue("no weather reached the watch", WatchBench.until(() -> watch.getSetting(0x2A) != null, 15_000));

        // [code][now][high][low] in whole degrees, then the city in UTF-16LE
        byte[] frame = watch.getSetting(0x2A);
        // The city starts at byte 4 and fills the rest of the frame: "Tokyo" is 5 characters, 10
        // bytes, so the frame is 14 bytes.
        assertEquals("Tokyo", new String(frame, 4, frame.length - 4, StandardCharsets.UTF_16LE));
        LocalWeatherBean today = null;
        // Keeps the last row found that isn't a future day; the future rows are the week ahead and
        // are skipped.
        for (Object row : RealmExtensionsKt.query(new LocalWeatherBean(), new CityNameQuery("Tokyo"))) {
            if (!((LocalWeatherBean) row).getIsfuture()) {
                today = (LocalWeatherBean) row;
            }
        }
        // Math.rint rounds halves to even, so a high of 21.5 is expected as 22 and 22.5 also as
        // 22. The frame byte is widened before the comparison.
        assertEquals(Math.rint(today.getMaxTemp()), frame[2], 0);
        assertEquals(Math.rint(today.getMinTemp()), frame[3], 0);
    }
}
