/*
 * Binds each TempBean to a list row, showing its time as HH:mm and its temperature with a unit
 * chosen by the CURR_UNIT_TEMP preference. When that preference is 1, readings are converted to
 * Fahrenheit; every reading is then rounded to one decimal before display.
 */
package com.tellatra.baoswatch.function.details.tempDeatails;

import app.util.AppLogger;
import app.util.DateUtils;
import app.util.PreferenceStore;
import app.helpers.CommonHelpers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.TempBean;

import java.text.DecimalFormat;
import java.util.List;

public final class TempAdapter extends BaseQuickAdapter<TempBean, BaseViewHolder> {
    public TempAdapter(int layoutResId, List<TempBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TempBean item) {
        if (item!=null){

            if (helper!=null)
                helper.setText(R.id.tv_bp_time,DateUtils.formatWithPattern(item.getDate(),"HH:mm"));

            float bpValue = item.getTemp();
            AppApplciation.Companion companion = AppApplciation.Companion;

            String str = CommonHelpers.getStringResourceChecked(companion ,R.string.temp_unit, "getContext().resources.getString(id)");

            //单位为1时显示华氏度
            if ( PreferenceStore.instance.getInt("CURR_UNIT_TEMP",0)==1){
                str = CommonHelpers.getStringResourceChecked(companion ,R.string.temp_fahrenheit_unit, "getContext().resources.getString(id)");
                // Celsius to Fahrenheit: 36.5 gives 36.5 × 1.8 + 32 = 97.7.
                bpValue = bpValue * 1.8F + 32;
            }

            if (helper!=null) {
                StringBuilder sb = new StringBuilder();
                DecimalFormat df = new DecimalFormat("0.0");
                df.getDecimalFormatSymbols();
                // '.' is passed as the separator because Float.parseFloat below reads only that
                // form; if formatting or parsing throws, the unrounded value is shown instead.
                CommonHelpers.setDecimalSeparator('.', df);
                try {
                    String result = df.format(bpValue);
                    bpValue = Float.parseFloat(result);
                }catch (Exception e){
                    AppLogger.log("数字格式化异常 " + e);
                }
                // The rounded float is appended in its own string form, followed by a space and
                // the unit, so 37.26 shows as "37.3" and then the unit.
                helper.setText(R.id.tv_bp_data,sb.append(bpValue).append(' ').append(str).toString());
            }
        }
    }
}
