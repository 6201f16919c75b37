/*
 * Query block that StepHistoryObserver uses to find an already stored history hour: it matches the
 * MAC, step delta, year, month, day and hour, with isHistory true. Because step is part of the
 * match, a different delta for the same hour does not count as a duplicate.
 */
package app.ble2;

import io.realm.RealmQuery;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StepRecordQuery extends Lambda implements Function1 {

    public final int step;
    public final int year;

    public final int month;

    public final int day;
    public final int hour;
    public final String macAddress;
    public StepRecordQuery(String macAddress, int step, int year, int month, int day, int hour) {
        super(1);
        this.macAddress = macAddress;
        this.step = step;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
    }

    @Override
    public Object invoke(Object p1) {
        RealmQuery query = (RealmQuery) p1;
        Intrinsics.checkNotNullParameter(query, "$this$query");
        query.equalTo("macAddress", this.macAddress);
        query.equalTo("step", this.step);
        query.equalTo("year", this.year);
        query.equalTo("month", this.month);
        query.equalTo("day", this.day);
        query.equalTo("hour", this.hour);
        // Only history rows match, so a row for the same hour saved with isHistory false never
        // blocks a new history save.
        query.equalTo("isHistory", Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
