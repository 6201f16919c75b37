/*
 * Filter lambda for a Realm query call: it adds an equality condition on the dialId field, using
 * the id captured at construction, to the RealmQuery it receives, and changes nothing else.
 */
package app.dial2;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DialIdQuery extends Lambda<Unit> implements Function1<RealmQuery, Unit> {
    public final long $dialId;

    public DialIdQuery(long dialId) {
        super(1);
        this.$dialId = dialId;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(RealmQuery realmQuery) {
        Intrinsics.checkNotNullParameter(realmQuery, "$this$query");
        realmQuery.equalTo("dialId", this.$dialId);
        return Unit.INSTANCE;
    }
}
