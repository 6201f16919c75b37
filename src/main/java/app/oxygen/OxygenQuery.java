/*
 * Realm query block for BOBean rows, keeping those for the current device's BLE address and the
 * year, month and day of the given date. Unlike the blood-pressure query, it sets no sort order.
 */
package app.oxygen;

import app.ble2.DeviceDataManager;
import app.util.DateUtils;

import com.tellatra.baoswatch.bean.BOBean;

import io.realm.RealmQuery;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OxygenQuery implements Function1<RealmQuery<BOBean>, Unit> {
    public final Date date;

    public OxygenQuery(Date date) {
        this.date = date;
    }

    @Override
    public Unit invoke(RealmQuery<BOBean> query) {
        query.equalTo("macAddress", DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress());
        query.equalTo("year", DateUtils.getYear(date));
        query.equalTo("month", DateUtils.getMonth(date));
        query.equalTo("day", DateUtils.getDayOfMonth(date));
        return Unit.INSTANCE;
    }
}
