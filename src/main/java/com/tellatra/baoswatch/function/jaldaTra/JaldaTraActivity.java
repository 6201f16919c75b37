/*
 * Shows the temperature compensation screen. It has a switch backed by the "temp_compensation"
 * preference, a target row that is visible only while that preference is true, and a label showing
 * the stored "device_contacttotal_target" value. initView wires the controls to listener objects
 * that receive this activity, then fills the label. onGetEvent refills the label when a
 * "target_temperature" message arrives and reads today's newest reading for the connected device
 * through TempQuery. The stored target is shown in Celsius, or converted to Fahrenheit with one
 * decimal when "CURR_UNIT_TEMP" is 1.
 */
package com.tellatra.baoswatch.function.jaldaTra;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.res.ResourceIds;
import app.ble2.ConnectionStateManager;
import app.bus.event.MessageEvent;
import app.jaldatra.target.JaldaTraBackClickListener;
import app.jaldatra.target.JaldaTraSwitchListener;
import app.jaldatra.target.JaldaTraToTargetClickListener;
import app.util.AppLogger;
import app.util.PreferenceStore;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.TempBean;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.baoswatch.view.them.ToolbarTextView;
import com.suke.widget.SwitchButton;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import io.realm.Sort;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 温度补偿
 */
public final class JaldaTraActivity extends BaseActivity {

    /**
     * Fallback for "CURR_UNIT_TEMP" when nothing is stored; because it is 0 and not 1, an unset
     * unit takes the Celsius branch.
     */
    public static final int defaultValue = 0;

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        // Registers with EventBus so onGetEvent can receive messages; onDestroy must unregister,
        // or the bus keeps a reference to the destroyed activity.
        this.registerEventBus(this);
        ((ImageView) findViewById(ResourceIds.iv_back)).setOnClickListener(new JaldaTraBackClickListener(this));
        ((SwitchButton) findViewById(ResourceIds.sb_temperature_compensation)).setChecked(PreferenceStore.instance.getBoolean("temp_compensation", false));
        // The title text comes from the application context's resources rather than the
        // activity's.
        ToolbarTextView toolbarTextView = findViewById(ResourceIds.toolbar_title);
        String string = AppApplciation.getAppContext().getResources().getString(R.string.temperature_compensation);
        Intrinsics.checkNotNullExpressionValue(string, "getContext().resources.getString(id)");
        toolbarTextView.setText(string);
        ((SwitchButton) findViewById(ResourceIds.sb_temperature_compensation)).setOnCheckedChangeListener(new JaldaTraSwitchListener(this));
        ((RelativeLayout) findViewById(ResourceIds.ll_target_temperature_compensation)).setOnClickListener(new JaldaTraToTargetClickListener(this));
        // The target row's visibility is set once from the stored flag, so with the default false
        // the row starts hidden on a first run.
        if (PreferenceStore.instance.getBoolean("temp_compensation", false)) {
            ((RelativeLayout) findViewById(ResourceIds.ll_target_temperature_compensation)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewById(ResourceIds.ll_target_temperature_compensation)).setVisibility(View.GONE);
        }
        // A unit of 1 selects Fahrenheit; every other value, including the default 0, shows
        // Celsius.
        if (PreferenceStore.instance.getInt("CURR_UNIT_TEMP", defaultValue) == 1) {
            Intrinsics.checkNotNullParameter("device_contacttotal_target", "key");
            // Celsius to Fahrenheit, e.g. a stored 36.5 gives 36.5 * 1.8 + 32 = 97.7, which float
            // math may carry as 97.70001. The (Float) cast throws ClassCastException if the stored
            // value is not a Float.
            float fStr = (Float) PreferenceStore.instance.read("device_contacttotal_target", 0.0F) * 1.8f + 32;
            // Round to one decimal place with '.' as the separator
            Intrinsics.checkNotNullParameter("0.0", "pattern");
            // Formatting to "0.0" and parsing back trims float noise, e.g. 97.70001 becomes "97.7"
            // and then 97.7f. The separator is forced to '.' because Float.parseFloat does not
            // accept a comma.
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            decimalFormat.getDecimalFormatSymbols();
            CommonHelpers.setDecimalSeparator('.', decimalFormat);
            // If formatting or parsing fails, fStr keeps the unrounded value, and the label still
            // shows it.
            try {
                String formatted = decimalFormat.format(Float.valueOf(fStr));
                Intrinsics.checkNotNullExpressionValue(formatted, "df.format(value)");
                fStr = Float.parseFloat(formatted);
            } catch (Exception e) {
                // Logs the exception with a fixed prefix instead of rethrowing it, so the screen
                // still opens.
                AppLogger.log(Intrinsics.stringPlus("\u6570\u5b57\u683c\u5f0f\u5316\u5f02\u5e38 ", e));
            }
            ((ThemeTextView) findViewById(ResourceIds.tv_target_temperature)).setText(fStr + "\u2109");
        } else {
            // The Celsius branch shows the stored float unrounded, e.g. "36.5", or "0.0" when no
            // target has been saved.
            Intrinsics.checkNotNullParameter("device_contacttotal_target", "key");
            ((ThemeTextView) findViewById(ResourceIds.tv_target_temperature)).setText(((Float) PreferenceStore.instance.read("device_contacttotal_target", Float.valueOf(0.0F))).floatValue() + "\u2103");
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
    }

