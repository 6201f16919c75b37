/*
 * Collects a text reminder's settings from the add screen in mutable fields: weekday flags, time,
 * type and custom text. saveRemind turns them into one RemindTextBean and hands it to
 * WatchManager. The setters only store values, so they must run before saveRemind. setRemindTime
 * also checks the time against the clock and stores the padded "HH:mm" string that saveRemind and
 * showTimePicker parse back. Feedback to the attached view goes through nullable calls, so after
 * clear() those callbacks do nothing.
 */
package app.remind2

import app.ble2.DeviceDataManager
import app.ble2.WatchManager
import app.bus.event.MessageEvent
import app.util.AppLogger
import app.util.DateUtils
import com.tellatra.baoswatch.bean.RemindTextBean
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * The seven repeatDay fields hold one flag per weekday, 1 meaning repeat: repeatDay0 is Saturday,
 * repeatDay1 Sunday and repeatDay2..6 Monday..Friday (Calendar's day of week modulo 7).
 */
class TextRemindPresenter : RemindSettingPresenter {
    /**
     * Kept as zero-padded "HH:mm". saveRemind and showTimePicker split it on ":" and parse both
     * halves, so any other shape makes them throw.
     */
    private var time: String = "00:00"
    private var view: RemindSettingView? = null
    /**
     * Type sent with the bean when setRemindType is never called.
     */
    private var remindType = 4
    private var repeatDay0: Int = 0
    private var repeatDay1: Int = 0
    private var repeatDay2: Int = 0
    private var repeatDay3: Int = 0
    private var repeatDay4: Int = 0
    private var repeatDay5: Int = 0
    private var repeatDay6: Int = 0
    private var customText: String = ""
    override fun attachView(view: RemindSettingView) {
        this.view = view
    }

    override fun clear() {
        view = null
    }


    override fun setThursday(selected: Int) {
        repeatDay5 = selected
    }

    override fun saveRemind() {
        //当前时间的分钟和设定时间的分钟，如果相差2分钟内且日期相同不真实开启
        val currentDate = Date()
        val currHour = DateUtils.getHourOfDay(currentDate)
        val currMin = DateUtils.getMinute(currentDate)
        val weekDay = DateUtils.getDayOfWeek(currentDate)
        // True only when today is a selected repeat day; a weekDay outside 0..6 counts as not
        // selected.
        val isSelectCurr = when (weekDay) {
            0 -> repeatDay0 == 1
            1 -> repeatDay1 == 1
            2 -> repeatDay2 == 1
            3 -> repeatDay3 == 1
            4 -> repeatDay4 == 1
            5 -> repeatDay5 == 1
            6 -> repeatDay6 == 1
            else -> false
        }
        val settingTimeStr = time
        if (settingTimeStr.isEmpty())
            return
        val times = settingTimeStr.split(":")
        val houtInt = times[0].trim { it <= ' ' }.toInt()
        val minInt = times[1].trim { it <= ' ' }.toInt()
        // On a DEVICE_CRP watch, a reminder due 1 or 2 minutes later today in the same hour is not
        // saved; only the loading view is hidden. Example: now 08:30 and time 08:32 give 2, so it
        // returns. 08:59 against 09:00 differs in hour, so it is saved.
        if (isSelectCurr && minInt - currMin in 1..2 && currHour == houtInt) {
            if (DeviceDataManager.instance.deviceInfo.deviceType == "DEVICE_CRP") {
                view?.hideRemindLoading()
                return
            }
        }
        // The repeat string runs Monday to Sunday with one digit per flag, so Monday and Sunday
        // set gives "1000001".
        val builder = StringBuilder()
        builder.append(repeatDay2)//周一  0
        builder.append(repeatDay3)//周二  1
        builder.append(repeatDay4)
        builder.append(repeatDay5)
        builder.append(repeatDay6)
        builder.append(repeatDay0)
        builder.append(repeatDay1)//周日
        val deviceType = DeviceDataManager.instance.deviceInfo.deviceType
        val withOutEvent =
            deviceType == "DEVICE_FITCLOUD" || deviceType == "DEVICE_FUNDO"
        // FITCLOUD and FUNDO get a trailing "0" only when Sunday is off, so with Sunday on their
        // string stays 7 digits. Every other device always gets the 8th "0", as in "10000010".
        if (withOutEvent) {
            if (repeatDay1 != 1) {
                builder.append("0")
            }
        } else {
            builder.append("0")
        }
        val remindTextBean = RemindTextBean()
        remindTextBean.bleMac = DeviceDataManager.instance.deviceInfo.getBleAddress()
        remindTextBean.remind = false
        remindTextBean.open = true
        remindTextBean.repeat = builder.toString()
        remindTextBean.type = remindType
        remindTextBean.startHour = houtInt
        remindTextBean.startMinute = minInt
        remindTextBean.customText = customText
        AppLogger.log("保存文本闹钟  $remindTextBean")
        WatchManager.instance.saveRemindTexts(listOf(remindTextBean))
        // Posted after the save call to announce the change to subscribers of UPDATE_TYPE_ALARM.
        EventBus.getDefault().post(MessageEvent("UPDATE_TYPE_ALARM"))
    }

    override fun showTimePicker() {
        val hours = mutableListOf<String>()
        val minutes = mutableListOf<String>()
        // 分钟 00-59，小时 00-23
        for (value in 0..59) {
            minutes.add(if (value > 9) "" + value else "0$value")
            if (value < 24) {
                hours.add(if (value > 9) "" + value else "0$value")
            }
            // On the last pass both lists are complete. The stored time is parsed and handed to
            // the view as the preselected hour and minute, so "07:05" gives 7 and 5.
            if (value == 59) {
                val timeArr = time.split(":")
                val houtInt = timeArr[0].trim { it <= ' ' }.toInt()
                val minInt = timeArr[1].trim { it <= ' ' }.toInt()
                view?.showRemindSchedule(hours, minutes, houtInt, minInt)
            }
        }
    }

    override fun setFriday(selected: Int) {
        repeatDay6 = selected
    }

    override fun setSaturday(selected: Int) {
        repeatDay0 = selected
    }

    override fun setSunday(selected: Int) {
        repeatDay1 = selected
    }

    override fun setRemindType(type: Int) {
        remindType = type
    }

    override fun setRemindTime(hour: String?, minutes: String?) {
        // If either value is missing, the stored time stays unchanged and the view is not called.
        if (null == hour || null == minutes) return
        var houtInt = 0
        var minInt = 0
        // If parsing fails, whatever was not parsed stays 0. A bad hour gives "00:00"; a bad
        // minute keeps the hour with minute 00.
        try {
            houtInt = hour.toInt()
            minInt = minutes.toInt()
        } catch (e: Exception) {
            AppLogger.log("setReminderTime  ", e)
        }
        //当前时间的分钟和设定时间的分钟，如果相差2分钟内且日期相同不真实开启
        val currentDate = Date()
        val currHour = DateUtils.getHourOfDay(currentDate)
        val currMin = DateUtils.getMinute(currentDate)
        val weekDay = DateUtils.getDayOfWeek(currentDate)
        // Unlike saveRemind, the weekday is shifted down by one here, so index 0 is checked
        // against weekDay 1.
        val currWeekIndex: Int = weekDay - 1
        AppLogger.log("currWeekIndex $currWeekIndex")
        AppLogger.log("isRepeatWed " + repeatDay4)
        AppLogger.log("currHour $currHour")
        AppLogger.log("currMin $currMin")
        AppLogger.log("houtInt $houtInt")
        AppLogger.log("minInt $minInt")
        val isSelectCurr = when (currWeekIndex) {
            0 -> repeatDay0 == 1
            1 -> repeatDay1 == 1
            2 -> repeatDay2 == 1
            3 -> repeatDay3 == 1
            4 -> repeatDay4 == 1
            5 -> repeatDay5 == 1
            6 -> repeatDay6 == 1
            else -> false
        }
        AppLogger.log("isSelectCurr  $isSelectCurr")
        AppLogger.log("minInt-currMin<=2  ${minInt - currMin <= 2})")
        AppLogger.log("currHour==houtInt  ${currHour == houtInt})")
        // Same DEVICE_CRP skip as saveRemind, but checked with the shifted index. When it returns,
        // time keeps its previous value.
        if (isSelectCurr && minInt - currMin in 1..2 && currHour == houtInt) {
            if (DeviceDataManager.instance.deviceInfo.deviceType == "DEVICE_CRP") {
                view?.hideRemindLoading()
                return
            }
        }
        // Padded to two digits so saveRemind can split it back on ":".
        val hourStr = String.format("%02d", houtInt)
        val minuteStr = String.format("%02d", minInt)
        time = "$hourStr:$minuteStr"
        // Reports the accepted time back to the view.
        view?.showRemindError(time)
    }

    override fun setMonday(selected: Int) {
        repeatDay2 = selected
    }

    override fun setWednesday(selected: Int) {
        repeatDay4 = selected
    }

    override fun setTuesday(selected: Int) {
        repeatDay3 = selected
    }

    override fun setRemindName(name: String?) {
        // A null name keeps the previous custom text.
        if (name != null)
            customText = name
    }
}
