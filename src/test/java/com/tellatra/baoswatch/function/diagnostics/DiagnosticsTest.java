/*
 * Runs the diagnostics screen under chosen phone states and reads its result fields and the stored
 * IS_DIAGNOSTICS_SUCCESS flag. phoneFullyAllowed grants every permission and switches on each
 * phone state the checks read. Each test then withdraws what it needs, and run opens the screen
 * and drains the main looper so the checks have finished. Firmware answers arrive later as
 * EventBus messages, and the stored flag follows each one. The last two tests cover the fix-list
 * screen and the background-run guide, both of which read the phone state again on resume.
 */
package com.tellatra.baoswatch.function.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.ble.AppPaths;
import app.ble.PermissionList;
import app.bus.event.MessageEvent;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.function.garnoZo.GarnoZoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Diagnostics: permissions (and the phone states the app needs), the app version and, with a
 * watch, its firmware; the overall result is kept as IS_DIAGNOSTICS_SUCCESS.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest {
    private Application app;

    @Before
    public void setUp() {
        // The application is fetched again before each test, so grants and settings are applied to
        // the current test's application.
        app = RuntimeEnvironment.getApplication();
    }

    /** Everything the app asks for granted and switched on. */
    private void phoneFullyAllowed() {
        // The two grant calls together cover what the permission check asks for, since the first
        // test expects missingPermissions to be empty after them.
        shadowOf(app).grantPermissions(PermissionList.permissions);
        shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Listing the app's notification service in enabled_notification_listeners is how Android
        // records notification access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", AppPaths.notificationReceiverService);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // Marks the package as exempt from battery optimisation, which the check counts as
        // allowed.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    private DiagnosticsActivity run() throws Exception {
        DiagnosticsActivity screen = (DiagnosticsActivity) ScreenHost.open(new Intent(app, DiagnosticsActivity.class));
        // Running the pending main-thread work lets the checks settle before any field is read.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void withEverythingAllowedAndNoWatchTheDiagnosisPassesUntilNewerFirmwareIsFound() throws Exception {
        phoneFullyAllowed();
        DiagnosticsActivity screen = run();

        assertTrue(screen.missingPermissions.isEmpty());
        assertTrue(screen.appVersionOk);
        // no watch connected: the firmware row is not shown and not counted
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.rl_firm).getVisibility());
        assertTrue(PreferenceStore.instance.getBoolean("IS_DIAGNOSTICS_SUCCESS", false));

        // the firmware check's answer (FirmwareCheckClickListener / the watch link)
        EventBus.getDefault().post(new MessageEvent("FIRMWARE_NEW_VERSION_AVAILABLE"));
        // Idling the looper runs any delivery posted to the main thread before the result is read.
        ShadowLooper.idleMainLooper();
        assertFalse(screen.firmwareOk);
        // The default of true makes this pass only when false was actually stored.
        assertFalse(PreferenceStore.instance.getBoolean("IS_DIAGNOSTICS_SUCCESS", true));

        EventBus.getDefault().post(new MessageEvent("FIRMWARE_NO_NEW_VERSION"));
        ShadowLooper.idleMainLooper();
        // The flag turns true again after this answer, so it is rewritten on each firmware answer
        // and not just once.
        assertTrue(PreferenceStore.instance.getBoolean("IS_DIAGNOSTICS_SUCCESS", false));
    }

    @Test
    public void aMissingPermissionOrPhoneStateFailsTheDiagnosis() throws Exception {
        phoneFullyAllowed();
        // One denied permission plus Bluetooth switched off; the off state is listed in
        // missingPermissions under the name android.permission.BLUETOOTH.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        DiagnosticsActivity screen = run();

        assertFalse(screen.permissionsOk);
        assertTrue(screen.missingPermissions.contains(Manifest.permission.READ_CONTACTS));
        assertTrue(screen.missingPermissions.contains("android.permission.BLUETOOTH"));
        assertFalse(PreferenceStore.instance.getBoolean("IS_DIAGNOSTICS_SUCCESS", true));
    }

    private void batteryOptimized(boolean ignoring) {
        // With false, the app is not exempt from battery optimisation, and the screens treat that
        // as something missing.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), ignoring);
    }

    @Test
    public void theFixScreenListsWhatIsMissingOpensEachFixAndClosesWhenAllAreFixed() throws Exception {
        phoneFullyAllowed();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        batteryOptimized(false);
        DiagnosticsActivity diagnosis = run();
        // The permission icon starts DiagnosticsSettingActivity, and setup runs it through
        // onResume using that same intent.
        diagnosis.findViewById(R.id.iv_permissons).performClick();
        Intent opened = shadowOf(diagnosis).getNextStartedActivity();
        ActivityController<DiagnosticsSettingActivity> controller = Robolectric.buildActivity(DiagnosticsSettingActivity.class, opened).setup();
        DiagnosticsSettingActivity fixes = controller.get();

        // Two items are missing: Bluetooth off and battery optimisation still on.
        assertEquals(2, fixes.getAdapter().getData().size());
        // A click on an item starts the matching system request for a result, and each click is
        // checked against its own intent action.
        fixes.getAdapter().getPermissionClickListener().onPermissionClick("android.permission.BLUETOOTH");
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(fixes).getNextStartedActivityForResult().intent.getAction());
        fixes.getAdapter().getPermissionClickListener().onPermissionClick(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(fixes).getNextStartedActivityForResult().intent.getAction());

        // back from the system screens with both fixed
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        batteryOptimized(true);
        // Pausing and resuming makes the fix screen check again; with nothing missing the list
        // empties and the screen finishes itself.
        controller.pause().resume();
        assertTrue(fixes.missingPermissions.isEmpty());
        assertTrue(fixes.isFinishing());
    }

    @Test
    public void theBackgroundRunGuideShowsTheWhitelistStateAndOpensItsFixes() throws Exception {
        // Only battery optimisation is set here; while the app is not exempt, the guide shows the
        // fast-setting text.
        batteryOptimized(false);
        ActivityController<GarnoZoActivity> controller = Robolectric.buildActivity(GarnoZoActivity.class, new Intent(app, GarnoZoActivity.class)).setup();
        GarnoZoActivity guide = controller.get();
        TextView whitelist = guide.findViewById(R.id.ttv_set_whitelist);
        assertEquals(app.getString(R.string.stability_fast_setting), whitelist.getText().toString());

        whitelist.performClick();
        Intent asked = shadowOf(guide).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
        // The request names this package through a package: data URI.
        assertEquals("package:" + app.getPackageName(), asked.getDataString());
        guide.findViewById(R.id.ttv_set_back).performClick();
        // The back item opens the system's detail settings for the app.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());

        batteryOptimized(true);
        // After resuming with the exemption granted, the same text view switches to the
        // already-open text.
        controller.pause().resume();
        assertEquals(app.getString(R.string.stability_have_open), whitelist.getText().toString());
    }
}
