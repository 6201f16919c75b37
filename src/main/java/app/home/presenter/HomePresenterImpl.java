/*
 * Serves the home screen's daily summary: each load method reads one date's records from Realm,
 * reduces them to the latest reading plus extremes, and hands the result to the attached
 * TodayDataView. loadHomeData builds the whole card list in one pass and tags each payload with an
 * integer type, while the narrower load methods refresh one card each. The get helpers are shared
 * by both paths and return an empty list, null or an empty bean when a day has no data. Callers
 * use that result to decide between adding a card and calling showSyncState. attachView sets the
 * view and clear drops it; each view call is null-checked, so most loads after clear still query
 * but display nothing.
 */
package app.home.presenter;

import app.ble2.ConnectionStateManager;
import app.ble2.DeviceDataManager;
import app.ble2.HealthDataStore;
import app.ble2.QueryByMacHistoryDate;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.PreferenceStore;
import app.util.WeatherSync;
import app.callback3.ResultPayload;

import com.tellatra.baoswatch.bean.BOBean;
import com.tellatra.baoswatch.bean.BPBean;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.HeartRateBean;
import com.tellatra.baoswatch.bean.SleepBean;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.bean.StepBean;
import com.tellatra.baoswatch.bean.TempBean;
import com.tellatra.baoswatch.bean.UserInfo;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HomePresenterImpl implements TodayDataPresenter {
    /**
     * Fixed when the presenter is built; the sync check in loadHomeData compares lastSyncTime
     * against this instant, not against the current time.
     */
    public final long startTime = System.currentTimeMillis();
    // time of the last weather sync, at most one sync every 20 seconds
    public long lastSyncTime = 0;
    /**
     * Card list last built by loadHomeData, which replaces it on each call; loadSleepData appends
     * to it in place.
     */
    public List<TodayDataItem> items = new ArrayList<>();
    public TodayDataView view;

    @Override
    public void attachView(TodayDataView mRootView) {
        view = (TodayDataView)mRootView;
    }

    @Override
    public void loadHomeData(Date currDate) {
        StepBean stepBean = getStepBean(currDate);
        List<Object> heartRate = new ArrayList<>();
        // Sorted newest first, so first(list) is the latest reading; the bean passed in only
        // serves as the receiver that selects the stored type to query.
        List<HeartRateBean> list = RealmExtensionsKt.querySorted(new HeartRateBean(null, 0, false, null, 0, 0, 0, 0, 0, 0, 0, 2047, null), "date", Sort.DESCENDING, new DayHeartRateQuery(currDate));
        if (!list.isEmpty()) {
            // With equal heartrate values, Collections.max and Collections.min keep the first
            // element found, so a tie resolves to the newer reading.
            HeartRateBean maxHr =Collections.max(list, new Comparator<HeartRateBean>() {
                @Override
                public int compare(HeartRateBean first, HeartRateBean second) {
                    return Integer.compare(first.getHeartrate(), second.getHeartrate());
                }
            });
            HeartRateBean minHr = Collections.min(list, new Comparator<HeartRateBean>() {
                @Override
                public int compare(HeartRateBean first, HeartRateBean second) {
                    return Integer.compare(first.getHeartrate(), second.getHeartrate());
                }
            });
            AppLogger.log(" hrs " + list.size() + "   it.first()  " + CollectionsKt.first(list) + "    maxHr  " + maxHr + "    minHr  " + minHr + " ");
            HeartRateBean latestHr = (HeartRateBean) CollectionsKt.first(list);
            // The heart-rate payload is [latest HeartRateBean, day max, day min]; it stays empty
            // on a day without readings, and that hides the card below.
            heartRate.add(CollectionsKt.first(list));
            heartRate.add(maxHr.getHeartrate());
            //当日最低心率
            heartRate.add(minHr.getHeartrate());
        }
        HashMap<String, Object> sleepData = getSleepData(currDate);
        SportBean sportBean = getSportBean(currDate);
        List<Object> mTempItem = getTempData(currDate);
        List<Object> mBoItem = getBloodOxygenData(currDate);
        List<Object> mBpItem = getBloodPressureData(currDate);
        // Runs only while a device is connected and startTime is more than 20000 ms past
        // lastSyncTime. Since startTime never changes, the first sync sets the difference to 0, so
        // within one presenter instance this branch fires at most once.
        if(ConnectionStateManager.Companion.getInstance().isConnected() && startTime - lastSyncTime > 20000){
            lastSyncTime = startTime;
            UserInfo userInfo = DeviceDataManager.Companion.getInstance().getUserInfo();
            // Weather is requested for the latitude and longitude stored in the user profile.
            WeatherSync.Companion.syncWeather(userInfo.getLatitude(), userInfo.getLongitude(), null);
            AppLogger.log("初始化首页数据==2= " + (startTime -lastSyncTime) + " ");
        }else {
            AppLogger.log("初始化首页数据=== " + (startTime -lastSyncTime) + " ");
        }
        if (view != null) {
            view.showStepData(stepBean);
        }
        // A fresh list on every call, so cards from an earlier load do not carry over.
        items = new ArrayList<TodayDataItem>();
        // Tags pair with payloads: 3 sport, 2 sleep, 1 heart rate, 5 temperature, 9 blood oxygen,
        // 8 blood pressure; the same tag goes to showSyncState when its payload is missing.
        if (sportBean != null) {
            items.add(new TodayDataItem(3, sportBean));
        }
        // Sleep is added unconditionally, even when getSleepData returned null for a day without a
        // total record.
        items.add(new TodayDataItem(2, sleepData));
        // The heart-rate card needs the device_support_hr preference (default false) and at least
        // one reading; the non-short-circuit | evaluates both sides. Otherwise tag 1 is reported
        // through showSyncState.
        if (!PreferenceStore.instance.getBoolean("device_support_hr", false) |(heartRate.isEmpty())) {
            if (view != null) {
                view.showSyncState(1, false);
            }
        } else {
            items.add(new TodayDataItem(1, heartRate));
        }
        if (!mTempItem.isEmpty()) {
            items.add(new TodayDataItem(5, mTempItem));
        } else {
            if (view != null) {
                view.showSyncState(5, false);
            }
        }
        if (!mBoItem.isEmpty()) {
            items.add(new TodayDataItem(9, mBoItem));
        } else {
            if (view != null) {
                view.showSyncState(9, false);
            }
        }
        if (!mBpItem.isEmpty()) {
            items.add(new TodayDataItem(8, mBpItem));
        } else {
            if (view != null) {
                view.showSyncState(8, false);
            }
        }
        if (view != null) {
            view.showTodayItems(items);
        }

        // Each home load stamps the current time as the device's sync date and saves it, whether
        // or not a view is attached.
        DeviceInfo info = DeviceDataManager.Companion.getInstance().getDeviceInfo();
        info.setSyncDate(new Date());
        DeviceDataManager.Companion.getInstance().saveDeviceInfo(info);
    }

    @Override
    public void loadHeartRateData(Date date) {
        // Same newest-first query shape as loadHomeData, but filtered by DayNonHistoryQuery rather
        // than DayHeartRateQuery; a day without readings shows nothing.
        List<HeartRateBean> list = RealmExtensionsKt.querySorted(new HeartRateBean(null, 0, false, null, 0, 0, 0, 0, 0, 0, 0, 2047, null), "date", Sort.DESCENDING, new DayNonHistoryQuery(date));
        if (!list.isEmpty()) {
            HeartRateBean maxHr =Collections.max(list, new Comparator<HeartRateBean>() {
                @Override
                public int compare(HeartRateBean first, HeartRateBean second) {
                    return Integer.compare(first.getHeartrate(), second.getHeartrate());
                }
            });
            //当日最低心率
            HeartRateBean minHr = Collections.min(list, new Comparator<HeartRateBean>() {
                @Override
                public int compare(HeartRateBean first, HeartRateBean second) {
                    return Integer.compare(first.getHeartrate(), second.getHeartrate());
                }
            });
            if (view != null) {
                // Passes the latest bean plus the highest and lowest heartrate of the result.
                view.showHeartRateData(CollectionsKt.first(list), maxHr.getHeartrate(),minHr.getHeartrate());
            }
        }
    }

    @Override
    public void loadBoData(Date date) {
        // Loads blood oxygen data. Nothing is shown when the day has no readings, because
        // getBloodOxygenData then returns an empty list.
        List<Object> values = getBloodOxygenData(date);
        AppLogger.log("update BO  " + values.size());
        if (values.isEmpty()) return;
        BOBean latestData = (BOBean) values.get(0);
        // Indices follow getBloodOxygenData's layout: 1 is the highest value and 2 the lowest,
        // both boxed as Integer and unboxed by these casts.
        int chosenMax = (int) values.get(1);
        int chosenMin = (int) values.get(2);
        if (view != null) {
            view.showBoData(latestData, chosenMax, chosenMin);
        }
    }

    @Override
    public void loadTempData(Date date) {
        // Loads temperature. It shows nothing on a day with no readings, for the same
        // empty-list reason.
        List<Object> values = getTempData(date);
        AppLogger.log("update temp  " + values.size());
        if (values.isEmpty()) return;
        TempBean latestData = (TempBean) values.get(0);
        // getTempData boxed these as Float, so the float casts unbox them; any other boxed type
        // here would throw ClassCastException.
        float chosenMax = (float) values.get(1);
        float chosenMin = (float) values.get(2);
        if (view != null) {
            view.showTempData(latestData, chosenMax, chosenMin);
        }
    }

    @Override
    public void loadBpData(Date date) {
        List<Object> values = getBloodPressureData(date);
        AppLogger.log("update BP  " + values.size());
        if (values.isEmpty()) return;
        BPBean latestData = (BPBean) values.get(0);   //最新的一条
        // Both values are maxima from getBloodPressureData: index 1 is the highest sbp and index 2
        // the highest dbp, which may come from different readings.
        int chosedSbp = (int) values.get(1);
        int chosedDbp = (int) values.get(2);
        if (view != null) {
            view.showBpData(latestData, chosedSbp, chosedDbp);
        }
    }

    public final HashMap<String, Object> getSleepData(Date currDate) {
        // Sleep shown for currDate is read from the previous day's records, as returned by
        // DateUtils.yesterday.
        Date date = DateUtils.yesterday(currDate);
        List<SleepBean> sleepList = HealthDataStore.Companion.getSleepList(date);
        AppLogger.log("睡眠分段时间 " + sleepList);
        SleepBean totalSleep = HealthDataStore.Companion.getSleepRecord(date);
        AppLogger.log("查询睡眠 totalSleep  " + totalSleep);
        // A missing total record yields null even when sleepList has segments, so callers must
        // handle null.
        if (totalSleep == null) return null;

        HashMap sleepMap = new HashMap();
        totalSleep.getDeep();
        totalSleep.getLight();
        // The keys totalSleep and sleepList carry the SleepBean total and the segment list to the
        // view.
        sleepMap.put("totalSleep", totalSleep);
        sleepMap.put("sleepList", sleepList);
        AppLogger.log("查询睡眠 返回有效数据  " + sleepMap + "  it  " + totalSleep + " ");
        return sleepMap;
    }


    public final SportBean getSportBean(Date date ) {
        // The stored device's address goes to SportQuery, which uses it for its macAddress match.
        String bleAddress = DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress();
        List<SportBean> list = (List<SportBean>) RealmExtensionsKt.querySorted(new SportBean(), "date", Sort.DESCENDING, new SportQuery(date, bleAddress));
        // Returns null on a day without sport records, and loadHomeData then leaves out the sport
        // card.
        if (list.isEmpty()) {
            return null;
        } else {
            return CollectionsKt.first(list);
        }

    }

    public final StepBean getStepBean(final Date date) {
        String bleAddress = DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress();
        List<StepBean> list = (List<StepBean>) RealmExtensionsKt.querySorted(new StepBean(), "date", Sort.DESCENDING, new QueryByMacHistoryDate(bleAddress, false, date));
        // Falls back to a new, empty StepBean, so this method never returns null to showStepData.
        StepBean stepBean = new StepBean();
        if (!list.isEmpty()) {
            return (StepBean) CollectionsKt.first(list);
        } else {
            return stepBean;
        }
    }
    public final List<Object> getBloodPressureData(Date date) {
        List<BPBean> list = (List<BPBean>) RealmExtensionsKt.querySorted(new BPBean(), "date", Sort.DESCENDING, new DayStepQuery(date));
        ArrayList<Object> values = new ArrayList<Object>();
        if (list.isEmpty()) return values;

        // Layout is [latest BPBean, max sbp, max dbp], and each maximum is taken on its own:
        // readings 120/80 and 130/75 give 130 and 80.
        BPBean maxBp = Collections.max(list, new Comparator<BPBean>() {
            @Override
            public int compare(BPBean first, BPBean second) {
                return Integer.compare(first.getSbp(), second.getSbp());
            }
        });
        BPBean maxDbpBp = (BPBean) Collections.max(list, new Comparator<BPBean>() {
            @Override
            public int compare(BPBean first, BPBean second) {
                return Integer.compare(first.getDbp(), second.getDbp());
            }
        });
        int sbpMax = maxBp.getSbp();

        int dbpMax = maxDbpBp.getDbp();

        BPBean latestData = (BPBean) CollectionsKt.first(list);

        values.add(latestData);
        values.add(sbpMax);
        values.add(dbpMax);

        return values;
    }
    public final List<Object> getBloodOxygenData(Date date) {
        // Newest first, so first(list) is the latest reading; an empty day returns an empty list.
        List<BOBean> list = (List<BOBean>) RealmExtensionsKt.querySorted(new BOBean(), "date", Sort.DESCENDING, new DayRecordQuery(date));
        ArrayList<Object> values = new ArrayList<Object>();
        if (list.isEmpty()) return values;

        // Layout is [latest BOBean, highest bloodOxygen, lowest bloodOxygen]; readings 97, 95, 98
        // (newest first) give [the 97 bean, 98, 95].
        BOBean maxBp = Collections.max(list, new Comparator<BOBean>() {
            @Override
            public int compare(BOBean first, BOBean second) {
                return Integer.compare(first.getBloodOxygen(), second.getBloodOxygen());
            }
        });
        BOBean minBp = (BOBean) Collections.min(list, new Comparator<BOBean>() {
            @Override
            public int compare(BOBean first, BOBean second) {
                return Integer.compare(first.getBloodOxygen(), second.getBloodOxygen());
            }
        });
        int sbpMax = maxBp.getBloodOxygen();

        int sbpMin = minBp.getBloodOxygen();

        BOBean latestData = (BOBean) CollectionsKt.first(list);

        values.add(latestData);
        values.add(sbpMax);
        values.add(sbpMin);

        return values;
    }

    public final List<Object> getTempData(Date date) {
        List<TempBean> list = (List<TempBean>) RealmExtensionsKt.querySorted(new TempBean(), "date", Sort.DESCENDING, new TempQuery(date));
        ArrayList<Object> values = new ArrayList<Object>();
        if (list.isEmpty()) return values;
        // Layout is [latest TempBean, max temp, min temp] as Float values; readings 36.5, 37.1,
        // 36.8 give max 37.1 and min 36.5 under Float.compare.
        TempBean maxBp =Collections.max(list, new Comparator<TempBean>() {
            @Override
            public int compare(TempBean first, TempBean second) {
                return Float.compare(first.getTemp(), second.getTemp());
            }
        });
        TempBean minBp = Collections.min(list, new Comparator<TempBean>() {
            @Override
            public int compare(TempBean first, TempBean second) {
                return Float.compare(first.getTemp(), second.getTemp());
            }
        });
        float sbpMax =maxBp.getTemp();

        float sbpMin =minBp.getTemp();

        TempBean latestData = (TempBean) CollectionsKt.first(list);

        values.add(latestData);
        values.add(sbpMax);
        values.add(sbpMin);

        return values;
    }

    @Override
    public void clear() {
        // The load methods then skip their view calls until attachView runs again.
        view = null;
    }

    /**
     * Shows the day's sport data. No query runs while no view is
     * attached.
     */
    @Override
    public void loadSportData(Date date) {
        if (view != null) {
            SportBean sportBean = getSportBean(date);
            view.showSportData(sportBean);
        }
    }

    @Override
    public void loadSleepData(Date date) {
        HashMap<String, Object> sleepData = getSleepData(date);
        // Runs the body only when the sleep map is non-null and non-empty. showSyncState(2, false)
        // has the view drop the earlier sleep item from the shared list before this one is appended.
        if (!(sleepData != null && !sleepData.isEmpty() ? false : true)) {
            if (view != null) {
                view.showSyncState(2, false);
            }
            // Appends without removing, so each successful call adds another tag-2 item until
            // loadHomeData rebuilds the list.
            items.add(new TodayDataItem(2, sleepData));
        }
    }

    @Override
    public void loadRemindData(Date date) {

    }

    @Override
    public void loadTodayData(Date date) {
        // Refreshes only the step data, using getStepBean's empty-bean fallback.
        StepBean stepBean = this.getStepBean(date);
        if (view != null) {
            view.showStepData(stepBean);
        }
    }

}
