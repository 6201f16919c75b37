/*
 * Saves the reminder through the activity's presenter and then closes the activity. Only when the
 * running app's package name equals "com.tellatra.pigLollipop" does it also hand the alarm to the
 * system clock app. That extra path parses the chosen time and refreshes the activity's weekday
 * flags from the stored "alarm_clock_week" string. It then converts the flags into Calendar day
 * numbers and fires a SET_ALARM intent.
 */
package app.remind

import android.content.Intent
import android.provider.AlarmClock
import android.view.View
import app.util.DeviceUtils
import app.util.PreferenceStore
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.function.main.remind.AddRemindActivity

class AddRemindClickListener(private val activity: AddRemindActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        this.activity.presenter.saveRemind()
        if ("com.tellatra.pigLollipop" == DeviceUtils.getAppPackageName(AppApplciation.getAppContext())) {
            val selectedTime=this.activity.selectedTime
            // selectedTime must be non-null and shaped "H:M" with numeric parts, or this line
            // throws; "07:30" gives 7 and 30.
            val time = selectedTime!!.split(":").toTypedArray()
            val intHour = time[0].trim { it <= ' ' }.toInt()
            val intMinute = time[1].trim { it <= ' ' }.toInt()
            val repeatStr=PreferenceStore.instance.getString("alarm_clock_week", "")
            // Characters 0 to 6 are read Sunday first, with "1" meaning repeat, so "01000100" sets
            // Monday and Friday only; an empty string leaves the activity's flags as they were.
            if (repeatStr != "") {
                var `is` = repeatStr!!.substring(0, 1)
                this.activity.isSun = "1" == `is`
                `is` = repeatStr.substring(1, 2)
                this.activity.isMon = "1" == `is`
                `is` = repeatStr.substring(2, 3)
                this.activity.isTue = "1" == `is`
                `is` = repeatStr.substring(3, 4)
                this.activity.isWed = "1" == `is`
                `is` = repeatStr.substring(4, 5)
                this.activity.isThu = "1" == `is`
                `is` = repeatStr.substring(5, 6)
                this.activity.isFri = "1" == `is`
                `is` = repeatStr.substring(6, 7)
                this.activity.isSat = "1" == `is`
            }
            // EXTRA_DAYS takes Calendar numbering, with Sunday as 1 through Saturday as 7.
            val daysList = ArrayList<Int>()
            //重复设置
            if (this.activity.isMon) {
                daysList.add(2)
            }
            if (this.activity.isTue) {
                daysList.add(3)
            }
            if (this.activity.isWed) {
                daysList.add(4)
            }
            if (this.activity.isThu) {
                daysList.add(5)
            }
            if (this.activity.isFri) {
                daysList.add(6)
            }
            if (this.activity.isSat) {
                daysList.add(7)
            }
            if (this.activity.isSun) {
                daysList.add(1)
            }
            val intent = Intent("android.intent.action.SET_ALARM")
            intent.putExtra(AlarmClock.EXTRA_DAYS, daysList)
            intent.putExtra(AlarmClock.EXTRA_MESSAGE, "闹钟")
            intent.putExtra(AlarmClock.EXTRA_HOUR, intHour)
            intent.putExtra(AlarmClock.EXTRA_MINUTES, intMinute)
            intent.putExtra(AlarmClock.EXTRA_RINGTONE, true)
            // SKIP_UI asks the clock app to create the alarm without showing its own screen.
            intent.putExtra(AlarmClock.EXTRA_SKIP_UI, true)
            intent.putExtra(AlarmClock.EXTRA_VIBRATE, true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this.activity.startActivity(intent)
        }
        // Runs in every case, after the intent when one was sent.
        this.activity.finish()
    }
}
