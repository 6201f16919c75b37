package com.tellatra.baoswatch.function.ecg;

import android.view.View;
import android.widget.TextView;

import app.ble2.DeviceDataManager;
import app.ecg.calibration.CalibrationClickListener;
import app.ecg.calibration.CalibrationDialogListener;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.UserInfo;

/**
 * Blood-pressure calibration for the ECG measurement: shows the user's reference blood pressure
 * and lets it be entered exactly or picked from five grades. The dialogs write {@link #sbp} and
 * {@link #dbp}, save them in the user info and call {@link #onBloodPressureChanged()}.
 */
public final class CalibrationActivity extends BaseActivity {
    public static int defaultFlag = 0;

    public UserInfo user;
    public int sbp = 120;
    public int dbp = 80;

    @Override
    public int getLayoutId() {
        return R.layout.activity_calibration;
    }

    @Override
    public void initView() {
        setTitleBar(getString(R.string.str_main_bp), true);
        user = DeviceDataManager.Companion.getInstance().getUserInfo();
        String[] parts = String.valueOf(user.getBloodPressure()).split("/");
        // Expects "systolic/diastolic"; for example "125/85" gives sbp 125 and dbp 85. Any other
        // shape keeps 120/80.
        if (parts.length == 2) {
            try {
                // If only the second number is malformed, sbp keeps the value parsed here while
                // dbp stays 80.
                sbp = Integer.parseInt(parts[0].trim());
                dbp = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException e) {
                // keep the defaults for a malformed stored value
            }
        }
        // Shows the reference value on opening, even when it is still the default.
        onBloodPressureChanged();
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_accurate).setOnClickListener(new CalibrationClickListener(this));
        findViewById(R.id.btn_grade).setOnClickListener(new CalibrationDialogListener(this));
    }

    /** Shows the current reference value after it has been changed and saved. */
    public final void onBloodPressureChanged() {
        ((TextView) findViewById(R.id.tv_calibration_bp)).setText(sbp + "/" + dbp);
    }

    @Override
    public void onClick(View v) {
    }
}
