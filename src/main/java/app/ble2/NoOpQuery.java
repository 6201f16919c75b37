/*
 * Query lambda that adds no condition and only checks that the receiver is non-null. It is shared
 * through the stateless INSTANCE.
 */
package app.ble2;

import io.realm.RealmQuery;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpQuery extends Lambda implements Function1 {
    public static final NoOpQuery INSTANCE = new NoOpQuery();

    public NoOpQuery() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((RealmQuery) obj, "$this$query");
        return Unit.INSTANCE;
    }
}
