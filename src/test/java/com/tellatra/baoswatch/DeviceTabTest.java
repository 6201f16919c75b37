package com.tellatra.baoswatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.function.camera.CameraActivity;
import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.ble2.DeviceDataManager;
import app.ble2.WatchManager;
import app.util.PreferenceStore;

/**
 * The connect screen, opened by the device tab's bind button, scans, lists the advertising watch,
 * and a tap on it binds and connects the watch through the app's Oplayer stack; the device tab then
 * shows it connected, with the battery level (asked again by the main screen) and firmware version
 * the watch reported, and the dial and contacts rows of a watch that has them (also on the tab that
 * was open while it bound and reported its contacts); its camera row opens
 * the phone's camera screen and the watch's camera mode.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {

    private static final String ADDRESS = "C0:11:22:33:44:88";

    @Before
    public void phone() {
        WatchBench.phoneReady();
    }

    /** Bluetooth is turned off before the connect screen's scan starts: the screen says the search failed. */
    @Test
    public void theConnectScreenSaysWhenItsScanFails() throws Exception {
        ConnectActivity screen = WatchBench.connectScreenFromDeviceTab();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        String error = screen.getString(R.string.connect_search_error);
        ArrayList<View> shown = new ArrayList<>();
        assertTrue("the failed scan was never shown", WatchBench.until(() -> {
            Dialog tip = ShadowDialog.getLatestDialog();
            if (tip != null && tip.isShowing()) {
                tip.getWindow().getDecorView().findViewsWithText(shown, error, View.FIND_VIEWS_WITH_TEXT);
            }
            return !shown.isEmpty();
        }, 10000));
    }

    @Test
    public void theConnectScreenBindsTheWatchAndTheDeviceTabShowsIt() throws Exception {
        StandInWatch watch = new StandInWatch("Stand-in W4", ADDRESS).withBattery(67, false).withFirmware(2, 4, 1, 0, 0x000A01);
        WatchRadio radio = new WatchRadio(watch);
        // the device tab stays open behind the connect screen while the watch binds (as connectScreenFromDeviceTab)
        MainActivity first = (MainActivity) ScreenHost.open(new Intent(WatchBench.app(), MainActivity.class));
        ((BottomNavigationView) first.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.tab_install);
        WatchBench.pass(300);
        View openTab = first.installFragment.getView();
        assertEquals(View.GONE, openTab.findViewById(R.id.ll_install_dial).getVisibility());
        assertEquals(View.GONE, openTab.findViewById(R.id.ll_install_contact).getVisibility());
        openTab.findViewById(R.id.tv_install_bind).performClick();
        ConnectActivity screen = (ConnectActivity) ScreenHost.next(first);

        assertTrue("the screen never listed the watch", WatchBench.until(() -> {
            radio.advertise(-48);
            return WatchBench.listed(screen, ADDRESS) >= 0;
        }, 15000));
        RecyclerView list = screen.findViewById(R.id.rv_devices);
        assertEquals(screen.deviceList.size(), list.getAdapter().getItemCount());
        int position = WatchBench.listed(screen, ADDRESS);
        assertEquals("DEVICE_OPLAYER", screen.deviceList.get(position).getDeviceType());
        screen.mDeviceAdapter.getOnItemClickListener().onItemClick(screen.mDeviceAdapter, (View) null, position);

        assertTrue("the watch was never bound", WatchBench.until(watch::isBound, 20000));
        assertTrue("the app never reported the link up",
                WatchBench.until(() -> WatchManager.Companion.getInstance().isConnected(), 5000));
        DeviceInfo saved = DeviceDataManager.Companion.getInstance().getDeviceInfo();
        assertEquals(ADDRESS, saved.getBleAddress());
        assertEquals("DEVICE_OPLAYER", saved.getDeviceType());
        assertTrue(radio.isLinked());
        assertTrue("battery never stored", WatchBench.until(() ->
                Integer.valueOf(67).equals(DeviceDataManager.Companion.getInstance().getDeviceInfo().getBattery()), 10000));
        assertTrue("version never stored", WatchBench.until(() ->
                "2.4.1".equals(DeviceDataManager.Companion.getInstance().getDeviceInfo().getVersion()), 10000));
        // the open tab shows the dial row once the watch's dial info is stored, the contacts row once it reports contacts
        assertTrue("the open tab never showed the dial row",
                WatchBench.until(() -> openTab.findViewById(R.id.ll_install_dial).getVisibility() == View.VISIBLE, 5000));
        // the watch reports its contacts; its battery runs down before the main screen asks for it
        watch.reportContacts(3);
        assertTrue(WatchBench.until(() -> PreferenceStore.instance.getBoolean("device_support_contact", false), 5000));
        assertTrue("the open tab never showed the contacts row",
                WatchBench.until(() -> openTab.findViewById(R.id.ll_install_contact).getVisibility() == View.VISIBLE, 5000));
        watch.withBattery(55, false);

        MainActivity main = (MainActivity) ScreenHost.open(new Intent(WatchBench.app(), MainActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.tab_install);
        View tab = main.installFragment.getView();
        TextView battery = tab.findViewById(R.id.tv_install_battery);
        assertTrue("the battery was never asked again", WatchBench.until(() -> "55 %".equals(battery.getText().toString()), 5000));
        // the rows of what the watch said it supports: dials (its dial info) and contacts
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_install_dial).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_install_contact).getVisibility());
        assertTrue(((TextView) tab.findViewById(R.id.tv_mine_firmware)).getText().toString().contains("2.4.1"));
        assertEquals("Stand-in W4", ((TextView) tab.findViewById(R.id.tv_install_device_name)).getText().toString());
        assertEquals(main.getString(R.string.device_state_success),
                ((TextView) tab.findViewById(R.id.tv_install_device_state)).getText().toString());

        // the camera row opens the phone's camera and the watch's camera mode; the watch's answer takes no photo
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(WatchBench.app(), CameraActivity.class); // as Android reports it once opened
        shadowOf((ActivityManager) WatchBench.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
        shadowOf(WatchBench.app()).clearNextStartedActivities();
        tab.findViewById(R.id.ll_install_camera).performClick();
        CameraActivity camera = (CameraActivity) ScreenHost.next(main);
        assertTrue("camera mode never asked", WatchBench.until(() -> watch.getSetting((0x04 << 8) | 0x46) != null, 5000));
        assertFalse("the watch's answer took a photo", WatchBench.until(() -> shadowOf(WatchBench.app()).peekNextStartedActivity() != null
                || camera.findViewById(R.id.ttv_number).getVisibility() == View.VISIBLE, 2000));
    }
}
