/*
 * Keeps the alarm being edited, which is seven weekday repeat flags, an "HH:mm" time and a type,
 * and turns it into a single RemindBean sent to the connected device. The view comes from
 * attachView. The day and type setters, setRemindTime and showTimePicker fill the state, and
 * saveRemind reads all of it, so those calls must come before saving for their values to count.
 * saveRemind also stores the weekday pattern under "alarm_clock_week" and posts
 * "UPDATE_TYPE_ALARM" on the default EventBus. On a "DEVICE_CRP" device, both saveRemind and
 * setRemindTime stop early when the day's flag is set and the chosen time is one or two minutes
 * ahead within the current hour.
 */
package app.remind.callback

import app.ble2.ConnectionStateManager
import app.ble2.DeviceDataManager
import app.helpers.CommonHelpers
import app.util.AppLogger
import app.util.DateUtils
import app.util.PreferenceStore
import com.tellatra.baoswatch.bean.RemindBean
import java.util.ArrayList
import java.util.Date

class RemindPresenter : RemindView {
    /**
     * Null until attachView and again after clear; every call on it is guarded, so presenter
     * methods still run without a view but show nothing.
     */
    private var view: RemindPresenterView? = null
    /**
     * Repeat flags hold whatever the setters pass; only 1 counts as selected in the day checks,
     * and saveRemind writes each value as digits into the repeat string.
     */
    private var repeatTuesday = 0
    private var repeatWednesday = 0
    private var repeatMonday = 0
    private var repeatFriday = 0
    private var repeatThursday = 0
    private var repeatSaturday = 0
    private var repeatSunday = 0
    private var reminderTime = "00:00"
    private var reminderType: Int = 4 //闹钟类型

    override fun attachView(view: RemindPresenterView) {
        this.view = view
    }

    override fun saveRemind() {
        var currDate = Date()
        var currHour = DateUtils.getHourOfDay(currDate)
        var currMin = DateUtils.getMinute(currDate)
        // The index from DateUtils.getDayOfWeek picks a flag: 0 reads Saturday, 1 Sunday, and so
        // on up to 6 for Friday; any other value leaves isSelectCurr false.
        var currWeekIndex = DateUtils.getDayOfWeek(currDate)
        var isSelectCurr = false
        when (currWeekIndex) {
            0 -> isSelectCurr = repeatSaturday == 1
            1 -> isSelectCurr = repeatSunday == 1
            2 -> isSelectCurr = repeatMonday == 1
            3 -> isSelectCurr = repeatTuesday == 1
            4 -> isSelectCurr = repeatWednesday == 1
            5 -> isSelectCurr = repeatThursday == 1
            6 -> isSelectCurr = repeatFriday == 1
        }
        if (reminderTime.length == 0) {
            return
        }
        val time = reminderTime!!.split(":").toTypedArray()
        val intHour = time[0].trim { it <= ' ' }.toInt()
        var intMinute = time[1].trim { it <= ' ' }.toInt()
        if (isSelectCurr) {
            // Example: at 10:05 with the flag set, a reminder of 10:06 or 10:07 falls in 1..2 and,
            // on a DEVICE_CRP device, ends the save, dismissing loading when a view is attached;
            // 10:08 or 10:05 is saved.
            if (intMinute - currMin in 1..2 && currHour == intHour) {
                //设置的时间为当前时间之后。
                if (DeviceDataManager.getInstance().deviceInfo.deviceType == "DEVICE_CRP") {
                    if (view != null)
                    view!!.dismissLoading()
                    return
                }
            }
        }

        // Sunday first, as AddRemindActivity and RemindAdapter read it back; a trailing "0" pads it
        // to eight characters, e.g. Mon and Fri repeating gives "01000100".
        val repeatStr = StringBuilder()
        repeatStr.append(repeatSunday)
        repeatStr.append(repeatMonday)
        repeatStr.append(repeatTuesday)
        repeatStr.append(repeatWednesday)
        repeatStr.append(repeatThursday)
        repeatStr.append(repeatFriday)
        repeatStr.append(repeatSaturday)
        repeatStr.append("0")
        AppLogger.info("输出repeatStr.toString()=$repeatStr")
        val repeatStrStr = repeatStr.toString()
        PreferenceStore.instance.write("alarm_clock_week", repeatStrStr)

        val remindBean = RemindBean()
        remindBean.bleMac = DeviceDataManager.getInstance().deviceInfo.bleAddress
        remindBean.remind = false
        remindBean.open = true
        remindBean.repeat = repeatStr.toString()
        remindBean.type = reminderType
        remindBean.startHour=intHour
        remindBean.startMinute=intMinute

        AppLogger.info("保存闹钟  $remindBean")
        // With no current manager the safe call skips sending, yet the preference written above
        // and the update event below still happen.
        ConnectionStateManager.getInstance().currentManager?.setReminds(listOf(remindBean))
        CommonHelpers.postMessageEvent("UPDATE_TYPE_ALARM", org.greenrobot.eventbus.EventBus.getDefault())
    }

