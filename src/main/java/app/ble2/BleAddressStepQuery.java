/*
 * Narrows a RealmQuery to rows whose bleMac equals the current device's BLE address and whose type
 * is 3. The address is read from owner on each invoke, so it follows whichever device is current
 * when the query runs.
 */
package app.ble2;

import io.realm.RealmQuery;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BleAddressStepQuery extends Lambda implements Function1 {
    public final ConnectionStateManager owner;

    public BleAddressStepQuery(ConnectionStateManager owner) {
        super(1);
        this.owner=owner;
    }

    @Override
    public Object invoke(Object p1) {
        RealmQuery query = (RealmQuery) p1;
        Intrinsics.checkNotNullParameter(query, "$this$delete");
        query.equalTo("bleMac", owner.getCurrentDeviceInfo().getBleAddress());
        query.equalTo("type", 3);
        return Unit.INSTANCE;
    }
}
