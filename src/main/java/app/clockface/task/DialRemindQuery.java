package app.clockface.task;

import app.ble2.DeviceDataManager;

import io.realm.RealmQuery;

import r.Unit;
import r.t.b.Function1;
import r.t.c.Intrinsics;
import r.t.c.Lambda;

public final class DialRemindQuery extends Lambda implements Function1 {
    public static final DialRemindQuery INSTANCE = new DialRemindQuery();

    @Override
    public Object invoke(Object obj) {
        RealmQuery query = (RealmQuery) obj;
        Intrinsics.e(query, "$this$query");
        // Filters on the bleMac of the current device and on remind equal to false. The device
        // info must exist when the query runs.
        query.g("bleMac", DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress());
        query.c("remind", Boolean.FALSE);
        return Unit.INSTANCE;
    }

    public DialRemindQuery() {
        super(1);
    }

}
