package app.remind.callback

import app.ble2.BleDeviceManager
import app.ble2.DeviceInfoHolder
import app.callback3.ResultPayload
import app.helpers.CommonHelpers
import app.util.AppLogger
import app.util.DateUtils
import app.util.PreferenceStore
import com.tellatra.baoswatch.bean.RemindBean
import java.util.ArrayList
import java.util.Date

/**
 * Each weekday flag is 1 when that day repeats and 0 otherwise; reminderTime keeps "HH:mm".
 */
class RemindPresenter : RemindView {
    private var view: RemindPresenterView? = null
    private var repeatWednesday = 0
    private var repeatThursday = 0
    private var repeatTuesday = 0
    private var repeatSaturday = 0
    private var repeatFriday = 0
    private var repeatSunday = 0
    private var repeatMonday = 0
    private var reminderTime = "00:00"
    private var reminderType: Int = 4 //闹钟类型

    override fun attachView(view: ResultPayload) {
        this.view = view as RemindPresenterView?
    }

    override fun showDatePicker() {
        var currDate = Date()
        var currHour = DateUtils.getHourOfDay(currDate)
        var currMin = DateUtils.getMinute(currDate)
        // Here the weekday index is not decremented, unlike in saveReminder, so the two checks can
        // test different days.
        var currWeekIndex = DateUtils.getDayOfWeek(currDate)
        var isSelectCurr = false
        when (currWeekIndex) {
            0 -> isSelectCurr = repeatSunday == 1
            1 -> isSelectCurr = repeatMonday == 1
            2 -> isSelectCurr = repeatTuesday == 1
            3 -> isSelectCurr = repeatWednesday == 1
            4 -> isSelectCurr = repeatThursday == 1
            5 -> isSelectCurr = repeatFriday == 1
            6 -> isSelectCurr = repeatSaturday == 1
        }
        if (reminderTime.length == 0) {
            return
        }
        val time = reminderTime!!.split(":").toTypedArray()
        val intHour = time[0].trim { it <= ' ' }.toInt()
        var intMinute = time[1].trim { it <= ' ' }.toInt()
        if (isSelectCurr) {
            // For a "DEVICE_CRP" device, an alarm set one or two minutes ahead of now in the same
            // hour on a repeat day is not saved; loading is dismissed instead.
            if (intMinute - currMin in 1..2 && currHour == intHour) {
                //设置的时间为当前时间之后。
                if (DeviceInfoHolder.getInstance().getDevice().deviceType == "DEVICE_CRP") {
                    if (view != null)
                    view!!.dismissLoading()
                    return
                }
            }
        }

        // Monday comes first here but Sunday first where AddRemindClickListener reads the string
        // back; a trailing "0" pads it to eight characters, e.g. Mon and Fri repeating gives
        // "10001000".
        val repeatStr = StringBuilder()
        repeatStr.append(repeatMonday)
        repeatStr.append(repeatTuesday)
        repeatStr.append(repeatWednesday)
        repeatStr.append(repeatThursday)
        repeatStr.append(repeatFriday)
        repeatStr.append(repeatSaturday)
        repeatStr.append(repeatSunday)
        repeatStr.append("0")
        AppLogger.log.info("输出repeatStr.toString()=$repeatStr")
        val repeatStrStr = repeatStr.toString()
        PreferenceStore.write("alarm_clock_week", repeatStrStr)

        val remindBean = RemindBean()
        remindBean.bleMac = DeviceInfoHolder.getInstance().getDevice().bleAddress
        remindBean.isRemind = false
        remindBean.isOpen = true
        remindBean.repeat = repeatStr.toString()
        remindBean.type = reminderType
        remindBean.startHour=intHour
        remindBean.startMinute=intMinute

        AppLogger.log.info("保存闹钟  $remindBean")
        // Nothing is sent when no device manager is current.
        BleDeviceManager.getInstance().getCurrentManager()?.setReminds(q.a.s0.a.M(remindBean))
        CommonHelpers.postEvent("UPDATE_TYPE_ALARM", v.a.a.c_2.b())
    }

