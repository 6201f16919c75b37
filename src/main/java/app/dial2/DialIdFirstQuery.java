/*
 * Filter lambda for a Realm queryFirst call: it narrows the RealmQuery it receives to records
 * whose dialId field equals the id captured at construction, and returns Unit.
 */
package app.dial2;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DialIdFirstQuery extends Lambda<Unit> implements Function1<RealmQuery, Unit> {
    public final long $dialId;

    public DialIdFirstQuery(long dialId) {
        super(1);
        this.$dialId = dialId;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(RealmQuery realmQuery) {
        RealmQuery query = realmQuery;
        Intrinsics.checkNotNullParameter(query, "$this$queryFirst");
        query.equalTo("dialId", this.$dialId);
        return Unit.INSTANCE;
    }
}
