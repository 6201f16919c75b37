/*
 * Realm query filter that narrows LocalWeatherBean records to those whose cityName equals the
 * captured city string.
 */
package app.weather;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CityNameQuery extends Lambda implements Function1 {
    public final String city;

    @Override
    public Object invoke(Object object) {
        RealmQuery query = (RealmQuery) object;
        Intrinsics.checkNotNullParameter(query, "$this$querySorted");
        // The condition is added to the receiver query in place. The returned Unit only satisfies
        // the Function1 contract.
        query.equalTo("cityName", this.city);
        return Unit.INSTANCE;
    }

    public CityNameQuery(String city) {
        super(1);
        this.city = city;
    }
}
