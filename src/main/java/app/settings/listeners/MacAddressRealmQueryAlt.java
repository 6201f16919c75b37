/*
 * Adds an equality filter on "macAddress" to the RealmQuery passed in, using the constructor's
 * address. The query is changed in place and Unit is returned, as Function1 requires.
 */
package app.settings.listeners;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MacAddressRealmQueryAlt extends Lambda implements Function1 {

    public MacAddressRealmQueryAlt(String address) {
        super(1);
        this.address = address;
    }

    private final String address;

    @Override
    public Object invoke(Object o) {
        RealmQuery query = (RealmQuery) o;
        Intrinsics.checkNotNullParameter(query, "$this$query");
        query.equalTo("macAddress", this.address);
        return Unit.INSTANCE;
    }
}
