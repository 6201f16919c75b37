/*
 * Binds a list of TodayDataItem entries to one shared card layout, choosing labels, images and the
 * shown value by the view type each item reports. The init block registers seven type codes
 * against the same layout. convert fills each card on demand: it first writes the date from the
 * mutable time field, then a branch per type casts itemData to the shape that type expects (a list
 * read at element 0, a map, or a single bean) and formats it. Unit strings and the temperature
 * preference are read from the application context and PreferenceStore at bind time, so a changed
 * setting shows on the next bind.
 */
package com.tellatra.baoswatch.function.main.todayCircle

import app.home.presenter.TodayDataItem
import app.util.AppLogger
import app.util.DateUtils
import app.util.PreferenceStore
import app.util.UnitUtils
import app.helpers.CommonHelpers
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.bean.BOBean
import com.tellatra.baoswatch.bean.BPBean
import com.tellatra.baoswatch.bean.HeartRateBean
import com.tellatra.baoswatch.bean.SleepBean
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.bean.TempBean
import java.text.DecimalFormat
import java.util.Date

/**
 * Each bind reads the time field, so assigning a new Date changes the date on cards bound
 * afterwards; cards already shown change only when they are bound again.
 */
class HomeAdapter(data: MutableList<TodayDataItem>, var time: Date) :
    BaseMultiItemQuickAdapter<TodayDataItem, BaseViewHolder>(data) {

    /**
     * All seven codes share one layout, so cards differ only in what convert writes into it. Type
     * -255 is registered but has no branch of its own in convert, so such a card gets only the
     * date.
     */
    init {
        addItemType(-255, R.layout.item_home_health)
        addItemType(3, R.layout.item_home_health)
        addItemType(2, R.layout.item_home_health)
        addItemType(1, R.layout.item_home_health)
        addItemType(5, R.layout.item_home_health)
        addItemType(9, R.layout.item_home_health)
        addItemType(8, R.layout.item_home_health)
    }

    /**
     * Both parameters are nullable. Each branch sets the name and images before it looks at the
     * data, so a card with null or empty data still shows its label and artwork but no value.
     */
    override fun convert(holder: BaseViewHolder?, item: TodayDataItem?) {
        // The date goes in with a safe call before the null check, in the pattern yyyy.MM.dd; the
        // sleep branch overwrites it.
        holder?.setText(R.id.tv_home_item_date, DateUtils.formatWithPattern(time, "yyyy.MM.dd"))
        if (holder == null) return
        // Branches are keyed by the holder's view type, which comes from the item's type code, so
        // the order of branches here does not matter.
        when (holder.itemViewType) {
            1 -> {
                holder.setText(R.id.tv_home_item_name, R.string.manage_hr)
                holder.setImageResource(R.id.img_home_item_bg, R.mipmap.home_item_hr_bg)
                holder.setImageResource(R.id.img_home_item_icon, R.mipmap.home_item_hr_icon)

                // For this type itemData must be a List; null or any other shape returns without
                // setting a value.
                if (item == null) return
                val data = item.itemData
                if (data !is List<*>) return

                // The is-check above covers only the List shape, not the element type, so the cast
                // on element 0 below can still throw.
                val temp = item.itemData as List<Any>
                if (temp.isEmpty()) return

                // Only the first element is shown and it must be a HeartRateBean; a heartrate of
                // 72 is shown as "72".
                val hrNum: String = (temp[0] as HeartRateBean).heartrate.toString()
                holder.setText(R.id.tv_home_item_value, hrNum)
            }
            2 -> {
                //睡眠
                AppLogger.debug("anys=== $time")
                // Sleep is dated to the day before time, via DateUtils.yesterday, replacing the
                // date written at the top of convert.
                holder.setText(R.id.tv_home_item_date, DateUtils.formatWithPattern(DateUtils.yesterday(time), "yyyy.MM.dd"))
                holder.setText(R.id.tv_home_item_name, R.string.manage_sleep)
                holder.setImageResource(R.id.img_home_item_bg, R.mipmap.home_item_sleep_bg)
                holder.setImageResource(R.id.img_home_item_icon, R.mipmap.home_item_sleep_icon)

                // Both unit strings are resolved on every bind from the application context's
                // resources.
                val hourUnitInString = AppApplciation.getAppContext().resources.getString(R.string.time_unit_h)
                val minuteUnitInString = AppApplciation.getAppContext().resources.getString(R.string.minuteshort)
                val sleepTime: String

                // With no item or no data the text is built from "00", the hour unit, "00" and the
                // minute unit.
                if (item?.itemData == null) {
                    sleepTime = CommonHelpers.concatFour("00", hourUnitInString, "00", minuteUnitInString)
                } else {
                    // Non-null itemData must be a HashMap holding a SleepBean under "totalSleep";
                    // a missing key or another type fails the cast and throws.
                    val map = item.itemData as HashMap<String, Any>
                    AppLogger.debug("anys $map")

                    val bean = map["totalSleep"] as SleepBean
                    val temp = bean.light + bean.deep
                    CommonHelpers.callbackWithInt(temp, "totalTime ")

                    // Hours and minutes come from integer division and remainder by 60: light 90
                    // plus deep 45 gives 135, passed on as 2 and 15 with the pattern "%02d", then
                    // joined with the unit strings.
                    sleepTime = CommonHelpers.concatFour(
                        CommonHelpers.formatAndCheck(arrayOf<Any>(temp / 60), 1, "%02d", "java.lang.String.format(format, *args)"),
                        hourUnitInString,
                        CommonHelpers.formatAndCheck(arrayOf<Any>(temp % 60), 1, "%02d", "java.lang.String.format(format, *args)"),
                        minuteUnitInString)

                }
                // This line is reached on both paths, so once the holder is non-null the sleep
                // card always gets a value text.
                holder.setText(R.id.tv_home_item_value, sleepTime)
            }
            3 -> {
                //运动
                holder.setText(R.id.tv_home_item_name, R.string.sport_type_run)
                holder.setImageResource(R.id.img_home_item_bg, R.mipmap.home_item_sport_bg)
                holder.setImageResource(R.id.img_home_item_icon, R.mipmap.home_item_sport_icon)

                // itemData must be null or a SportBean; null returns after the default run name
                // and sport artwork are set, and any other type throws on the cast.
                val bean = item?.itemData as SportBean?
                if (bean == null) return

                // Read once per bind from UnitUtils and used as the suffix after the formatted
                // distance.
                val distanceUnit = UnitUtils.getDistanceUnit()
                // The model code replaces the icon and name set above; a code with no branch, such
                // as 17, keeps the run name and sport icon. Codes 2 and 5 share the running icon
                // but show different names. The background image is not touched here.
                when (bean.model) {

                    1 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_walking_big
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_walk)
                        )
                    }
                    2 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_running_big
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_run)
                        )
                    }
                    3 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_run_indoor_big
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_runindoor)
                        )
                    }
                    4 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_hiking_big
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_hiking)
                        )
                    }
                    5 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_running_big
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_cross_run)
                        )
                    }
                    6 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_cycling_big
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_cycing)
                        )
                    }
                    7 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_swimming_big
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_swim)
                        )
                    }
                    8 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_badminton
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_badminton)
                        )
                    }
                    9 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_baseball
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_baseball)
                        )
                    }
                    10 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_basketball
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_basketball)
                        )
                    }
                    11 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_football
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_football)
                        )
                    }
                    12 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_skipping
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_skipping)
                        )
                    }
                    13 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_tabletennis
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_tabletennis)
                        )
                    }
                    14 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_volleyball
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_volleyball)
                        )
                    }
                    15 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_yoga
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_yoga)
                        )
                    }
                    16 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_tennis
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_tennis)
                        )
                    }
                    27 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_spinning
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_spinning)
                        )
                    }
                    28 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_pilates
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_pilates)
                        )
                    }
                    29 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_aerobic_exercises
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_aerobic_exercises)
                        )
                    }
                    30 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_boxing
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_boxing)
                        )
                    }
                    31 -> {
                        holder.setImageResource(
                            R.id.img_home_item_icon,
                            R.mipmap.sport_history_skating
                        )
                        holder.setText(
                            R.id.tv_home_item_name,
                            AppApplciation.getAppContext().resources.getString(R.string.sport_type_skating)
                        )
                    }
                }

                // The distance is written for every model, including codes without a branch; the
                // unit view is then made visible and shows a slash before the unit.
                holder.setText(R.id.tv_home_item_value, (UnitUtils.formatDistance(bean.distance)))
                holder.setVisible(R.id.tv_home_item_unit, true)
                holder.setText(R.id.tv_home_item_unit, "/" + distanceUnit)
            }
            5 -> {
                //体温
                holder.setText(R.id.tv_home_item_name, R.string.str_main_temp)
                holder.setImageResource(R.id.img_home_item_bg, R.mipmap.home_item_temp_bg)
                holder.setImageResource(R.id.img_home_item_icon, R.mipmap.home_item_temp_icon)
                // From here itemData must be a non-null List whose first element is a TempBean;
                // the unchecked cast throws on null or another type, and an empty list returns
                // with no value.
                if (item == null) return

                val temp = item.itemData as List<Any>
                if (temp.isEmpty()) return
                var temperature = (temp[0] as TempBean).temp

                // A stored CURR_UNIT_TEMP of 0, which is also the default when unset, keeps the
                // value as read; any other value converts with value × 1.8 + 32, so 36.6 becomes
                // about 97.88.
                val currUnitTemp =
                    PreferenceStore.instance.getInt("CURR_UNIT_TEMP", 0) == 0
                if (!currUnitTemp) {
                    temperature = temperature * 1.8f + 32
                }
                // The value is rounded to one decimal by formatting and parsing back: 97.88
                // becomes "97.9" and then 97.9f. toFloat expects '.' as the separator, which is
                // the character handed to CommonHelpers for this format.
                val format = DecimalFormat("0.0")
                format.decimalFormatSymbols
                CommonHelpers.setDecimalSeparator('.', format)
                // If formatting or parsing throws, the exception is logged and the unrounded value
                // stays in temperature and is shown as is.
                try {
                    val temper = format.format(temperature).toString()
                    temperature = temper.toFloat()
                } catch (e: Exception) {
                    AppLogger.log("数字格式化异常 $e")
                }
                // The unit label rechecks the same preference key and default, so it matches the
                // conversion choice made above.
                val unit: String = AppApplciation.getAppContext().resources.getString(
                    if (PreferenceStore.instance.getInt("CURR_UNIT_TEMP", 0) == 0) R.string.temp_unit
                    else R.string.temp_fahrenheit_unit
                )
                // Float.toString prints the rounded value, for example 36.6 or 97.9.
                val temperatureS = temperature.toString()
                holder.setText(R.id.tv_home_item_value, temperatureS)
                holder.setVisible(R.id.tv_home_item_unit, true)
                holder.setText(R.id.tv_home_item_unit, unit)
            }
            9 -> {
                // Unlike heart rate, this branch has no is-check on itemData.
                holder.setText(R.id.tv_home_item_name, R.string.str_main_sp02)
                holder.setImageResource(R.id.img_home_item_bg, R.mipmap.home_item_spo2_bg)
                holder.setImageResource(R.id.img_home_item_icon, R.mipmap.home_item_spo2_icon)

                // itemData must be a non-null List whose first element is a BOBean; the cast
                // throws otherwise, and an empty list returns with no value.
                if (item == null) return

                val bo = item.itemData as List<Any>
                if (bo.isEmpty()) return

                // A bloodOxygen of 98 is shown as "98", with "%" placed in the unit view.
                val spo2Num = (bo[0] as BOBean).bloodOxygen
                val spo2 = spo2Num.toString()
                holder.setText(R.id.tv_home_item_value, spo2)
                holder.setVisible(R.id.tv_home_item_unit, true)
                holder.setText(R.id.tv_home_item_unit, "%")
            }
            8 -> {
                holder.setText(R.id.tv_home_item_name, R.string.str_main_bp)
                holder.setImageResource(R.id.img_home_item_bg, R.mipmap.home_item_bp_bg)
                holder.setImageResource(R.id.img_home_item_icon, R.mipmap.home_item_bp_icon)

                // itemData must be a non-null List whose first element is a BPBean; the unchecked
                // cast throws on null or another type, and an empty list returns with no value.
                if (item == null) return

                val bpBean = item.itemData as List<Any>
                if (bpBean.isEmpty()) return

                // Only the first BPBean is used; sbp 120 and dbp 80 give "120/80", with the
                // unit_bp string in the unit view.
                val bp = bpBean[0] as BPBean
                val unit: String = AppApplciation.getAppContext().resources.getString(R.string.unit_bp)
                // The value is printed as sbp followed by dbp, separated by a slash, in that
                // order.
                val uint = bp.sbp.toString() + "/" + bp.dbp.toString()
                holder.setText(R.id.tv_home_item_value, uint)
                holder.setVisible(R.id.tv_home_item_unit, true)
                holder.setText(R.id.tv_home_item_unit, unit)
            }
            else -> {
            }
        }
    }


}
