/*
 * Narrows a Realm query to the records of one dial on one watch. invoke receives the RealmQuery
 * and adds two equality filters, which Realm joins with AND. Both values are fixed when the object
 * is built.
 */
package app.dial2;

import com.tellatra.baoswatch.bean.DeviceInfo;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DialDeleteQuery extends Lambda implements Function1 {
    public final long $dialId;
    public final DeviceInfo $currDevice;

    public DialDeleteQuery(long dialId, DeviceInfo deviceInfo) {
        super(1);
        this.$dialId = dialId;
        this.$currDevice = deviceInfo;
    }

    @Override
    public Object invoke(Object obj) {
        RealmQuery receiver$0 = (RealmQuery) obj;
        Intrinsics.checkNotNullParameter(receiver$0, "$this$delete");
        receiver$0.equalTo("dialId", this.$dialId);
        // The device's address is read only when invoke runs, so a null $currDevice fails here and
        // not in the constructor.
        receiver$0.equalTo("macAddress", this.$currDevice.getBleAddress());
        return Unit.INSTANCE;
    }
}
