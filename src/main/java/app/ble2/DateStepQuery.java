/*
 * Query block that matches one device's records for a single calendar day: macAddress, year, month
 * and day must all be equal, and subsection must be false. The values are fixed when the block is
 * constructed.
 */
package app.ble2;

import io.realm.RealmQuery;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DateStepQuery extends Lambda implements Function1 {


    public final String macAddress;
    public final int year;
    public final int month;
    public final int day;
    public DateStepQuery(String macAddress, int year, int month, int day) {
        super(1);
        this.macAddress=macAddress;
        this.year=year;
        this.day=day;
        this.month=month;
    }

    @Override
    public Object invoke(Object p1) {
        RealmQuery query = (RealmQuery)p1;
        Intrinsics.checkNotNullParameter(query, "$this$query");
        query.equalTo("macAddress", macAddress);
        query.equalTo("year", year);
        query.equalTo("month", month);
        query.equalTo("day", day);
        // A fifth condition chained onto the others, so a row flagged as subsection never matches,
        // even on the right day.
        query.equalTo("subsection", Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
