/*
 * Function that narrows a Realm query to records whose macAddress field equals the address
 * captured at creation.
 */
package app.sport.listeners;

import io.realm.RealmQuery;

public final class RealmMacAddressQuery extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final String $address;

    public RealmMacAddressQuery(String $address) {
        super(1);
        this.$address = $address;
    }

    @Override
    public Object invoke(Object o) {
        RealmQuery $this$query = (RealmQuery) o;
        // The filter is added to the given query in place, and the function returns Unit rather
        // than the query.
        $this$query.equalTo("macAddress", this.$address);
        return kotlin.Unit.INSTANCE;
    }
}
