/*
 * Bundles two Realm query-builder lambda bodies, picked by id, that add equality filters taken
 * from the stored RemindBean. Id 0 filters on five fields for a delete. Id 1 adds the open flag as
 * well, so a lookup matches only records whose on or off state also agrees.
 */
package unnamed;

import com.tellatra.baoswatch.bean.RemindBean;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RemindRealmQuery extends Lambda implements Function1 {
    /** Selects which of the bundled lambda bodies runs: 0 builds a delete query, 1 a lookup query. */
    public final int id;
    public final Object reminder;

    public RemindRealmQuery(int id, Object reminder) {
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
            // checkParameterIsNotNull throws if the receiver query is null, so no filter is added
            // to nothing.
            Intrinsics.checkParameterIsNotNull(realmQuery, "$this$query");
            realmQuery.equalTo("bleMac", ((RemindBean) this.reminder).getBleMac());
            realmQuery.equalTo("type", ((RemindBean) this.reminder).getType());
            realmQuery.equalTo("open", ((RemindBean) this.reminder).getOpen());
            realmQuery.equalTo("startHour", ((RemindBean) this.reminder).getStartHour());
            realmQuery.equalTo("startMinute", ((RemindBean) this.reminder).getStartMinute());
            realmQuery.equalTo("repeat", ((RemindBean) this.reminder).getRepeat());
            return Unit.INSTANCE;
        }
        // Leaving open out lets the delete remove a matching reminder whether it is switched on or
        // off.
        RealmQuery realmQuery = (RealmQuery) query;
        Intrinsics.checkParameterIsNotNull(realmQuery, "$this$delete");
        realmQuery.equalTo("bleMac", ((RemindBean) this.reminder).getBleMac());
        realmQuery.equalTo("type", ((RemindBean) this.reminder).getType());
        realmQuery.equalTo("startHour", ((RemindBean) this.reminder).getStartHour());
        realmQuery.equalTo("startMinute", ((RemindBean) this.reminder).getStartMinute());
        realmQuery.equalTo("repeat", ((RemindBean) this.reminder).getRepeat());
        // The equalTo calls are applied in sequence, which Realm treats as AND, so every listed
        // field must match.
        return Unit.INSTANCE;
    }
}
