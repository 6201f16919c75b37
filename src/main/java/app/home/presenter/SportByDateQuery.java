/*
 * A one-argument Kotlin function that builds two condition chains on a RealmQuery, joined by or().
 * One chain ends in the given address and the other in an empty macAddress. Both use the stored
 * date and, when type is non-zero, a model condition.
 */
package app.home.presenter;

import app.codec.DateUtils;
import app.helpers.CommonHelpers;
import app.util.AppLogger;

import io.realm.RealmQuery;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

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
        AppLogger.debug(Intrinsics.stringPlus("getDate: date = ", date));
        int it = this.type;
        // Type 0 adds no model condition. Any other value, for example 3, requires model to equal
        // 3, and the same check is repeated in the second chain.
        if (it != 0) {
            $receiver.equalTo("model", it);
        }
        CommonHelpers.filterByDateInstant(date, $receiver, "year");
        CommonHelpers.filterByDateEnd(date, $receiver, "month");
        $receiver.equalTo("macAddress", address);
        $receiver.or();
        it = this.type;
        if (it != 0) {
            $receiver.equalTo("model", it);
        }

        CommonHelpers.filterByDateInstant(date, $receiver, "year");
        // In this chain the month is matched exactly against DateUtils.getMonth(date) rather than
        // through a helper.
        $receiver.equalTo("month", DateUtils.getMonth(date));
        $receiver.equalTo("macAddress", "");
        return Unit.INSTANCE;
    }
}
