package com.tellatra.baoswatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tellatra.baoswatch.bean.RemindBean;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.watchstandin.StandInWatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import app.ble2.ConnectionStateManager;
import app.ble2.DeviceDataManager;

/**
 * Settings the app sends reach the watch as it reads them: the clock (12/24 h) and language at
 * connect, the user's body data and step goal, and a heart-rate monitoring window.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsTest {

    private static final String ADDRESS = "C0:11:22:33:44:77";

    @Before
    public void phone() {
        WatchBench.phoneReady();
    }

    @Test
    public void settingsSentArriveAtTheWatch() throws Exception {
        // nothing chosen under Me yet: the app's default, the 12-hour clock
        StandInWatch watch = WatchBench.connectedWatch("Stand-in W3", ADDRESS);

        assertTrue("the clock was never set", WatchBench.until(() -> watch.getTime() != null, 10000));
        Calendar now = Calendar.getInstance();
        // The watch keeps the year as an offset from 2000 and a 1-based month, while Calendar's
        // month is 0-based.
        assertEquals(now.get(Calendar.YEAR) - 2000, watch.getTime()[0]);
        assertEquals(now.get(Calendar.MONTH) + 1, watch.getTime()[1]);
        assertEquals(now.get(Calendar.DAY_OF_MONTH), watch.getTime()[2]);
        assertEquals("12-hour clock", 1, watch.getTime()[6]);
        // language 1 (English, Robolectric's locale), 12-hour clock, screen on 60 s
        assertArrayEquals(new byte[]{1, 1, 60, 0}, watch.getUserSettings());

        UserInfo user = new UserInfo();
        user.setGender(1);
        user.setHeight(178f);
        user.setWeight(72f);
        user.setStepGoal(9000);
        DeviceDataManager.Companion.getInstance().saveUserInfo(user);
        // Waits for this user's height, not just any record. The mask reads the byte unsigned,
        // since 178 is held as -78.
        assertTrue("the user data never arrived", WatchBench.until(() -> watch.getUserInfo() != null
                && (watch.getUserInfo()[1] & 0xFF) == 178, 10000));
        // Step goal 9000 = 0x2328, sent high byte first: 0x23, 0x28.
        assertArrayEquals(new byte[]{1, (byte) 178, 72, 0, 0x23, 0x28}, watch.getUserInfo());

        RemindBean heart = new RemindBean(ADDRESS, true, 5, true, 8, 0, 20, 30, null, 15, null);
        ConnectionStateManager.Companion.getInstance().saveRemind(heart);
        assertTrue("the monitoring window never arrived", WatchBench.until(() -> watch.getSetting(0x25) != null, 10000));
        // Taken from the bean: true becomes 1, the window runs 8:00 to 20:30, and 15 comes last.
        assertArrayEquals(new byte[]{1, 8, 0, 20, 30, 15}, watch.getSetting(0x25));
    }
}
