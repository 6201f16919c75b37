/*
 * Realm query filter that keeps only records whose gpsIndex field equals the id captured at
 * construction; invoking it changes the given query in place and returns Unit.
 */
package app.ble2;

import io.realm.RealmQuery;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class QueryByGpsIndex extends Lambda implements Function1 {
    public final int $id;

    public QueryByGpsIndex(int id) {
        super(1);
        this.$id = id;
    }

    @Override
    public Object invoke(Object o) {
        RealmQuery realmQuery = (RealmQuery) o;
        Intrinsics.checkNotNullParameter(realmQuery, "$this$query");
        realmQuery.equalTo("gpsIndex", this.$id);
        return Unit.INSTANCE;
    }
}
