/*
 * Query block that selects the stored reminders equal to one RemindBean in bleMac, type,
 * startHour, startMinute and repeat. Every row equal in those five fields matches, not just one.
 * The fields are read from item when the block runs.
 */
package app.ble2;

import com.tellatra.baoswatch.bean.RemindBean;

import io.realm.RealmQuery;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RemindDeleteQuery extends Lambda implements Function1 {
    public final RemindBean item;

    public RemindDeleteQuery(RemindBean remindBean) {
        super(1);
        this.item = remindBean;
    }

    @Override
    public Object invoke(Object p1) {
        RealmQuery query = (RealmQuery) p1;
        Intrinsics.checkNotNullParameter(query, "$this$delete");
        query.equalTo("bleMac", this.item.getBleMac());
        query.equalTo("type", this.item.getType());
        query.equalTo("startHour", this.item.getStartHour());
        query.equalTo("startMinute", this.item.getStartMinute());
        query.equalTo("repeat", this.item.getRepeat());
        return Unit.INSTANCE;
    }
}
