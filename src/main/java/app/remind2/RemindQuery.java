package app.remind2;

import app.ble2.DeviceDataManager;

import io.realm.RealmQuery;

import r.Unit;
import r.t.b.Function1;
import r.t.c.Intrinsics;
import r.t.c.Lambda;

/**
 * Query filter: rows of the connected device whose remind flag is false.
 */
public final class RemindQuery extends Lambda implements Function1 {

    public static final RemindQuery INSTANCE = new RemindQuery();

    public RemindQuery() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        RealmQuery $receiver = (RealmQuery) o;
        Intrinsics.checkNotNullParameter($receiver, "$this$query");
        // The address is read each time the filter runs, so a later device change is picked up.
        $receiver.g("bleMac", DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress());
        $receiver.c("remind", false);
        return Unit.INSTANCE;
    }
}