    @Override
    public void initListener() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_temp_compensation;
    }

    /**
     * Delivered on the main thread because it writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint({"ServiceCast", "SetTextI18n"})
    public final void onGetEvent(MessageEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Only "target_temperature" messages are handled; any other message type is ignored.
        if (Intrinsics.areEqual(event.messageType, "target_temperature")) {
            // Repeats initView's conversion and rounding, so a change to the display format has to
            // be made in both places.
            if (PreferenceStore.instance.getInt("CURR_UNIT_TEMP", defaultValue) == 1) {
                Intrinsics.checkNotNullParameter("device_contacttotal_target", "key");
                float fStr = 32 + (Float) PreferenceStore.instance.read("device_contacttotal_target", 0.0F) * 1.8f;
                // Round to one decimal place with '.' as the separator
                Intrinsics.checkNotNullParameter("0.0", "pattern");
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                decimalFormat.getDecimalFormatSymbols();
                CommonHelpers.setDecimalSeparator('.', decimalFormat);
                try {
                    String formatted = decimalFormat.format(Float.valueOf(fStr));
                    Intrinsics.checkNotNullExpressionValue(formatted, "df.format(value)");
                    fStr = Float.parseFloat(formatted);
                } catch (Exception e) {
                    AppLogger.log(Intrinsics.stringPlus("\u6570\u5b57\u683c\u5f0f\u5316\u5f02\u5e38 ", e));
                }
                ((ThemeTextView) findViewById(ResourceIds.tv_target_temperature)).setText(fStr + "\u2109");
            } else {
                Intrinsics.checkNotNullParameter("device_contacttotal_target", "key");
                ((ThemeTextView) findViewById(ResourceIds.tv_target_temperature)).setText(((Float) PreferenceStore.instance.read("device_contacttotal_target", Float.valueOf(0.0F))).floatValue() + "\u2103");
            }

            //获取手环温度
            List<TempBean> tempBeanList = RealmExtensionsKt.querySorted(
                    new TempBean(), "date",
                    Sort.DESCENDING,
                    TempQuery.instance
            );
            // The rows are limited by TempQuery to the current device and today's date and are
            // sorted by date descending, so the first row is the latest reading; with no reading
            // today this step is skipped.
            if (!tempBeanList.isEmpty()) {
                float tempOriginal = CollectionsKt.first(tempBeanList).getTemp();

                Intrinsics.checkNotNullParameter("device_contacttotal_target", "key");
                // Offset is target minus latest reading, e.g. 37.0 - 36.2 ≈ 0.8. The (int) cast
                // truncates toward zero, so -1.3 splits into whole -1 and tenths about -3, and abs
                // gives 1 and 3.
                float targetTemp = ((Float) PreferenceStore.instance.read("device_contacttotal_target", 0.0F) - tempOriginal);
                ConnectionStateManager bleDeviceManager = ConnectionStateManager.Companion.getInstance();
                // The offset is computed but not sent to the device
                int wholeDegrees = (int) targetTemp;
                Math.abs(wholeDegrees);
                Math.abs((targetTemp - wholeDegrees) * 10);
                Objects.requireNonNull(bleDeviceManager);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The parent is torn down first, then the EventBus registration from initView is released.
        super.onDestroy();
        this.unregisterEventBus(this);
    }
}
