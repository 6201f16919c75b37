package com.tellatra.baoswatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ble2.DeviceDataManager;

/**
 * After a watch is bound (device tab, its bind button, the connect screen), the device tab shows it
 * connected, with the battery level and firmware version the watch reported.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {

    private static final String ADDRESS = "C0:11:22:33:44:88";

    @Before
    public void phone() {
        WatchBench.phoneReady();
    }

    @Test
    public void deviceTabShowsTheConnectedWatch() throws Exception {
        StandInWatch watch = new StandInWatch("Stand-in W4", ADDRESS).withBattery(67, false).withFirmware(2, 4, 1, 0, 0x000A01);
        WatchBench.bind(WatchBench.connectScreenFromDeviceTab(), watch, new WatchRadio(watch));
        assertTrue("battery never stored", WatchBench.until(() ->
                Integer.valueOf(67).equals(DeviceDataManager.Companion.getInstance().getDeviceInfo().getBattery()), 10000));
        assertTrue("version never stored", WatchBench.until(() ->
                "2.4.1".equals(DeviceDataManager.Companion.getInstance().getDeviceInfo().getVersion()), 10000));

        MainActivity main = (MainActivity) ScreenHost.open(new Intent(WatchBench.app(), MainActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.tab_install);
        WatchBench.pass(500);
        android.view.View tab = main.installFragment.getView();
        assertEquals("67 %", ((TextView) tab.findViewById(R.id.tv_install_battery)).getText().toString());
        assertTrue(((TextView) tab.findViewById(R.id.tv_mine_firmware)).getText().toString().contains("2.4.1"));
        assertEquals("Stand-in W4", ((TextView) tab.findViewById(R.id.tv_install_device_name)).getText().toString());
        assertEquals(main.getString(R.string.device_state_success),
                ((TextView) tab.findViewById(R.id.tv_install_device_state)).getText().toString());
    }
}
