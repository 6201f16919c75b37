/*
 * Consumes one batch of hourly step records, each a HashMap holding year, month, day, hour and
 * step. It turns the device's cumulative step values into per-hour deltas and, for each hour not
 * yet stored, saves a StepBean and sends the steps, calories and pace to GoogleFitHistory.
 * Afterwards it saves the batch totals through HealthDataStore.saveHistory when the last record
 * falls on a day other than today. onComplete posts UPDATE_TYPE_SPORT with the current time, and
 * errors are only logged.
 */
package app.ble2;

import app.bus.event.MessageEvent;
import app.fitness.GoogleFitHistory;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DeviceUtils;
import com.tellatra.baoswatch.bean.StepBean;
import com.vicpin.krealmextensions.RealmExtensionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class StepHistoryObserver extends io.reactivex.observers.DisposableObserver {

    @Override
    public void onNext(Object o) {
        List listHistory = (List) o;
        Intrinsics.checkNotNullParameter(listHistory, "listHistory");
        AppLogger.info("saveHistoryStep: onNext thread : " + Thread.currentThread().getName());
        AppLogger.info("onNext " + listHistory.size());
        // An empty list gives -1 and takes the else branch, leaving lastDate null so nothing is
        // totalled.
        int lastIndex = listHistory.size() - 1;
        float totalCalories = 0.0f;
        float totalPace;
        int totalStep;
        Date lastDate;
        if (lastIndex >= 0) {
            totalPace = 0.0f;
            int index = 0;
            // the device reports cumulative counts; this keeps the previous raw value
            int previousStep = 0;
            totalStep = 0;
            while (true) {
                int nextIndex = index + 1;
                HashMap item = (HashMap) listHistory.get(index);
                // A missing key turns into the text "null", and parseInt then throws
                // NumberFormatException.
                int year = Integer.parseInt(String.valueOf(item.get("year")));
                int month = Integer.parseInt(String.valueOf(item.get("month")));
                int day = Integer.parseInt(String.valueOf(item.get("day")));
                int hour = Integer.parseInt(String.valueOf(item.get("hour")));
                int stepCurrent = Integer.parseInt(String.valueOf(item.get("step")));
                int step;
                // A zero reading counts as zero steps. Example: readings 100, 250, 0, 40 give
                // deltas 100, 150, 0, 40, because after the zero the previous value is 0.
                if (stepCurrent == 0) {
                    step = 0;
                }
                else {
                    step = stepCurrent - previousStep;
                }
                totalStep += step;
                // Calories and pace are derived from the delta, and the totals include every
                // record, even hours skipped below as already stored.
                float calories = DeviceUtils.estimateCalories(step);
                totalCalories += calories;
                float pace = DeviceUtils.weightFactor(step);
                totalPace += pace;
                // The fields are joined as "year-month-day hour" and passed through normalizeDate
                // before parsing with "yyyy-MM-dd HH"; the stored fields below are then read back
                // from the parsed Date.
                lastDate = app.codec.DateUtils.parseDate(DateUtils.normalizeDate(year + "-" + month + "-" + day + " " + hour), "yyyy-MM-dd HH");
                Intrinsics.checkNotNullParameter(lastDate, "date");
                int week = DateUtils.getWeekOfYear(lastDate);
                int formatYear = app.codec.DateUtils.getYear(lastDate);
                int formatMonth = app.codec.DateUtils.getMonth(lastDate);
                int formatDay = app.codec.DateUtils.getDay(lastDate);
                int formatHour = app.codec.DateUtils.getHour(lastDate);
                AppLogger.warn("保存计步数据 date = " + lastDate);
                AppLogger.warn("保存计步数据 week = " + week);
                String macAddress = DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress();
                // Saves only when no history row has the same MAC, delta, year, month, day and
                // hour, so replaying a batch adds no duplicate rows and no repeated
                // GoogleFitHistory calls.
                if (RealmExtensionsKt.query(new StepBean(), new StepRecordQuery(macAddress, step, formatYear, formatMonth, formatDay, formatHour)).isEmpty()) {
                    RealmExtensionsKt.save(new StepBean(macAddress, step, calories, pace, true, lastDate, week, formatYear, formatMonth, formatDay, formatHour));
                    GoogleFitHistory.Companion.getInstance().saveSteps(step, lastDate);
                    GoogleFitHistory.Companion.getInstance().saveData(1, calories, lastDate);
                    GoogleFitHistory.Companion.getInstance().saveData(0, pace, lastDate);
                }
                // Leaves after the last record, so lastDate keeps that record's date for the
                // totals check.
                if (nextIndex > lastIndex) {
                    break;
                }
                // Updated only when the loop continues, so each delta uses the reading just before
                // it.
                previousStep = stepCurrent;
                index = nextIndex;
            }
        }
        else {
            lastDate = null;
            totalPace = 0.0f;
            totalStep = 0;
        }
        // Totals are saved only when they are positive; the test compares day of month only, so
        // the same day number in another month counts as today.
        if (lastDate != null && totalStep > 0) {
            if (DateUtils.getDayOfMonth(lastDate) != DateUtils.getDayOfMonth(new Date())) {
                AppLogger.info("历史步数合并为历史当前步数 totalStep " + totalStep + "  lastDate " + lastDate);
                HealthDataStore.Companion.saveHistory(lastDate, totalStep, totalCalories, totalPace);
            }
        }

    }

    @Override
    public void onComplete() {
        // Posts the current time, not the date of the last record.
        EventBus.getDefault().post(new MessageEvent("UPDATE_TYPE_SPORT", new Date()));
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        AppLogger.warn("历计步同步错误  " + e);
    }
}
