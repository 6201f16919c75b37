package app.ble2;

import app.bus.event.MessageEvent;
import app.codec.TimeUtils;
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

/**
 * Consumes one batch of hourly step records from the device, stores each hour not already saved,
 * and folds the batch into a day total.
 */
public final class StepHistoryObserver extends q.a.q0.c_2 {

    @Override
    public void onNext(Object o) {
        List listHistory = (List) o;
        Intrinsics.checkNotNullParameter(listHistory, "listHistory");
        AppLogger.Companion.info("saveHistoryStep: onNext thread : " + Thread.currentThread().getName());
        AppLogger.Companion.info("onNext " + listHistory.size());
        // An empty list gives lastIndex -1, skipping the loop and leaving lastDate null, so
        // nothing is merged afterwards.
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
                int year = Integer.parseInt(String.valueOf(item.get("year")));
                int month = Integer.parseInt(String.valueOf(item.get("month")));
                int day = Integer.parseInt(String.valueOf(item.get("day")));
                int hour = Integer.parseInt(String.valueOf(item.get("hour")));
                int stepCurrent = Integer.parseInt(String.valueOf(item.get("step")));
                int step;
                // A raw count of zero is taken as a reset, so the hour gets 0 instead of a
                // negative difference.
                if (stepCurrent == 0) {
                    step = 0;
                }
                else {
                    // Per-hour steps are the difference from the previous raw value; for example
                    // readings 120 then 300 give 120 and 180.
                    step = stepCurrent - previousStep;
                }
                totalStep += step;
                float calories = DeviceUtils.shared.estimateCalories(step);
                totalCalories += calories;
                float pace = DeviceUtils.shared.weightFactor(step);
                totalPace += pace;
                lastDate = TimeUtils.parse(DateUtils.companion.normalizeDate(year + "-" + month + "-" + day + " " + hour), "yyyy-MM-dd HH");
                Intrinsics.checkNotNullParameter(lastDate, "date");
                int week = DateUtils.companion.getWeekOfYear(lastDate);
                int formatYear = TimeUtils.getYear(lastDate);
                int formatMonth = TimeUtils.getMonth(lastDate);
                int formatDay = TimeUtils.getDayOfMonth(lastDate);
                int formatHour = TimeUtils.getHourOfDay(lastDate);
                AppLogger.Companion.warn("保存计步数据 date = " + lastDate);
                AppLogger.Companion.warn("保存计步数据 week = " + week);
                String macAddress = DeviceInfoHolder.Companion.getInstance().getDeviceInfo().getBleAddress();
                // Inserts only if no history row matches this address, step count and hour, so a
                // resent batch does not duplicate rows or Fit entries.
                if (RealmExtensionsKt.query(new StepBean(null, 0, 0.0f, 0.0f, false, null, 0, 0, 0, 0, 0, 2047, null), new StepRecordQuery(macAddress, step, formatYear, formatMonth, formatDay, formatHour)).isEmpty()) {
                    RealmExtensionsKt.p(new StepBean(macAddress, step, calories, pace, true, lastDate, week, formatYear, formatMonth, formatDay, formatHour));
                    GoogleFitHistory.Companion.getInstance().saveSteps(step, lastDate);
                    GoogleFitHistory.Companion.getInstance().saveData(1, calories, lastDate);
                    GoogleFitHistory.Companion.getInstance().saveData(0, pace, lastDate);
                }
                // previousStep is updated only after the current item is stored, so each
                // difference uses the earlier reading.
                if (nextIndex > lastIndex) {
                    break;
                }
                previousStep = stepCurrent;
                index = nextIndex;
            }
        }
        else {
            lastDate = null;
            totalPace = 0.0f;
            totalStep = 0;
        }
        // Merges only when something was counted and the last record is not on today's day of
        // month; only the day number is compared, not month or year.
        if (lastDate != null && totalStep > 0) {
            if (DateUtils.companion.getDayOfMonth(lastDate) != DateUtils.companion.getDayOfMonth(new Date())) {
                AppLogger.Companion.info("历史步数合并为历史当前步数 totalStep " + totalStep + "  lastDate " + lastDate);
                SportDataStore.Companion.saveHistory(lastDate, totalStep, totalCalories, totalPace);
            }
        }

    }

    @Override
    public void onComplete() {
        // Completion of the batch tells listeners to refresh sport data, even when nothing new was
        // stored.
        EventBus.getDefault().post(new MessageEvent("UPDATE_TYPE_SPORT", new Date()));
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        AppLogger.Companion.warn("历计步同步错误  " + e);
    }
}
