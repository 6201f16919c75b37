/*
 * Shows the stored high and low temperature alarm thresholds and lets the user change each one
 * through a multi-column option picker. initView reads the "CURR_UNIT_TEMP" preference three
 * times. When it is 1, the stored Celsius strings are converted to Fahrenheit for display and the
 * pickers offer whole degrees 93 to 107. Otherwise the strings are shown as stored and the pickers
 * offer "00" to "42". Each threshold row gets a click listener carrying the shared option lists
 * and starting indices, and those listeners call back into showPicker, whose selection goes to
 * TempPickerSelectListener.
 */
package com.tellatra.baoswatch.function.tempAlarmSetting

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.res.ResourceIds
import app.tempalarm.FinishActivityClickListener
import app.tempalarm.HighTempRemindClickListener
import app.tempalarm.LowTempRemindClickListener
import app.tempalarm.TempPickerSelectListener
import app.util.AppLogger
import app.util.PreferenceStore
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.view.PickerView.builder.OptionsPickerBuilder
import com.tellatra.baoswatch.view.PickerView.view.OptionsPickerView
import com.tellatra.baoswatch.view.them.ToolbarTextView
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Locale
import kotlin.jvm.internal.Ref

class TempAlarmSettingActivity : BaseActivity() {

    companion object {
        const val defaultValue = 0

    }

    @JvmField var currentUnit: Int = 1;

    override fun getLayoutId(): Int {
        return R.layout.activity_temp_alarm_setting
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<ToolbarTextView>(ResourceIds.toolbar_title).text =
            AppApplciation.getAppContext().resources.getString(R.string.temperature_alarm_setting)
        // A "CURR_UNIT_TEMP" of 1 selects Fahrenheit display; any other value, including the
        // default 0 when unset, shows the stored Celsius text unchanged.
        if (PreferenceStore.instance.getInt(
                "CURR_UNIT_TEMP",
                defaultValue
            ) == 1
        ) {
            val higtTemp: Float =
                PreferenceStore.instance.getString("low_temperature", "38.5").toFloat()
            // Celsius to Fahrenheit: the default 38.5 gives 32 + 69.3 = 101.3, and the "34.0"
            // default below gives 93.2.
            var hiht = 32 + 1.8f * higtTemp
            var formartHiht = DecimalFormat("0.0")

            //设置小数点的格式
            var symbols3: DecimalFormatSymbols = formartHiht.getDecimalFormatSymbols()
            // Forcing '.' as the separator keeps the formatted text readable by toFloat in locales
            // that use a comma, where "101,3" would not parse.
            symbols3.setDecimalSeparator('.')
            formartHiht.setDecimalFormatSymbols(symbols3)
            try {
                // Rounds to one decimal by formatting and reparsing; if parsing fails, the
                // unrounded value is kept and the error is only logged.
                hiht = formartHiht.format(hiht).toFloat()
            } catch (Exception: Exception) {
                AppLogger.log("数字格式化异常 " + Exception)
            }

            val lowTemp: Float =
                PreferenceStore.instance.getString("higt_temperature", "34.0").toFloat()
            var low = 32 + 1.8f * lowTemp
            var formartLow = DecimalFormat("0.0")

            //设置小数点的格式
            var symbols2: DecimalFormatSymbols = formartLow.getDecimalFormatSymbols()
            symbols2.setDecimalSeparator('.')
            formartLow.setDecimalFormatSymbols(symbols2)
            try {
                low = formartLow.format(low).toFloat()
            } catch (Exception: Exception) {
                AppLogger.log("数字格式化异常 " + Exception)
            }

            // U+2109 is the degree Fahrenheit sign, and U+2103 in the other branch is the degree
            // Celsius sign.
            findViewById<TextView>(ResourceIds.tv_higt_temperature).setText("" + hiht + '\u2109')
            findViewById<TextView>(ResourceIds.tv_low_temperature).setText("" + low + '\u2109')
        } else {
            findViewById<TextView>(ResourceIds.tv_higt_temperature).setText(
                "" + PreferenceStore.instance.getString(
                    "low_temperature",
                    "38.5"
                ) + '\u2103'
            )
            findViewById<TextView>(ResourceIds.tv_low_temperature).setText(
                " " + PreferenceStore.instance.getString(
                    "higt_temperature",
                    "34.0"
                ) + '\u2103'
            )
        }
        findViewById<ImageView>(ResourceIds.iv_back).setOnClickListener(
            FinishActivityClickListener(
                this
            )
        );

        // Empty listeners; the remind listeners set at the end of this method replace them.
        findViewById<LinearLayout>(ResourceIds.ll_low_temperature).setOnClickListener { }

        findViewById<LinearLayout>(ResourceIds.ll_high_temperature).setOnClickListener { }


        var degreeOptions = ArrayList<String>()
        var decimalOptions = ArrayList<String>()
        var unitOptions = ArrayList<String>()

        if (PreferenceStore.instance.getInt(
                "CURR_UNIT_TEMP",
                defaultValue
            ) == 1
        ) {
            // Fahrenheit whole-degree options run from "93" to "107", 15 entries; in both units
            // the decimal column is ".0" to ".9".
            for (i in 93..107) {
                degreeOptions.add("" + i)
            }
            for (i in 0..9) {
                if (i > 9) {
                    decimalOptions.add("" + i)
                } else {
                    decimalOptions.add(".$i")
                }
            }
        } else {
            // Celsius whole degrees are zero-padded to two digits, so index n holds degree n: "00"
            // to "42", 43 entries.
            for (i in 0..42) {
                if (i > 9) {
                    degreeOptions.add("" + i)
                } else {
                    degreeOptions.add("0$i")
                }
            }
            for (i in 0..9) {
                if (i > 9) {
                    decimalOptions.add("" + i)
                } else {
                    decimalOptions.add(".$i")
                }
            }
        }

        // The third column holds a single option, the unit sign.
        if (PreferenceStore.instance.getInt(
                "CURR_UNIT_TEMP",
                defaultValue
            ) == 1
        )
            unitOptions.add('\u2109'.toString())
        else
            unitOptions.add('\u2103'.toString())


        // The first split reads "low_temperature" and the second "higt_temperature". The stored
        // text must contain a '.' with digits on both sides, or the [1] access or toInt below throws.
        var current_low_temp: List<String> =
            PreferenceStore.instance.getString("low_temperature", "38.5").split(".")
        var current_higt_temp: List<String> =
            PreferenceStore.instance.getString("higt_temperature", "34.0").split(".")

        var current_low_int: String = current_low_temp[0].trim { it <= ' ' }
        var current_low_dec: String = current_low_temp[1].trim { it <= ' ' }

        // In Celsius the parsed parts serve directly as picker indices: "38.5" gives degree index
        // 38 ("38") and decimal index 5 (".5").
        var opt1PosHigh: Int = current_low_int.toInt()
        var opt2PosHigh: Int = current_low_dec.toInt()

        var current_higt_int: String = current_higt_temp[0].trim { it <= ' ' }
        var current_higt_dec: String = current_higt_temp[1].trim { it <= ' ' }

        var opt1PosLow: Int = current_higt_int.toInt()
        var opt2PosLow: Int = current_higt_dec.toInt()


        if (PreferenceStore.instance.getInt(
                "CURR_UNIT_TEMP",
                defaultValue
            ) == 1
        ) {
            // in Fahrenheit both pickers start at their first option
            opt1PosHigh = 0
            opt2PosHigh = 0
            opt1PosLow = 0
            opt2PosLow = 0
        }


        // Both rows share the same option lists. The high row receives its starting indices
        // wrapped in Ref.ObjectRef holders, and the low row receives them as plain ints.
        findViewById<LinearLayout>(ResourceIds.ll_high_temperature).setOnClickListener(
            HighTempRemindClickListener(
                this,
                degreeOptions,
                decimalOptions,
                unitOptions,
                Ref.ObjectRef<Int>().apply { element = opt1PosHigh },
                Ref.ObjectRef<Int>().apply { element = opt2PosHigh }
            )
        )
        findViewById<LinearLayout>(ResourceIds.ll_low_temperature).setOnClickListener(
            LowTempRemindClickListener(
                this,
                degreeOptions,
                decimalOptions,
                unitOptions,
                opt1PosLow,
                opt2PosLow
            )
        )

    }

