package com.tellatra.baoswatch.function.tempAlarmSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.util.PreferenceStore;

import com.suke.widget.SwitchButton;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.function.jaldaTra.JaldaTraActivity;
import com.tellatra.baoswatch.function.jaldaTra.TargetTemperatureActivity;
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
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Body-temperature settings: the high and low alarm values picked on the alarm screen, and the
 * compensation target; both kept in Celsius whatever unit is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class TemperatureSettingsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PreferenceStore.instance.getPrefs().edit().clear().commit();
    }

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
        collect(screen.getWindow().getDecorView(), WheelView.class, wheels);
        ((WheelView) wheels.get(0)).setCurrentItem(whole);
        ((WheelView) wheels.get(1)).setCurrentItem(tenth);
        List<View> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), TextView.class, texts);
        String ok = screen.getString(R.string.ok);
        for (View text : texts) {
            if (ok.contentEquals(((TextView) text).getText())) {
                text.performClick();
                return;
            }
        }
        throw new AssertionError("no confirm button on the picker");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void theHighAndLowAlarmValuesPickedAreKept() throws Exception {
        TempAlarmSettingActivity screen = (TempAlarmSettingActivity) ScreenHost.open(new Intent(context, TempAlarmSettingActivity.class));
        assertEquals("38.5\u2103", text(screen, R.id.tv_higt_temperature));

        screen.findViewById(R.id.ll_high_temperature).performClick();
        pick(screen, 39, 2);
        assertEquals("39.2\u2103", text(screen, R.id.tv_higt_temperature));
        // the high value is kept under "low_temperature" (and the low under "higt_temperature")
        assertEquals(39.2f, Float.parseFloat(PreferenceStore.instance.getString("low_temperature", "")), 1e-4);

        screen.findViewById(R.id.ll_low_temperature).performClick();
        pick(screen, 35, 5);
        assertEquals(35.5f, Float.parseFloat(PreferenceStore.instance.getString("higt_temperature", "")), 1e-4);

        TempAlarmSettingActivity again = (TempAlarmSettingActivity) ScreenHost.open(new Intent(context, TempAlarmSettingActivity.class));
        assertEquals("39.2\u2103", text(again, R.id.tv_higt_temperature));
        assertEquals("35.5\u2103", text(again, R.id.tv_low_temperature));
    }

    @Test
    public void inFahrenheitTheAlarmIsShownConvertedAndAPickIsKeptInCelsius() throws Exception {
        PreferenceStore.instance.write("CURR_UNIT_TEMP", 1);
        PreferenceStore.instance.write("low_temperature", "39.2");
        TempAlarmSettingActivity screen = (TempAlarmSettingActivity) ScreenHost.open(new Intent(context, TempAlarmSettingActivity.class));
        assertEquals("102.6\u2109", text(screen, R.id.tv_higt_temperature));

        // 101.0 °F (the whole-degree column starts at 93)
        screen.findViewById(R.id.ll_high_temperature).performClick();
        pick(screen, 101 - 93, 0);
        assertEquals(38.3f, Float.parseFloat(PreferenceStore.instance.getString("low_temperature", "")), 1e-4);
    }

    private TargetTemperatureActivity openTarget() throws Exception {
        JaldaTraActivity compensation = (JaldaTraActivity) ScreenHost.open(new Intent(context, JaldaTraActivity.class));
        SwitchButton enabled = compensation.findViewById(R.id.sb_temperature_compensation);
        enabled.setChecked(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(PreferenceStore.instance.getBoolean("temp_compensation", false));
        View target = compensation.findViewById(R.id.ll_target_temperature_compensation);
        assertEquals(View.VISIBLE, target.getVisibility());
        target.performClick();
        return (TargetTemperatureActivity) ScreenHost.next(compensation);
    }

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
        target.findViewById(R.id.tv_save).performClick();

        assertTrue(target.isFinishing());
        assertEquals(36.8f, (Float) PreferenceStore.instance.read("device_contacttotal_target", 0f), 1e-4);
        JaldaTraActivity shown = (JaldaTraActivity) ScreenHost.open(new Intent(context, JaldaTraActivity.class));
        assertEquals("36.8\u2103", text(shown, R.id.tv_target_temperature));
    }

    @Test
    public void aFahrenheitTargetIsKeptInCelsiusAndAnImpossibleOneRefused() throws Exception {
        PreferenceStore.instance.write("CURR_UNIT_TEMP", 1);
        TargetTemperatureActivity target = openTarget();
        enterTarget(target, "108");
        assertEquals(context.getString(R.string.correct_temperature_value), ShadowToast.getTextOfLatestToast());

        ShadowDialog.getLatestDialog().dismiss();
        enterTarget(target, "98.6");
        target.findViewById(R.id.tv_save).performClick();
        assertEquals(37.0f, (Float) PreferenceStore.instance.read("device_contacttotal_target", 0f), 1e-4);
    }
}
