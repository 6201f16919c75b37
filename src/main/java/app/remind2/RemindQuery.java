/*
 * A stateless Kotlin function, shared through INSTANCE, that limits a RealmQuery to rows whose
 * bleMac matches the current device's BLE address and whose remind flag is false.
 */
package app.remind2;

import app.ble2.DeviceDataManager;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RemindQuery extends Lambda implements Function1 {

    public static final RemindQuery INSTANCE = new RemindQuery();

    public RemindQuery() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        RealmQuery $receiver = (RealmQuery) o;
        Intrinsics.checkNotNullParameter($receiver, "$this$query");
        // The address is read on every invoke, so the filter follows whichever device is current
        // when the query runs.
        $receiver.equalTo("bleMac", DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress());
        $receiver.equalTo("remind", false);
        return Unit.INSTANCE;
    }
}
