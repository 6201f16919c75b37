package app.sport.listeners;

import io.realm.RealmQuery;

/**
 * Query filter matching records whose macAddress equals the given address.
 */
public final class RealmMacAddressQuery extends r.t.c.Lambda implements r.t.b.Function1 {
    public final String $address;

    public RealmMacAddressQuery(String $address) {
        super(1);
        this.$address = $address;
    }

    @Override
    public Object invoke(Object o) {
        RealmQuery $this$query = (RealmQuery) o;
        $this$query.g("macAddress", this.$address);
        return r.Unit.INSTANCE;
    }
}
