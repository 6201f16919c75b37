/*
 * Realm query block for BPBean rows. It keeps rows whose macAddress equals the current device's
 * BLE address and whose year, month and day match the given date, and it orders them newest first
 * by date.
 */
package app.bloodpressure;

import app.ble2.DeviceDataManager;
import app.util.DateUtils;

import com.tellatra.baoswatch.bean.BPBean;

import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BloodPressureQuery implements Function1<RealmQuery<BPBean>, Unit> {
    public final Date date;

    public BloodPressureQuery(Date date) {
        this.date = date;
    }

    @Override
    public Unit invoke(RealmQuery<BPBean> query) {
        // The address is read on each invoke, so the result follows whichever device is current
        // when the query runs.
        query.equalTo("macAddress", DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress());
        query.equalTo("year", DateUtils.getYear(date));
        query.equalTo("month", DateUtils.getMonth(date));
        query.equalTo("day", DateUtils.getDayOfMonth(date));
        query.sort("date", Sort.DESCENDING);
        return Unit.INSTANCE;
    }
}
