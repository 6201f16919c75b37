package app.home.presenter;

import app.codec.CalendarUtils;
import app.helpers.CommonHelpers;
import app.util.AppLogger;

import io.realm.RealmQuery;

import java.util.Date;

import r.Unit;
import r.t.b.Function1;
import r.t.c.Intrinsics;
import r.t.c.Lambda;

/**
 * Records of the month of the date, by model unless the type is 0, for this device or with an
 * empty address.
 */
public final class SportByDateQuery extends Lambda implements Function1 {

    public final Date date;

    public final int type;

    public final String address;

    public SportByDateQuery(Date date, int type, String address) {
        super(1);
        this.date = date;
        this.type = type;
        this.address = address;
    }

    @Override
    public Object invoke(Object o) {
        RealmQuery $receiver = (RealmQuery) o;
        Intrinsics.checkNotNullParameter($receiver, "$this$querySorted");
        AppLogger.Companion.debug(Intrinsics.stringPlus("getDate: date = ", date));
        int it = this.type;
        if (it != 0) {
            $receiver.e("model", it);
        }
        CommonHelpers.filterByDateInstant(date, $receiver, "year");
        CommonHelpers.filterByDateEnd(date, $receiver, "month");
        $receiver.g("macAddress", address);
        // Splits the filter into two alternatives; the model filter is repeated so both sides keep
        // it.
        $receiver.l();
        it = this.type;
        if (it != 0) {
            $receiver.e("model", it);
        }

        CommonHelpers.filterByDateInstant(date, $receiver, "year");
        $receiver.e("month", CalendarUtils.getMonth(date));
        // The second side takes records with an empty address, for the same month.
        $receiver.g("macAddress", "");
        return Unit.INSTANCE;
    }
}