    /**
     * Builds and shows a picker titled with name over up to three columns, preselecting opt1Pos
     * and opt2Pos. The chosen result reaches TempPickerSelectListener together with unit and the
     * first two lists.
     */
    fun showPicker(
        name: String,
        opt1: List<String>?,
        opt2: List<String>?,
        opt3: List<String>?,
        opt1Pos: Int,
        opt2Pos: Int,
        unit: Int
    ) {
        if (unit != 0 && unit == currentUnit) {
            var convertedOpt1: ArrayList<String?> = ArrayList()
            for (n in opt1!!) {
                convertedOpt1.add("" + n.toFloat())
            }
        }
        // The picker is attached to the activity's content view and styled with the theme's text,
        // accent and background colours.
        val pvOptions: OptionsPickerView<String> =
            OptionsPickerBuilder(
                this,
                TempPickerSelectListener(unit, this, opt1, opt2)
            ) //切换选项回调
                .setTitleColor(getThemeTextColor()) //标题文字颜色
                .setSubmitColor(getThemeColor()) //确定按钮文字颜色
                .setCancelColor(getThemeColor()) //取消按钮文字颜色
                .setTitleText(name) //标题文字
                .setSelectOptions(opt1Pos, opt2Pos) //默认选中项
                .setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
                .setLabels("".lowercase(Locale.ROOT), null, null) //设置选择的三级单位
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label
                .setSubmitText(getString(R.string.ok)).setCancelText(getString(R.string.button_cancel))
                .setTitleBgColor(getThemeBackgroundColor())
                .setBgColor(getThemeBackgroundColor()) //背景颜色
                .build()
        // The column lists are attached after build and before show, so the picker displays them
        // when it opens.
        pvOptions.setNPicker(opt1, opt2, opt3)
        pvOptions.show()
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun onClick(v: View) {

    }
}
