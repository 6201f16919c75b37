/*
 * Builds the Realm filter used when deleting records of the connected device: invoking it adds
 * equality conditions to the given RealmQuery in place and returns Unit.
 */
package app.ble2;

import io.realm.RealmQuery;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Query filter matching reminders (not alarms) of the current device's BLE address with type 0.
 */
public final class ClearMacDevicesByType0Query extends Lambda implements Function1 {
    public final ConnectionStateManager this$0;

    public ClearMacDevicesByType0Query(ConnectionStateManager bleDeviceManager) {
        super(1);
        this.this$0 = bleDeviceManager;
    }

    @Override
    public Object invoke(Object o) {
        RealmQuery realmQuery = (RealmQuery) o;
        Intrinsics.checkNotNullParameter(realmQuery, "$this$delete");
        // The address is read from the manager each time the filter runs, not at construction, so
        // it follows whatever device is current when the delete executes.
        realmQuery.equalTo("bleMac", this.this$0.getCurrentDeviceInfo().getBleAddress());
        realmQuery.equalTo("remind", true);
        realmQuery.equalTo("type", 0);
        return Unit.INSTANCE;
    }
}