    override fun clear() {
        view = null
    }

    override fun setThursdayRepeat(selected: Int) {
        this.repeatThursday = selected
    }

    override fun setFridayRepeat(selected: Int) {
        this.repeatFriday = selected
    }

    override fun setSaturdayRepeat(selected: Int) {
        this.repeatSaturday = selected
    }

    override fun setSundayRepeat(selected: Int) {
        this.repeatSunday = selected
    }

    override fun setRemindType(type: Int) {
        this.reminderType = type
    }

    /**
     * One loop fills minutes "00" to "59" and, while i is under 24, hours "00" to "23"; the
     * current reminderTime is parsed to preselect the picker, so "08:15" gives 8 and 15.
     */
    override fun showTimePicker() {
        val hours = ArrayList<String>()
        val minutes = ArrayList<String>()
        var i = 0
        while (true) {
            minutes.add(if (i > 9) i.toString() + "" else "0" + i!!)
            if (i < 24)
                hours.add(if (i > 9) i.toString() + "" else "0" + i!!)
            i++
            if (i > 59) {
                break
            }
        }
        val reminderTime = this.reminderTime.split(":").toTypedArray()
        val remindHour = reminderTime[0].trim { it <= ' ' }.toInt()
        val remindMinute = reminderTime[1].trim { it <= ' ' }.toInt()

        if (view != null)
        view!!.showOptions(hours, minutes, remindHour, remindMinute)
    }

    override fun setRemindTime(hour: String?, minute: String?) {
        if (hour == null || minute == null) {
            return
        }
        // If hour fails to parse, newHour stays 0 and newMinute becomes 0; if only minute fails,
        // the parsed hour is kept, so ("7", "x") ends as "07:00".
        var newHour: Int = 0
        var newMinute: Int
        try {
            newHour = hour.toInt()
            newMinute = minute.toInt()
        } catch (e: Exception) {
            AppLogger.error("setReminderTime  ", e)
            newMinute = 0
        }

        var currDate = Date()
        var currHour = DateUtils.getHourOfDay(currDate)
        var currMin = DateUtils.getMinute(currDate)
        var currWeekIndex = DateUtils.getDayOfWeek(currDate)
        currWeekIndex--
        AppLogger.info("currWeekIndex $currWeekIndex")
        AppLogger.info("isRepeatWed ${repeatWednesday}")
        AppLogger.info("currHour $currHour")
        AppLogger.info("currMin $currMin")
        AppLogger.info("houtInt $newHour")
        AppLogger.info("minInt $newMinute")
        var isSelectCurr = false
        when (currWeekIndex) {
            0 -> isSelectCurr = repeatSaturday == 1
            1 -> isSelectCurr = repeatSunday == 1
            2 -> isSelectCurr = repeatMonday == 1
            3 -> isSelectCurr = repeatTuesday == 1
            4 -> isSelectCurr = repeatWednesday == 1
            5 -> isSelectCurr = repeatThursday == 1
            6 -> isSelectCurr = repeatFriday == 1
        }
        AppLogger.info("isSelectCurr  $isSelectCurr")
        AppLogger.info("minInt-currMin<=2  " + (newMinute - currMin <= 2) + ")")
        AppLogger.info("currHour==houtInt  " + (currHour == newHour) + ")")
        // This is the same early exit as in saveRemind: reminderTime is left unchanged and no
        // message is shown.
        if (isSelectCurr && (newMinute - currMin in 1..2) && currHour == newHour) {
            //设置的时间为当前时间之后。
            if (DeviceDataManager.getInstance().deviceInfo.deviceType == "DEVICE_CRP") {
                if (view != null)
                view!!.dismissLoading()
                return
            }
        }

        // Each value is zero-padded to two digits, so 7 and 5 become "07:05"; the values are not
        // range-checked, only padded.
        val newHourStr = "%02d".format(newHour)
        val newMinStr = "%02d".format(newMinute)
        reminderTime = newHourStr + ":" + newMinStr
        if (view != null) {
            view!!.showMessage(reminderTime)
        }
        return;
    }

    override fun setMondayRepeat(selected: Int) {
        repeatMonday = selected
    }

    override fun setWednesdayRepeat(selected: Int) {
        repeatWednesday = selected
    }

    override fun setTuesdayRepeat(selected: Int) {
        repeatTuesday = selected
    }

}
