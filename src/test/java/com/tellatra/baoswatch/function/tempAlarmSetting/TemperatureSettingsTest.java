/*
 * Drives the temperature screens through Robolectric the way a user would and checks both the text
 * shown and what lands in PreferenceStore. Each test taps rows on the device tab, turns picker
 * wheels or types into dialogs, and then reads the result. The helpers share one pattern: collect
 * walks the view tree, pick and enterTarget act on what it or ShadowDialog finds, and
 * ScreenHost.next or ScreenHost.open hand back the activity to inspect. The Fahrenheit tests write
 * CURR_UNIT_TEMP = 1 before any screen opens, and stored Celsius values are parsed back to floats
 * and compared within 1e-4. The later tests fill HealthDataStore with readings and read the
 * temperature tab's ring and curve.
 */
package com.tellatra.baoswatch.function.tempAlarmSetting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.ble2.DeviceDataManager;
import app.ble2.HealthDataStore;
import app.util.PreferenceStore;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.function.main.installPig.InstallPigFragment;
import com.tellatra.baoswatch.function.main.tempPig.TempPigmentFragment;
import com.tellatra.baoswatch.function.main.tempTaldaRa.TempTaldaRaFragment;
import com.tellatra.baoswatch.view.CloudRecordCircleProgress;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.suke.widget.SwitchButton;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.function.jaldaTra.JaldaTraActivity;
import com.tellatra.baoswatch.function.jaldaTra.TargetTemperatureActivity;
import com.tellatra.baoswatch.health.SyncedData;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Body-temperature settings: the high and low alarm values picked on the alarm screen, and the
 * compensation target; both kept in Celsius whatever unit is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class TemperatureSettingsTest {
    /**
     * The application context, used to build intents and to look up strings for comparison.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Depth-first and pre-order: the root is tested before its children, so the list comes out in
     * layout order. A view that is not a ViewGroup ends the recursion. pick relies on this order
     * to take the first WheelView as the whole-degree column and the second as the tenths.
     */
    private static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** Turns the picker's wheels to the given rows and confirms, as the user does. */
    private static void pick(Activity screen, int whole, int tenth) {
        List<View> wheels = new ArrayList<>();
        // Searching from the decor view covers the whole activity window, not only the content
        // view.
        collect(screen.getWindow().getDecorView(), WheelView.class, wheels);
        ((WheelView) wheels.get(0)).setCurrentItem(whole);
        ((WheelView) wheels.get(1)).setCurrentItem(tenth);
        List<View> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), TextView.class, texts);
        // The confirm button has no id lookup here; the first TextView whose text equals
        // R.string.ok is clicked. contentEquals compares against the CharSequence as it is, so
        // styled text still matches.
        String ok = screen.getString(R.string.ok);
        for (View text : texts) {
            if (ok.contentEquals(((TextView) text).getText())) {
                text.performClick();
                return;
            }
        }
        // Reached only when no TextView carries the OK text, for example when the row click opened
        // no picker.
        throw new AssertionError("no confirm button on the picker");
    }

    /** The temperature process's device tab (InstallPigFragment): taps a row and opens the screen it starts. */
    private static Activity fromDeviceTab(int row) throws Exception {
        InstallPigFragment tab = SyncedData.show(new InstallPigFragment());
        tab.requireView().findViewById(row).performClick();
        // The caller casts the returned screen, so if the row starts a different activity the test
        // fails with a ClassCastException.
        return ScreenHost.next(tab.requireActivity());
    }

    private static String text(Activity screen, int id) {
        // Trimming drops padding spaces, so the assertions compare only the number and the unit
        // sign.
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void theHighAndLowAlarmValuesPickedAreKept() throws Exception {
        TempAlarmSettingActivity screen = (TempAlarmSettingActivity) fromDeviceTab(R.id.ll_install_camera);
        // Before any pick, the high alarm shows 38.5 in Celsius.
        assertEquals("38.5\u2103", text(screen, R.id.tv_higt_temperature));

        screen.findViewById(R.id.ll_high_temperature).performClick();
        // In Celsius the whole-degree row index is the degree itself, so rows 39 and 2 confirm
        // 39.2.
        pick(screen, 39, 2);
        assertEquals("39.2\u2103", text(screen, R.id.tv_higt_temperature));
        // the high value is kept under "low_temperature" (and the low under "higt_temperature")
        assertEquals(39.2f, Float.parseFloat(PreferenceStore.instance.getString("low_temperature", "")), 1e-4);

        screen.findViewById(R.id.ll_low_temperature).performClick();
        pick(screen, 35, 5);
        assertEquals(35.5f, Float.parseFloat(PreferenceStore.instance.getString("higt_temperature", "")), 1e-4);

        // A fresh screen proves the values are read back from preferences and not carried over
        // from the first screen's fields.
        TempAlarmSettingActivity again = (TempAlarmSettingActivity) ScreenHost.open(new Intent(context, TempAlarmSettingActivity.class));
        assertEquals("39.2\u2103", text(again, R.id.tv_higt_temperature));
        assertEquals("35.5\u2103", text(again, R.id.tv_low_temperature));
    }

    @Test
    public void inFahrenheitTheAlarmIsShownConvertedAndAPickIsKeptInCelsius() throws Exception {
        PreferenceStore.instance.write("CURR_UNIT_TEMP", 1);
        PreferenceStore.instance.write("low_temperature", "39.2");
        TempAlarmSettingActivity screen = (TempAlarmSettingActivity) ScreenHost.open(new Intent(context, TempAlarmSettingActivity.class));
        // The stored 39.2 °C is shown as 39.2 × 9/5 + 32 = 102.56, rounded to one decimal as 102.6
        // °F.
        assertEquals("102.6\u2109", text(screen, R.id.tv_higt_temperature));

        // 101.0 °F (the whole-degree column starts at 93)
        screen.findViewById(R.id.ll_high_temperature).performClick();
        // Row 8 of the Fahrenheit column with tenth 0 is 101.0 °F, and (101 − 32) × 5/9 = 38.33 is
        // kept as 38.3 °C.
        pick(screen, 101 - 93, 0);
        assertEquals(38.3f, Float.parseFloat(PreferenceStore.instance.getString("low_temperature", "")), 1e-4);

        // the low picker opens inside the Fahrenheit list; confirmed as it opens, 93.0 °F is kept
        screen.findViewById(R.id.ll_low_temperature).performClick();
        List<View> wheels = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), WheelView.class, wheels);
        // The row the wheel opened on is read back and confirmed unchanged. The expected 33.9 is
        // (93 − 32) × 5/9 = 33.89.
        pick(screen, ((WheelView) wheels.get(0)).getCurrentItem(), 0);
        assertEquals(33.9f, Float.parseFloat(PreferenceStore.instance.getString("higt_temperature", "")), 1e-4);
    }

    private TargetTemperatureActivity openTarget() throws Exception {
        // The ll_install_dial row on the device tab opens the compensation screen.
        JaldaTraActivity compensation = (JaldaTraActivity) fromDeviceTab(R.id.ll_install_dial);
        SwitchButton enabled = compensation.findViewById(R.id.sb_temperature_compensation);
        enabled.setChecked(true);
        // Switching compensation on must store temp_compensation and reveal the target row. Idling
        // the main looper for one second lets posted work run before both checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(PreferenceStore.instance.getBoolean("temp_compensation", false));
        View target = compensation.findViewById(R.id.ll_target_temperature_compensation);
        assertEquals(View.VISIBLE, target.getVisibility());
        target.performClick();
        // The target row starts TargetTemperatureActivity from the compensation screen.
        return (TargetTemperatureActivity) ScreenHost.next(compensation);
    }

    /**
     * Always takes the most recent dialog, so each call must follow its own icon click. It types
     * the raw text and presses positive, and leaves checking whether the entry was accepted to the
     * caller.
     */
    private static void enterTarget(TargetTemperatureActivity screen, String value) {
        screen.findViewById(R.id.iv_temperature_compensation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_account)).setText(value);
        dialog.findViewById(R.id.positive).performClick();
    }

    @Test
    public void theCompensationTargetIsSavedWhenSwitchedOn() throws Exception {
        TargetTemperatureActivity target = openTarget();
        enterTarget(target, "36.8");
        // Save finishes the screen and stores the Celsius target as a float under
        // device_contacttotal_target.
        target.findViewById(R.id.tv_save).performClick();

        assertTrue(target.isFinishing());
        assertEquals(36.8f, (Float) PreferenceStore.instance.read("device_contacttotal_target", 0f), 1e-4);
        // Reopening the compensation screen shows that the saved target is read back.
        JaldaTraActivity shown = (JaldaTraActivity) ScreenHost.open(new Intent(context, JaldaTraActivity.class));
        assertEquals("36.8\u2103", text(shown, R.id.tv_target_temperature));
    }

    @Test
    public void aFahrenheitTargetIsKeptInCelsiusAndAnImpossibleOneRefused() throws Exception {
        PreferenceStore.instance.write("CURR_UNIT_TEMP", 1);
        TargetTemperatureActivity target = openTarget();
        // 108 °F is (108 − 32) × 5/9 = 42.2 °C and is refused with the correct_temperature_value
        // toast.
        enterTarget(target, "108");
        assertEquals(context.getString(R.string.correct_temperature_value), ShadowToast.getTextOfLatestToast());

        // The dismiss is needed so that the next enterTarget's getLatestDialog finds the new
        // dialog and not this one.
        ShadowDialog.getLatestDialog().dismiss();
        // a lone decimal point is no number: refused, the dialog stays open
        enterTarget(target, ".");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().dismiss();
        // 98.6 °F converts to (98.6 − 32) × 5/9 = 37.0 °C, which is what save stores.
        enterTarget(target, "98.6");
        target.findViewById(R.id.tv_save).performClick();
        assertEquals(37.0f, (Float) PreferenceStore.instance.read("device_contacttotal_target", 0f), 1e-4);
    }

    /** The temperature tab after a sync of two readings: ring value and curve, in the unit chosen. */
    private TempPigmentFragment temperatureTab() throws Exception {
        DeviceInfo watch = new DeviceInfo();
        watch.setBleAddress("C1:02:03:04:05:06");
        // The tab is given a stored device before the readings are saved.
        DeviceDataManager.Companion.getInstance().saveDeviceInfo(watch);
        long now = System.currentTimeMillis();
        // The readings are saved 20 s and 10 s ago, so 37.2 is the latest and the one the ring
        // should show.
        HealthDataStore.Companion.saveHistoryTemp(36.6f, new Date(now - 20_000));
        HealthDataStore.Companion.saveHistoryTemp(37.2f, new Date(now - 10_000));
        return SyncedData.show(new TempPigmentFragment());
    }

    private static String ring(TempPigmentFragment tab) throws Exception {
        // The ring text is read by reflection from the private field centerText, so renaming that
        // field breaks only this helper.
        java.lang.reflect.Field center = CloudRecordCircleProgress.class.getDeclaredField("centerText");
        center.setAccessible(true);
        return (String) center.get(tab.requireView().findViewById(R.id.crp_temp_view_pig));
    }

    private static float[] curve(TempPigmentFragment tab) {
        ILineDataSet set = ((LineChart) tab.requireView().findViewById(R.id.lc_temp)).getData().getDataSetByIndex(0);
        float[] values = new float[set.getEntryCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = set.getEntryForIndex(i).getY();
        }
        // Sorting by value makes the assertions independent of the order of the chart's entries.
        java.util.Arrays.sort(values);
        return values;
    }

    @Test
    public void theSyncedReadingsShowOnTheRingAndCurve() throws Exception {
        TempPigmentFragment tab = temperatureTab();
        assertEquals("37.2", ring(tab));
        float[] curve = curve(tab);
        assertEquals(2, curve.length);
        assertEquals(36.6f, curve[0], 1e-4);
        assertEquals(37.2f, curve[1], 1e-4);

        // A reading taken now shows on the ring and the curve at once; one synced meanwhile, after a pull-to-refresh.
        HealthDataStore.Companion.saveTemp(36.8f);
        // A reading saved with saveTemp reaches the ring and curve with no refresh.
        assertEquals("36.8", ring(tab));
        assertArrayEquals(new float[]{36.6f, 36.8f, 37.2f}, curve(tab), 1e-4f);
        // A history reading needs the pull-to-refresh and three seconds of looper time before it
        // joins the curve.
        HealthDataStore.Companion.saveHistoryTemp(37.6f, new Date());
        ((SmartRefreshLayout) tab.requireView().findViewById(R.id.srl_main)).autoRefresh();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertArrayEquals(new float[]{36.6f, 36.8f, 37.2f, 37.6f}, curve(tab), 1e-4f);
    }

    @Test
    public void inFahrenheitTheRingAndCurveAreConvertedOnce() throws Exception {
        PreferenceStore.instance.write("CURR_UNIT_TEMP", 1);
        TempPigmentFragment tab = temperatureTab();
        // 37.2 °C × 9/5 + 32 = 98.96, shown as 99.0, and 36.6 °C gives 97.88. Converting a second
        // time would give about 210.1, far from either.
        assertEquals("99.0", ring(tab));
        float[] curve = curve(tab);
        assertEquals(97.88f, curve[0], 1e-3);
        assertEquals(98.96f, curve[1], 1e-3);
    }

    @Test
    public void theAntiLostTabsReminderSwitchIsKept() {
        // The reminder toggle first shows main_temperature_close. A tap stores false under
        // temp_open_lost and switches the label, and a fresh fragment showing the open label
        // proves the state is read back.
        TempTaldaRaFragment tab = SyncedData.show(new TempTaldaRaFragment());
        TextView toggle = tab.requireView().findViewById(R.id.tv_temp_open);
        assertEquals(context.getString(R.string.main_temperature_close), toggle.getText().toString());
        toggle.performClick();
        assertFalse(PreferenceStore.instance.getBoolean("temp_open_lost", true));
        assertEquals(context.getString(R.string.main_temperature_open), toggle.getText().toString());
        assertEquals(context.getString(R.string.main_temperature_open),
                ((TextView) SyncedData.show(new TempTaldaRaFragment()).requireView().findViewById(R.id.tv_temp_open)).getText().toString());
    }
}
