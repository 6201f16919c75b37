/*
 * A one-argument function object that filters the RealmQuery it receives to rows whose
 * "macAddress" field equals the address captured at construction. It changes that query in place
 * and returns Unit.
 */
package app.settings.listeners;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MacAddressRealmQuery extends Lambda implements Function1 {

    public MacAddressRealmQuery(String address) {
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
