/*
 * Saves the target temperature and closes the screen. When the unit preference is 1 the value is
 * converted from Fahrenheit to Celsius and rounded to one decimal. The result is stored under
 * device_contacttotal_target, and a target_temperature event is posted before finish.
 */
package app.jaldatra.target;

import android.view.View;

import app.helpers.CommonHelpers;
import app.util.AppLogger;
import app.util.PreferenceStore;
import app.bus.event.MessageEvent;

import com.tellatra.baoswatch.function.jaldaTra.TargetTemperatureActivity;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 保存的点击事件
 */
public final class TargetSaveClickListener implements View.OnClickListener {
    public final TargetTemperatureActivity activity;

    @Override
    public final void onClick(View view) {
        float targetTemperature = activity.targetTemperature;
        if (PreferenceStore.instance.getInt("CURR_UNIT_TEMP", 0) == 1) {
            // 华氏度转换为摄氏度，保留一位小数
            targetTemperature = (activity.targetTemperature - 32) / 1.8f;
            DecimalFormat df = new DecimalFormat("0.0");
            df.getDecimalFormatSymbols();
            // Forcing '.' as the separator keeps parseFloat from failing on locales that format
            // with a comma; if parsing still fails, the unrounded value is kept.
            CommonHelpers.setDecimalSeparator('.', df);
            try {
                targetTemperature = Float.parseFloat(df.format(Float.valueOf(targetTemperature)));
            } catch (Exception e) {
                AppLogger.log("数字格式化异常 " + e);
            }
        }
        PreferenceStore.instance.write("device_contacttotal_target", targetTemperature);
        EventBus.getDefault().post(new MessageEvent("target_temperature"));
        activity.finish();
    }

    public TargetSaveClickListener(TargetTemperatureActivity activity) {
        this.activity = activity;
    }
}
