/*
 * Realm query filter, passed where a Kotlin lambda is expected, that narrows a RealmQuery to
 * records whose macAddress equals the stored address.
 */
package app.install.device;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MacAddressQuery extends Lambda implements Function1 {
    public final String macAddress;

    public MacAddressQuery(String address){
        super(1);
        this.macAddress = address;
    }

    @Override
    public Object invoke(Object obj) {
        // An argument that is not a RealmQuery fails this cast. The returned Unit is Kotlin's
        // equivalent of void.
        RealmQuery query = (RealmQuery) obj;
        Intrinsics.checkNotNullParameter(query, "$this$query");
        query.equalTo("macAddress", this.macAddress);
        return Unit.INSTANCE;
    }


}
