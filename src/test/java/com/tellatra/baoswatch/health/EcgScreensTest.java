/*
 * Exercises three health screens on data prepared by SyncedData, which is reset before each test.
 * The HRV and ECG detail screens get their record from a sticky ECG_DETAIL_DATA event, posted
 * either directly or by a tap on a row of HealthFragment's ECG list once the record's day is
 * chosen. The calibration test opens CalibrationActivity from the fragment, fills in its two
 * dialogs and reads the value back from the screen, the stored UserInfo and DeviceDataManager.
 */
package com.tellatra.baoswatch.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.bean.ECGBean;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.function.ecg.CalibrationActivity;
import com.tellatra.baoswatch.function.ecg.EcgDetailsActivity;
import com.tellatra.baoswatch.function.ecg.HrvActivity;
import com.tellatra.baoswatch.function.main.health.HealthFragment;
import com.tellatra.baoswatch.view.DateView.DateSelectView;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ble2.DeviceDataManager;
import app.bus.event.MessageEvent;

/**
 * The ECG list hands the tapped record ("ECG_DETAIL_DATA") to the ECG / HRV result screens, and
 * its calibration button opens the blood-pressure calibration, which saves the reference value in
 * the user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgScreensTest {

    @Before
    public void setUp() {
        // Runs before every test so each one starts from SyncedData's base state and the day's
        // list holds only what that test saves.
        SyncedData.reset();
    }

    private static ECGBean measurement() {
        // HR 72, BP 118/76, HRV 62, fatigue 30, load 40, body 75, heart 85.
        return new ECGBean(SyncedData.MAC, SyncedData.at(2024, 5, 1, 8, 30), "2024-05-01", "1,2,3,2,1", "",
                72, 118, 76, 62, 30, 40, 75, 85);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void hrvScreenShowsTheRecordItIsHanded() throws Exception {
        // The event is sticky, so the screen created after the post still receives the record.
        EventBus.getDefault().postSticky(new MessageEvent("ECG_DETAIL_DATA", measurement()));
        HrvActivity hrv = (HrvActivity) ScreenHost.open(new Intent(RuntimeEnvironment.getApplication(), HrvActivity.class));

        // The fields show the record's HRV 62, then fatigue 30, load 40, body 75 and heart 85 in
        // order.
        assertEquals("62", text(hrv, R.id.tv_hrv_index));
        assertEquals("30", text(hrv, R.id.tv_hrv_1));
        assertEquals("40", text(hrv, R.id.tv_hrv_2));
        assertEquals("75", text(hrv, R.id.tv_hrv_3));
        assertEquals("85", text(hrv, R.id.tv_hrv_4));
        // A heart index from 71 to 90 reads as medium stress.
        assertTrue(text(hrv, R.id.tv_hrv_text).startsWith(hrv.getString(R.string.hrv_help_health_proposal_text2)));
    }

    @Test
    public void ecgListHandsTheTappedRecordToTheEcgDetails() throws Exception {
        RealmExtensionsKt.save(measurement());
        HealthFragment list = SyncedData.show(new HealthFragment());
        ((DateSelectView) list.requireView().findViewById(R.id.dsv_day)).getListener().OnChage(SyncedData.at(2024, 5, 1, 12, 0));
        assertEquals(1, list.ecgAdapter.getData().size());
        list.ecgAdapter.getOnItemClickListener().onItemClick(list.ecgAdapter, list.requireView(), 0);
        // The tap is expected to hand the record on; the test then builds the details screen
        // itself, and that screen reads the record.
        EcgDetailsActivity ecg = (EcgDetailsActivity) ScreenHost.open(
                new Intent(RuntimeEnvironment.getApplication(), EcgDetailsActivity.class));

        assertEquals("30", text(ecg, R.id.tv_hrv_1));
        assertEquals("72", text(ecg, R.id.tv_hrv_5));
        // The detail screen shows the heart rate on its own and the pressure as
        // systolic/diastolic.
        assertEquals("118/76", text(ecg, R.id.tv_hrv_6));
    }

    @Test
    public void calibrationSavesTheEnteredAndTheGradedValue() throws Exception {
        HealthFragment list = SyncedData.show(new HealthFragment());
        list.requireView().findViewById(R.id.btn_calibration).performClick();
        CalibrationActivity calibration = (CalibrationActivity) ScreenHost.next(list.requireActivity());
        // Before any calibration, the screen shows 120/80.
        assertEquals("120/80", text(calibration, R.id.tv_calibration_bp));

        calibration.findViewById(R.id.btn_accurate).performClick();
        Dialog accurate = ShadowDialog.getLatestDialog();
        ((EditText) accurate.findViewById(R.id.et_jiaozhundiaolog_sbp)).setText("131");
        ((EditText) accurate.findViewById(R.id.et_jiaozhundiaolog_dbp)).setText("86");
        accurate.findViewById(R.id.positive).performClick();
        // The dialog's save runs through the main looper, so it is idled before the text and the
        // profile are read.
        ShadowLooper.idleMainLooper();

        assertEquals("131/86", text(calibration, R.id.tv_calibration_bp));
        assertEquals("131/86", RealmExtensionsKt.queryFirst(new UserInfo()).getBloodPressure());

        calibration.findViewById(R.id.btn_grade).performClick();
        Dialog grade = ShadowDialog.getLatestDialog();
        ((RadioButton) grade.findViewById(R.id.rbtn_grade1)).setChecked(true);
        grade.findViewById(R.id.positive).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("90/70", text(calibration, R.id.tv_calibration_bp));
        assertEquals("90/70", DeviceDataManager.Companion.getInstance().getUserInfo().getBloodPressure());
        assertEquals("90/70", RealmExtensionsKt.queryFirst(new UserInfo()).getBloodPressure());
    }
}
