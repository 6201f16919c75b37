/*
 * Adds one condition, macAddress equal to the captured address, to the RealmQuery passed in. The
 * query is changed in place and invoke returns Unit, the same filter as MacAddressOnlyQuery.
 */
package app.ble2;

import io.realm.RealmQuery;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MacAddressQuery extends Lambda implements Function1 {
    public final String $macAddress;

    @Override
    public Object invoke(Object obj) {
        RealmQuery realmQuery = (RealmQuery) obj;
        Intrinsics.checkNotNullParameter(realmQuery, "$this$query");
        realmQuery.equalTo("macAddress", this.$macAddress);
        return Unit.INSTANCE;
    }

    public MacAddressQuery(String str) {
        super(1);
        this.$macAddress = str;
    }
}
