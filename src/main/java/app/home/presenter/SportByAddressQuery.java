/*
 * A one-argument Kotlin function that restricts a RealmQuery to rows whose macAddress equals the
 * given address or equals the empty string. loadBleSportData in SportPresenterImpl passes it to
 * querySorted.
 */
package app.home.presenter;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SportByAddressQuery extends Lambda implements Function1 {

    public final String address;

    public SportByAddressQuery(String address) {
        super(1);
        this.address = address;
    }

    @Override
    public Object invoke(Object o) {
        RealmQuery $receiver = (RealmQuery) o;
        Intrinsics.checkNotNullParameter($receiver, "$this$querySorted");
        $receiver.equalTo("macAddress", address);
        $receiver.or();
        $receiver.equalTo("macAddress", "");
        return Unit.INSTANCE;
    }
}
