package com.tellatra.baoswatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tellatra.baoswatch.bean.BluetoothDeviceInfo;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ble2.DeviceDataManager;
import app.ble2.WatchManager;

/**
 * The connect screen, opened by the device tab's bind button, scans, lists the advertising watch,
 * and a tap on it binds and connects the watch through the app's Oplayer stack.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectScreenTest {

    private static final String ADDRESS = "C0:11:22:33:44:55";

    @Before
    public void phone() {
        WatchBench.phoneReady();
    }

    @Test
    public void scanListsTheWatchAndATapBindsIt() throws Exception {
        StandInWatch watch = new StandInWatch("Stand-in W1", ADDRESS);
        WatchRadio radio = new WatchRadio(watch);
        ConnectActivity screen = WatchBench.connectScreenFromDeviceTab();

        assertTrue("the screen never listed the watch", WatchBench.until(() -> {
            radio.advertise(-48);
            return WatchBench.listed(screen, ADDRESS) >= 0;
        }, 15000));
        RecyclerView list = screen.findViewById(R.id.rv_devices);
        assertEquals(screen.deviceList.size(), list.getAdapter().getItemCount());
        BluetoothDeviceInfo listed = screen.deviceList.get(WatchBench.listed(screen, ADDRESS));
        assertEquals("DEVICE_OPLAYER", listed.getDeviceType());

        int position = WatchBench.listed(screen, ADDRESS);
        screen.mDeviceAdapter.getOnItemClickListener().onItemClick(screen.mDeviceAdapter, (View) null, position);

        assertTrue("the watch was never bound", WatchBench.until(watch::isBound, 20000));
        assertTrue("the app never reported the link up",
                WatchBench.until(() -> WatchManager.Companion.getInstance().isConnected(), 5000));
        DeviceInfo saved = DeviceDataManager.Companion.getInstance().getDeviceInfo();
        assertEquals(ADDRESS, saved.getBleAddress());
        assertEquals("DEVICE_OPLAYER", saved.getDeviceType());
        assertTrue(radio.isLinked());
    }
}
