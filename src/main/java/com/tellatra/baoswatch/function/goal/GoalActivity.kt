/*
 * Shows the user's daily steps, distance, calories and sleep goals and lets each be changed
 * through a wheel picker. initView fills four value labels from the device user info and gives
 * each goal row its own click listener built with this activity. showGoalPicker chooses the unit
 * label and icon for a goal type, converts distance options for display when imperial units are
 * set, and opens the picker with a GoalPickerListener. The "CURR_UNIT" preference selects the
 * distance unit, with 0 using the kilometre label.
 */
package com.tellatra.baoswatch.function.goal

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.res.ResourceIds
import app.ble2.DeviceDataManager
import goal.clicks.CaloriesGoalClickListener
import goal.clicks.DistanceGoalClickListener
import goal.clicks.GoalPickerListener
import goal.clicks.SleepGoalClickListener
import goal.clicks.StepsGoalClickListener
import app.util.PreferenceStore
import app.util.ScreenshotUtils
import app.helpers.CommonHelpers
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.bean.UserInfo
import com.tellatra.baoswatch.view.PickerView.builder.OptionsPickerBuilder
import com.tellatra.baoswatch.view.them.ThemeTextView
import java.text.DecimalFormatSymbols
import java.util.Locale

class GoalActivity : BaseActivity() {
    /**
     * Goal type codes checked in showGoalPicker; steps is 0 and is tested before these, so none of
     * them may be 0.
     */
    @JvmField var distanceType = 1
    @JvmField var caloriesType = 2
    @JvmField var sleepType = 3
    /**
     * Read once when the activity is built, while formatDistance reads the preference again on
     * each call, so the two can disagree if the setting changes during the activity's life.
     */
    val unitType = PreferenceStore.instance.getInt("CURR_UNIT", 0)
    @JvmField val stepsUnit = ScreenshotUtils.instance.getString(R.string.steps_unit)
    val distanceUnit = ScreenshotUtils.instance.getString(if (unitType == 0) R.string.kmdistanceunit else R.string.imdistanceunit)
    val caloriesUnit = ScreenshotUtils.instance.getString(R.string.caloriesunit)
    val hourUnit = ScreenshotUtils.instance.getString(R.string.str_main_hour)

    /**
     * Captured at construction; initView shows the goals as they were at that moment.
     */
    @JvmField var userInfo: UserInfo = DeviceDataManager.getInstance().userInfo

    override fun getLayoutId(): Int {
        return R.layout.activity_goal
    }

    override fun initData() {
    }

    override fun initView() {
        // A missing view makes the lookup null and that label is skipped; otherwise the text is
        // the value, a space, then the unit.
        findViewById<ThemeTextView>(ResourceIds.tv_goal_set_steps_value)?.let {
            CommonHelpers.setViewTextFromBuilder(
                StringBuilder().append(userInfo.stepGoal).append(" "),
                stepsUnit, it)
        }
        findViewById<ThemeTextView>(ResourceIds.tv_goal_set_distance_value)?.let {
            CommonHelpers.setViewTextFromBuilder(
                StringBuilder().append(formatDistance(userInfo.distanceGoal)).append(" "),
                distanceUnit,it)
        }
        findViewById<ThemeTextView>(ResourceIds.tv_goal_set_calories_value)?.let {
            CommonHelpers.setViewTextFromBuilder(
                StringBuilder().append(userInfo.caloriesGoal).append(" "),
                caloriesUnit, it)
        }
        findViewById<ThemeTextView>(ResourceIds.tv_goal_set_sleep_value)?.let {
            // The stored sleep goal is divided by 60 to match the hour unit, for example 480 gives
            // 8.
            CommonHelpers.setViewTextFromBuilder( StringBuilder().append(userInfo.sleepGoal / 60).append(" "),
                hourUnit, it)
        }
        val title = AppApplciation.getAppContext().resources.getString(R.string.dailygoal)
        setTitleBar(title, true)
        findViewById<LinearLayout>(ResourceIds.ll_goal_set_steps).setOnClickListener(StepsGoalClickListener(this))
        findViewById<LinearLayout>(ResourceIds.ll_goal_set_distance).setOnClickListener(DistanceGoalClickListener(this))
        findViewById<LinearLayout>(ResourceIds.ll_goal_set_calories).setOnClickListener(CaloriesGoalClickListener(this))
        findViewById<LinearLayout>(ResourceIds.ll_goal_set_sleep).setOnClickListener(SleepGoalClickListener(this))
    }

    override fun initListener() {
    }

    override fun onClick(v: View) {
    }

    /**
     * Under unit 0 the value is shown unchanged, 5.0 becoming "5.0"; otherwise it is multiplied by
     * 0.6213712, so 5 km gives about 3.107 miles before formatting.
     */
    fun formatDistance(distance: Float):String{
        return if (PreferenceStore.instance.getInt("CURR_UNIT", 0) == 0){
            distance.toString()
        }else{
            val df = CommonHelpers.newDecimalFormat("0.0", "formart", "0.0")
            val symbols = DecimalFormatSymbols()
            // The separator is fixed to '.' so the result does not take a locale's comma.
            symbols.decimalSeparator = '.'
            df.decimalFormatSymbols = symbols
            // kilometres to miles
            df.format(distance.times(0.6213712f))
        }
    }

    override fun onResume() {
        super.onResume()
    }

    @SuppressLint("SetTextI18n")
    fun showGoalPicker(title: String, goalType: Int, pickerItems: List<String>?,
                                  subitems: List<String>?, thirdItems: List<String>?, curStep: Int) {
        // The steps icon and an empty label are defaults; a goal type matching no branch keeps
        // them.
        var unitLabel = ""
        var optionPicker = pickerItems
        var drawableId = R.mipmap.information_goal_steps_selected
        if (goalType == 0) {
            unitLabel = stepsUnit
        }else {
            if (goalType == distanceType) {
                unitLabel = distanceUnit
                drawableId = R.mipmap.information_goal_distance_selected
                val distanceItems = arrayListOf<String>()
                optionPicker = distanceItems
                // For the distance type pickerItems must not be null, or the !! throws; each entry
                // must also parse as a Float.
                for (item in pickerItems!!) {
                    distanceItems.add(formatDistance(item.toFloat()))
                }
            }else if (goalType == caloriesType) {
                drawableId = R.mipmap.information_goal_calories_selected
                unitLabel = caloriesUnit
            }else if (goalType == sleepType) {
                drawableId = R.mipmap.information_goal_sleep_selected
                unitLabel = hourUnit
            }
        }

        //选项选择器
        val pvOptions = OptionsPickerBuilder(this@GoalActivity, GoalPickerListener(goalType, this, pickerItems, unitLabel))
                .setTitleColor(getThemeTextColor())
                .setSubmitColor(getThemeColor())
                .setCancelColor(getThemeColor())
                .setTitleText(title)
                .setSelectOptions(curStep)
                .setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
                .setLabels(unitLabel.toLowerCase(Locale.ROOT), null, null)
                .setIcon(drawableId)
                .isCenterLabel(true)
                .setSubmitText(getString(R.string.ok))
                .setCancelText(getString(R.string.button_cancel))
                .setTitleBgColor(getThemeBackgroundColor())
                .setBgColor(getThemeBackgroundColor())
                .build<Any>()
        // The wheel shows optionPicker while the listener was given the raw pickerItems; for
        // distance the converted list keeps the same order and length, so positions line up with
        // the raw entries.
        pvOptions.setNPicker(optionPicker, null, null)
        pvOptions.show()
    }

    companion object {
        const val ZERO = 0
    }
}
