package app.weather;

import io.realm.RealmQuery;

import r.Unit;
import r.t.b.Function1;
import r.t.c.Intrinsics;
import r.t.c.Lambda;

/**
 * Realm filter that matches entries whose cityName equals the given city.
 */
public final class CityNameQuery extends Lambda implements Function1 {
    public final String city;

    @Override
    public Object invoke(Object object) {
        RealmQuery query = (RealmQuery) object;
        Intrinsics.e(query, "$this$querySorted");
        query.g("cityName", this.city);
        return Unit.INSTANCE;
    }

    public CityNameQuery(String city) {
        super(1);
        this.city = city;
    }
}