    override fun clear() {
        view = null
    }

    /**
     * These setter names do not match what they store: this one sets the Friday flag, and the ones
     * below set Saturday, Sunday, Monday, the reminder type, Tuesday, Thursday and Wednesday.
     */
    override fun showSelectedMeal(position: Int) {
        this.repeatFriday = position
    }

    override fun showEatCount(position: Int) {
        this.repeatSaturday = position
    }

    override fun showSportType(position: Int) {
        this.repeatSunday = position
    }

    override fun showRemindHour(position: Int) {
        this.repeatMonday = position
    }

    override fun showRemindMinute(position: Int) {
        this.reminderType = position
    }

    override fun showTimePicker() {
        val hours = ArrayList<String>()
        val minutes = ArrayList<String>()
        var i = 0
        // Makes two-digit labels: minutes "00" to "59", hours "00" to "23".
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

    override fun saveReminder(hour: String?, minute: String?) {
        if (hour == null || minute == null) {
            return
        }
        var newHour: Int = 0
        var newMinute: Int
        // If the hour parses but the minute does not, the minute falls back to 0; if the hour
        // fails, both stay 0.
        try {
            newHour = hour.toInt()
            newMinute = minute.toInt()
        } catch (e: Exception) {
            AppLogger.log.error("setReminderTime  ", e)
            newMinute = 0
        }

        var currDate = Date()
        var currHour = DateUtils.getHourOfDay(currDate)
        var currMin = DateUtils.getMinute(currDate)
        var currWeekIndex = DateUtils.getDayOfWeek(currDate)
        // Shifts the index down by one before the weekday lookup below, so Sunday can yield -1 and
        // match no case.
        currWeekIndex--
        AppLogger.log.info("currWeekIndex $currWeekIndex")
        AppLogger.log.info("isRepeatWed ${repeatThursday}")
        AppLogger.log.info("currHour $currHour")
        AppLogger.log.info("currMin $currMin")
        AppLogger.log.info("houtInt $newHour")
        AppLogger.log.info("minInt $newMinute")
        var isSelectCurr = false
        when (currWeekIndex) {
            0 -> isSelectCurr = repeatSunday == 1
            1 -> isSelectCurr = repeatMonday == 1
            2 -> isSelectCurr = repeatTuesday == 1
            3 -> isSelectCurr = repeatWednesday == 1
            4 -> isSelectCurr = repeatThursday == 1
            5 -> isSelectCurr = repeatFriday == 1
            6 -> isSelectCurr = repeatSaturday == 1
        }
        AppLogger.log.info("isSelectCurr  $isSelectCurr")
        AppLogger.log.info("minInt-currMin<=2  " + (newMinute - currMin <= 2) + ")")
        AppLogger.log.info("currHour==houtInt  " + (currHour == newHour) + ")")
        if (isSelectCurr && (newMinute - currMin in 1..2) && currHour == newHour) {
            //设置的时间为当前时间之后。
            if (DeviceInfoHolder.getInstance().getDevice().deviceType == "DEVICE_CRP") {
                if (view != null)
                view!!.dismissLoading()
                return
            }
        }

        // Zero-padded so that, for example, 7 and 5 are stored as "07:05".
        val newHourStr = "%02d".format(newHour)
        val newMinStr = "%02d".format(newMinute)
        reminderTime = newHourStr + ":" + newMinStr
        if (view != null) {
            view!!.showMessage(reminderTime)
        }
        return;
    }

    override fun showRepeatMode(position: Int) {
        repeatTuesday = position
    }

    override fun showEnabled(position: Int) {
        repeatThursday = position
    }

    override fun showDeleted(position: Int) {
        repeatWednesday = position
    }

}
