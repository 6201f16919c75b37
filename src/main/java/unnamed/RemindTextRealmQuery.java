/*
 * Builds Realm filters from a RemindTextBean with the same two shapes as the RemindBean version.
 * Id 0 is a five-field delete filter that leaves out open. Id 1 is a six-field lookup that
 * includes it. Other ids throw a NullPointerException.
 */
package unnamed;

import com.tellatra.baoswatch.bean.RemindTextBean;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RemindTextRealmQuery extends Lambda implements Function1 {
    /** Selects which of the bundled lambda bodies runs: 0 builds a delete query, 1 a lookup query. */
    public final int id;
    public final Object reminder;

    public RemindTextRealmQuery(int id, Object reminder) {
        super(1);
        this.id = id;
        this.reminder = reminder;
    }

    @Override
    public final Object invoke(Object query) {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                throw null;
            }
            RealmQuery realmQuery = (RealmQuery) query;
            // Throws if the query receiver is null, before any filter is added.
            Intrinsics.checkParameterIsNotNull(realmQuery, "$this$query");
            realmQuery.equalTo("bleMac", ((RemindTextBean) this.reminder).getBleMac());
            realmQuery.equalTo("type", ((RemindTextBean) this.reminder).getType());
            // Including open means a lookup for an enabled reminder will not match a disabled
            // record with the same time and repeat.
            realmQuery.equalTo("open", ((RemindTextBean) this.reminder).getOpen());
            realmQuery.equalTo("startHour", ((RemindTextBean) this.reminder).getStartHour());
            realmQuery.equalTo("startMinute", ((RemindTextBean) this.reminder).getStartMinute());
            realmQuery.equalTo("repeat", ((RemindTextBean) this.reminder).getRepeat());
            return Unit.INSTANCE;
        }
        RealmQuery realmQuery = (RealmQuery) query;
        // Throws on a null receiver, just as the lookup branch does.
        Intrinsics.checkParameterIsNotNull(realmQuery, "$this$delete");
        realmQuery.equalTo("bleMac", ((RemindTextBean) this.reminder).getBleMac());
        realmQuery.equalTo("type", ((RemindTextBean) this.reminder).getType());
        // Without open in the delete filter, both enabled and disabled records that share the MAC,
        // type, start time and repeat value are selected for removal.
        realmQuery.equalTo("startHour", ((RemindTextBean) this.reminder).getStartHour());
        realmQuery.equalTo("startMinute", ((RemindTextBean) this.reminder).getStartMinute());
        realmQuery.equalTo("repeat", ((RemindTextBean) this.reminder).getRepeat());
        return Unit.INSTANCE;
    }
}
