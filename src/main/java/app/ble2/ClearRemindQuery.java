/*
 * Stateless Realm query block that restricts a query to rows with remind equal to false; callers
 * share the one INSTANCE instead of allocating their own.
 */
package app.ble2;

import io.realm.RealmQuery;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClearRemindQuery extends Lambda implements Function1 {

    public static final ClearRemindQuery INSTANCE = new ClearRemindQuery();

    public ClearRemindQuery() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        RealmQuery query = (RealmQuery) p1;
        Intrinsics.checkNotNullParameter(query, "$this$delete");
        query.equalTo("remind", Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
