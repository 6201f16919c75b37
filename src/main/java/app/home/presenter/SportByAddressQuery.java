package app.home.presenter;

import io.realm.RealmQuery;

import r.Unit;
import r.t.b.Function1;
import r.t.c.Intrinsics;
import r.t.c.Lambda;

/**
 * Records with the given address, or with an empty address.
 */
public final class SportByAddressQuery extends Lambda implements Function1 {

    public final String address;

    public SportByAddressQuery(String address) {
        super(1);
        this.address = address;
    }

    @Override
    public Object invoke(Object o) {
        RealmQuery $receiver = (RealmQuery) o;
        Intrinsics.checkNotNullParameter($receiver, "$this$querySorted");
        $receiver.g("macAddress", address);
        // Without this, no record could match, since both address values would be required.
        $receiver.l();
        $receiver.g("macAddress", "");
        return Unit.INSTANCE;
    }
}
