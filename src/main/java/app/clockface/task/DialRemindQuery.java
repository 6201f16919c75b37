/*
 * Realm query filter used for remind lookups. It keeps only rows whose bleMac matches the current
 * device's BLE address and whose remind field is false.
 */
package app.clockface.task;

import app.ble2.DeviceDataManager;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DialRemindQuery extends Lambda implements Function1 {
    /**
     * A single stateless instance is shared.
     */
    public static final DialRemindQuery INSTANCE = new DialRemindQuery();

    @Override
    public Object invoke(Object obj) {
        RealmQuery query = (RealmQuery) obj;
        Intrinsics.checkNotNullParameter(query, "$this$query");
        // The address is read at each invocation, so the filter follows whichever device is
        // current at query time.
        query.equalTo("bleMac", DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress());
        query.equalTo("remind", Boolean.FALSE);
        return Unit.INSTANCE;
    }

    public DialRemindQuery() {
        super(1);
    }

}
