/*
 * Shows and edits the target temperature for compensation. The constructor reads the stored
 * "device_contacttotal_target" into targetTemperature. initView fills the label and attaches back,
 * confirm and save listener objects, each of which receives this activity. When "CURR_UNIT_TEMP"
 * is 1, only the displayed text is converted to Fahrenheit with one decimal, and targetTemperature
 * keeps the stored value. updateTemperatureText re-renders the label from targetTemperature.
 */
package com.tellatra.baoswatch.function.jaldaTra;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;
import app.jaldatra.target.TargetBackClickListener;
import app.jaldatra.target.TargetConfirmClickListener;
import app.jaldatra.target.TargetSaveClickListener;
import app.util.AppLogger;
import app.util.PreferenceStore;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.baoswatch.view.them.ToolbarTextView;

import java.text.DecimalFormat;

import kotlin.jvm.internal.Intrinsics;

/**
 * 目标温度
 */
public final class TargetTemperatureActivity extends BaseActivity {
    /**
     * Fallback for "CURR_UNIT_TEMP"; as 0 it selects the Celsius branch.
     */
    public static final int defaultValue = 0;

    /**
     * Public and mutable, so the listeners holding this activity can read or change it; it starts
     * as a snapshot of the preference.
     */
    public float targetTemperature;

    /**
     * The read happens at construction, before onCreate, so PreferenceStore.instance must already
     * be set up; a later change to the preference is not seen by this instance.
     */
    public TargetTemperatureActivity() {
        Intrinsics.checkNotNullParameter("device_contacttotal_target", "key");
        targetTemperature = (Float) PreferenceStore.instance.read("device_contacttotal_target", 0.0F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_temp_compensation_target;
    }

    @Override
    public void initListener() {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        ((ImageView) findViewById(ResourceIds.iv_back)).setOnClickListener(new TargetBackClickListener(this));
        ToolbarTextView toolbarTextView = findViewById(ResourceIds.toolbar_title);
        String string = AppApplciation.getAppContext().getResources().getString(R.string.target_temperature_compensation);
        Intrinsics.checkNotNullExpressionValue(string, "getContext().resources.getString(id)");
        toolbarTextView.setText(string);
        ((ThemeTextView) findViewById(ResourceIds.iv_temperature_compensation)).setOnClickListener(new TargetConfirmClickListener(this));
        // A value of 1 means Fahrenheit, and anything else, including unset, means Celsius.
        int currCompensationTempPostion = PreferenceStore.instance.getInt("CURR_UNIT_TEMP", defaultValue);
        if (currCompensationTempPostion == 1) {
            // For example, a target of 37.0 displays as 37.0 * 1.8 + 32 = 98.6; targetTemperature
            // itself is not changed.
            float fStr = targetTemperature * 1.8f + 32;
            // Round to one decimal place with '.' as the separator
            Intrinsics.checkNotNullParameter("0.0", "pattern");
            // Round-trips through "0.0" with a '.' separator so Float.parseFloat can read the
            // result in any locale.
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            decimalFormat.getDecimalFormatSymbols();
            CommonHelpers.setDecimalSeparator('.', decimalFormat);
            try {
                String formatted = decimalFormat.format(Float.valueOf(fStr));
                Intrinsics.checkNotNullExpressionValue(formatted, "df.format(value)");
                fStr = Float.parseFloat(formatted);
            } catch (Exception e) {
                // On failure the unrounded fStr is shown, and the exception is only logged.
                AppLogger.log(Intrinsics.stringPlus("\u6570\u5b57\u683c\u5f0f\u5316\u5f02\u5e38 ", e));
            }
            ((ThemeTextView) findViewById(ResourceIds.iv_temperature_compensation)).setText(fStr + "\u2109");
        } else {
            ((ThemeTextView) findViewById(ResourceIds.iv_temperature_compensation)).setText(targetTemperature + "\u2103");
        }
        ((ThemeTextView) findViewById(ResourceIds.tv_save)).setOnClickListener(new TargetSaveClickListener(this));

    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
    }

    /**
     * Writes targetTemperature as held, with only the suffix chosen by the current unit; unlike
     * initView, it does no conversion or rounding.
     */
    public final void updateTemperatureText() {
        if (PreferenceStore.instance.getInt("CURR_UNIT_TEMP", defaultValue) == 1) {
            ((ThemeTextView) findViewById(ResourceIds.iv_temperature_compensation)).setText(targetTemperature + "\u2109");
        } else {
            ((ThemeTextView) findViewById(ResourceIds.iv_temperature_compensation)).setText(targetTemperature + "\u2103");

        }
    }
}
