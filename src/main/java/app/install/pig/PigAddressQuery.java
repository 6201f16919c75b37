/*
 * Realm filter lambda that restricts a RealmQuery to records whose macAddress equals the address
 * given at construction.
 */
package app.install.pig;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PigAddressQuery extends Lambda implements Function1 {
    public final String address;

    public PigAddressQuery(String address){
        // Arity 1 tells Kotlin's Lambda base class that this is a one-argument function.
        super(1);
        this.address = address;
    }

    @Override
    public Object invoke(Object obj) {
        RealmQuery query = (RealmQuery) obj;
        Intrinsics.checkNotNullParameter(query, "$this$query");
        query.equalTo("macAddress", this.address);
        return Unit.INSTANCE;
    }


}
